/*
 * Posts work onto a target thread through a Handler. A LooperThread supplies its own handler, and
 * the main thread uses a main-looper Handler created on first use. Any other thread gets an
 * exception.
 */
package com.path.threads

import android.os.Handler
import android.os.Looper

/****  Key must correspond to name of property declared in the class ***/
val looperThreads = hashMapOf<String,LooperThread>()

private val _mainHandler by lazy { Handler(Looper.getMainLooper()) }
fun getMainHandler() = _mainHandler

fun Thread.isCurrentThread():Boolean = this == Thread.currentThread()

/** moveToFront uses postAtFrontofQueue - which can only do 0 delay **/
fun Thread.post(delay:Long=0,moveToFront:Boolean=false,runnable:Runnable?):Boolean {
    if (runnable == null) {
        return false
    }
    // A zero-delay post aimed at the calling thread runs inline and returns true without going
    // through the queue.
    if(isCurrentThread() && delay == 0L) {
        runnable.run()
        return true
    }
    // postAtFrontOfQueue takes no delay, so a positive delay combined with moveToFront is
    // rejected; zero passes and runs at the front.
    if(delay > 0 && moveToFront) {
        throw RuntimeException("Cannot post in front of queue with delay :/")
    }
    val handler = when {
        this is LooperThread -> this.handler
        this == Threads.mainThread -> getMainHandler()
        else -> null
    }
    if(handler != null) {
        return when {
            moveToFront -> handler.postAtFrontOfQueue(runnable)
            else -> handler.postDelayed(runnable,delay)
        }
    }
    throw RuntimeException("Cannot post on a Thread that doesn't have a Looper :(")
}

/**
 * Follows the same steps as the Runnable overload, but a lambda cannot be null, so there is no
 * early false return.
 */
fun Thread.post(delay: Long = 0,moveToFront: Boolean = false,task:()->Unit):Boolean {
    if(isCurrentThread() && delay == 0L) {
        task()
        return true
    }
    if(delay > 0 && moveToFront) {
        throw RuntimeException("Cannot post in front of queue with delay :/")
    }
    val handler = when {
        this is LooperThread -> this.handler
        this == Threads.mainThread -> getMainHandler()
        else -> null
    }
    if(handler != null) {
        return when {
            moveToFront -> handler.postAtFrontOfQueue { task() }
            else -> handler.postDelayed({ task() },delay)
        }
    }
    throw RuntimeException("Cannot post on a Thread that doesn't have a Looper :(")
}
