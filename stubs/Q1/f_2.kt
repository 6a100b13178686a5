// Stand-in for the transport library's backend registry: a type the app only passes around.
package Q1

class f_2
