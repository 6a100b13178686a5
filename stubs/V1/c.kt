// Stand-in for the transport library's event store: a type the app only passes around.
package V1

class c
