// Stand-in for a share plugin object DefaultValueSupplier case 5 builds: a type the app only passes around.
package Z4

class b_2
