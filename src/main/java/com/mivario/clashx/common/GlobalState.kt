package com.mivario.clashx.common

import android.app.Application
import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Process-wide state: the application and a scope for work that outlives its caller. */
object GlobalState {
    lateinit var application: Application

    // A failed job is logged and leaves the others running.
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default + CoroutineExceptionHandler { _, e -> Log.e("GlobalState", "job failed", e) },
    )

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)
}
