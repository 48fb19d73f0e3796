/*
 * Supplies tabCount pages for a ViewPager2, with position 0 showing the home page and position 1
 * the countries page.
 */
package com.weltanex.vnu.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.weltanex.vnu.fragments.CountriesFragment
import com.weltanex.vnu.fragments.HomeFragment
import com.weltanex.vnu.services.Utils

/** @noinspection ALL*/
class TabPageAdapter(
    activity: FragmentActivity,
    private val tabCount: Int
) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int {
        return tabCount
    }

    /**
     * Each call builds both fragments and overwrites the references in Utils with them; a position
     * past 1, such as 2, gets the home fragment.
     */
    override fun createFragment(position: Int): Fragment {
        val countriesFragment = CountriesFragment()
        val homeFragment = HomeFragment()
        Utils.countriesFragment = countriesFragment
        Utils.homeFragment = homeFragment
        return when (position) {
            0 -> homeFragment
            1 -> countriesFragment
            else -> homeFragment
        }
    }

}
