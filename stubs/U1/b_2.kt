// Stand-in for the transport library's default scheduler: holds the dependencies it is built with.
package U1

import java.util.concurrent.Executor

class b_2(val a: Executor, val b: Q1.f_2, val c: V1.c, val d: W1.d_2, val e: X1.c)
