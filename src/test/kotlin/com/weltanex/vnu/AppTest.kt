/*
 * Drives the app through Robolectric the way a user would: each test launches it through Host,
 * taps rows, tabs and buttons, then runs the main looper with Host.runUntil until the screen
 * settles before asserting. The helpers reach MainActivity's pager pages by tag, with page 1 as
 * the countries list and page 0 as the home card and its messages. pick chains tapCountry with a
 * tap on a number and returns the number shown, so later checks can compare it with what was saved
 * or displayed. Shared state sits in Services and Interstitial statics, which Host.launch resets
 * before each start.
 */
package com.weltanex.vnu

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.SearchView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.weltanex.vnu.activities.MainActivity
import com.weltanex.vnu.services.Interstitial
import com.weltanex.vnu.services.Services
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The jobs of the main screen, run as a user runs them, against the stand-in site. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Before
    fun setUp() {
        // Every test needs the site reachable and a Wi-Fi network; startSite does nothing once a
        // site is already running.
        Host.startSite()
        Host.network(true)
    }

    private fun Activity.tabs() = findViewById<TabLayout>(R.id.tabLayout)
    private fun Activity.pager() = findViewById<ViewPager2>(R.id.viewPager)
    private lateinit var main: Activity
    private fun countriesView() = Host.page(main, 1)!!.requireView()
    private fun homeView() = Host.page(main, 0)!!.requireView()
    private fun View.list(id: Int) = findViewById<ListView>(id)
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** The text of each row below the list's header, as its adapter shows it. */
    private fun ListView.rows(id: Int) = (1 until adapter.count).map {
        // A null convertView makes the adapter build a fresh row on each call, so the text read
        // belongs to that position and not to a reused view.
        adapter.getView(it, null, this).findViewById<TextView>(id).text.toString()
    }

    private fun launch() = Host.launch().also { main = it }
    private fun launchWithCountries() = Host.launchWithCountries().also { main = it }

    private fun tapCountry(row: Int) {
        val list = countriesView().list(R.id.countriesListView)
        // On this page, position 0 is the list header, so row 1 is the first country.
        list.performItemClick(null, row, 0)
        // Loading is over once the progress bar is hidden and the countries list is gone, which
        // means the numbers list has replaced it.
        Host.runUntil { !countriesView().shown(R.id.progressBar) && list.visibility == View.GONE }
        // Runs 400 ms more with nothing to wait for, so posted work such as ad callbacks can
        // finish.
        Host.runUntil(400) { false }
    }

    private fun pick(country: Int, number: Int): String {
        tapCountry(country)
        val phones = countriesView().list(R.id.phoneListview)
        // rows drops the header, so the number-th row sits at index number - 1, while the click
        // position stays number; for example, pick(3, 2) reads index 1 of the United Kingdom
        // numbers, "+44 7700 150 616".
        val chosen = phones.rows(R.id.name_text)[number - 1]
        phones.performItemClick(null, number, 0)
        // A pick switches the pager to home; checking the page's view waits until the home page
        // has actually been created.
        Host.runUntil { main.pager().currentItem == 0 && Host.page(main, 0)?.view != null }
        return chosen
    }

    @Test
    fun splashSetsTheStatusBarPreloadsTheAdAndOpensMainAfterASecond() {
        Interstitial.mInterstitialAd = null
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(splash.getColor(R.color.mainLightColor), splash.window.statusBarColor)
        // After 600 ms the splash must still be showing, yet already hold a loaded interstitial;
        // the ad was set to null above, so this proves a fresh load.
        Host.runUntil(600) { false }
        assertNull(shadowOf(splash).peekNextStartedActivity())
        assertTrue(Interstitial.mInterstitialAd != null)
        // Within the default 5 seconds the splash must start MainActivity and finish itself.
        assertTrue(Host.runUntil { shadowOf(splash).peekNextStartedActivity() != null })
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun withNothingChosenOnlyTheCountriesTabShows() {
        val main = launchWithCountries()
        assertEquals(listOf("Home", "Countries"), (0..1).map { main.tabs().getTabAt(it)!!.text.toString() })
        assertEquals(1, main.tabs().selectedTabPosition)
        // With no saved choice, both selecting the Home tab and setting the pager directly are
        // undone, which leaves page 1.
        main.tabs().getTabAt(0)!!.select()
        Host.runUntil(200) { false }
        assertEquals(1, main.tabs().selectedTabPosition)
        assertEquals(1, main.pager().currentItem)
        main.pager().currentItem = 0
        Host.runUntil(200) { false }
        assertEquals(1, main.tabs().selectedTabPosition)
        assertEquals(1, main.pager().currentItem)
        assertTrue(main.findViewById<View>(R.id.applovinBanner).visibility == View.VISIBLE)
    }

    /** Pauses and resumes a page, as the pager does when it is left and shown again. */
    private fun showAgain(page: Fragment) {
        for (state in listOf(Lifecycle.State.STARTED, Lifecycle.State.RESUMED))
            page.parentFragmentManager.beginTransaction().setMaxLifecycle(page, state).commitNow()
    }

    @Test
    fun countriesListsThoseOfTheAssetThatTheSiteHas() {
        // Shown again while the countries load.
        showAgain(Host.page(launch(), 1)!!)
        // Waits out the load so the list is compared only after all rows have arrived; the rows
        // and their domain paths must come out in the same order.
        Host.runUntil(1500) { false }
        assertEquals(listOf("🇫🇷  France", "🇩🇪  Germany", "🇬🇧  United Kingdom", "🇺🇸  United States"),
            countriesView().list(R.id.countriesListView).rows(R.id.name_text))
        assertEquals(listOf("fr", "de", "gb", "us").map { "/en/countries/$it" }, Services.COUNTRIES_LIST.map { it.domain })
    }

    @Test
    fun searchFiltersByNameAndATapOpensTheFilteredRow() {
        launchWithCountries()
        val list = countriesView().list(R.id.countriesListView)
        val search = countriesView().findViewById<SearchView>(R.id.searchView)
        // Typing "u" first and then "uNITED" checks that the filter is redone for each query and
        // ignores case.
        search.setQuery("u", false)
        search.setQuery("uNITED", false)
        Host.runUntil(200) { false }
        assertEquals(listOf("🇬🇧  United Kingdom", "🇺🇸  United States"), list.rows(R.id.name_text))
        // Position 2 is the second filtered row, United States, and not Germany from the full
        // list, so only the American number shows.
        tapCountry(2)
        assertEquals(listOf("+1 202 555 0143"), countriesView().list(R.id.phoneListview).rows(R.id.name_text))
        countriesView().findViewById<View>(R.id.backBtn).performClick()
        search.setQuery("", false)
        Host.runUntil(200) { false }
        // Clearing the query brings back all four countries.
        assertEquals(4, list.rows(R.id.name_text).size)
    }

    @Test
    fun aCountryShowsItsNumbersAndEveryThirdTapTheInterstitial() {
        launchWithCountries()
        val ad = Interstitial.mInterstitialAd
        tapCountry(1)
        assertTrue(countriesView().shown(R.id.phoneListview))
        assertEquals(listOf("+33 6 44 63 21 10", "+33 7 57 59 04 12"),
            countriesView().list(R.id.phoneListview).rows(R.id.name_text))
        countriesView().findViewById<View>(R.id.backBtn).performClick()
        assertTrue(countriesView().shown(R.id.countriesListView))
        tapCountry(2)
        assertEquals(listOf("+49 1521 0940 211"), countriesView().list(R.id.phoneListview).rows(R.id.name_text))
        // After two taps the preloaded interstitial is still unused; the third tap shows it, and a
        // new one takes its place. Host.launch sets the tap counter to 0, so each test starts
        // counting from zero.
        assertSame(ad, Interstitial.mInterstitialAd)
        countriesView().findViewById<View>(R.id.backBtn).performClick()
        tapCountry(3)
        assertNotSame(ad, Interstitial.mInterstitialAd)
    }

    @Test
    fun pickingANumberSavesItAndOpensHome() {
        ShadowLog.clear()
        val main = launchWithCountries()
        val number = pick(3, 2)
        val saved = main.getSharedPreferences("SAVED_DATA", Context.MODE_PRIVATE)
        assertEquals("+44 7700 150 616", number)
        assertEquals(number, saved.getString("selected_phone", null))
        // The country is stored as JSON text, so the check looks for its name field.
        assertTrue(saved.getString("selected_country", "")!!.contains("\"name\":\"United Kingdom\""))
        assertEquals(0, main.tabs().selectedTabPosition)
        assertTrue(countriesView().shown(R.id.countriesListView))
        // The interstitial logs under this tag when it is shown; the test allows up to 3 seconds
        // after the pick for that.
        assertTrue(Host.runUntil(3000) { ShadowLog.getLogsForTag("MaxInterstitialAd").isNotEmpty() })
    }

    @Test
    fun homeShowsTheCardAndTheNumbersMessagesAndFetchesAgain() {
        val main = launchWithCountries()
        val number = pick(4, 1)
        Host.deliverSms(number, "Bank", "Your code is 1234")
        val messages = homeView().list(R.id.messagesListView)
        // A count of 2 means the header plus the one message; the long wait gives home's repeated
        // fetching time to pick it up.
        assertTrue(Host.runUntil(12000) { messages.adapter.count == 2 })
        assertEquals(number, homeView().findViewById<TextView>(R.id.phoneNumber).text)
        assertEquals("🇺🇸 United States", homeView().findViewById<TextView>(R.id.countryText).text.toString())
        assertEquals(listOf("Bank"), messages.rows(R.id.sender))
        assertEquals(listOf("Your code is 1234"), messages.rows(R.id.message))
        // Time is worded relative to now, so only its form is checked.
        assertTrue(messages.rows(R.id.time)[0], messages.rows(R.id.time)[0].matches(Regex("\\d+ seconds ago")))
        val ad = homeView().findViewById<RelativeLayout>(R.id.applovinNativeAdContainer)
        assertTrue(ad.visibility == View.VISIBLE && ad.childCount == 1)
        Host.deliverSms(number, "Shop", "Parcel sent")
        assertTrue(Host.runUntil(12000) { messages.adapter.count == 3 })
        // The newer message must come first.
        assertEquals(listOf("Shop", "Bank"), messages.rows(R.id.sender))
    }

    @Test
    fun homePollsOnlyWhileShownAndInOneChain() {
        val main = launchWithCountries()
        val number = pick(3, 1)
        val home = Host.page(main, 0)!!
        val messages = homeView().list(R.id.messagesListView)
        main.tabs().getTabAt(1)!!.select()
        // Selecting the Countries tab pauses home.
        assertTrue(Host.runUntil { !home.isResumed })
        Host.deliverSms(number, "Bank", "Your code is 1234")
        // For 11 seconds the delivered message must not appear while home is paused.
        assertFalse(Host.runUntil(11000) { messages.adapter.count == 2 })
        main.tabs().getTabAt(0)!!.select()
        assertTrue(Host.runUntil { home.isResumed })
        // Shown again twice, the second time before the first one's fetch is handed over.
        repeat(2) {
            // The looper does not run between the two resumes, so only real time passes, and
            // nothing fetched is handed to the list in between.
            Thread.sleep(300)
            showAgain(home)
        }
        // The set gathers each distinct adapter the list holds over 12 seconds; the assertion
        // below demands exactly three, together with two rows at the end.
        val fetched = mutableSetOf<Any>(messages.adapter)
        Host.runUntil(12000) { fetched.add(messages.adapter); false }
        assertEquals(2, messages.adapter.count)
        assertEquals(3, fetched.size)
    }

    @Test
    fun tappingTheCardCopiesTheNumber() {
        val main = launchWithCountries()
        val number = pick(1, 1)
        homeView().findViewById<View>(R.id.phoneNumberCard).performClick()
        val clipboard = main.getSystemService(ClipboardManager::class.java)
        // The card puts the number in the clip's first item and confirms with a toast.
        assertEquals(number, clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun offlineBothTabsOfferTryAgainThatLoadsOnceOnline() {
        Host.network(false)
        val main = launch()
        Host.runUntil(300) { false }
        // Offline, the countries tab shows its retry layout in place of the list after a short
        // run.
        assertTrue(countriesView().shown(R.id.noInternetLayout))
        Host.network(true)
        countriesView().findViewById<View>(R.id.tryAgain).performClick()
        // Try again hides the retry layout at once, before loading completes.
        assertFalse(countriesView().shown(R.id.noInternetLayout))
        assertTrue(Host.runUntil { !countriesView().shown(R.id.progressBar) })
        assertEquals(4, Services.COUNTRIES_LIST.size)
        val number = pick(2, 1)
        Host.deliverSms(number, "Friend", "Hello")
        Host.network(false)
        // A second launch while offline lets the saved choice be checked on home's own retry path.
        val again = launch()
        Host.runUntil(300) { false }
        again.tabs().getTabAt(0)!!.select()
        Host.runUntil(300) { false }
        assertTrue(homeView().shown(R.id.noInternetLayout))
        Host.network(true)
        homeView().findViewById<View>(R.id.tryAgain).performClick()
        // The two rows are the header and the "Hello" message delivered while online.
        assertTrue(Host.runUntil { homeView().list(R.id.messagesListView).adapter.count == 2 })
    }

    @Test
    fun theChoiceLastsAcrossARestart() {
        val main = launchWithCountries()
        // A fresh launch holds no choice until pick runs.
        assertNull(Services.getChosenData(main))
        val number = pick(1, 2)
        val again = launch()
        // The new launch must read back both the number and the country saved by the pick.
        assertEquals(number, Services.getChosenData(again)!!.phone.number)
        assertEquals("France", Services.getChosenData(again)!!.country.name)
        again.tabs().getTabAt(0)!!.select()
        Host.runUntil(300) { false }
        assertEquals(0, again.pager().currentItem)
        assertEquals(number, homeView().findViewById<TextView>(R.id.phoneNumber).text)
    }
}
