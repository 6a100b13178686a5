// Stand-in for the transport library's work scheduler: a type the app only passes around.
package W1

class d_2
