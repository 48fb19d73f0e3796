/*
 * Lets the user pick a country and then a phone entry on one screen that switches between two
 * lists. Both adapters wrap the Services lists themselves, so Services fills them and the
 * CountriesInterface callbacks only refresh the views and hide the spinner. A country tap asks
 * Services for that country's phones and shows the phone list. A phone tap saves the pair and
 * opens MainActivity.
 */
package com.weltanex.vnu.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.AdapterView

import androidx.appcompat.app.AppCompatActivity

import com.weltanex.vnu.adapters.CountryAdapter
import com.weltanex.vnu.adapters.PhoneAdapter
import com.weltanex.vnu.databinding.ActivityCountriesBinding
import com.weltanex.vnu.interfaces.CountriesInterface
import com.weltanex.vnu.models.Country
import com.weltanex.vnu.models.Phone
import com.weltanex.vnu.services.Services

class CountriesActivity : AppCompatActivity(),CountriesInterface {
    private lateinit var binding : ActivityCountriesBinding
    private lateinit var countriesAdapter : CountryAdapter
    private lateinit var phoneAdapter: PhoneAdapter
    private var viewType = ViewType.countries
    private lateinit var selectedCountry : Country
    private var doubleBackToExitPressedOnce = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCountriesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupCountriesAdapter()
        setupPhoneAdapter()
    }
    private fun setupCountriesAdapter(){
        progress(true)
        // The cast keeps the same list object, so entries Services adds later appear after
        // notifyDataSetChanged.
        countriesAdapter = CountryAdapter(this,Services.COUNTRIES_LIST as ArrayList<Country>)
        binding.countriesListView.isClickable = true
        binding.countriesListView.adapter = countriesAdapter
        binding.countriesListView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            selectedCountry = Services.COUNTRIES_LIST[position]
            Services.getPhonesByCountry(this,selectedCountry)
            // A back from an earlier numbers list must not make the next back close the picker.
            doubleBackToExitPressedOnce = false
            // The list has just been emptied; the phone list must know before it is shown.
            phoneAdapter.notifyDataSetChanged()
            changeView(ViewType.phone)
            // The spinner stays up until phoneReceived hides it.
            progress(true)
        }
        // The spinner shown at the start of this method stays up until countriesReceived hides it.
        Services.getCountries(this)
    }
    private fun setupPhoneAdapter(){
        phoneAdapter = PhoneAdapter(this,Services.PHONES_LIST as ArrayList<Phone>)
        binding.phoneListview.isClickable = true
        binding.phoneListview.adapter = phoneAdapter
        binding.phoneListview.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            Services.saveData(this,selectedCountry,Services.PHONES_LIST[position],true)
            startActivity(Intent(this,MainActivity::class.java))
            // Finishing here means back in MainActivity does not return to the picker.
            finish()
        }
    }
    override fun countriesReceived() {
        // runOnUiThread lets these callbacks be called from any thread while the views are only
        // touched on the main thread.
        runOnUiThread{
            countriesAdapter.notifyDataSetChanged()
            progress(false)
        }
    }
    override fun phoneReceived() {
        runOnUiThread{
            phoneAdapter.notifyDataSetChanged()
            progress(false)
        }
    }
    private fun changeView(to : ViewType){
        viewType = to
        if(viewType == ViewType.phone){
            binding.countriesListView.visibility = View.GONE
            binding.phoneListview.visibility = View.VISIBLE
        } else {
            binding.countriesListView.visibility = View.VISIBLE
            binding.phoneListview.visibility = View.GONE
        }
    }
    private fun progress(show : Boolean){
        if(show){
            binding.progressBar.visibility = View.VISIBLE
        } else binding.progressBar.visibility = View.GONE
    }
    override fun onBackPressed() {
        // In phone view the first back switches to countries and sets the flag for 2000 ms, while
        // back in countries view falls through to super. A back in phone view while the flag is
        // set also falls through, but a country tap clears the flag: back at 0 s, a tap at 1 s and
        // back again just returns to countries.
        if(!doubleBackToExitPressedOnce){
            if(viewType != ViewType.countries){
                doubleBackToExitPressedOnce = true
                changeView(ViewType.countries )
                Handler(Looper.getMainLooper()).postDelayed({
                    doubleBackToExitPressedOnce = false
                }, 2000)
                return
            }
        }
        super.onBackPressed()
    }
}
