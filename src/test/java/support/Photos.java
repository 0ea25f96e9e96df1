package support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Photos made for a test: a plain background, faces (skin-coloured ovals) and dark clothes. */
public final class Photos {
    public static final int SKIN = Color.rgb(224, 172, 140);
    public static final int DARK_SKIN = Color.rgb(110, 60, 40);

    private Photos() {
    }

    /** A person photo with the given number of faces, written as a JPEG file. */
    public static File person(String name, int width, int height, int faces, int background, int skin) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(30, 40, 80));
        canvas.drawRect(width * 0.2f, height * 0.75f, width * 0.8f, height, paint);
        paint.setColor(skin);
        for (int i = 0; i < faces; i++) {
            float cx = width * (i + 1f) / (faces + 1f);
            float rx = width * 0.28f / Math.max(1, faces);
            canvas.drawOval(new RectF(cx - rx, height * 0.22f, cx + rx, height * 0.58f), paint);
        }
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 92, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** One well-lit face on white. */
    public static File person(String name, int width, int height) {
        return person(name, width, height, 1, Color.WHITE, SKIN);
    }

    /** A file of that many bytes that is over the app's 10 MB limit for photos. */
    public static File big(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[10 * 1024 * 1024 + 1]);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }
}
