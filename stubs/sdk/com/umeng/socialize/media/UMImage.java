/* Stand-in for Umeng share's image: the picture and texts to share. */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * Only stores the given source and texts; loads no image.
 */
public class UMImage {
    public String mText;
    private final Object source;
    private String title;
    private String description;

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public UMImage(Context context, int resId) {
        this.source = resId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
