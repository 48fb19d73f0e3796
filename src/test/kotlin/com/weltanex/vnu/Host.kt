package com.weltanex.vnu

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.weltanex.vnu.services.Interstitial
import com.weltanex.vnu.services.Services
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import smssite.SmsSite
import java.net.BindException
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration

/** The host's part, for the launcher and the tests: the stand-in site, the network, the started activities, the looper. */
object Host {
    private val site: String = System.getProperty("vnu.site")
    private var running: SmsSite? = null

    /** Starts the stand-in site at the address the setting names, unless one already serves there. */
    fun startSite() {
        if (running == null) running = try { SmsSite(URI(site).port) } catch (e: BindException) { null }
    }

    fun deliverSms(to: String, from: String, text: String) {
        val form = mapOf("to" to to, "from" to from, "text" to text).entries
            .joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, Charsets.UTF_8) }
        val request = HttpRequest.newBuilder(URI("$site/sms")).POST(HttpRequest.BodyPublishers.ofString(form))
            .header("Content-Type", "application/x-www-form-urlencoded").build()
        check(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).statusCode() == 201)
    }

    /** A Wi-Fi network when connected, else a network with neither Wi-Fi nor cellular. */
    fun network(connected: Boolean) = if (connected) network(NetworkCapabilities.TRANSPORT_WIFI) else network()

    /** The active network, over these transports only. */
    fun network(vararg transports: Int) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        for (transport in transports) shadowOf(capabilities).addTransportType(transport)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /** Runs the main looper, its clock keeping pace with real time, until the condition holds or the time is up. */
    fun runUntil(millis: Long = 5000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }

    /** Starts the app in a fresh process, as its launcher icon does, and returns the activity that the splash opens. */
    fun launch(): Activity {
        Services.COUNTRIES_LIST.clear()
        Services.PHONES_LIST.clear()
        Interstitial::class.java.getDeclaredField("clicks").apply { isAccessible = true }.setInt(null, 0)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        check(runUntil { shadowOf(splash).peekNextStartedActivity() != null })
        return next(splash)
    }

    /** Launches the app and waits for the countries tab to load. */
    fun launchWithCountries(): Activity {
        val main = launch()
        check(runUntil { page(main, 1)?.view?.findViewById<View>(R.id.progressBar)?.visibility == View.GONE })
        return main
    }

    /** A page of MainActivity's pager, as its adapter tags it. */
    fun page(main: Activity, position: Int) = (main as FragmentActivity).supportFragmentManager.findFragmentByTag("f$position")

    /** Launches the activity that [from] started. */
    @Suppress("UNCHECKED_CAST")
    fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
