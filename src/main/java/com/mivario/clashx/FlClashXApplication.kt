/*
 * Stores the running Application in GlobalState during onCreate, so code without a Context can
 * reach it through require().
 */
package com.mivario.clashx

import android.app.Application
import android.content.Context
import com.mivario.clashx.common.GlobalState

class FlClashXApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        GlobalState.application = this
    }

    /**
     * A call to require before onCreate throws, because application is lateinit.
     */
    companion object {
        /** The application context; set once onCreate has run. */
        @JvmStatic
        fun require(): Context = GlobalState.application
    }
}
