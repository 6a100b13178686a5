// Stand-in for the share plugin's method call handler: holds the handler it was built for.
package Z4

class h_2(val a: Any) : R4.l_2
