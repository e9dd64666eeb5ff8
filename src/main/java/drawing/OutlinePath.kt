/*
 * A plain android.graphics.Path subtype that adds no members.
 */
package drawing

import android.graphics.Path

class OutlinePath : Path()
