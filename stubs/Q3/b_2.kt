// Stand-in for a library dependency handed to T3.e_2: a type the app only passes around.
package Q3

class b_2
