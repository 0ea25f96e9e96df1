/*
 * Opens whichever activity the manifest marks as launcher, in the chosen language, then walks on
 * while each screen finishes after starting another. It ends on the screen a user would see. It
 * prints that screen's texts, any dialog texts and the latest toast, then draws the window into a
 * PNG.
 */
package com.cymezo.fld;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import support.Screens;

/**
 * The start: launches the manifest's launcher activity in Robolectric against the server
 * stand-in, follows the activities it hands on to, prints what the screen shows and writes a
 * screenshot to target/start-LANG.png. Run through the README's start command (-Dlang=zh|en|...).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String lang = System.getProperty("lang", "zh");
        Locale.setDefault(new Locale(lang));
        // The leading "+" adds the language and size to the current qualifiers instead of
        // replacing them.
        RuntimeEnvironment.setQualifiers("+" + lang + "-w360dp-h640dp-xhdpi");
        Screens.device();

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity answering MAIN with LAUNCHER inside this package and launches
        // it by class name.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(launcher.activityInfo.name), launch)
                .setup().get();
        // For example, under a non-Chinese default MainActivity finishes and starts the overseas
        // MainActivity, as ShellTest checks, and the loop moves on to that one. It stops at the
        // first activity that stays open or starts nothing.
        while (activity.isFinishing() && Shadows.shadowOf(activity).peekNextStartedActivity() != null) {
            activity = Screens.next(activity);
        }
        Screens.settle(3000);

        System.out.println("== screen: " + activity.getClass().getName() + " (language " + lang + ")");
        for (String text : Screens.texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
        for (String text : Screens.dialogTexts()) {
            System.out.println("   [dialog] " + text);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("   [toast] " + ShadowToast.getTextOfLatestToast());
        }

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the decor view; createBitmap throws if either side
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-" + lang + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }
}
