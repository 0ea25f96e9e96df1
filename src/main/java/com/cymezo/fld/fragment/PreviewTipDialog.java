/*
 * Shows a title-less tip dialog with two buttons, handled by one click listener. Close dismisses
 * the dialog. Copy places a fixed text labelled "code" on the clipboard, shows a toast, dismisses
 * the dialog and calls APKUtil.gotoWechat. PreviewFragment shows it when its preview count reaches
 * the limit.
 */
package com.cymezo.fld.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.cymezo.fld.R;
import com.cymezo.fld.tool.APKUtil;
import com.cymezo.fld.tool.LogUtil;

public class PreviewTipDialog extends DialogFragment implements View.OnClickListener {

    /**
     * R.id.ib_close    点击事件 关闭对话框
     * R.id.btn_copy_code_wechat    点击事件 复制提取码
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_close:
                // Dismissing with state loss allowed avoids an exception if the host's state has
                // already been saved.
                dismissAllowingStateLoss();
                break;

            case R.id.btn_copy_code_wechat:
                copyExtractInfo();
                break;
        }
    }

    /**
     * 帮助用户复制提取码的方法
     */
    void copyExtractInfo() {
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("code", "idphoto2017");
        // If the clipboard service is missing, nothing happens and the dialog stays open.
        if (cm != null) {
            cm.setPrimaryClip(data);
            LogUtil.toast("复制成功", Toast.LENGTH_LONG);
            // The dialog is dismissed before APKUtil.gotoWechat is called with the context.
            dismissAllowingStateLoss();
            // 替他们打开微信
            APKUtil.gotoWechat(getContext());
        }
    }

    public static PreviewTipDialog newInstance() {
        Bundle args = new Bundle();
        PreviewTipDialog fragment = new PreviewTipDialog();
        // The arguments bundle is empty; setting it means getArguments() returns non-null.
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.d("onCreateView");

        // The title feature is removed here because requestWindowFeature must run before the
        // dialog's content view is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.preview_tip_dialog_layout, container, false);

        rootView.findViewById(R.id.ib_close).setOnClickListener(this);
        rootView.findViewById(R.id.btn_copy_code_wechat).setOnClickListener(this);

        return rootView;
    }
}
