// Stand-in for the camera library's CameraInternal: a type the app only passes around.
package E

class D_2
