/*
 * Runs when a waiter is cancelled and cancels that waiter's owner on the semaphore; any kind other
 * than 0 first stores the owner in SuspendableSemaphore.waiterRegistered.
 */
package app.semaphore

internal class CancelHandler(
    private val semaphore: SuspendableSemaphore,
    private val waiter: Waiter,
    private val kind: Int
) : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        when (kind) {
            0 -> {
                semaphore.cancel(waiter.owner)
            }
            else -> {
                // Record the waiter's owner on the semaphore before releasing it.
                SuspendableSemaphore.waiterRegistered.set(semaphore, waiter.owner)
                semaphore.cancel(waiter.owner)
            }
        }
    }
}
