/*
 * Feeds a RecyclerView of photo sizes (Guige items) with three row layouts: the first three
 * positions are wide cards, position 3 is a fixed label row, and later positions are compact
 * cards. getItemViewType picks the type from the position alone, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder maps the position back to a list index and fills in the
 * name, the passport and visa labels, the countries and a Glide-loaded background. The constructor
 * calls setLists(null), so lists always holds a list before any binding. Card rows forward their
 * Guige on click to the listener given to setOnItemClickListener.
 */
package us.cymezo.idphotoabroadken.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bumptech.glide.Glide

import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.adapter.base.RecyclerViewItemClickListener
import us.cymezo.idphotoabroadken.model.viewholder.Guige
import us.cymezo.idphotoabroadken.view.RatioImageView

class HomePhotoAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type constants returned by getItemViewType and matched in onCreateViewHolder; any other
     * value falls back to the compact card layout.
     */
    val FIRST_ITEM_TYPE = 0x01
    val SECOND_ITEM_TYPE = 0x02
    val THIRD_ITEM_TYPE = 0x03

    /**
     * Declared lateinit but assigned in init through setLists, so it is set before the adapter is
     * first used.
     */
    private lateinit var lists: List<Guige>
    private var listener: RecyclerViewItemClickListener? = null

    init {
        setLists(null)
    }

    inner class FirstMainHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: RatioImageView = itemView.findViewById(R.id.tiv_second_bg) as RatioImageView
        var inch: TextView = itemView.findViewById(R.id.tv_detail_inch) as TextView
        var passport: TextView = itemView.findViewById(R.id.tv_passport) as TextView
        var visa: TextView = itemView.findViewById(R.id.tv_visa) as TextView
        var country: TextView = itemView.findViewById(R.id.tv_third) as TextView
        var dot: TextView = itemView.findViewById(R.id.tv_symbol) as TextView
    }

    inner class ThirdMainHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: RatioImageView = itemView.findViewById(R.id.iv_main_detail) as RatioImageView
        var inch: TextView = itemView.findViewById(R.id.tv_detail_inch) as TextView
        var passport: TextView = itemView.findViewById(R.id.tv_passport) as TextView
        var visa: TextView = itemView.findViewById(R.id.tv_visa) as TextView
        var country: TextView = itemView.findViewById(R.id.tv_detail_country) as TextView
    }

    inner class SecondMainHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView = itemView.findViewById(R.id.tv_popular) as TextView
    }

    fun setOnItemClickListener(listener: RecyclerViewItemClickListener) {
        this.listener = listener
    }

    /**
     * A null argument becomes an empty list. Only the reference is swapped here; the RecyclerView
     * is not notified by this method.
     */
    fun setLists(fmItems: List<Guige>?) {
        if (fmItems != null) {
            lists = fmItems
        } else {
            lists = ArrayList()
        }
    }

    /**
     * Holders are picked by view type, not by position, so wide, label and compact rows are each
     * recycled only among rows of their own kind.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)

        val holder: RecyclerView.ViewHolder

        if (viewType == FIRST_ITEM_TYPE) {
            val view = inflater.inflate(R.layout.item_second_main_rv_photo_detail, parent, false)
            holder = FirstMainHolder(view)
        } else if (viewType == SECOND_ITEM_TYPE) {
            val view = inflater.inflate(R.layout.item_third_main_rv_photo_detail, parent, false)
            holder = SecondMainHolder(view)
        } else if (viewType == THIRD_ITEM_TYPE) {
            val view = inflater.inflate(R.layout.item_main_rv_photo_detail, parent, false)
            holder = ThirdMainHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_main_rv_photo_detail, parent, false)
            holder = ThirdMainHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        // With an empty list getItemCount returns 1, and that single row (type FIRST at position
        // 0) is left unbound.
        if (!lists.isEmpty()) {
            val mainItem: Guige
            // Position 3 is the header row, so later rows map one item back
            if (position < 3) {
                mainItem = lists[position]
            } else {
                // With 5 items, positions 4 and 5 read items 3 and 4. Position 3 reads lists[2],
                // but the label holder ignores that item.
                mainItem = lists[position - 1]
            }

            if (holder is FirstMainHolder) {


                holder.inch.text = mainItem.spec_name

                // The separator dot shows only when both the passport and the visa labels are
                // shown.
                if (mainItem.is_visa == 1 && mainItem.is_passport == 1) {
                    holder.dot.visibility = View.VISIBLE
                } else {
                    holder.dot.visibility = View.GONE
                }

                if (mainItem.is_passport == 1) {
                    holder.passport.visibility = View.VISIBLE
                } else {
                    holder.passport.visibility = View.GONE
                }

                if (mainItem.is_visa == 1) {
                    holder.visa.visibility = View.VISIBLE
                } else {
                    holder.visa.visibility = View.GONE
                }
                // Each country gets a trailing comma, so ["US", "CA"] gives "US,CA," and this wide
                // card keeps the last comma.
                var str = ""
                for (item in mainItem.spec_country!!) {
                    str += "$item,"
                }
                holder.country.text = str
                holder.imageView.setOriginalSize(336, 110)
                Glide.with(context).load(mainItem.spec_bg_android3).into(holder.imageView)

                // The bound item is captured here, so a click reports the Guige this row was bound
                // with.
                val guige = mainItem

                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Clicks assume setOnItemClickListener was called before the rows are
                        // clicked.
                        listener!!.onRecyclerItemClick(holder.itemView, guige)
                    }
                })

            } else if (holder is SecondMainHolder) {
                // The label row always shows the same string resource, whatever the position maps
                // to.
                holder.textView.text = context.getString(R.string.popular);
            } else if (holder is ThirdMainHolder) {

                holder.imageView.setOriginalSize(166, 124)
                Glide.with(context).load(mainItem.spec_bg_android3).into(holder.imageView)

                holder.inch.text = mainItem.spec_name
                if (mainItem.is_passport==1) {
                    holder.passport.visibility = View.VISIBLE
                } else {
                    holder.passport.visibility = View.GONE
                }
                if (mainItem.is_visa==1) {
                    holder.visa.visibility = View.VISIBLE
                } else {
                    holder.visa.visibility = View.GONE
                }

                var str = ""
                for (item in mainItem.spec_country!!) {
                    str += "$item,"
                }
                // Removes the last comma, so ["US", "CA"] becomes "US,CA". An empty country list
                // stays "".
                str = str.dropLast(1)
                holder.country.text = str

                val guige = mainItem

                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        listener!!.onRecyclerItemClick(holder.itemView, guige)
                    }
                })
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Positions 0–2 are wide cards, position 3 is the label and 4 onward are compact. With
        // only 1 or 2 items the label position is never reached.
        return if (position < 3) FIRST_ITEM_TYPE else if (position == 3) SECOND_ITEM_TYPE else THIRD_ITEM_TYPE
    }

    /**
     * 5 items give 6 rows, 3 items give 4 rows with the label as the last row, and 2 items give 2
     * rows.
     */
    override fun getItemCount(): Int {
        // The extra row is the label row at position 3; one or two sizes are wide cards alone.
        return if (lists.size in 1..2) lists.size else (lists.size) + 1
    }

}
