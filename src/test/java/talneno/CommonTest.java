/*
 * Runs Robolectric checks on talneno's shared helpers: the URL screen, the crash handler,
 * Utility's dialog, popup and image text, and FileTool. Each test calls a helper from a bare
 * AppCompatActivity or from the application, then reads back the intent, view or file it leaves.
 * Two tests change JVM-wide defaults, the uncaught-exception handler and the locale.
 */
package talneno;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import talneno.activity.URLActivity;
import talneno.common.FileTool;
import talneno.common.URLWWW;
import talneno.common.Utility;
import talneno.log.CrashHandler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    @Test
    public void urlScreenOpensThePageItIsGiven() {
        Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        URLWWW.openURL("http://www.sample-app.example/detailPop.html", from);
        // The intent is read from the starting activity's shadow and then fed to a real
        // URLActivity build, so the page loads from exactly the extras openURL put in.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(URLActivity.class.getName(), intent.getComponent().getClassName());

        URLActivity page = Robolectric.buildActivity(URLActivity.class, intent).setup().get();

        WebView web = page.findViewById(talneno.android.R.id.pay_rule_web_view);
        assertEquals("http://www.sample-app.example/detailPop.html", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void urlScreenWithoutUrlFails() {
        // Built with no intent at all, URLActivity is expected to throw NullPointerException
        // during setup.
        assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(URLActivity.class).setup());
    }

    @Test
    public void crashIsRecordedThenHandedOn() throws Exception {
        final List<Throwable> handedOn = new ArrayList<>();
        // Installed before init so that, when the crash below reaches this list, it shows
        // CrashHandler passed the crash on to the handler it replaced.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        RuntimeException crash = new RuntimeException("boom");

        // The default handler is now the one init installed, so this call goes through
        // CrashHandler first.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, handedOn.get(0));
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash.log");
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("boom"));
    }

    @Test
    public void utilityDialogsAndTexts() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Changes the default locale for the rest of the JVM; the expected language code for Japan
        // is "ja".
        Locale.setDefault(Locale.JAPAN);
        assertEquals("ja", Utility.getCurrentLanguage());

        final View[] shown = new View[2];
        // The callback's view is expected to be the very content that the shown dialog holds.
        AlertDialog dialog = Utility.showD(activity, talneno.android.R.layout.activity_url_talneno,
                (view, d) -> shown[0] = view);
        assertTrue(dialog.isShowing());
        assertSame(shown[0].findViewById(talneno.android.R.id.pay_rule_title), dialog.findViewById(talneno.android.R.id.pay_rule_title));

        // The 200 passed here is expected back as the popup's height.
        PopupWindow popup = Utility.showPW(activity, talneno.android.R.layout.activity_url_talneno,
                activity.getWindow().getDecorView(), 200, (view, p) -> shown[1] = view);
        assertTrue(popup.isShowing());
        assertEquals(200, popup.getHeight());
        assertSame(shown[1], popup.getContentView());

        // "more" has four characters, so a span overlapping 4..5 means the logo image sits right
        // after the text.
        Spanned text = (Spanned) Utility.TextViewAddToIMG("more", talneno.android.R.mipmap.logo, activity);
        assertEquals(1, text.getSpans(4, 5, ImageSpan.class).length);
    }

    @Test
    public void fileToolWritesAndEncodes() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dir/a.bin");
        // writeFile is expected to make the missing "dir" folder and return true.
        assertTrue(FileTool.writeFile(file.getPath(), new byte[]{1, 2, 3}));
        assertArrayEquals(new byte[]{1, 2, 3}, FileTool.getBytes(Files.newInputStream(file.toPath())));
        // The bytes 1, 2, 3 are "AQID" in Base64; trim drops any line break the encoder adds.
        assertEquals("AQID", FileTool.encodeBase64File(file.getPath()).trim());
    }
}
