/*
 * Shows each returned background variant as a tappable thumbnail in a row, and keeps the tapped
 * index in selected with a coloured highlight. On pay, it forwards the result plus the chosen
 * image address to PaymentActivity1 with spec id "-1". Thumbnails are added in file-name order, so
 * child i of the row stands for name i.
 */
package com.cymezo.fld.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.cymezo.fld.R;
import com.cymezo.fld.activity.base.BaseActivity;
import com.cymezo.fld.config.Config;
import com.cymezo.fld.domain.bean.BjBean;
import com.cymezo.fld.tool.ScreenUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The photo on each background that came back ("result"); the chosen one goes to payment.
 */
public class BJHuanbeijing extends BaseActivity {
    private BjBean.Result result;
    private int selected = 0;
    private LinearLayout photos;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bj_huanbeijing);
        // The "result" extra must be present, because its file-name list is read straight away.
        result = (BjBean.Result) getIntent().getSerializableExtra("result");
        photos = (LinearLayout) findViewById(R.id.bj_photos);
        List<String> names = result.getFile_name_list();
        for (int i = 0; i < names.size(); i++) {
            // Copied into a final local so each click listener keeps its own position rather than
            // the loop variable.
            final int index = i;
            SimpleDraweeView photo = new SimpleDraweeView(this);
            int pad = ScreenUtil.dp2px(this, 4);
            photo.setPadding(pad, pad, pad, pad);
            photo.setImageURI(Config.Img_Base + names.get(i));
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            // Each thumbnail is a 120 by 160 dp box (3:4). The 4 dp padding leaves a margin where
            // the highlight colour shows around the image.
            photos.addView(photo, new LinearLayout.LayoutParams(ScreenUtil.dp2px(this, 120), ScreenUtil.dp2px(this, 160)));
        }
        // Starts with the first thumbnail highlighted, matching the initial value of selected.
        select(0);
        findViewById(R.id.bj_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BJHuanbeijing.this, PaymentActivity1.class);
                intent.putExtra("result", result);
                // The address is rebuilt from selected at click time, so the last tapped thumbnail
                // wins.
                intent.putExtra("url", Config.Img_Base + result.getFile_name_list().get(selected));
                intent.putExtra("spec_id", "-1");
                intent.putExtra("spec_name", "换背景");
                startActivity(intent);
            }
        });
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < photos.getChildCount(); i++) {
            photos.getChildAt(i).setBackgroundColor(i == index ? getResources().getColor(R.color.zi_lanse) : Color.TRANSPARENT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
