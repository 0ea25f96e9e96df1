/*
 * Static helpers for the language code, logging, toasts and dp conversion, and for building
 * progress dialogs, dialogs and bottom popups. The two callback interfaces let a caller fill in an
 * inflated view before it is shown.
 */
package talneno.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.Locale;

/**
 * 常用工具：语言、日志、提示、尺寸换算、对话框与弹出窗
 */
public class Utility {

	public interface Iview {
		void setView(View view, AlertDialog dialog);
	}

	public interface IviewP {
		void setView(View view, PopupWindow popupWindow);
	}

	/** 当前系统语言代码，如 zh、en、ja */
	public static String getCurrentLanguage() {
		// Returns only the language of the default locale, without its region.
		return Locale.getDefault().getLanguage();
	}

	public static void showLogTest(String msg) {
		Log.d("talneno", msg);
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Uses the system display metrics and truncates: 10 dp at density 2.75 gives 27.5, cast to 27.
	 */
	public static int dp2Px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				Resources.getSystem().getDisplayMetrics());
	}

	public static ProgressDialog getProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		// The dialog is not cancelable, so the caller must dismiss it.
		dialog.setCancelable(false);
		return dialog;
	}

	/** 文字后接一张行内图片 */
	public static CharSequence TextViewAddToIMG(String text, int imgId, Context context) {
		// The appended space is the character the ImageSpan replaces: for the text ab, the span
		// covers index 2 to 3.
		SpannableString spannable = new SpannableString(text + " ");
		spannable.setSpan(new ImageSpan(context, imgId, ImageSpan.ALIGN_BASELINE),
				text.length(), text.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	/** 以布局 layout 显示一个对话框，交给 iview 设置内容 */
	public static AlertDialog showD(Activity activity, int layout, Iview iview) {
		View view = LayoutInflater.from(activity).inflate(layout, null);
		AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
		// The callback runs after create and before show, so it can wire up views and keep the
		// dialog to dismiss later.
		iview.setView(view, dialog);
		dialog.show();
		return dialog;
	}

	/** 以布局 layout 在 parent 底部弹出高 height 像素的窗口，交给 iviewP 设置内容 */
	public static PopupWindow showPW(Activity activity, int layout, View parent, int height, IviewP iviewP) {
		View view = LayoutInflater.from(activity).inflate(layout, null);
		// A focusable, full-width window of height pixels. iviewP sets its content before
		// showAtLocation places it at the bottom of parent's window.
		PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
		popupWindow.setOutsideTouchable(true);
		iviewP.setView(view, popupWindow);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		return popupWindow;
	}
}
