/*
 * Shows the tabbed main screen, keeps the ViewPager2 page and the TabLayout selection in step in
 * both directions, and shows the banner ad only once it has loaded. Each sync step calls
 * Services.getChosenData, and while it returns null both tab and page are forced to index 1, so no
 * other page can be reached by swipe or tap. The tab layout is also stored in Utils.
 */
package com.weltanex.vnu.activities

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.google.android.material.tabs.TabLayout
import com.weltanex.vnu.R
import com.weltanex.vnu.adapters.TabPageAdapter
import com.weltanex.vnu.databinding.ActivityMainBinding
import com.weltanex.vnu.services.Services
import com.weltanex.vnu.services.Utils

class MainActivity : AppCompatActivity(), MaxAdViewAdListener {
    private lateinit var binding : ActivityMainBinding
    private lateinit var adView : MaxAdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Utils.changeStatusColor(this,R.color.mainLightColor)
        setUpTabBar()
        setupAppLovinBanner()
    }
    private fun setupAppLovinBanner(){
        adView = findViewById(R.id.applovinBanner)
        adView.setListener(this)
        // The banner stays hidden until onAdLoaded, and the listener methods below show or hide it
        // as the load turns out.
        adView.visibility = View.GONE
        adView.loadAd()
    }
    private fun setupGADBanner(){
    }
    private fun setUpTabBar(){
        Utils.tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // The adapter gets one page per tab, so the tabs declared in the layout set the page
        // count.
        findViewById<ViewPager2>(R.id.viewPager).adapter = TabPageAdapter(this,findViewById<TabLayout>(R.id.tabLayout).tabCount)
        findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                // Without chosen data only the second tab may be shown
                val i = if(Services.getChosenData(this@MainActivity) == null) 1 else position
                // With chosen data, i is the swiped page: a swipe to page 2 selects tab 2, and
                // that tab's onTabSelected sets page 2 again.
                findViewById<TabLayout>(R.id.tabLayout).selectTab(findViewById<TabLayout>(R.id.tabLayout).getTabAt(i))
            }
        })
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(if(Services.getChosenData(this@MainActivity) == null) 1 else tab.position )
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
               // Without chosen data, leaving tab 1 puts the selection straight back on it.
               if(Services.getChosenData(this@MainActivity) == null) findViewById<TabLayout>(R.id.tabLayout).selectTab(findViewById<TabLayout>(R.id.tabLayout).getTabAt(1))
            }
            // A swipe to page 0 reselects tab 1, which must move the pager back too.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // This throws if TabLayout passes a null tab.
                onTabSelected(tab!!)
            }

        })

    }
    override fun onAdClicked(maxAd: MaxAd) {
    }
    override fun onAdHidden(maxAd: MaxAd) {
    }
    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        // A failed load or display leaves no empty banner space.
        adView.visibility = View.GONE
    }
    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        adView.visibility = View.GONE
    }
    override fun onAdDisplayed(maxAd: MaxAd) {
    }
    override fun onAdCollapsed(maxAd: MaxAd) {
    }
    override fun onAdExpanded(maxAd: MaxAd) {
    }
    override fun onAdLoaded(maxAd: MaxAd) {
        adView.visibility = View.VISIBLE
    }




}
