/*
 * Shows a single paid result image and reuses ExtractPicActivity's static helpers for gallery
 * saving, mailing and contact, each with a one-item list. The image is either a full address or,
 * when "url" is "-1", the local IMG_CACHE2 path that Caijian wrote.
 */
package com.cymezo.fld.activity;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;

import com.cymezo.fld.R;
import com.cymezo.fld.activity.base.BaseActivity;
import com.cymezo.fld.databinding.ActivityExtractPic1Binding;
import com.cymezo.fld.tool.FileUtil;

import java.util.Collections;

/**
 * The paid photo with a new background ("url", a full address) or a new crop ("url" "-1": the
 * cropped FileUtil.IMG_CACHE2): add it to the gallery, mail it, or contact the service.
 */
public class ExtractPicActivity1 extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityExtractPic1Binding binding = DataBindingUtil.setContentView(this, R.layout.activity_extract_pic1);
        // Also the key for this order's mail count in SpTool.
        final String orderId = getIntent().getStringExtra("order_id");
        // Resolved once, so display, saving and mailing all use the same path or address.
        final String url = "-1".equals(getIntent().getStringExtra("url")) ? FileUtil.IMG_CACHE2 : getIntent().getStringExtra("url");
        binding.specInfoTitle.setText(getIntent().getStringExtra("spec_name"));
        // A local path must become a file Uri; anything else is parsed as a network address.
        binding.extractImage.setImageURI(url.startsWith("/") ? Uri.fromFile(new java.io.File(url)) : Uri.parse(url));
        binding.extractGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because a path here starts with "/", photoBytes reads it from disk rather than
                // downloading it.
                ExtractPicActivity.savePhotos(ExtractPicActivity1.this, Collections.singletonList(url), true);
            }
        });
        binding.extractEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExtractPicActivity.askEmail(ExtractPicActivity1.this, orderId, Collections.singletonList(url));
            }
        });
        binding.tvExtractContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExtractPicActivity.contactUs(ExtractPicActivity1.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
