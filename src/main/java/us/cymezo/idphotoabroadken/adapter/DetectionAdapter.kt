/*
 * Shows a list of detection results as a RecyclerView, with one header row at position 0 followed
 * by one row per result. getItemViewType marks position 0 as the header type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it in. The header's colour and text
 * depend on the whole list: it shows the issue style if any result failed, otherwise the passed
 * style. Result rows read from the list offset by one to skip the header.
 */
package us.cymezo.idphotoabroadken.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.model.viewholder.DetectionResult

class DetectionAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes that getItemViewType returns and onCreateViewHolder matches on.
     */
    private val TopType = 1
    private val NormalType = 2
    private var inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Backing data for the result rows; the header row is not stored here.
     */
    private var list = ArrayList<DetectionResult>()
    inner class DetectionTopHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var line = itemView.findViewById<View>(R.id.v_item_issue_line)
        var title = itemView.findViewById<TextView>(R.id.tv_item_issue_text)
    }
    inner class DetectionNormalHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var detail = itemView.findViewById<TextView>(R.id.tv_item_detection_text)
        var status = itemView.findViewById<ImageView>(R.id.iv_item_detection_status)
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when(viewType) {
            TopType ->{
                val view = inflater.inflate(R.layout.item_detection_issue_top_title,parent,false)
                holder = DetectionTopHolder(view)
            }
            NormalType ->{
                val view = inflater.inflate(R.layout.item_detection_text,parent,false)
                holder = DetectionNormalHolder(view)
            }
            else ->{
                // Any unrecognised view type falls back to the plain result-row layout.
                val view = inflater.inflate(R.layout.item_detection_text,parent,false)
                holder =DetectionNormalHolder(view)
            }
        }
        return holder
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not alter the rows.
     */
    fun setDatas(datas:List<DetectionResult>){
        list.clear()
        list.addAll(datas)
    }

    // One extra row for the title header at position 0
    override fun getItemCount(): Int {
        return list.size+1
    }

    /**
     * True when at least one result has not passed; an empty list gives false, so the header shows
     * the passed state.
     */
    private fun hasIssue():Boolean{
        return list.filter { !it.isPassed }.isNotEmpty()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is DetectionTopHolder){
            if ( hasIssue()){
                holder.line.setBackgroundResource(R.drawable.detection_issue_vertical_line)
                holder.title.setTextColor(context.resources.getColor(R.color.detection_issue))
                holder.title.text = context.resources.getString(R.string.issues)
            }else{
                holder.line.setBackgroundColor(context.resources.getColor(R.color.detection_passed))
                holder.title.setTextColor(context.resources.getColor(R.color.detection_passed))
                holder.title.text = context.resources.getString(R.string.passed_checks)
            }
            return
        }
        if (holder is DetectionNormalHolder){
            // Subtracting one skips the header, so position 1 shows list[0] and position 3 shows
            // list[2].
            holder.detail.text = list[position-1].detail
            if (!list[position-1].isPassed){
                holder.status.setBackgroundResource(R.mipmap.icon_detection_issue)
            }else{
                holder.status.setBackgroundResource(R.mipmap.icon_detection_passed)
            }

        }
    }

    /**
     * Only position 0 is the header; every later position is a result row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0){
            TopType
        }else{
            NormalType
        }
    }
}
