/*
 * Shows a support phone number taken from SpTool, with one button that opens the dialer on that
 * number and another that copies a fixed account name to the clipboard. Both buttons route through
 * onClick, and each action reads what it needs at the moment of the click.
 */
package com.cymezo.fld.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cymezo.fld.R;
import com.cymezo.fld.tool.SpTool;

import java.util.Locale;

public class ContactActivity extends Fragment implements View.OnClickListener {


    private TextView phoneNumber;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_contact, null);
        phoneNumber = (TextView) rootView.findViewById(R.id.tv_phone_number);

        SpTool spTool = new SpTool(getActivity());
        // The number is read once when the view is built and shown after a fixed label.
        phoneNumber.setText(String.format("客服电话：%s", spTool.getPhoneNumber()));

        rootView.findViewById(R.id.callLinkPhone).setOnClickListener(this);
        rootView.findViewById(R.id.copyNumber).setOnClickListener(this);
        return rootView;
    }

    private void makeCall() {
        // The number is read again at click time, so the latest stored value is the one dialed.
        String callNum = new SpTool(getActivity()).getPhoneNumber();
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callNum));
        // NEW_TASK starts the dialer as its own task instead of inside this activity's stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    //复制公众号
    public void copyNumber() {
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);

        // The first argument is the clip's label, the second the copied text; the toast below
        // shows the label.
        ClipData clipData = ClipData.newPlainText("公众号","sample_account");
        cm.setPrimaryClip(clipData);
        // The toast text is taken from the clip just set, by reading back its description label.
        Toast.makeText(getActivity(), String.format(Locale.getDefault(), "%s复制成功", cm.getPrimaryClip().getDescription().getLabel()), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.callLinkPhone:
                makeCall();
                break;

            case R.id.copyNumber:
                copyNumber();
                break;
        }

    }
}
