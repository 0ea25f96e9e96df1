/*
 * Stand-in for the vendor's face SDK, whose native library "Id_photo" is not here. It keeps the
 * callers' API and answers from the picture's pixels with plain image statistics (FaceStats):
 * LQ_GetFaceNumber counts the faces of a picture, LQ_GetEnvironment scores the last picture that
 * handle looked at.
 */
package com.braviro;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class FaceModule {
    private static final FaceModule INSTANCE = new FaceModule();
    private final Map<Long, FaceStats> handles = new HashMap<>();
    private long nextHandle = 1;

    public static FaceModule getIntance() {
        return INSTANCE;
    }

    public synchronized long LQ_Init(Context context) {
        long handle = nextHandle++;
        handles.put(handle, null);
        return handle;
    }

    public synchronized void LQ_Uninit(long handle) {
        handles.remove(handle);
    }

    public int LQ_GetFaceNumber(long handle, Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        FaceStats stats = new FaceStats(pixels, bitmap.getWidth(), bitmap.getHeight());
        synchronized (this) {
            if (!handles.containsKey(handle)) {
                throw new IllegalStateException("face module handle " + handle + " is not initialised");
            }
            handles.put(handle, stats);
        }
        return stats.faceNumber();
    }

    public synchronized int[] LQ_GetEnvironment(long handle) {
        FaceStats stats = handles.get(handle);
        if (stats == null) {
            throw new IllegalStateException("no picture checked on handle " + handle);
        }
        return stats.environment();
    }
}
