/*
 * Lists the user's saved photos in a RecyclerView with a single row layout showing a Glide-loaded
 * image, the size text and an order number. setData copies the items into the adapter's own
 * ArrayList and refreshes the view. onBindViewHolder reads from that list and forwards row clicks,
 * with their PhotoModel, to the listener from setOnItemClickListener.
 */
package us.cymezo.idphotoabroadken.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.adapter.base.RecyclerViewItemClickListener
import us.cymezo.idphotoabroadken.model.viewholder.PhotoModel

class PhotoAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Optional. Row clicks are ignored while no listener is set.
     */
    private var listener: RecyclerViewItemClickListener? = null

    fun setOnItemClickListener(listener: RecyclerViewItemClickListener) {
        this.listener = listener
    }

    private var mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The adapter owns this list. setData clears and refills it, so later changes to the caller's
     * list are not seen here.
     */
    private var list: ArrayList<PhotoModel> = ArrayList()

    /**
     * A null argument keeps the current items but still triggers a full refresh.
     */
    fun setData(data: List<PhotoModel>?) {
        if (data != null) {
            list.clear()
            list.addAll(data)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_my_photo, parent, false)
        return PhotoHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is PhotoHolder) {
            // The image is decoded to a Bitmap, center-cropped and cached on disk at all sizes.
            // Loading into the holder's image cancels the load that the recycled row still had.
            Glide.with(context).load(list[position].imgUri).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(holder.image)
            holder.inch.text = list[position].inch
            // A number of "1024" is shown as "Order No. 1024".
            holder.number.text = String.format("Order No. %s", list[position].number)
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (listener!=null){
                        // The position is fixed when the row is bound. The full refresh in setData
                        // rebinds the rows, which replaces this click listener.
                        listener!!.onRecyclerItemClick(v, list[position])
                    }
                }
            })
        }
    }

    inner class PhotoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView = itemView.findViewById(R.id.iv_my_photo_image) as ImageView
        var inch: TextView = itemView.findViewById(R.id.tv_my_photo_inch) as TextView
        var number: TextView = itemView.findViewById(R.id.tv_my_photo_number) as TextView
    }
}
