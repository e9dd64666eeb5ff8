package app.semaphore

import java.util.concurrent.atomic.AtomicInteger

/**
 * One segment of a semaphore's waiter queue: its id, the segment before it, and the number of
 * pointers that still reference it.
 */
class SemaphoreSegment(val id: Long, val prev: SemaphoreSegment?, pointers: Int) {
    val pointers = AtomicInteger(pointers)
}
