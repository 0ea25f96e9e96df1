/*
 * Shows search results as rows with the first country and passport and visa labels. setData
 * replaces the whole list, and the tapped entry goes to an optional RecyclerViewItemClickListener.
 */
package us.cymezo.idphotoabroadken.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.adapter.base.RecyclerViewItemClickListener
import us.cymezo.idphotoabroadken.model.viewholder.Guige
import com.cymezo.fld.tool.LogUtil

class SearchTagAdapter(val context: Context, private var list: List<Guige>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: RecyclerViewItemClickListener? = null
    private var inflater: LayoutInflater? = LayoutInflater.from(context)

    fun setOnItemClickListener(listener: RecyclerViewItemClickListener) {
        this.listener = listener
    }

    fun setData(list: List<Guige>) {
        this.list = list
        notifyDataSetChanged()

    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater!!.inflate(R.layout.item_search_tag, parent, false)
        return TagHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

        if (holder is TagHolder) {
            // Only the first country is shown, none for an empty list.
            holder.country.text = list[position].spec_country.getOrElse(0) { "" }
            val passport = when(list[position].is_passport){
                1 -> "Passport"
                else -> ""
            }
            val visa = when(list[position].is_visa){
                1 -> "Visa"
               else -> ""
            }
            // Labels are joined with one space, so a passport-only entry reads "Passport " and an
            // entry with neither reads a single space.
            holder.status.text = passport + " " + visa
            holder.itemView.setOnClickListener {
                // The lambda reads list[position] at tap time with the position captured at bind
                // time, so it indexes whatever list setData has installed by then.
                listener?.onRecyclerItemClick(it, list[position])
            }
        }

    }


    override fun getItemCount(): Int {
        // Logs the size on every call, and the recycler view calls this often during layout.
        LogUtil.d("size: ${list.size}")
        return list.size
    }

    /**
     * Looks up both text views once per inflated row, so binds only set text.
     */
    inner class TagHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var country: TextView
        var status:TextView

        init {
            country = itemView.findViewById(R.id.tv_item_search_country) as TextView
            status = itemView.findViewById(R.id.tv_item_search_type) as TextView
        }
    }
}
