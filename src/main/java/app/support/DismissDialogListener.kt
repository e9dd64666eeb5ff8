/*
 * Click listener that closes the dialog it was built with when its view is tapped.
 */
package app.support

import android.app.Dialog
import android.view.View

class DismissDialogListener(private val dialog: Dialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> dialog.dismiss()
            else -> dialog.dismiss()
        }
    }
}
