/* Stand-in for Fresco's controller: the image to show and who to tell when it is shown. */
package com.facebook.drawee.interfaces;

import android.net.Uri;

import com.facebook.drawee.controller.ControllerListener;

public class DraweeController {
    public final Uri uri;
    public final ControllerListener listener;

    public DraweeController(Uri uri, ControllerListener listener) {
        this.uri = uri;
        this.listener = listener;
    }
}
