// Stand-in for a share plugin class that holds the value it is built with.
package Z4

class d_2(val a: X3.k_2)
