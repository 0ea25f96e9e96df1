/*
 * Turns a tab-bar search icon into a toggle for a single-line text box, shown in a popup under the
 * icon. createSearch must run once before the icon responds, because it builds the popup and
 * installs the click listener.
 */
package talneno.fragmentviewpager;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

/** 页签栏的搜索图标：点击后在图标下方弹出搜索框，再点一次收起 */
public class Search {
	private final ImageView searchImg;
	private final FragmentActivity fragmentActivity;
	private PopupWindow popupWindow;

	public Search(ImageView searchImg, FragmentActivity fragmentActivity) {
		this.searchImg = searchImg;
		this.fragmentActivity = fragmentActivity;
	}

	public void createSearch() {
		EditText input = new EditText(fragmentActivity);
		input.setSingleLine(true);
		// The last argument makes the popup focusable, so the text box can take keyboard input;
		// touches outside the popup also close it.
		popupWindow = new PopupWindow(input, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		searchImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					popupWindow.showAsDropDown(searchImg);
				}
			}
		});
	}
}
