/*
 * Shows Phone entries as rows, reusing the item_country layout so that each row's name_text label
 * holds only the phone's number.
 */
package com.weltanex.vnu.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.weltanex.vnu.R
import com.weltanex.vnu.models.Phone
import java.util.ArrayList

/** @noinspection ALL*/
class PhoneAdapter(val activity: Activity, val arrayList: ArrayList<Phone>) :
    ArrayAdapter<Phone>(activity, R.layout.item_country, arrayList) {

    /**
     * Reads arrayList at position, so position must be below its size; no icon or other field is
     * added to the label.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View = LayoutInflater.from(activity).inflate(R.layout.item_country, null)
        val phone: Phone = arrayList[position]
        view.findViewById<TextView>(R.id.name_text).text =
            phone.number
        return view
    }
}
