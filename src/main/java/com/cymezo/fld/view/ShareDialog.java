/*
 * Builds a share prompt from dialog_share, fills its text view with two coloured HTML spans, and
 * forwards taps on the share button to the listener given to the constructor.
 */
package com.cymezo.fld.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymezo.fld.R;

public class ShareDialog extends Dialog {
    private OnShareClickListener clickListener;

    private TextView tv;

    private LinearLayout dialog_share_btn;

    public ShareDialog(@NonNull Context context,OnShareClickListener clickListener) {
        super(context);

        // An empty BitmapDrawable replaces the default window background, so only the layout's own
        // drawing shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.dialog_share);
        tv= (TextView) findViewById(R.id.dialog_share_tv3);
        String shareText="<font color='#f79a07'>本App</font><font color='#555555'>分享到朋友圈吧，绝对不是分享的你的证件照</font>";
        tv.setText(Html.fromHtml(shareText));
        dialog_share_btn= (LinearLayout) findViewById(R.id.dialog_share_btn);
        dialog_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open after the tap unless the listener dismisses it, and a null
                // listener throws NullPointerException here.
                clickListener.onClick();
            }
        });
    }

    public interface OnShareClickListener{
        void onClick();
    }
}
