/*
 * Shows the messages received by the chosen phone number in a list, with a header card for that
 * number and a native ad inside the header. onCreateView builds the adapter and header, then
 * starts the ad load. onResume checks connectivity and either shows a retry layout or calls
 * fetchData. fetchData replaces the polling timer and starts fetchMessages, each of whose
 * responses swaps in a new adapter and schedules the next fetch ten seconds later on the same
 * timer. onPause cancels the timer, and onDestroyView releases the ad and its loader.
 */
package com.weltanex.vnu.fragments

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.weltanex.vnu.R
import com.weltanex.vnu.adapters.MessageAdapter
import com.weltanex.vnu.models.Country
import com.weltanex.vnu.models.MessageModel
import com.weltanex.vnu.models.Phone
import com.weltanex.vnu.services.SelectedReturn
import com.weltanex.vnu.services.Services
import com.weltanex.vnu.services.Utils
import java.util.Timer
import java.util.TimerTask

class HomeFragment : Fragment() {
    lateinit var rootView: View
    private lateinit var nativeAdLoader: MaxNativeAdLoader
    private var nativeAd: MaxAd? = null
    lateinit var messageAdapter: MessageAdapter
    lateinit var header: View
    lateinit var activity: Activity
    var timer: Timer? = null
    var messagesList: ArrayList<MessageModel> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_home, container, false)
        // The cast throws if the fragment's context is missing or is not an Activity.
        activity = context as Activity

        // This must run before setupNativeAd, because setupHeader inflates the header that
        // setupNativeAd looks up the ad container in.
        setupAdapter()

        setupNativeAd()

        return rootView
    }


    override fun onResume() {
        super.onResume()

        // This runs on every resume, so returning to the screen starts a fresh polling chain.
        setupInternetLayout()
    }

    override fun onPause() {
        super.onPause()
        // Polling stops while the screen is not shown; onResume starts it again.
        timer?.cancel()
        timer = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The ad and its loader belong to this view; a new view loads its own.
        if (nativeAd != null) nativeAdLoader.destroy(nativeAd)
        nativeAd = null
        nativeAdLoader.destroy()
    }

    /**
     * The retry button calls this same check again, so the no-internet layout stays visible until
     * a check finds a connection.
     */
    private fun setupInternetLayout() {
        if (!Utils.isConnected()) {
            rootView.findViewById<View>(R.id.noInternetLayout).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.noInternetLayout).findViewById<Button>(R.id.tryAgain)
                .setOnClickListener {
                    setupInternetLayout()
                }
        } else {
            rootView.findViewById<View>(R.id.noInternetLayout).visibility = View.GONE
            fetchData()
        }

    }

    private fun setupAdapter() {
        // The adapter starts with the empty list; fetchMessages later replaces both the list and
        // the adapter instead of changing this list.
        messageAdapter = MessageAdapter(activity, messagesList)
        rootView.findViewById<ListView>(R.id.messagesListView).isClickable = true
        rootView.findViewById<ListView>(R.id.messagesListView).adapter = messageAdapter
        rootView.findViewById<ListView>(R.id.messagesListView).setOnItemClickListener { _, _, _, _ ->

        }
        setupHeader()
    }

    /**
     * The header is shown only when the phone, its number and the country are all present. With a
     * phone but no country, the header keeps its current visibility.
     */
    private fun fetchData() {
        val selectedReturn: SelectedReturn? = Services.getChosenData(activity)

        val phone: Phone? = selectedReturn?.phone
        val country: Country? = selectedReturn?.country

        timer?.cancel()
        timer?.purge()
        // Any earlier chain's pending task is cancelled with the old timer. The false argument
        // makes this a non-daemon thread.
        timer = Timer("fetchMessages", false)

        val number = phone?.number
        if (phone != null && number != null) {
            fetchMessages(activity = activity, number = number, rootView = rootView)

            if (country != null) {
                header.visibility = View.VISIBLE

                header.findViewById<TextView>(R.id.phoneNumber).text = phone.number
                header.findViewById<TextView>(R.id.countryText).text = country.icon + " " + country.name
                header.findViewById<LinearLayout>(R.id.phoneNumberCard).setOnClickListener { _ ->
                    Utils.copy(activity, phone.number)
                }
            }
        } else {
            header.visibility = View.GONE
        }

    }

    /**
     * When offline, this returns without scheduling a next fetch, so polling stops until fetchData
     * runs again on resume or retry. Later calls come from the timer's thread, so UI work is
     * posted with runOnUiThread.
     */
    internal fun fetchMessages(activity: Activity, number: String, rootView: View) {
        if (!Utils.isConnected())
            return

        // A response belongs to the chain of the timer it was asked under. Once fetchData or onPause
        // has replaced that timer, the response is dropped and its chain ends.
        val chain = timer
        Services.fetchMessagesByPhoneNumber(number) {
            activity.runOnUiThread {
                if (chain !== timer) return@runOnUiThread
                // Assigning a fresh list and adapter replaces the whole list shown, rather than
                // appending to it.
                messagesList = it
                messageAdapter = MessageAdapter(activity, messagesList)
                rootView.findViewById<ListView>(R.id.messagesListView).adapter = messageAdapter

                //refetch 10 sec from now; each fetch schedules the next one
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        fetchMessages(activity = activity, number = number, rootView = rootView)
                    }
                }, 10000)
            }
        }
    }

    private fun setupHeader() {
        // The list is passed only for layout parameters; false keeps the header unattached until
        // addHeaderView adds it.
        header =
            layoutInflater.inflate(R.layout.header_phone_card, rootView.findViewById<ListView>(R.id.messagesListView), false)
        rootView.findViewById<ListView>(R.id.messagesListView).addHeaderView(header)
    }

    private fun setupNativeAd() {
        val nativeAdContainer = header.findViewById<RelativeLayout>(R.id.applovinNativeAdContainer)

        nativeAdLoader = MaxNativeAdLoader(context?.resources?.getString(R.string.applovin_native_unit), context)
        // The container stays hidden until an ad loads, and is hidden again if a load fails.
        header.findViewById<RelativeLayout>(R.id.applovinNativeAdContainer).visibility = View.GONE
        nativeAdLoader.setNativeAdListener(object : MaxNativeAdListener() {

            override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                // The previously held ad is destroyed before the new one is kept, so at most one
                // ad is held for onDestroyView to release.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd)
                }
                nativeAd = ad

                // Clearing first leaves the container with only the new ad view.
                nativeAdContainer.removeAllViews()
                nativeAdContainer.addView(nativeAdView)
                header.findViewById<RelativeLayout>(R.id.applovinNativeAdContainer).visibility = View.VISIBLE
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                Log.i("jjj", "jjjjjj " + error.message)
                header.findViewById<RelativeLayout>(R.id.applovinNativeAdContainer).visibility = View.GONE
            }

            override fun onNativeAdClicked(ad: MaxAd) {
            }
        })

        nativeAdLoader.loadAd()
    }


}
