/*
 * Supplies threads in two ways. As a property delegate, it keeps one LooperThread per property
 * name in the shared looperThreads map. As a ThreadFactory, it makes plain threads named name_0,
 * name_1 and so on.
 */
package com.path.threads

import java.util.concurrent.ThreadFactory
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class LooperThreadFactory(private val name:String) : ThreadFactory, ReadOnlyProperty<Any?,LooperThread> {

    override fun getValue(thisRef: Any?,property: KProperty<*>): LooperThread = synchronized(looperThreads) {
        var thread = looperThreads[property.name]
        if(thread == null || thread.isReady()) {
            thread = LooperThread(name)
            looperThreads[property.name] = thread
        }
        thread
    }

    private var threadNumber = 0

    @Synchronized
    override fun newThread(r: Runnable) = Thread(r,name + "_" + threadNumber++)

}
