/*
 * Exercises talneno's custom views inside bare FragmentActivity hosts: XXK pairing a ViewPager
 * with a TabLayout, LB turning pages by itself with a row of dots, and FragmentViewPager1 building
 * clickable titles over a pager. Each test builds the view, feeds it content through its callback
 * interface or setter, drives it by clicks or looper time, and then checks pages, tabs and text.
 */
package talneno;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import talneno.fragmentviewpager.FragmentViewPager1;
import talneno.view.LB;
import talneno.view.XXK;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private FragmentActivity activity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Reaches the tab row by position, so it relies on XXK holding the pager as its first child
     * and the TabLayout as its second.
     */
    private static TabLayout tabsOf(XXK xxk) {
        return (TabLayout) xxk.getChildAt(1);
    }

    @Test
    public void xxkMakesTabsAndTellsPageChanges() {
        FragmentActivity activity = activity();
        XXK xxk = new XXK(activity, null);
        activity.setContentView(xxk);
        final List<Integer> pages = new ArrayList<>();
        // Three fragments, and false from setTabs, so XXK is expected to make one tab per
        // fragment; every page change it reports is recorded.
        xxk.create(new XXK.Ido() {
            @Override
            public List<Fragment> setFragments() {
                return Arrays.asList(new Fragment(), new Fragment(), new Fragment());
            }

            @Override
            public boolean setTabs(TabLayout tabLayout) {
                return false;
            }

            @Override
            public void setVPgundong(int page) {
                pages.add(page);
            }
        });
        // Runs pending main-looper tasks so the tabs exist before they are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(3, tabsOf(xxk).getTabCount());

        // Selecting page 2 in code and then tab 1 by hand should each be reported once, in that
        // order, and should leave the pager on page 1.
        xxk.setXXKSelected(2);
        tabsOf(xxk).getTabAt(1).select();

        assertEquals(Arrays.asList(2, 1), pages);
        assertEquals(1, ((ViewPager) xxk.getChildAt(0)).getCurrentItem());
    }

    @Test
    public void xxkKeepsTabsTheHostMade() {
        FragmentActivity activity = activity();
        XXK xxk = new XXK(activity, null);
        activity.setContentView(xxk);
        xxk.create(new XXK.Ido() {
            @Override
            public List<Fragment> setFragments() {
                return Arrays.asList(new Fragment(), new Fragment());
            }

            @Override
            public boolean setTabs(TabLayout tabLayout) {
                // The host adds its own two tabs and returns true, so XXK is expected to keep
                // them; selecting page 1 should select the host's tab "B".
                tabLayout.addTab(tabLayout.newTab().setText("A"));
                tabLayout.addTab(tabLayout.newTab().setText("B"));
                return true;
            }

            @Override
            public void setVPgundong(int page) {
            }
        });
        xxk.setXXKSelected(1);
        assertEquals("B", tabsOf(xxk).getTabAt(tabsOf(xxk).getSelectedTabPosition()).getText());
    }

    @Test
    public void lbTurnsPagesByItselfAndWraps() {
        FragmentActivity activity = activity();
        final LB lb = new LB(activity, null);
        activity.setContentView(lb);
        // Set before create; the two turns expected within 2100 ms of looper time rest on this
        // value.
        lb.sudu = 1000;
        final List<Integer> pages = new ArrayList<>();
        lb.create(new LB.Ido() {
            @Override
            public ArrayList<View> setViewList() {
                // With two pages, the turns go from page 0 to 1 and then wrap back to 0.
                ArrayList<View> views = new ArrayList<>();
                views.add(new View(activity));
                views.add(new View(activity));
                return views;
            }

            @Override
            public void gundongjt(int page) {
                pages.add(page);
            }

            @Override
            public void finishtodo() {
            }
        });
        // Advances the looper's clock rather than real time, so the turns happen without the test
        // waiting.
        Shadows.shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(Arrays.asList(1, 0), pages);
        // The second child is expected to hold one dot per page.
        LinearLayout dots = (LinearLayout) lb.getChildAt(1);
        assertEquals(2, dots.getChildCount());
    }

    /** The library's tab-title pager, as an app would use it. */
    @Test
    public void fragmentViewPagerExample() {
        FragmentActivity activity = activity();
        // Builds the layout an app would give the helper: a title row, a search image and a pager,
        // all in place before FragmentViewPager1 is made.
        LinearLayout root = new LinearLayout(activity);
        LinearLayout titles = new LinearLayout(activity);
        ViewPager pager = new ViewPager(activity);
        // A pager that shows fragments needs an id for them to be placed in, so one is generated.
        pager.setId(View.generateViewId());
        ImageView search = new ImageView(activity);
        root.addView(titles);
        root.addView(search);
        root.addView(pager);
        activity.setContentView(root);
        List<Map<String, String>> list = new ArrayList<>();
        // Each title map uses the key "title"; two titles match the two fragments supplied below.
        for (String title : new String[]{"新闻", "视频"}) {
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            list.add(map);
        }
        FragmentViewPager1 viewPager1 = new FragmentViewPager1(activity, pager, titles, list, search);
        // The lambda ignores its argument and returns one fragment per title.
        viewPager1.setFragmentList(l -> new ArrayList<>(Arrays.asList(new Fragment(), new Fragment())));
        viewPager1.create();

        // Clicking the second title is expected to move the pager there and colour that title with
        // encode_view.
        titles.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        int selected = activity.getResources().getColor(talneno.android.R.color.encode_view);
        assertEquals(selected, ((TextView) titles.getChildAt(1)).getCurrentTextColor());
        assertEquals("视频", ((TextView) titles.getChildAt(1)).getText().toString());

        assertEquals(2, pager.getAdapter().getCount());
    }
}
