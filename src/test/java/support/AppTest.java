package support;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import standin.StubServer;

/** A test of the app on this machine: the server stand-in with its defaults, and the language. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /** The language the test runs in. */
    protected abstract Locale locale();

    @Before
    public void device() {
        Locale.setDefault(locale());
        Screens.device();
        StubServer.reset();
    }

    /** The texts on the activity's screen. */
    public static String textsOf(Activity activity) {
        return Screens.texts(activity.getWindow().getDecorView()).toString();
    }

    /** WeChat calls the app's result screen back with a payment's outcome (0: paid). */
    public static void weChatAnswers(int errCode) {
        com.tencent.mm.opensdk.modelpay.PayResp resp = new com.tencent.mm.opensdk.modelpay.PayResp();
        resp.errCode = errCode;
        org.robolectric.Robolectric.buildActivity(com.cymezo.fld.wxapi.WXPayEntryActivity.class).setup().get().onResp(resp);
        Screens.settle(3000);
    }

    /** The view under root whose text is exactly text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text on the activity's screen: the tap goes to the first clickable view holding it. */
    public static void click(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + Screens.texts(activity.getWindow().getDecorView()));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.settle(0);
    }

    /** The next activity that this one started, without starting it. */
    public static Intent started(Activity activity) {
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
        }
        return intent;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether a toast made from custom_toast_layout showed the text on its first line. */
    public static boolean customToastShown(String text) {
        for (android.widget.Toast toast : Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts()) {
            View line = toast.getView() == null ? null : toast.getView().findViewById(com.cymezo.fld.R.id.custom_toast_first_line_tv);
            if (line instanceof TextView && text.equals(((TextView) line).getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
