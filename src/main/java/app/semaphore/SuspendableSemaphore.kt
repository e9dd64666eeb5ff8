package app.semaphore

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * A semaphore whose waiters can be cancelled. The owner recorded in waiterRegistered gets its
 * permit back when it is cancelled; cancelling any other owner changes nothing.
 */
class SuspendableSemaphore(permits: Int) {
    val availablePermits = AtomicInteger(permits)

    @Volatile
    private var registeredOwner: Any? = null

    fun cancel(owner: Any?) {
        if (owner != null && waiterRegistered.compareAndSet(this, owner, null)) {
            availablePermits.incrementAndGet()
        }
    }

    companion object {
        val waiterRegistered: AtomicReferenceFieldUpdater<SuspendableSemaphore, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(SuspendableSemaphore::class.java, Any::class.java, "registeredOwner")
    }
}
