/*
 * A vertical layout whose ViewPager fills the space above a TabLayout; create fills the pager with
 * the fragments ido returns, through the host activity's support fragment manager. Either the
 * caller fills the tabs itself and the two widgets are linked both ways by listeners, or the tabs
 * are generated from the adapter. In that case the page titles come from the layout's entries
 * array.
 */
package talneno.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 选项卡：上方 ViewPager 放宿主 FragmentActivity 的页面，下方 TabLayout 放页签。
 * 自建页签的标题取自布局的 android:entries。
 */
public class XXK extends LinearLayout {

	public interface Ido {
		List<Fragment> setFragments();

		/** 返回 false 时由 XXK 自己建页签 */
		boolean setTabs(TabLayout tabLayout);

		/** 每次翻到第 page 页时调用 */
		void setVPgundong(int page);
	}

	private final ViewPager viewPager;
	private final TabLayout tabLayout;
	private final CharSequence[] titles;

	public XXK(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// getTextArray yields null when the layout has no entries, which getPageTitle tolerates.
		TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
		titles = array.getTextArray(0);
		array.recycle();
		viewPager = new ViewPager(context);
		// FragmentPagerAdapter places its fragments into the container by id, so the pager needs a
		// unique one.
		viewPager.setId(generateViewId());
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		tabLayout = new TabLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void create(final Ido ido) {
		final List<Fragment> fragments = ido.setFragments();
		// The view must be created with a FragmentActivity context, or this cast throws.
		FragmentActivity activity = (FragmentActivity) getContext();
		viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				// Positions past the end of the titles array get no title; for example, three
				// titles and a fourth page leave the fourth tab untitled.
				return titles != null && position < titles.length ? titles[position] : null;
			}
		});
		if (ido.setTabs(tabLayout)) {
			viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
			tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
		} else {
			tabLayout.setupWithViewPager(viewPager);
		}
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				ido.setVPgundong(position);
			}
		});
	}

	public void setXXKSelected(int page) {
		viewPager.setCurrentItem(page);
	}
}
