// Part of the stand-in host: Robolectric's main looper is paused, so the host runs posted work
// until the app reaches the state it waits for (the network answers on other threads).
package standin

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf

fun idleUntil(timeoutMillis: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for the app" }
        Thread.sleep(5)
    }
}
