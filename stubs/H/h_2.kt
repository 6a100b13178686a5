// Stand-in for the camera library's future callback listener: hands the finished future's value to the callback.
package H

import java.util.function.Consumer

class h_2(val future: i_2, val callback: Consumer<Any?>, val kind: Int) : Runnable {
    override fun run() {
        if (!future.isCompletedExceptionally) {
            callback.accept(future.join())
        }
    }
}
