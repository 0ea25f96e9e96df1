/*
 * Shows an update dialog built from dialog_update. The caller sets its message through setText,
 * and its button calls the listener passed to the constructor.
 */
package com.cymezo.fld.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cymezo.fld.R;

public class UpdateDialog extends Dialog {
    private TextView tv;

    private Button dialog_share_btn;

    public UpdateDialog(@NonNull Context context, OnShareClickListener clickListener) {
        super(context);

        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.dialog_update);
        tv= (TextView) findViewById(R.id.dialog_share_tv3);
        dialog_share_btn= (Button) findViewById(R.id.dialog_share_btn);
        dialog_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick();
            }
        });
        // Back presses and outside taps no longer close the dialog, so it stays open until code
        // such as the listener dismisses it.
        setCancelable(false);
    }

    /**
     * Replaces the message shown in the dialog_share_tv3 view.
     */
    public void setText(String text){
        tv.setText(text);
    }

    public interface OnShareClickListener{
        void onClick();
    }
}
