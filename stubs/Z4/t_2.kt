// Stand-in for the share plugin's executor service type: a type the app only passes around.
package Z4

class t_2
