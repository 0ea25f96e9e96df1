/*
 * Lists photo specifications and highlights the search key in blue inside the name and country
 * line, using Html.fromHtml on markup built by gethtml. setSearchKey only stores the key, so the
 * new highlight shows on the next bind. Each row also shows passport and visa labels, a separator
 * dot when both apply, and a more icon for long country lists. Newly reached rows slide in from
 * the right, once each, as they attach.
 */
package us.cymezo.idphotoabroadken.adapter

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.adapter.base.RecyclerViewItemClickListener
import us.cymezo.idphotoabroadken.model.viewholder.Guige

class SpecsRecyclerAdapter(val context: Context, var specs: List<Guige>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var key: String = ""
    private var listener: RecyclerViewItemClickListener? = null

    /**
     * Highest layout position already animated; starting at -1 lets row 0 animate on its first
     * attach.
     */
    private var mLastPosition = -1
    private val headerViewType = 1
    private val normalViewType = 2

    fun setOnItemClickListener(listener: RecyclerViewItemClickListener) {
        this.listener = listener
    }

    fun setSearchKey(key: String) {
        this.key = key
    }


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(context).inflate(R.layout.en_item_search_specs, parent, false)
        return Holder(root)
    }

    override fun getItemCount(): Int {
        return specs.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        if (viewHolder is Holder) {
            val spec = specs[position]
            // A null name clears the text, so a recycled holder does not keep the previous row's
            // name.
            viewHolder.inch.text = if (spec.spec_name == null) "" else Html.fromHtml(gethtml(spec.spec_name!!, key))

            val passport = when (spec.is_passport) {
                1 -> {
                    context.getString(R.string.passport)
                }
                else -> ""
            }

            val visa = when (spec.is_visa) {
                1 -> {
                    context.getString(R.string.visa)
                }
                else -> ""
            }

            // The dot between the labels shows only when both passport and visa are set.
            if (passport == "" || visa == ""){
                viewHolder.dot.visibility = View.GONE
            } else {
                viewHolder.dot.visibility = View.VISIBLE
            }

            viewHolder.passport.text = passport
            viewHolder.visa.text = visa


            var country = ""
            // Builds "a,b," and then drops the trailing comma, so ["US","CA"] becomes "US,CA".
            spec.spec_country.forEach { country += "$it," }
            viewHolder.count.text = Html.fromHtml(gethtml(country.dropLast(1), key))
            // More than three countries shows the more icon, so four countries make it visible
            // while three hide it.
            if (spec.spec_country.size > 3){
                viewHolder.imgmore.visibility = View.VISIBLE
            }else{
                viewHolder.imgmore.visibility = View.GONE
            }

            viewHolder.itemView.setOnClickListener {
                listener?.onRecyclerItemClick(it, specs[position])
            }
        }
    }

    fun gethtml(s: String, key: String): String {
        // Every literal occurrence of key is wrapped in a blue font tag, and matching is
        // case-sensitive, so key "us" does not highlight "US".
        return s.replace(key, "<font color='#267FF6'>$key</font>")
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder?) {
        super.onViewAttachedToWindow(holder)
        // The animation runs on attach rather than bind, so it follows the row that is actually
        // entering the screen.
        addAnimation(holder!!)
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 reports a separate view type, though onCreateViewHolder inflates the same
        // layout for both types.
        return if (position == 0) headerViewType else normalViewType
    }


    private fun addAnimation(holder: RecyclerView.ViewHolder) {
        if (holder.layoutPosition > mLastPosition) {
            // Starts the row offset to the right by the root view's width and moves it to 0, and
            // once mLastPosition passes a row, scrolling back to it does not replay the slide.
            val anim = ObjectAnimator.ofFloat(holder.itemView, "translationX", holder.itemView.rootView.width.toFloat(), 0f)
            startAnim(anim)
            mLastPosition = holder.layoutPosition
        }
    }

    private fun startAnim(anim: Animator) {
        anim.setDuration(500).start()
        anim.interpolator = DecelerateInterpolator()
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var inch: TextView
        var passport: TextView
        var dot: TextView
        var visa: TextView
        var count: TextView
        var imgmore: ImageView

        init {
            inch = itemView.findViewById(R.id.tv_detail_inch) as TextView
            passport = itemView.findViewById(R.id.tv_passport) as TextView
            dot = itemView.findViewById(R.id.tv_dot) as TextView
            visa = itemView.findViewById(R.id.tv_visa) as TextView
            count = itemView.findViewById(R.id.tv_search_item_country) as TextView
            imgmore = itemView.findViewById(R.id.iv_more) as ImageView
        }
    }
}
