/*
 * Holds an Android Handler and adds no behaviour of its own.
 */
package app.ui

import android.os.Handler

class HandlerWrapper(val handler: Handler)
