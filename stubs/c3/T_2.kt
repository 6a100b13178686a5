// Stand-in for the measurement library's app context type: a type the app only passes around.
package c3

class T_2
