/*
 * Robolectric tests that start MainActivity through AppTest's start helper and call small helpers
 * directly. The launch test starts the activity twice, before and after POST_NOTIFICATIONS is
 * denied on the application shadow. Between the two starts it uses idleUntil to pump the paused
 * main looper until the topic subscription is logged. The other tests check bounds messages, HTTP
 * method tables, parcel writing, the semaphore's cancel handler and observer equality.
 */
package com.soltania.fastnews

import android.Manifest
import android.graphics.Point
import android.os.Parcel
import app.news.coroutines.FunctionObserver
import app.semaphore.CancelHandler
import app.semaphore.SuspendableSemaphore
import app.semaphore.Waiter
import app.ui.helpers.ViewHelpers
import app.ui.helpers.ViewHelpers.Companion.readParcelable
import app.ui.helpers.ViewHelpers.Companion.writeNullableParcelable
import com.soltania.fastnews.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import standin.idleUntil

class StartAndHelpersTest : AppTest() {
    @Test
    fun startSubscribesToTheTopicAndAsksForNotificationsOnlyWhenNotGranted() {
        val granted = start<MainActivity>()
        assertNull(shadowOf(granted).lastRequestedPermission)
        // The subscription completes off the main flow, so the looper is pumped until the log line
        // appears, for up to idleUntil's default ten seconds.
        idleUntil { ShadowLog.getLogsForTag("MyApp24").any { it.msg == "onComplete: subscribed to topic" } }

        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val denied = start<MainActivity>()
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(denied).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun boundsMessages() {
        assertEquals("index (-1) must not be negative", ViewHelpers.createBoundsMessage(-1, 5, "index"))
        assertEquals("end index (7) must not be greater than size (5)", ViewHelpers.createBoundsMessage(7, 5, "end index"))
        assertThrows(IllegalArgumentException::class.java) { ViewHelpers.createBoundsMessage(1, -1, "index") }
        // Element indexes must be strictly below size, so 3 with size 3 fails, while position
        // indexes may equal size, so 0 to 5 with size 5 passes.
        val element = assertThrows(IndexOutOfBoundsException::class.java) { ViewHelpers.checkElementIndex(3, 3) }
        assertEquals("index (3) must be less than size (3)", element.message)
        ViewHelpers.checkPositionIndexes(0, 5, 5)
        val order = assertThrows(IndexOutOfBoundsException::class.java) { ViewHelpers.checkPositionIndexes(4, 2, 5) }
        assertEquals("end index (2) must not be less than start index (4)", order.message)
        val start = assertThrows(IndexOutOfBoundsException::class.java) { ViewHelpers.checkPositionIndexes(-1, 2, 5) }
        assertEquals("start index (-1) must not be negative", start.message)
    }

    @Test
    fun methodTables() {
        assertTrue(ViewHelpers.permitsRequestBody("POST") && ViewHelpers.permitsRequestBody("MOVE"))
        // Method names are matched case-sensitively, so lowercase post gets no body.
        assertFalse(ViewHelpers.permitsRequestBody("post") || ViewHelpers.permitsRequestBody("GET"))
        assertFalse(ViewHelpers.isUnsafeMethod("GET") || ViewHelpers.isUnsafeMethod("HEAD"))
        // GET and HEAD count as safe, but OPTIONS and lowercase get are both unsafe.
        assertTrue(ViewHelpers.isUnsafeMethod("OPTIONS") && ViewHelpers.isUnsafeMethod("get"))
    }

    @Test
    fun parcelFlagKeepsReaderAndWriterAligned() {
        val parcel = Parcel.obtain()
        parcel.writeNullableParcelable(Point(3, 4), 0)
        parcel.writeNullableParcelable(null, 0)
        parcel.writeInt(42)
        parcel.setDataPosition(0)
        assertEquals(Point(3, 4), parcel.readParcelable(Point.CREATOR))
        assertNull(parcel.readParcelable(Point.CREATOR))
        // Reading 42 after the Point and the null shows that each read consumed exactly what its
        // write produced, the null case included.
        assertEquals(42, parcel.readInt())
        parcel.recycle()
    }

    @Test
    fun cancelHandlerKinds() {
        val semaphore = SuspendableSemaphore(0)
        val waiter = Waiter("owner")
        // With no permits, kind 0 leaves the count at 0, while kind 1 releases one, giving 1, and
        // leaves no waiter registered.
        CancelHandler(semaphore, waiter, 0).invoke(RuntimeException())
        assertEquals(0, semaphore.availablePermits.get())
        CancelHandler(semaphore, waiter, 1).invoke(RuntimeException())
        assertEquals(1, semaphore.availablePermits.get())
        assertNull(SuspendableSemaphore.waiterRegistered.get(semaphore))
    }

    @Test
    fun functionObserverEquality() {
        val seen = mutableListOf<String>()
        val function: (String) -> Unit = { seen.add(it) }
        val observer = FunctionObserver(function)
        assertEquals(observer, FunctionObserver(function))
        assertEquals(observer.hashCode(), FunctionObserver(function).hashCode())
        // Equality follows the wrapped function instance: a second lambda with the same body is a
        // different object, so its observer differs.
        assertNotEquals(observer, FunctionObserver<String> { seen.add(it) })
        observer.onChanged("a")
        assertEquals(listOf("a"), seen)
    }
}
