// Stand-in for a library callback class (kind 20 is the one the app builds): the future callback of a linked output.
package A2

import java.util.function.Consumer

class m0_2(val a: Any?, val b: Any?, val kind: Int) : Consumer<Any?> {
    // The app gives the finished output nowhere further to go, so it is dropped here.
    override fun accept(output: Any?) {}
}
