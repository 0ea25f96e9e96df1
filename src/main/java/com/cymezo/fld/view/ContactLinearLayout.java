/*
 * Inflates a data-bound layout into this LinearLayout and gives the binding two variables: the
 * service number, read once from SpTool when the view is built, and a DialogPre holding that
 * number. DialogPre.showDialDialog asks for confirmation and, on the positive button, opens the
 * dialer with the number filled in.
 */
package com.cymezo.fld.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cymezo.fld.databinding.CustomViewContactBinding;
import com.cymezo.fld.tool.SpTool;

/**
 * The bar that shows the service phone number; a tap asks whether to call it and opens the dialer.
 */
public class ContactLinearLayout extends LinearLayout {

    public ContactLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomViewContactBinding binding = CustomViewContactBinding.inflate(LayoutInflater.from(context), this, true);
        // The number is never read again, so a number saved later appears only in views built
        // after that.
        String number = new SpTool(context).getPhoneNumber();
        binding.setNumber(number);
        binding.setDialogPre(new DialogPre(number));
    }

    public class DialogPre {
        private final String number;

        DialogPre(String number) {
            this.number = number;
        }

        public void showDialDialog() {
            new AlertDialog.Builder(getContext())
                    .setMessage("拨打客服电话 " + number + "？")
                    .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_DIAL only fills in the dialer; the user still places the
                            // call. NEW_TASK lets the start work when getContext is not an
                            // activity.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }
}
