// Stand-in for a share plugin class that holds the binary messenger it is built with.
package Z4

class f_2(val a: R4.f_2)
