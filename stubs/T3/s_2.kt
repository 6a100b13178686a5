// Stand-in for a library dependency handed to T3.e_2: a type the app only passes around.
package T3

class s_2
