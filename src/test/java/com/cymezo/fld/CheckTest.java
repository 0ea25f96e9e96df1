/*
 * Tests finding a size and checking a photo against it. SearchActivity shows hot words read from
 * an online parameter and keeps a search history. SpecInfoActivity lists a spec's parameters and
 * starts either the camera or a gallery check, whose verdict is shown by DetectionResultActivity
 * and DetectionInfoActivity. StubServer.onlineParam is set before each searchScreen call, and
 * searchScreen refreshes the online config before building the activity, so each screen reads the
 * value set just before it. Photos with exact pixel sizes drive the size check: 295×413, the
 * one-inch size the screens show, passes, and 300×400 fails.
 */
package com.cymezo.fld;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cymezo.fld.activity.CameraActivity;
import com.cymezo.fld.activity.DetectionInfoActivity;
import com.cymezo.fld.activity.DetectionResultActivity;
import com.cymezo.fld.activity.SearchActivity;
import com.cymezo.fld.activity.SpecInfoActivity;
import com.cymezo.fld.domain.Spec;
import com.cymezo.fld.domain.bean.CheckResultBean;
import com.cymezo.fld.fragment.TipDialog;
import com.cymezo.fld.tool.SpTool;
import com.cymezo.fld.view.Tag.FlowTagLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;
import java.util.Locale;

import standin.StubServer;
import support.AppTest;
import support.Photos;
import support.Screens;
import support.Specs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "zh-rCN-w360dp-h1200dp")
public class CheckTest extends AppTest {

    @Override
    protected Locale locale() {
        return Locale.CHINA;
    }


    /**
     * Refreshes the online config first so the hot-word parameter is in place when the screen is
     * created. activity_switch is passed through and is later expected on the SpecInfoActivity
     * intent.
     */
    private SearchActivity searchScreen(int activitySwitch) {
        OnlineConfigAgent.getInstance().updateOnlineConfig(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("activity_switch", activitySwitch);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        Screens.settle(1000);
        return search;
    }

    /**
     * Puts the keyword in the focused box and presses Enter, down then up, as a hardware key, then
     * settles so the results are drawn.
     */
    private static void search(SearchActivity search, String keyword) {
        TextView box = search.findViewById(R.id.search_edit_text);
        focus(search, box);
        box.setText(keyword);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Screens.settle(1000);
    }

    /** Gives the view the focus, as the user's touch does (Robolectric keeps the activity's focus itself). */
    private static void focus(SearchActivity search, View view) {
        view.requestFocus();
        org.robolectric.Shadows.shadowOf(search).setCurrentFocus(view);
    }

    @Test
    public void searchShowsHotWordsAndFindsSizes() {
        // A JSON array with two entries must give exactly two hot-word tags.
        StubServer.onlineParam("hot_search_yicun", "[\"护照\",\"签证\"]");
        SearchActivity search = searchScreen(1);
        assertEquals("搜索证件照尺寸", ((TextView) search.findViewById(R.id.search_edit_text)).getHint().toString());
        // On a first visit the tip dialog is attached under the tag "tip".
        Fragment tip = search.getSupportFragmentManager().findFragmentByTag("tip");
        assertTrue(tip instanceof TipDialog);
        assertEquals(2, ((FlowTagLayout) search.findViewById(R.id.hotword_tag_layout)).getChildCount());

        // Focus moves to the page root before the tag is tapped, as a touch outside the box would
        // do.
        focus(search, search.findViewById(R.id.search_activity_root));
        ((FlowTagLayout) search.findViewById(R.id.hotword_tag_layout)).getChildAt(0).performClick();
        Screens.settle(1000);
        ListView list = search.findViewById(R.id.spec_list_view);
        // The first hot word gives five rows, and the passport row shows its 390×567px size.
        assertEquals(5, list.getAdapter().getCount());
        // textsOf is also the assertion message, so a failure prints the screen's text.
        assertTrue(textsOf(search), textsOf(search).contains("中国护照") && textsOf(search).contains("390×567px"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = started(search);
        assertEquals(SpecInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("中国护照", ((Spec) open.getSerializableExtra("spec")).getName());
        assertEquals(1, open.getIntExtra("activity_switch", 0));
    }

    @Test
    public void searchWithoutHotWordsBlankKeywordOrResult() {
        // A value that is not a JSON array, and below a missing value, both leave the tag count
        // equal to the cache_word resource array.
        StubServer.onlineParam("hot_search_yicun", "护照，签证");
        SearchActivity unreadable = searchScreen(0);
        assertEquals(unreadable.getResources().getStringArray(R.array.cache_word).length,
                ((FlowTagLayout) unreadable.findViewById(R.id.hotword_tag_layout)).getChildCount());
        StubServer.onlineParam("hot_search_yicun", null);
        SearchActivity search = searchScreen(0);
        assertEquals(search.getResources().getStringArray(R.array.cache_word).length,
                ((FlowTagLayout) search.findViewById(R.id.hotword_tag_layout)).getChildCount());
        // A blank keyword still lists sizes, including one inch at 295×413px.
        search(search, "  ");
        assertTrue(textsOf(search), textsOf(search).contains("一寸") && textsOf(search).contains("295×413px"));
        // A keyword with no match shows the error view and hides the result layout.
        search(search, "火星");
        assertEquals(View.VISIBLE, search.findViewById(R.id.error_root).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.result_layout).getVisibility());
    }

    @Test
    public void historyKeepsTheLastTenAndTheTipCanBeTurnedOff() {
        SearchActivity search = searchScreen(0);
        TipDialog tip = (TipDialog) search.getSupportFragmentManager().findFragmentByTag("tip");
        // Cancelling the tip stores 0 as the search-dialog setting, and the screen opened later
        // must then show no tip.
        tip.getView().findViewById(R.id.custom_dialog_cancel).performClick();
        assertEquals(0, new SpTool(search).getSearchDialog());
        // Eleven searches against a ten-entry history: the newest word, 词11, comes first, and the
        // oldest, 词1, is dropped.
        for (int i = 1; i <= 11; i++) {
            search(search, "词" + i);
        }
        List<String> history = new SpTool(search).getCacheSearchWord();
        assertEquals(10, history.size());
        assertEquals("词11", history.get(0));
        assertFalse(history.contains("词1"));

        SearchActivity again = searchScreen(0);
        assertTrue(again.getSupportFragmentManager().findFragmentByTag("tip") == null);
        // With a stored history, a new screen shows the cache section.
        assertEquals(View.VISIBLE, again.findViewById(R.id.cache_root).getVisibility());
    }

    private SpecInfoActivity specInfo(Spec spec, int activitySwitch) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecInfoActivity.class)
                .putExtra("spec", spec).putExtra("activity_switch", activitySwitch);
        return Robolectric.buildActivity(SpecInfoActivity.class, intent).setup().get();
    }

    @Test
    public void specShowsItsParametersAndLeadsToTheCamera() {
        Spec passport = Specs.spec("中国护照");
        SpecInfoActivity info = specInfo(passport, 1);
        assertTrue(textsOf(info), textsOf(info).contains("中国护照") && textsOf(info).contains("390×567px") && textsOf(info).contains("33×48mm")
                && textsOf(info).contains("300") && textsOf(info).contains("jpg"));
        ListView rows = info.findViewById(R.id.spec_info_list_view);
        // The parameter list starts with five rows. The expand button grows it to ten and shows
        // the collapse label.
        assertEquals(5, rows.getAdapter().getCount());
        click(info, "查看其余5项");
        assertEquals(10, rows.getAdapter().getCount());
        assertTrue(textsOf(info).contains("收起选项"));
        click(info, "去拍证件照");
        Intent camera = started(info);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The camera gets the same spec, whose id is "1".
        assertEquals("1", ((Spec) camera.getSerializableExtra("spec")).getSpec_id());
    }

    /** Checks a gallery photo for the spec from its spec screen. */
    private SpecInfoActivity check(Spec spec, File photo) {
        SpecInfoActivity info = specInfo(spec, 0);
        click(info, "选择照片去检测");
        Screens.pick(info, photo);
        Screens.settle(3000);
        return info;
    }

    @Test
    public void galleryPhotoOfTheRightSizePassesAndOneOfAnotherSizeFails() {
        Spec inch = Specs.spec("一寸");
        // The 295×413 photo passes, with px_and_mm 1. The 300×400 photo fails with px_and_mm 0
        // while background_color stays 1, so only the size check fails.
        SpecInfoActivity good = check(inch, Photos.person("good.jpg", 295, 413));
        DetectionResultActivity pass = Screens.next(good);
        assertTrue(textsOf(pass).contains("检测通过，照片合格"));
        assertEquals(1, ((CheckResultBean) pass.getIntent().getSerializableExtra("result")).getResult().getPx_and_mm().intValue());

        SpecInfoActivity wrong = check(inch, Photos.person("wrong.jpg", 300, 400));
        DetectionResultActivity fail = Screens.next(wrong);
        assertTrue(textsOf(fail).contains("检测不通过，照片不合格"));
        CheckResultBean result = (CheckResultBean) fail.getIntent().getSerializableExtra("result");
        assertEquals(0, result.getResult().getPx_and_mm().intValue());
        assertEquals(1, result.getResult().getBackground_color().intValue());
        click(fail, "去拍合格的证件照");
        assertEquals(CameraActivity.class.getName(), started(fail).getComponent().getClassName());
    }

    @Test
    public void photoOverTenMegabytesIsRefused() {
        // A photo over the size limit is refused with a toast before any verdict screen.
        check(Specs.spec("一寸"), Photos.big("big.jpg"));
        assertEquals("图片文件过大，无法进行正常检测，请换其他相片", toast());
    }

    @Test
    public void passedVerdictChecksAnotherPhotoAndShowsDetails() {
        Spec inch = Specs.spec("一寸");
        DetectionResultActivity verdict = Screens.next(check(inch, Photos.person("good.jpg", 295, 413)));
        // Checking another photo from the verdict redraws the same screen with the new result
        // instead of opening a new one.
        click(verdict, "继续检测另一张照片");
        Screens.pick(verdict, Photos.person("wrong.jpg", 300, 400));
        Screens.settle(3000);
        assertTrue(textsOf(verdict).contains("检测不通过，照片不合格"));

        click(verdict, "查看检测详情");
        DetectionInfoActivity details = Screens.next(verdict);
        Screens.settle(1500);
        String texts = textsOf(details);
        assertTrue(texts, texts.contains("295×413px") && texts.contains("不通过") && texts.contains("人脸居中") && texts.contains("通过"));

        SimpleDraweeView photo = details.findViewById(R.id.detection_image);
        assertNotNull(photo.getDrawable());
        // The image keeps the 300×400 shape of the checked photo. With a height of 400, the width
        // is 400 * 300 / 400 = 300, using integer division.
        assertEquals(photo.getLayoutParams().height * 300 / 400, photo.getLayoutParams().width);
    }
}
