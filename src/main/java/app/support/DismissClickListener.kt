/*
 * Closes its bottom sheet on any click; both kind values dismiss it the same way.
 */
package app.support

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissClickListener(private val bottomSheetDialog: BottomSheetDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Handle closeImage click here
        when (kind) {
            0 -> bottomSheetDialog.dismiss()
            else -> bottomSheetDialog.dismiss()
        }
    }
}
