/*
 * Keeps process-wide state in a companion object, next to small helpers for the clipboard, the
 * status bar colour and the network check. Services reads isConnected before each fetch and
 * notifies countriesFragment through it. isConnected depends on publicContext having been set
 * first; until then it reports no connection.
 */
package com.weltanex.vnu.services

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import com.google.android.material.tabs.TabLayout
import com.weltanex.vnu.fragments.CountriesFragment
import com.weltanex.vnu.fragments.HomeFragment

class Utils {
    companion object {
        var publicContext: Context? = null
        var isPremium = false
        var homeFragment: HomeFragment? = null
        /**
         * While this is null, the countries and phone callbacks in Services skip the fragment.
         */
        var countriesFragment: CountriesFragment? = null
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var tabLayout: TabLayout

        fun copy(context: Context, text: String) {
            val clipboard: ClipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("RANDOM UUID", text)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show()
        }

        fun changeStatusColor(activity: Activity, colorID: Int) {
            val c = activity.resources.getColor(colorID)
            val window: Window = activity.window
            // statusBarColor only takes effect with this flag set and translucent status cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = c
        }

        fun isConnected(): Boolean {
            val connectivityManager =
                publicContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // activeNetwork and NetworkCapabilities exist from API 23; older versions fall back to
            // NetworkInfo.
            if (Build.VERSION.SDK_INT >= 23) {
                // A null publicContext leaves the manager null, so this returns false.
                connectivityManager?.activeNetwork ?: return false
                val networkCapabilities =
                    connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
                        ?: return false
                // Only Wi-Fi or cellular count; an ethernet-only network, for example, gives
                // false.
                return when {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    else -> false
                }
            }
            val activeNetwork =
                connectivityManager?.activeNetworkInfo ?: return false
            return activeNetwork.isConnected
        }
    }
}
