package com.zaldanex

import android.app.Application

class ArkeolezekaApplication : Application() {
    /**
     * Adds nothing beyond the base Application startup.
     */
    override fun onCreate() {
        super.onCreate()
    }
}
