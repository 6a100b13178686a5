// Stand-in for a library dependency handed to Q3.S_2 and T3.e_2: a type the app only passes around.
package J3

class f_2
