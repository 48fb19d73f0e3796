/*
 * Shows a searchable list of countries and, after a country is tapped, a list of phones for that
 * country; tapping a phone saves the pair, switches back to the countries view and selects the
 * first tab. Both lists are drawn from shared lists in Services (COUNTRIES_LIST and PHONES_LIST),
 * which getCountries and getPhonesByCountry fill, and the adapters wrap those same list objects.
 * countriesReceived and phoneReceived then refresh the adapters and hide the progress bar on the
 * UI thread. onCreateView must run first, since it sets rootView, activity, both adapters and the
 * interstitial that every later handler uses.
 */
package com.weltanex.vnu.fragments

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.SearchView

import androidx.fragment.app.Fragment

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.weltanex.vnu.R
import com.weltanex.vnu.activities.ViewType
import com.weltanex.vnu.adapters.CountryAdapter
import com.weltanex.vnu.adapters.PhoneAdapter
import com.weltanex.vnu.models.Country
import com.weltanex.vnu.services.Interstitial.Companion.show
import com.weltanex.vnu.services.Services.Companion.COUNTRIES_LIST
import com.weltanex.vnu.services.Services.Companion.PHONES_LIST
import com.weltanex.vnu.services.Services.Companion.getCountries
import com.weltanex.vnu.services.Services.Companion.getPhonesByCountry
import com.weltanex.vnu.services.Services.Companion.saveData
import com.weltanex.vnu.services.Utils.Companion.isConnected
import com.weltanex.vnu.services.Utils.Companion.tabLayout

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.min
import kotlin.math.pow

class CountriesFragment : Fragment(), MaxAdListener {
    private lateinit var rootView: View
    private lateinit var countriesAdapter: CountryAdapter
    private lateinit var phoneAdapter: PhoneAdapter
    private lateinit var activity: Activity
    /**
     * The list the country adapter shows: COUNTRIES_LIST itself until a search runs, then a new
     * filtered copy, so countriesReceived can tell the two apart by identity.
     */
    private lateinit var newList: List<Country>
    /**
     * Set by a country tap and read by a phone tap; the phone list is only made visible after a
     * country tap, which assigns it first.
     */
    private lateinit var selectedCountry: Country
    private var viewType = ViewType.countries
    private lateinit var appLovinInterstitialAd: MaxInterstitialAd
    /**
     * Count of consecutive failed ad loads, kept as a Double so it can go straight into pow and
     * min.
     */
    private var retryAttempt = 0.0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_countries, container, false)

        activity = context as Activity

        // Sharing the same object means items later added to COUNTRIES_LIST in place show up
        // through the adapter after notifyDataSetChanged.
        newList = COUNTRIES_LIST

        setupCountriesAdapter()
        setupPhoneAdapter()
        setupHeader()

        createInterstitialAd()

        return rootView
    }

    private fun setupCountriesAdapter() {
        progress(true)
        // The cast works only while COUNTRIES_LIST is an ArrayList at runtime; the progress bar
        // stays up until countriesReceived hides it.
        countriesAdapter = CountryAdapter(activity, newList as ArrayList)
        rootView.findViewById<ListView>(R.id.countriesListView).isClickable = true
        rootView.findViewById<ListView>(R.id.countriesListView).adapter = countriesAdapter

        // Position 0 is the search header, so list items start at 1
        rootView.findViewById<ListView>(R.id.countriesListView).onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                if (position < 1) return@OnItemClickListener
                // Tapping position 3 reads newList[2], so the index follows the filtered list, not
                // the full one.
                selectedCountry = newList[position - 1]

                getPhonesByCountry(activity, selectedCountry)
                // getPhonesByCountry has emptied the list, which the phone list must know before
                // it is shown.
                phoneAdapter.notifyDataSetChanged()
                changeView(ViewType.phone)
                progress(true)
                // The interstitial is shown 300 ms after the switch to the phone view.
                Handler().postDelayed({
                    show(activity)
                }, 300)
            }
    }

    override fun onResume() {
        super.onResume()
        // Every resume checks the connection again and, when online, fetches the countries again.
        setupInternetLayout()
    }

    private fun setupInternetLayout() {
        if (isConnected()) {
            rootView.findViewById<View>(R.id.noInternetLayout).visibility = View.GONE
            getCountries(activity)
        } else {
            rootView.findViewById<View>(R.id.noInternetLayout).visibility = View.VISIBLE

            // Each offline pass sets the listener again, and every tap repeats the connection
            // check until it succeeds.
            rootView.findViewById<View>(R.id.noInternetLayout)
                .findViewById<Button>(R.id.tryAgain)
                .setOnClickListener {
                    setupInternetLayout()
                }
        }
    }

    private fun setupPhoneAdapter() {
        phoneAdapter = PhoneAdapter(activity, PHONES_LIST as ArrayList)
        rootView.findViewById<ListView>(R.id.phoneListview).isClickable = true
        rootView.findViewById<ListView>(R.id.phoneListview).adapter = phoneAdapter

        // Position 0 is the back header, so list items start at 1
        rootView.findViewById<ListView>(R.id.phoneListview).onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                if (position >= 1 && PHONES_LIST.size > position - 1) {
                    val phone = PHONES_LIST[position - 1]
                    saveData(activity, selectedCountry, phone, true)
                    changeView(ViewType.countries)
                    tabLayout.selectTab(tabLayout.getTabAt(0))
                    // The ad waits 2 s after the switch and is skipped if it has not finished
                    // loading by then.
                    Handler().postDelayed({
                        if (appLovinInterstitialAd.isReady) {
                            appLovinInterstitialAd.showAd()
                        }
                    }, 2000)
                }
            }
    }

    private fun progress(mode: Boolean) {
        if (mode) {
            rootView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        } else {
            rootView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }
    }

    /**
     * Only toggles which list is visible; no data is fetched or cleared here.
     */
    private fun changeView(type: ViewType) {
        viewType = type

        if (viewType == ViewType.phone) {
            rootView.findViewById<ListView>(R.id.countriesListView).visibility = View.GONE
            rootView.findViewById<ListView>(R.id.phoneListview).visibility = View.VISIBLE
        } else {
            rootView.findViewById<ListView>(R.id.countriesListView).visibility = View.VISIBLE
            rootView.findViewById<ListView>(R.id.phoneListview).visibility = View.GONE
        }
    }

    fun countriesReceived() {
        // The UI work is posted with runOnUiThread, so this method can be called from any thread.
        activity.runOnUiThread {
            // A search typed while the countries loaded filtered the list of that moment, so it is
            // run again over the new one.
            if (newList !== COUNTRIES_LIST) filter(rootView.findViewById<SearchView>(R.id.searchView).query.toString())
            // Reaches the list on screen only when the adapter still wraps COUNTRIES_LIST; after a
            // filter, a new adapter holds the new list.
            countriesAdapter.notifyDataSetChanged()
            progress(false)
        }
    }

    fun phoneReceived() {
        activity.runOnUiThread {
            phoneAdapter.notifyDataSetChanged()
            progress(false)
        }
    }

    private fun setupHeader() {
        phonesHeader()
        // The ListView is passed as the parent so the header gets list layout params, and attach
        // is false because addHeaderView attaches it.
        val myHeader = layoutInflater.inflate(R.layout.header_search, rootView.findViewById<ListView>(
            R.id.countriesListView), false)

        myHeader.findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Returning false leaves the SearchView's default submit handling in place
                    // after the keyboard focus is dropped.
                    rootView.findViewById<SearchView>(R.id.searchView).clearFocus()
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    filter(newText)
                    return false
                }
            })
        // This header becomes position 0, which is why country rows start at 1.
        rootView.findViewById<ListView>(R.id.countriesListView).addHeaderView(myHeader)
    }

    /**
     * Matching is case-insensitive under Locale.ROOT, so "GER" matches a name containing "ger";
     * empty text matches every country but still yields a new copy.
     */
    private fun filter(text: String) {
        val filteredlist = ArrayList<Country>()

        for (item in COUNTRIES_LIST) {
            if (item.name.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))
            ) {
                filteredlist.add(item)
            }
        }

        newList = filteredlist
        // A new adapter is set instead of notifying, because newList is now a different list
        // object; the header stays, since it belongs to the ListView.
        countriesAdapter = CountryAdapter(activity, newList as ArrayList)
        rootView.findViewById<ListView>(R.id.countriesListView).adapter = countriesAdapter
        // Setting the adapter again rebinds the header rows, so focus is asked back to let typing
        // go on.
        rootView.findViewById<SearchView>(R.id.searchView).requestFocus()
    }

    private fun phonesHeader() {
        val myHeader = layoutInflater.inflate(R.layout.header_select_phone,
            rootView.findViewById<ListView>(R.id.phoneListview), false)

        myHeader.findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            changeView(ViewType.countries)
        }
        rootView.findViewById<ListView>(R.id.phoneListview).addHeaderView(myHeader)
    }

    private fun createInterstitialAd() {
        appLovinInterstitialAd =
            MaxInterstitialAd(activity.getString(R.string.applovin_interstitial_unit), activity)
        appLovinInterstitialAd.setListener(this)
        appLovinInterstitialAd.loadAd()
    }

    override fun onAdLoaded(ad: MaxAd) {
        retryAttempt = 0.0
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        retryAttempt++
        val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(min(6.0, retryAttempt)).toLong())
        Handler().postDelayed({ appLovinInterstitialAd.loadAd() }, delayMillis)
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        // A failed display loads a new ad so one can be ready for the next phone tap.
        appLovinInterstitialAd.loadAd()
    }

    override fun onAdDisplayed(ad: MaxAd) {}
    override fun onAdHidden(ad: MaxAd) {
        // Once an ad is closed, the next one is loaded at once, keeping one ready.
        appLovinInterstitialAd.loadAd()
    }

    override fun onAdClicked(ad: MaxAd) {}
}
