/*
 * Static helpers for Android views, parcels and checks. Nullable parcelables are written and read
 * as a leading int flag and then an optional payload, so the two parcel helpers must be used as a
 * pair at the same position. The icon helpers tint or reconfigure a TextInputLayout's icon button
 * using the layout's and the icon's combined drawable states. The index checks build a formatted
 * message and throw on bad ranges. Other helpers build Component descriptors that provide
 * VersionInfo, classify HTTP method names, and map int codes to scale types.
 */
package app.ui.helpers

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.PorterDuff
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import ads.NativeAdLoadedListener
import common.VersionInfo
import components.Component
import components.ComponentKey
import components.Dependency
import components.InstanceFactory
import drawing.OutlinePath
import util.Messages
import util.VersionExtractor
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import com.soltania.fastnews.R
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

abstract class ViewHelpers {
    companion object {
        /**
         * A nonzero flag means a payload follows and the creator reads it; 0 returns null and
         * consumes nothing more.
         */
        fun <T> Parcel.readParcelable(creator: Parcelable.Creator<T>): T? {
            return if (readInt() != 0) {
                creator.createFromParcel(this)
            } else {
                null
            }
        }

        /**
         * Writes 1 then the payload, or 0 alone; readParcelable must read it back at the same
         * position.
         */
        fun Parcel.writeNullableParcelable(parcelable: Parcelable?, flags: Int) {
            if (parcelable != null) {
                writeInt(1)
                parcelable.writeToParcel(this, flags)
            } else {
                writeInt(0)
            }
        }

        /**
         * A given transform takes priority even for null; with no transform, null is appended by
         * StringBuilder as the text "null", a Char is appended as one character, and anything else
         * through toString.
         */
        fun StringBuilder.appendTo(value: Any?, transform: ((Any?) -> CharSequence)?) {
            when {
                transform != null -> append(transform(value))
                value == null || value is CharSequence -> append(value as CharSequence?)
                value is Char -> append(value)
                else -> append(value.toString())
            }
        }

        fun TextInputLayout.applyIconTintWithMode(
            iconView: CheckableImageButton,
            tintList: ColorStateList?,
            mode: PorterDuff.Mode?
        ) {
            val drawable = iconView.drawable
            if (drawable != null) {
                // mutate gives this icon its own drawable state, so tinting it does not recolor
                // other views sharing the same drawable.
                val wrapped = DrawableCompat.wrap(drawable).mutate()
                if (tintList != null && tintList.isStateful) {
                    // A stateful list is resolved once against the layout's states plus the
                    // icon's, falling back to its default color, and turned into a single-color
                    // list, so the icon keeps that color until this runs again.
                    val iconState = drawableState.plus(iconView.drawableState)
                    val newIconTintList = ColorStateList.valueOf(tintList.getColorForState(iconState, tintList.defaultColor))
                    DrawableCompat.setTintList(wrapped, newIconTintList)
                } else {
                    DrawableCompat.setTintList(wrapped, tintList)
                }
                // A null mode leaves the drawable's current tint mode in place.
                if (mode != null) {
                    DrawableCompat.setTintMode(wrapped, mode)
                }
                // Only update the view if something has changed
                if (iconView.drawable != wrapped) {
                    iconView.setImageDrawable(wrapped)
                }
            }
        }

        /**
         * Checks run in order: a negative index gives the "negative" message even when size is
         * also negative, and only a non-negative index with a negative size throws.
         */
        fun createBoundsMessage(index: Int, size: Int, desc: String): String =
            when {
                index < 0 -> Messages.format("%s (%s) must not be negative", desc, index)
                size < 0 -> throw IllegalArgumentException("negative size: $size")
                else -> Messages.format("%s (%s) must not be greater than size (%s)", desc, index, size)
            }

        /**
         * A null handler returns null without creating a proxy; the proxy implements only
         * interfaceType, and Proxy throws IllegalArgumentException if that type is not an
         * interface.
         */
        fun newProxy(interfaceType: Class<*>, handler: InvocationHandler?): Any? {
            handler ?: return null
            return interfaceType.cast(
                Proxy.newProxyInstance(ViewHelpers::class.java.classLoader, arrayOf<Class<*>>(interfaceType), handler)
            )
        }

        /**
         * The valid range is 0 to size minus 1, so with size 3 an index of 3 fails with the "less
         * than size" message.
         */
        fun checkElementIndex(index: Int, size: Int) {
            if (index !in 0 until size) {
                val desc =
                        when {
                            index < 0 -> Messages.format("%s (%s) must not be negative", "index", index)
                            size < 0 -> throw IllegalArgumentException("negative size: $size")
                            else -> Messages.format("%s (%s) must be less than size (%s)", "index", index, size)
                        }
                throw IndexOutOfBoundsException(desc)
            }
        }

        fun checkNotNull(value: Any?, message: String?) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        /**
         * Accepts 0 ≤ start ≤ end ≤ size, so end equal to size passes; start is reported before
         * end, and start 2, end 1, size 5 reaches the "less than start" message.
         */
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                val desc =
                        when {
                            start < 0 || start > size -> createBoundsMessage(start, size, "start index")
                            end < 0 || end > size -> createBoundsMessage(end, size, "end index")
                            else -> Messages.format("end index (%s) must not be less than start index (%s)", end, start)
                        }
                throw IndexOutOfBoundsException(desc)
            }
        }

        /**
         * Codes 4 and any unlisted value fall through to CENTER.
         */
        fun toScaleType(value: Int): ImageView.ScaleType =
            when (value) {
                0 -> ImageView.ScaleType.FIT_XY
                1 -> ImageView.ScaleType.FIT_START
                2 -> ImageView.ScaleType.FIT_CENTER
                3 -> ImageView.ScaleType.FIT_END
                5 -> ImageView.ScaleType.CENTER_CROP
                6 -> ImageView.ScaleType.CENTER_INSIDE
                else -> ImageView.ScaleType.CENTER
            }

        /**
         * The component provides only the VersionInfo key and has no dependencies; its factory
         * holds the given name and version.
         */
        fun createComponent(name: String, version: String): Component<*> {
            val factory = InstanceFactory(
                VersionInfo(name, version),
                0
            )
            val required = HashSet<Dependency>()
            val optional = HashSet<Dependency>()
            val providedInterfaces = HashSet<ComponentKey<*>>()
            providedInterfaces.add(ComponentKey.of(VersionInfo::class.java))
            return Component(
                null,
                HashSet(providedInterfaces),
                HashSet(required),
                0,
                1,
                factory,
                optional
            )
        }

        fun createContextComponent(name: String, extractor: VersionExtractor<*>): Component<*> {
            val other = emptySet<Class<*>>()
            val required = HashSet<Dependency>()
            val optional = HashSet<Dependency>()
            val providedInterfaces = HashSet<ComponentKey<*>>()
            providedInterfaces.add(ComponentKey.of(VersionInfo::class.java))
            other.forEach {
                checkNotNull(it, "Null interface")
                providedInterfaces.add(ComponentKey.of(it))
            }
            // A component may not require an interface it provides, so if Context's key were among
            // the provided keys the call would throw instead of returning.
            val contextDependency = Dependency.of(Context::class.java)
            if (!providedInterfaces.contains(contextDependency.key)) {
                required.add(contextDependency)
                return Component(
                    null,
                    HashSet(providedInterfaces),
                    HashSet(required),
                    0,
                    1,
                    NativeAdLoadedListener(2, name, extractor),
                    optional
                )
            } else {
                throw IllegalArgumentException("Components are not allowed to depend on interfaces they themselves provide.")
            }
        }

        /**
         * Matching is exact and case-sensitive, so "post" and "GET" both return false.
         */
        fun permitsRequestBody(method: String): Boolean {
            return method == "POST" || method == "PATCH" || method == "PUT" || method == "DELETE" || method == "MOVE"
        }

        /**
         * Every name except exactly "GET" or "HEAD" counts, including "OPTIONS" and lowercase
         * "get".
         */
        fun isUnsafeMethod(method: String): Boolean {
            return !(method == "GET" || method == "HEAD")
        }

        /**
         * Unlike applyIconTintWithMode, this does nothing without a drawable or a stateful tint
         * list, never changes the tint mode, and always resets the image drawable.
         */
        fun TextInputLayout.updateIconTint(
            iconView: CheckableImageButton,
            tintList: ColorStateList?
        ) {
            if (iconView.drawable != null && tintList != null && tintList.isStateful) {
                val iconState = drawableState.plus(iconView.drawableState)
                val newIconTintList = ColorStateList.valueOf(tintList.getColorForState(iconState, tintList.defaultColor))
                // The non-null assertion holds because the drawable was checked just before.
                val icon = DrawableCompat.wrap(iconView.drawable!!).mutate()
                DrawableCompat.setTintList(icon, newIconTintList)
                iconView.setImageDrawable(icon)
            }
        }

        /**
         * Clears fromIndex inclusive to toIndex exclusive; fromIndex ≥ toIndex does nothing, and
         * an out-of-range index throws partway through, leaving earlier slots already cleared.
         */
        fun clearArrayRange(array: Array<Any?>, fromIndex: Int, toIndex: Int) {
            for (i in fromIndex until toIndex) {
                array[i] = null
            }
        }

        /**
         * Focusable if either listener exists, but clickable and pressable only with a click
         * listener; with only a long-click listener the icon is focusable and long-clickable but
         * not clickable.
         */
        fun updateClickableState(
            iconView: CheckableImageButton,
            iconOnLongClickListener: View.OnLongClickListener?
        ) {
            val hasClickListener = ViewCompat.hasOnClickListeners(iconView)
            val hasLongClickListener = iconOnLongClickListener != null
            val isClickable = hasClickListener || hasLongClickListener
            iconView.isFocusable = isClickable
            iconView.isClickable = hasClickListener
            iconView.isPressable = hasClickListener
            iconView.isLongClickable = hasLongClickListener
            // Accessibility importance follows focusability, so an icon with no listeners is
            // hidden from accessibility services.
            ViewCompat.setImportantForAccessibility(
                iconView,
                if (isClickable) {
                    ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES
                } else {
                    ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO
                }
            )
        }
        /**
         * Returns the package that owns the referenced string resource, or the app's own package
         * name if that resource cannot be found.
         */
        fun Context.getResourcePackageName(): String {
            return try {
                resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue)
            } catch (e: Resources.NotFoundException) {
                packageName
            }
        }
    }

    /**
     * The only abstract member: each concrete subclass must supply how the path is stroked with
     * the rect and rect1 values.
     */
    abstract fun drawStroke(path: OutlinePath, rect: Float, rect1: Float)

}
