/*
 * Stand-in for Fresco's entry point (the served Fresco cannot initialise under Robolectric:
 * SoLoader and native memory). Images are loaded by SimpleDraweeView through Glide.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;

public class Fresco {

    public static void initialize(Context context) {
    }

    public static Builder newDraweeControllerBuilder() {
        return new Builder();
    }

    public static class Builder {
        private Uri uri;
        private ControllerListener listener;

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setControllerListener(ControllerListener listener) {
            this.listener = listener;
            return this;
        }

        public DraweeController build() {
            return new DraweeController(uri, listener);
        }
    }
}
