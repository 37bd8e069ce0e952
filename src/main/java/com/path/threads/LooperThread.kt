/*
 * Runs a thread that owns its own Looper and hands out a Handler bound to it. The constructor
 * starts the thread at once, and run() creates the Handler, opens a latch and then loops. Reading
 * handler waits on that latch for at most 500 ms; if no Handler exists by then, it returns a new
 * main-looper Handler instead.
 */
package com.path.threads

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

open class LooperThread(name: String) : Thread(name) {

    private var looperHandler: Handler? = null
    private var looper: Looper? = null

    private var ready = false

    private val handlerLatch = CountDownLatch(1)

    private val handlerProvider = HandlerProvider()

    // Started only after the latch and provider above are initialized, since run() uses them
    init {
        start()
    }

    fun isReady():Boolean = ready

    override fun run() {
        Looper.prepare()
        looperHandler = createHandler()
        // Opened before Looper.loop(), which keeps running and does not return, so callers waiting
        // in the handler getter wake as soon as the Handler exists.
        handlerLatch.countDown()
        looper = Looper.myLooper()
        Looper.loop()
    }

    protected open fun createHandler() :Handler = Handler()

    val handler: Handler by handlerProvider

    private class HandlerProvider: ReadOnlyProperty<LooperThread,Handler> {
        override operator fun getValue(thisRef: LooperThread, property: KProperty<*>):Handler {
            try {
                thisRef.handlerLatch.await(500, TimeUnit.MILLISECONDS)
            }
            catch (e: Throwable) {
                return thisRef.looperHandler ?: Handler(Looper.getMainLooper())
            }

            return thisRef.looperHandler ?: Handler(Looper.getMainLooper())
        }
    }
}
