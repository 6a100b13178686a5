// Stand-in for the camera library's DeferrableSurface: c() is the future of the surface it was built with.
package E

import java.util.concurrent.CompletableFuture

class Y_2(private val surface: CompletableFuture<*>) {
    fun c(): CompletableFuture<*> = surface
}
