// Stand-in for the Flutter plugin's BinaryMessenger: a type the app only passes around.
package R4

class f_2
