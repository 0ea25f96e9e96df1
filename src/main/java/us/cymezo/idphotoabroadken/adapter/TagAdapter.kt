/*
 * Shows a list of strings as tags in a RecyclerView, one TagHolder per row inflated from
 * item_spec_tag. Each time a row is bound it gets a background drawable and matching text colour
 * picked at random from five pairs, so the colour is not tied to the tag text.
 */
package us.cymezo.idphotoabroadken.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import us.cymezo.idphotoabroadken.R

class TagAdapter(val context: Context, private var list: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var inflater: LayoutInflater? = LayoutInflater.from(context)

    inner class TagHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Looked up once per holder, so later binds reuse the view without searching again.
        var text: TextView = itemView.findViewById(R.id.tv_spec_tag) as TextView
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is TagHolder) {
            // Math.random() lies in [0,1), so this truncates to 1 through 5; for example 0.43
            // gives 3.15, which becomes 3 and selects red. Every bind draws again, so a row
            // scrolled away and back may change colour.
            val type = (Math.random() * 5 + 1).toInt()
            val drawableId: Int
            val colorId: Int
            when (type) {
                1 -> {
                    drawableId = R.drawable.tag_blue
                    colorId = R.color.tag_blue
                }
                2 -> {
                    drawableId = R.drawable.tag_orange
                    colorId = R.color.tag_orange
                }
                3 -> {
                    drawableId = R.drawable.tag_red
                    colorId = R.color.tag_red
                }
                4 -> {
                    drawableId = R.drawable.tag_black
                    colorId = R.color.tag_black
                }
                5 -> {
                    drawableId = R.drawable.tag_green
                    colorId = R.color.tag_green
                }
                else -> {
                    drawableId = R.drawable.tag_blue
                    colorId = R.color.tag_blue
                }
            }
            holder.text.text = list[position]
            holder.text.setBackgroundDrawable(context.resources.getDrawable(drawableId))
            holder.text.setTextColor(context.resources.getColor(colorId))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still lets the layout's params apply.
        val view = inflater!!.inflate(R.layout.item_spec_tag, parent, false)
        return TagHolder(view)
    }
}
