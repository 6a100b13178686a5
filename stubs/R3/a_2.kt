// Stand-in for a library class holding a latch (a) that ValueSupplier's last case waits on.
package R3

import java.util.concurrent.CountDownLatch

class a_2(val a: CountDownLatch)
