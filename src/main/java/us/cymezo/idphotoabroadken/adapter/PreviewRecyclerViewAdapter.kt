/*
 * Binds a list of image ids to preview cards in a recycler view that uses a zooming layout
 * manager, and loads each picture with Glide at a size derived from a width/height ratio. Every
 * bind reads the layout manager's current position, so only the card at that position has its
 * dimming mask hidden. Taps are passed to an optional OnClickImage callback.
 */
package us.cymezo.idphotoabroadken.adapter

import android.content.Context
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.cymezo.fld.tool.ScreenUtil
import us.cymezo.idphotoabroadken.R
import com.cymezo.fld.recyclerview.ScrollZoomLayoutManager

class PreviewRecyclerViewAdapter(private val context: Context, list: List<String>, size: List<Int>, recyclerView: RecyclerView) :
        RecyclerView.Adapter<PreviewRecyclerViewAdapter.MyViewHolder>() {

    private var list: List<String> = ArrayList()
    /**
     * Width-to-height ratio taken from the first two entries of size, so size [400, 500] gives
     * 0.8, which later scales the card width.
     */
    private val ratio: Float = size[0].toFloat() / size[1].toFloat()
    /**
     * The recycler view must already have this layout manager set, or the cast throws when the
     * adapter is constructed.
     */
    private val layoutManager: ScrollZoomLayoutManager = recyclerView.layoutManager as ScrollZoomLayoutManager

    init {
        this.list = list
    }

    private var onClickImage: OnClickImage? = null

    interface OnClickImage {
        fun onClickImage(url: String,position: Int, index:Int)
    }

    fun setOnClickImage(onClickImage: OnClickImage) {
        this.onClickImage = onClickImage
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.rv_item_hide, parent, false)
        return MyViewHolder(root)
    }

    fun refresh(listSrc:List<String>){
        list.toMutableList().clear()
        list = listSrc
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.imgPreview.setImageDrawable(null)
        // Since getItemCount equals the list size, index equals position here, and an empty list
        // yields zero items, so this modulo is never reached with size 0.
        val index = position % list.size
        // Card width is 156 dp scaled by ratio and height is 150 dp, so if 156 dp is 468 px and
        // ratio is 0.8, the width becomes 374 px.
        holder.cardView.layoutParams = ViewGroup.LayoutParams((ScreenUtil.dp2px(context, 156) * ratio).toInt(), ScreenUtil.dp2px(context, 150))
        Glide.with(context)
                .load("http://images.example/api/v1/get_final_pic/" + list[index])
                .asBitmap()
                .thumbnail(0.2f)
                .override((ScreenUtil.dp2px(context, 156) * ratio).toInt(), ScreenUtil.dp2px(context, 150))
                .fitCenter()
                .into(holder.imgPreview)

        holder.itemView.setOnClickListener {
            if (onClickImage != null) {
                onClickImage!!.onClickImage(list[index],position, index)
            }
        }

        // Only the card at the manager's current position loses its mask, and the others stay
        // dimmed until they are rebound.
        val currentPosition = layoutManager.getCurrentPosition()
        if (position == currentPosition) {
            holder.mask.visibility = View.GONE
        } else {
            holder.mask.visibility = View.VISIBLE
        }


    }

    override fun getItemCount(): Int {
        return if (list.size != 1) list.size else 1
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgPreview: ImageView = itemView.findViewById(R.id.img_preview) as ImageView
        val cardView: CardView = itemView.findViewById(R.id.img_preview_cv) as CardView
        val mask: View = itemView.findViewById(R.id.view_mask)

    }
}
