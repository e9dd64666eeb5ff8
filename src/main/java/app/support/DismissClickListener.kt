package app.support

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissClickListener(private val bottomSheetDialog: BottomSheetDialog, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Handle closeImage click here
        when (position) {
            0 -> bottomSheetDialog.dismiss()
            else -> bottomSheetDialog.dismiss()
        }
    }
}
