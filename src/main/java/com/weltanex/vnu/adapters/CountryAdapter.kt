/*
 * Shows Country entries as rows of the item_country layout, one per list position, labelling each
 * row with the country's icon and name.
 */
package com.weltanex.vnu.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.weltanex.vnu.R
import com.weltanex.vnu.models.Country
import java.util.ArrayList

/** @noinspection ALL*/
class CountryAdapter(val activity: Activity, val arrayList: ArrayList<Country>) :
    ArrayAdapter<Country>(activity, R.layout.item_country, arrayList) {

    /**
     * Takes the entry from arrayList at position, so position must be below the list's size.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View = LayoutInflater.from(activity).inflate(R.layout.item_country, null)
        val country: Country = arrayList[position]
        // The icon comes first, then two spaces, then the name.
        view.findViewById<TextView>(R.id.name_text).text =
            country.icon + "  " + country.name
        return view
    }

}
