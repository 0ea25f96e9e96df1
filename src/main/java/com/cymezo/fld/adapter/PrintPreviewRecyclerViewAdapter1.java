/*
 * Shows one preview card per list entry and sizes each card by the spec's width-to-height ratio.
 * Each entry is appended to a fixed service path and loaded into a SimpleDraweeView. Using the
 * ScrollZoomLayoutManager attached to the RecyclerView, it masks every card except the current
 * one. refresh rebinds every row, so the masks are re-read after the current position moves. A tap
 * passes the entry, the adapter position and the list index to OnClickImage when a listener is
 * set.
 */
package com.cymezo.fld.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cymezo.fld.R;
import com.cymezo.fld.recyclerview.ScrollZoomLayoutManager;
import com.cymezo.fld.tool.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PrintPreviewRecyclerViewAdapter1 extends
    RecyclerView.Adapter<PrintPreviewRecyclerViewAdapter1.MyViewHolder> {

  private List<String> list = new ArrayList<>();
  private Context context;
  private float ratio;
  private ScrollZoomLayoutManager layoutManager;
  private OnClickImage onClickImage;

  public PrintPreviewRecyclerViewAdapter1(Context context, List<String> list, List<Integer> spec_px,
      RecyclerView recyclerView) {
    this.context = context;
    this.list = list;
    // Width over height from spec_px; e.g. [300, 400] gives 0.75, so the card is 0.75 × dp2px(156)
    // wide and dp2px(150) tall.
    ratio = (float) (spec_px.get(0)) / (float) (spec_px.get(1));
    // Throws ClassCastException unless the RecyclerView's layout manager is a
    // ScrollZoomLayoutManager.
    layoutManager = (ScrollZoomLayoutManager) recyclerView.getLayoutManager();
  }

  public void setOnClickImage(OnClickImage onClickImage) {
    this.onClickImage = onClickImage;
  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.rv_item_hide, parent, false);
    return new MyViewHolder(view);
  }

  public void refresh() {
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(final MyViewHolder holder, final int position) {
    holder.imgPreview.setImageDrawable(null);
    // getItemCount evaluates to list.size() either way, so index equals position, and no bind
    // happens on an empty list, where the modulo would divide by zero.
    final int index = position % list.size();

    holder.cardView.setLayoutParams(
        new ViewGroup.LayoutParams((int) (ratio * ScreenUtil.dp2px(context, 156)),
            ScreenUtil.dp2px(context, 150)));


    // Unlike the files-based preview, the raw entry is appended directly to a service path.
    holder.imgPreview.setImageURI(
        "http://service.example/api/V5/take_change_pic/" + list.get(index));
    holder.itemView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        if (onClickImage != null) {
          onClickImage.onClickImage(list.get(index), position, index);
        }
      }
    });

    // The mask is hidden only for the current position.
    int currentPosition = layoutManager.getCurrentPosition();
    if (position == currentPosition) {
      holder.mask.setVisibility(View.GONE);
    } else {
      holder.mask.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public int getItemCount() {
    return list.size() != 1 ? list.size() : 1;
  }

  class MyViewHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView imgPreview;
    private CardView cardView;
    private View mask;

    MyViewHolder(View itemView) {
      super(itemView);
      imgPreview = (SimpleDraweeView) itemView.findViewById(R.id.img_preview);
      cardView = (CardView) itemView.findViewById(R.id.img_preview_cv);
      mask = itemView.findViewById(R.id.view_mask);
    }
  }

  public interface OnClickImage {

    /**
     * url is the entry, postion the adapter position and fact the list index.
     */
    void onClickImage(String url, int postion, int fact);
  }
}
