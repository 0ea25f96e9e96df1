/*
 * Stand-in for Fresco's SimpleDraweeView: an ImageView that loads its URI by handing on to Glide
 * and reports the loaded size to the controller's listener.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        load(uri, null);
    }

    public void setImageURI(String uri) {
        load(uri == null ? null : Uri.parse(uri), null);
    }

    /**
     * A null controller throws here; Fresco accepts null.
     */
    public void setController(DraweeController controller) {
        load(controller.uri, controller.listener);
    }

    @SuppressWarnings("unchecked")
    private void load(final Uri uri, final ControllerListener listener) {
        if (uri == null) {
            setImageDrawable(null);
            return;
        }
        // A failed load tells the listener nothing, unlike Fresco's onFailure; the id given on
        // success is the URI, not Fresco's controller id.
        Glide.with(getContext()).load(uri).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        setImageBitmap(bitmap);
                        if (listener != null) {
                            listener.onFinalImageSet(uri.toString(), new ImageInfo(bitmap.getWidth(), bitmap.getHeight()), null);
                        }
                    }
                });
    }
}
