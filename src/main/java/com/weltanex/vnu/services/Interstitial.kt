/*
 * Loads and shows a full-screen interstitial ad through the Google Mobile Ads SDK, and does
 * nothing when Utils.isPremium is true. loadAd stores a loaded ad in the shared mInterstitialAd
 * field. show counts calls in clicks and only tries to display the ad once the count reaches the
 * show_interstitial_after resource value. Once shown, the field is cleared, and dismissal calls
 * loadAd again, so loadAd must run once before the first show can succeed.
 */
package com.weltanex.vnu.services

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.weltanex.vnu.R

class Interstitial {

    companion object {
        /**
         * Shared across all callers, and reset to zero only when an ad is actually shown.
         */
        private var clicks: Int = 0
        var mInterstitialAd: InterstitialAd? = null
        var TAG: String = "Interstitial"

        fun loadAd(context: Context) {
            if (Utils.isPremium) {
                return
            }
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(context,context.getString(R.string.gad_interstitial_unit), adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(TAG, adError.message)
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }
            })
        }

        // Shows the ad only after the configured number of calls
        fun show(context: Activity) {

            if (Utils.isPremium) {
                return
            }
            // Example: with the resource set to 3, the first two calls return early, and the third
            // shows the ad if one is loaded.
            clicks ++

            if (clicks < context.resources.getInteger(R.integer.show_interstitial_after)) {
                return
            }

            if (mInterstitialAd != null) {
                mInterstitialAd?.show(context)
                clicks = 0
            } else {
                // clicks is not reset here, so every later call retries until an ad has loaded.
                Log.d("TAG", "jjjj The interstitial ad wasn't ready yet.")
            }
            mInterstitialAd?.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Log.d(TAG, "jjjj Ad was dismissed.")
                        loadAd(context)
                    }

                    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                        Log.d(TAG, "jjjj Ad failed to show.")
                    }

                    override fun onAdShowedFullScreenContent() {
                        Log.d(TAG, "jjjj showed fullscreen content.")
                        mInterstitialAd = null
                    }
                }
        }
    }
}
