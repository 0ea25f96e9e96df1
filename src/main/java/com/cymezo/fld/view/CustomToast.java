/*
 * Builds a centred toast whose custom layout shows two lines of text. makeText just wraps the
 * constructor, and show displays the toast built once in the constructor.
 */
package com.cymezo.fld.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cymezo.fld.R;

public class CustomToast {

    private Toast toast;

    /**
     * The layout is inflated without a parent because the Toast owns the view. duration goes
     * straight to Toast.setDuration, so it takes Toast.LENGTH_SHORT or LENGTH_LONG.
     */
    public CustomToast(Context context, CharSequence firstLine, CharSequence secondLine, int duration){
        View toastView = LayoutInflater.from(context).inflate(R.layout.custom_toast_layout, null);
        TextView firstTv = (TextView) toastView.findViewById(R.id.custom_toast_first_line_tv);
        TextView secondTv = (TextView) toastView.findViewById(R.id.custom_toast_second_line_tv);
        firstTv.setText(firstLine);
        secondTv.setText(secondLine);

        toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public static CustomToast makeText(Context context, CharSequence firstLine, CharSequence secondLine, int duration){
        return new CustomToast(context, firstLine, secondLine, duration);
    }

    public void show(){
        if (toast != null){
            toast.show();
        }
    }
}
