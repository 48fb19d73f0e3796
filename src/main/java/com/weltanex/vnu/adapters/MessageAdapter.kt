/*
 * Shows MessageModel entries as rows of the item_message layout, copying each entry's content,
 * sender and time into three labels of its row.
 */
package com.weltanex.vnu.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.weltanex.vnu.R
import com.weltanex.vnu.models.MessageModel
import java.util.ArrayList

/** @noinspection ALL*/
class MessageAdapter(val activity: Activity, val arrayList: ArrayList<MessageModel>) :
    ArrayAdapter<MessageModel>(activity, R.layout.item_message, arrayList) {

    /**
     * Each call inflates a fresh row and fills it from arrayList at position, which must be below
     * the list's size.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View = LayoutInflater.from(activity).inflate(R.layout.item_message, null)
        val messageModel: MessageModel = arrayList[position]

        view.findViewById<TextView>(R.id.message).text = messageModel.content
        view.findViewById<TextView>(R.id.sender).text = messageModel.sender
        view.findViewById<TextView>(R.id.time).text = messageModel.time
        return view
    }

}
