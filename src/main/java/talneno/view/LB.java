/*
 * A FrameLayout that stacks a ViewPager of caller-supplied views with a centred row of dots near
 * the bottom, and turns pages on a timer. create loads the views, builds one dot per view and
 * starts paging. After that the timer runs only while the view is attached: it restarts on attach
 * and stops on detach, and on detach finishtodo is also reported.
 */
package talneno.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import talneno.common.Utility;

/**
 * 轮播图：每 sudu 毫秒翻到下一页，最后一页之后回到第一页；isDisplayYuandian 为 true 时显示页码圆点。
 */
public class LB extends FrameLayout {

	public interface Ido {
		ArrayList<View> setViewList();

		/** 翻到第 page 页（0..n-1）时调用 */
		void gundongjt(int page);

		/** 轮播结束（离开窗口）时调用 */
		void finishtodo();
	}

	/**
	 * Read only in create, so changing it later has no effect until create runs again.
	 */
	public boolean isDisplayYuandian = true;
	/**
	 * Delay in milliseconds between automatic page turns; each post reads it, so a new value
	 * applies from the next turn.
	 */
	public int sudu = 3000;

	private final ViewPager viewPager;
	private final LinearLayout dots;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ArrayList<View> views = new ArrayList<>();
	private Ido ido;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// With three pages, the turn after page 2 goes to (2 + 1) % 3 = 0. With zero or one
			// page nothing moves, but the loop keeps rescheduling itself.
			if (views.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
			}
			handler.postDelayed(this, sudu);
		}
	};

	public LB(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dotsParams.bottomMargin = Utility.dp2Px(8);
		addView(dots, dotsParams);
	}

	public void create(Ido ido) {
		this.ido = ido;
		views = ido.setViewList();
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The list's own view objects are added, so each entry must be a separate view
				// that has no other parent.
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		dots.removeAllViews();
		dots.setVisibility(isDisplayYuandian ? VISIBLE : GONE);
		for (int i = 0; i < views.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utility.dp2Px(8), Utility.dp2Px(8));
			params.setMargins(Utility.dp2Px(4), 0, Utility.dp2Px(4), 0);
			dots.addView(dot, params);
		}
		// A manual swipe also lands here, which updates the dots and informs ido, but it does not
		// reset the timer.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markDot(position);
				LB.this.ido.gundongjt(position);
			}
		});
		markDot(0);
		restart();
	}

	private void markDot(int page) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			circle.setColor(i == page ? Color.WHITE : Color.GRAY);
			dots.getChildAt(i).setBackground(circle);
		}
	}

	private void restart() {
		// Removing first keeps at most one pending turn, however often attach and create call
		// this.
		handler.removeCallbacks(next);
		if (ido != null && isAttachedToWindow()) {
			handler.postDelayed(next, sudu);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		restart();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(next);
		if (ido != null) {
			ido.finishtodo();
		}
	}
}
