/*
 * Checks two helpers the screens rely on. The first is Utils.isConnected, with networks set
 * through Host. The second is the private Services getDateTime, reached by reflection, which turns
 * the site's UTC stamps into relative wording.
 */
package com.weltanex.vnu

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.weltanex.vnu.services.Services
import com.weltanex.vnu.services.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/** The rules that the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Test
    fun onlyWiFiOrCellularCountsAsConnected() {
        val app = RuntimeEnvironment.getApplication()
        // Without a context the check reports not connected.
        Utils.publicContext = null
        assertFalse(Utils.isConnected())
        Utils.publicContext = app
        val manager = app.getSystemService(ConnectivityManager::class.java)
        fun connectedOver(transport: Int): Boolean {
            Host.network(transport)
            return Utils.isConnected()
        }
        assertTrue(connectedOver(NetworkCapabilities.TRANSPORT_WIFI))
        assertTrue(connectedOver(NetworkCapabilities.TRANSPORT_CELLULAR))
        // Bluetooth alone does not count as connected.
        assertFalse(connectedOver(NetworkCapabilities.TRANSPORT_BLUETOOTH))
        shadowOf(manager).setDefaultNetworkActive(false)
        // With no active network at all, the check is false as well.
        shadowOf(manager).setActiveNetworkInfo(null)
        assertFalse(Utils.isConnected())
    }

    @Test
    fun timesAreWordedInTheirLargestUnitFromTheSitesUtcStamp() {
        val getDateTime = Services.Companion::class.java.getDeclaredMethod("getDateTime", String::class.java)
        getDateTime.isAccessible = true
        val stamp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
        // Each stamp is a UTC time the given number of millis in the past, with a fractional
        // second and a Z appended.
        fun ago(millis: Long) =
            getDateTime.invoke(Services.Companion, stamp.format(Date(System.currentTimeMillis() - millis)) + ".987654Z")
        val zone = TimeZone.getDefault()
        // A default zone far from UTC shows that the stamp is read as UTC whatever the default is;
        // the finally block restores the default.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            // Accepting 30 or 31 covers a second boundary passing during the call.
            assertTrue(ago(30_000).toString().matches(Regex("(30|31) seconds ago")))
            assertEquals("5 minutes ago", ago(5 * 60_000 + 10_000))
            // 5,400,000 ms is 90 minutes, which is worded in whole hours as "1 hours ago".
            assertEquals("1 hours ago", ago(5_400_000))
            assertEquals("2 days ago", ago(2 * 86_400_000L + 60_000))
        } finally {
            TimeZone.setDefault(zone)
        }
        // Unparseable input returns the exception's text instead of throwing.
        assertTrue(getDateTime.invoke(Services.Companion, "--").toString().startsWith("java.text.ParseException"))
    }
}
