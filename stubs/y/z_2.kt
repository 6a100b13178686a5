// Stand-in for the camera library's DynamicRange: a type the app only passes around.
package y

class z_2
