package app.listener

/**
 * Told when the interstitial shown before a post's detail is dismissed.
 */
interface DismissListener {
    fun onDismiss()
}
