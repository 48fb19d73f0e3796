package com.weltanex.vnu

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.appsflyer.AppsFlyerLib
import com.weltanex.vnu.activities.MainActivity
import com.weltanex.vnu.services.Interstitial
import com.weltanex.vnu.services.Utils

import java.util.Timer
import java.util.TimerTask

class SplashActivity : AppCompatActivity() {
    private lateinit var referrerClient : InstallReferrerClient
    private val timer = Timer()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        Utils.publicContext = this
        Utils.changeStatusColor(this, R.color.mainLightColor)
        installReferrer()
        setupAppsFlyer()
        Interstitial.loadAd(this)
        // After 1000 ms the timer opens MainActivity and finishes this screen, so back does not
        // return to the splash. TimerTask runs this on the timer's own thread, not the main
        // thread. onDestroy cancels the timer, which ends its thread and drops the task if this
        // screen is left first.
        timer.schedule(object : TimerTask(){
            override fun run() {
                val intent = Intent(this@SplashActivity,MainActivity::class.java)
                startActivity(intent)
                finish()
            }
        },1000)
    }
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }
    private fun setupAppsFlyer(){
        // AppsFlyer has to be initialised before start is called.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, this)
        AppsFlyerLib.getInstance().start(this)
    }
    private fun installReferrer(){
        referrerClient = InstallReferrerClient.newBuilder(this).build()
        // The result arrives later through this listener. Only the OK response reads the referrer
        // details, and other codes are ignored.
        referrerClient.startConnection(object: InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        // Connection established.
                        var response = referrerClient.installReferrer
                        var referrerUrl = response.installReferrer
                        var referrerClickTime = response.referrerClickTimestampSeconds
                        var appInstallTime = response.installBeginTimestampSeconds
                        var instantExperienceLaunched = response.googlePlayInstantParam
                    }
                }
                // The connection is needed until the response has been read.
                referrerClient.endConnection()
            }

            override fun onInstallReferrerServiceDisconnected() {
            }
        })
    }
}
