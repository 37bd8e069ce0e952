/*
 * Holds the app-wide threads: the main thread, a surface LooperThread obtained through a delegate,
 * a pool of five computation threads, and a single GLThread.
 */
package com.path.threads

import android.content.Context
import android.os.Looper
import com.path.gl.GLThread
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object Threads {

    val mainThread = Looper.getMainLooper().thread

    private val surfaceThreadFactory = LooperThreadFactory("SurfaceThread")
    /**
     * Cached in looperThreads under the key "surfaceThread", which is this delegated property's
     * name.
     */
    val surfaceThread by surfaceThreadFactory

    private val cameraThreadFactory = LooperThreadFactory("CameraThread")
    private val computationThreadFactory = LooperThreadFactory("ComputationThread")

    val computationExecutor: ExecutorService = Executors.newFixedThreadPool(5,LooperThreadFactory("ComputationExecutor"))

    private var glThread:GLThread? = null

    /**
     * Synchronized so that concurrent first calls create only one GLThread; later calls ignore
     * their context argument.
     */
    @Synchronized
    fun getGLThread(context:Context):GLThread {
        if(glThread == null) {
            glThread = GLThread(context)
        }
        return glThread!!
    }
}
