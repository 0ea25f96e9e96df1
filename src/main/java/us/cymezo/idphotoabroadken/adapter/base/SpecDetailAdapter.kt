/*
 * Binds SpecInfoDetail entries to two-line rows in a RecyclerView: each row, inflated from
 * item_spec_detail, shows an entry's text1 as the title and text2 as the message.
 */
package us.cymezo.idphotoabroadken.adapter.base

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.model.viewholder.SpecInfoDetail

class SpecDetailAdapter(context: Context, list: List<SpecInfoDetail>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var inflater: LayoutInflater? = LayoutInflater.from(context)
    /**
     * No method here replaces this list, so showing other entries means building a new adapter.
     */
    private var list: List<SpecInfoDetail> = list

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Only DetailSpec holders are filled; any other holder type is left untouched.
        if (holder is DetailSpec) {
            holder.text1.text = list[position].text1
            holder.text2.text = list[position].text2
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater!!.inflate(R.layout.item_spec_detail, parent, false)
        return DetailSpec(view)
    }

    /**
     * Resolves both TextViews once, when the holder is created.
     */
    inner class DetailSpec(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text1: TextView = itemView.findViewById(R.id.tv_spec_info_detail_title) as TextView
        var text2: TextView = itemView.findViewById(R.id.tv_spec_info_detail_message) as TextView
    }

}
