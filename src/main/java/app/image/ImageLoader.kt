package app.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.support.ImageShareHandler
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Target

/**
 * Loads images through Picasso, into an ImageView or into an ImageShareHandler.
 */
class ImageLoader private constructor() {
    fun load(url: String?) = Request(url, Picasso.get().load(url))

    class Request(private val url: String?, private val creator: RequestCreator) {
        fun into(view: ImageView) = creator.into(view)

        fun into(handler: ImageShareHandler) {
            // Picasso loads nothing for a post without an image; the handler reports it as a
            // failed load.
            if (url == null) return handler.saveAndShare(null)
            val target = ShareTarget(handler)
            // Picasso keeps only a weak reference to a Target.
            pending.add(target)
            creator.into(target)
        }
    }

    private class ShareTarget(private val handler: ImageShareHandler) : Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            pending.remove(this)
            handler.saveAndShare(bitmap)
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            pending.remove(this)
            handler.showLoadError()
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    }

    companion object {
        private val loader = ImageLoader()
        private val pending = mutableSetOf<Target>()

        fun instance() = loader
    }
}
