/*
 * Builds a tabbed screen: one TextView tab per title map goes into the given LinearLayout, and the
 * ViewPager pages through the fragments that the IFragmentList callback returns. Tapping a tab
 * moves the pager. Every page change, from a tap or a swipe, recolors the tabs so that only the
 * tab at the current position is highlighted. setFragmentList must be called before create(),
 * because create() asks that callback for the fragments. A search helper is built on the search
 * image only when one was passed in.
 */
package talneno.fragmentviewpager;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import talneno.android.R;
import talneno.common.Utility;

public class FragmentViewPager1 {
	private ViewPager mPager;// 页卡内容
	LinearLayout linearLayout;
	private ArrayList<Fragment> fragmentsList;// Tab页面列表
	 //搜索
	PopupWindow  popupWindow;//建议搜索
	 ImageView searchImg;//搜索默认显示的图片
	
	FragmentActivity fragmentActivity;
	
	/**
	 * Taken from the activity in the constructor and read only to look up the tab colors.
	 */
	Resources resources= null;//colorChange TextChange
	/**
	 * Set by onPageSelected to the position that was just selected.
	 */
	private int currIndex = 0;//当前页卡编号
	List<Map<String,String>> listTitle=new ArrayList<Map<String,String>>() ;
	/**
	 * Holds the value after Utility.dp2Px. The default of 50 is converted in the constructor, and
	 * setTextViewWidth converts whatever it is given.
	 */
	int textViewWidth=50;//每个Tab宽度
	IFragmentList ifragmentList;
	public void setFragmentList(IFragmentList fragmentList) {
		this.ifragmentList = fragmentList;
	}
	
	public void setTextViewWidth(int textViewWidth) {
		this.textViewWidth = Utility.dp2Px(textViewWidth);
	}

	/**
	 * Only stores the views and titles. No tab or adapter exists until create() runs.
	 */
	public FragmentViewPager1(FragmentActivity fragmentActivity,ViewPager ViewPager ,LinearLayout linearLayout,List<Map<String,String>> listTitle, ImageView searchImg){
		resources=fragmentActivity.getResources();
		textViewWidth=Utility.dp2Px(textViewWidth);//dp2Px
		this.fragmentActivity=fragmentActivity;
		this.mPager=ViewPager;
		this.linearLayout=linearLayout;
		this.listTitle=listTitle;
		this.searchImg=searchImg;
	}
	
	/**
	 * 创建 FragmentViewPager
	 * 在 setFragmentList(ifragmentList) 之后调用
	 */
	public void create(){
		// With a null or empty title list nothing is built and no fragments are requested.
		initViewPageFragment(listTitle);
		if(searchImg!=null){
			Search search=new Search(searchImg, fragmentActivity);
			search.createSearch();
		}
	}
	
	
	/**
	 * 初始化  页卡内容      页签
	 */
	void initViewPageFragment(List<Map<String,String>> list){
		// 初始化页卡
		if(list==null||list.size()<1){
			return ;
		}
		// Tabs are built before the pager so that setTextColor(0) highlights the first tab,
		// matching setCurrentItem(0).
		initTextView(list);
		InitViewPager(list);
	}
	
	/** 页签*/
	private void initTextView(List<Map<String,String>> list) {
		
		if(list==null||list.size()<1)return;
			
			for (int i = 0; i < list.size(); i++) {
				TextView nTv=new TextView(fragmentActivity);
				// Each tab is 40 dp high and wraps its text. A weight of 1 makes the tabs share
				// the row's leftover width equally.
				LinearLayout.LayoutParams lparams =new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Utility.dp2Px(40));
				lparams.setMargins(0, 0, 0, 0);
				lparams.weight=1;
				nTv.setLayoutParams(lparams); 
				nTv.setGravity(Gravity.CENTER);	
				nTv.setTextSize(18);
				// setTextColor matches tabs by child index, not by this id, so tab i is
				// highlighted correctly only when the layout has no children before this loop.
				nTv.setId(i);
					nTv.setText(list.get(i).get("title"));
					// Each listener captures its own position, so tapping the third tab asks the
					// pager for item 2.
					nTv.setOnClickListener(new MyOnClickListener(i));
				linearLayout.addView(nTv);
			}
			setTextColor(0);
		}
	
		/**
		 * 初始化ViewPager
		 */
		private void InitViewPager( List<Map<String,String>> list) {
			if(list==null||list.size()<1)return;
			
			fragmentsList = new ArrayList<Fragment>();
			// The empty list made above is replaced by the callback's list. Its order must follow
			// the titles, because tab i switches to pager item i.
			fragmentsList=	ifragmentList.addFragment(list);
			mPager.setAdapter(new MyFragmentPagerAdapter(fragmentActivity.getSupportFragmentManager() ,fragmentsList) );
				mPager.setCurrentItem(0);
				// Without this listener a swipe would change the page but leave the old tab
				// highlighted.
				mPager.setOnPageChangeListener(new MyOnPageChangeListener());

		}
		
		
		/**
		 * 重置颜色
		 */
		void setTextColor(int id) {
			// The colors are swapped between states: the selected tab gets color l as background
			// and encode_view as text, and every other TextView child gets the reverse. For
			// example, with four tabs and id 2, child 2 is highlighted and children 0, 1 and 3 are
			// reset. Children that are not TextViews are skipped.
			if (linearLayout != null) {
				for (int i = 0; i < linearLayout.getChildCount(); i++) {
					View  v= linearLayout.getChildAt(i);
					 if(v instanceof TextView ){
						 TextView textView = (TextView) linearLayout.getChildAt(i);
							if (id == i) {
								textView.setBackgroundColor(resources.getColor(R.color.l));
								textView.setTextColor(resources.getColor(R.color.encode_view));
							} else {
								textView.setBackgroundColor(resources.getColor(R.color.encode_view));
								textView.setTextColor(resources.getColor(R.color.l));
							}
					 }
					
				}
			}
		} 
	
		/**
		 * textView点击转换到Pager
		 *
		 */
		public class MyOnClickListener implements View.OnClickListener {
			private int index = 0;
			public MyOnClickListener(int i) {
				index = i;
			}
			@Override
			public void onClick(View v) {
				// Only moves the pager. The tab colors change when onPageSelected fires.
				mPager.setCurrentItem(index);
			}
		};
		
		/**
		 * 页卡切换监听
		 */
		public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			@SuppressLint("NewApi")
			public void onPageSelected(int position) {
				currIndex = position;
				setTextColor(currIndex);
			}
		}
}
