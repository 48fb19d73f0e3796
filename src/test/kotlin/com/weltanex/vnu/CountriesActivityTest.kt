/*
 * Exercises CountriesActivity, the picker outside the pager. setUp launches the app and waits for
 * its countries, then starts the picker and waits for the picker's own progress bar to hide.
 * tapCountry clicks a country and returns the numbers list once it holds rows. The picker's lists
 * count positions from 0, with no header.
 */
package com.weltanex.vnu

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.weltanex.vnu.activities.CountriesActivity
import com.weltanex.vnu.activities.MainActivity
import com.weltanex.vnu.services.Services
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The standalone picker, opened by the host while the app runs, against the stand-in site. */
@RunWith(RobolectricTestRunner::class)
class CountriesActivityTest {
    private lateinit var picker: CountriesActivity

    @Before
    fun setUp() {
        Host.startSite()
        Host.network(true)
        // The app is launched and its countries are loaded before the picker starts.
        Host.launchWithCountries()
        picker = Robolectric.buildActivity(CountriesActivity::class.java).setup().get()
        assertTrue(Host.runUntil { picker.findViewById<View>(R.id.progressBar).visibility == View.GONE })
    }

    private fun shown(id: Int) = picker.findViewById<View>(id).visibility == View.VISIBLE

    private fun tapCountry(position: Int): ListView {
        picker.findViewById<ListView>(R.id.countriesListView).performItemClick(null, position, 0)
        val phones = picker.findViewById<ListView>(R.id.phoneListview)
        assertTrue(Host.runUntil { !shown(R.id.progressBar) && phones.adapter.count > 0 })
        return phones
    }

    @Test
    fun pickingANumberSavesItAndOpensMainOnIt() {
        assertEquals(4, picker.findViewById<ListView>(R.id.countriesListView).adapter.count)
        val phones = tapCountry(1)
        // Position 1 is Germany, whose first number sits at index 0 of the shared phone list.
        assertEquals("+49 1521 0940 211", Services.PHONES_LIST[0].number)
        phones.performItemClick(null, 0, 0)
        // Picking finishes the picker and starts MainActivity; Host.next then creates that
        // activity from the recorded intent.
        assertTrue(picker.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(picker).peekNextStartedActivity().component!!.className)
        val main = Host.next(picker)
        assertTrue(Host.runUntil {
            main.findViewById<TextView>(R.id.phoneNumber)?.text?.toString() == "+49 1521 0940 211"
        })
    }

    @Test
    fun backFromTheNumbersReturnsToTheCountries() {
        tapCountry(0)
        // The first back returns from the numbers to the countries without finishing; only the
        // second back closes the picker.
        picker.onBackPressed()
        assertTrue(shown(R.id.countriesListView))
        assertFalse(shown(R.id.phoneListview))
        assertFalse(picker.isFinishing)
        picker.onBackPressed()
        assertTrue(picker.isFinishing)
    }
}
