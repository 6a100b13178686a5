// Stand-in for the camera library's listenable future, with g (transformAsync): only the members this app calls.
package H

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

class i_2 : CompletableFuture<Any?>() {
    // Runs the listener on the executor once this future is done.
    fun a(listener: Runnable, executor: Executor) {
        whenCompleteAsync({ _, _ -> listener.run() }, executor)
    }

    companion object {
        // Once input completes, completes on the executor with the function (it holds everything the linked
        // output is made of); a failed input fails the result.
        fun g(input: CompletableFuture<*>, function: M.j_2, executor: Executor): i_2 {
            val output = i_2()
            input.whenCompleteAsync({ _, error ->
                if (error != null) output.completeExceptionally(error) else output.complete(function)
            }, executor)
            return output
        }
    }
}
