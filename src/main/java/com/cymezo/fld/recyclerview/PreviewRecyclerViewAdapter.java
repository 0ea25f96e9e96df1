/*
 * Shows a list of image paths as cards, each loading its picture from a fixed CDN prefix, and
 * reports taps through OnClickImage. With more than one image, the adapter claims
 * Integer.MAX_VALUE items and maps each adapter position back onto the list with a modulo, so the
 * strip can scroll without end.
 */
package com.cymezo.fld.recyclerview;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cymezo.fld.R;
import com.cymezo.fld.tool.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PreviewRecyclerViewAdapter extends RecyclerView.Adapter<PreviewRecyclerViewAdapter.MyViewHolder> {

    private List<String> list = new ArrayList<>();
    private Context context;
    private float ratio;

    public PreviewRecyclerViewAdapter(Context context, List<String> list, List<Integer> size) {
        this.context = context;
        this.list = list;
        if (size != null)
            ratio = (float) size.get(0) / size.get(1);
    }

    private OnClickImage onClickImage;

    public void setOnClickImage(OnClickImage onClickImage) {
        this.onClickImage = onClickImage;
    }

    public interface OnClickImage {
        void onClickImage(String url, int positionInUI, int positionInData);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Clears the recycled view's previous picture so it is not shown while the new URI loads.
        holder.imgPreview.setImageDrawable(null);
        // With 3 images, position 7 maps to index 1. An empty list reports 0 items, so binding,
        // and this division by size, never happens.
        final int index = position % list.size();
        // Height is 150 dp and width is 156 dp times the ratio, so a 0.75 ratio gives 117 dp.
        holder.cardView.setLayoutParams(new ViewGroup.LayoutParams((int) (ScreenUtil.dp2px(context, 156) * ratio), ScreenUtil.dp2px(context, 150)));
        holder.imgPreview.setImageURI("http://cdn.pictures.example/" + list.get(index));
        holder.imgPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the adapter position and the list index are passed, because they differ
                // once the list loops.
                if (onClickImage != null)
                    onClickImage.onClickImage(list.get(index), position, index);
            }
        });
    }

    @Override
    public int getItemCount() {
        // 多张图片时无限循环滚动
        return list.size() > 1 ? Integer.MAX_VALUE : list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView imgPreview;
        private CardView cardView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgPreview = (SimpleDraweeView) itemView.findViewById(R.id.img_preview);
            cardView = (CardView) itemView.findViewById(R.id.cd_container);
        }
    }
}
