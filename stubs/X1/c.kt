// Stand-in for the transport library's synchronization guard: a type the app only passes around.
package X1

class c
