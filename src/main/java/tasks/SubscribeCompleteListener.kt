/*
 * Logs whether a topic subscription task succeeded, and gives the error message when it failed.
 */
package tasks

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class SubscribeCompleteListener(private val kind: Int) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            Log.d("MyApp24", "onComplete: subscribed to topic")
        } else {
            // When task.exception is null, the template writes the text null into the log.
            Log.d("MyApp24", "onComplete: subscription failed: ${task.exception?.message}")
        }
    }
}
