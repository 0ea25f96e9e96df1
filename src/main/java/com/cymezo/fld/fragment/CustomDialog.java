/*
 * A title-less DialogFragment that shows a title, a message, a commit button and a cancel button.
 * The text and the cancel button's visibility are packed into arguments by newInstance, then read
 * back in onCreateView. Either button first dismisses the dialog, then calls the matching method
 * on the listener set through setClickListener, if there is one.
 */
package com.cymezo.fld.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cymezo.fld.R;

/**
 * A notice with a title, a message, a commit button and a cancel button whose visibility the
 * caller gives (View.GONE for a plain notice).
 */
public class CustomDialog extends DialogFragment {
    private CustomDialogListener customDialogListener;

    public interface CustomDialogListener {
        void cancel();

        void commit();
    }

    /**
     * Arguments go into a Bundle rather than fields, so the framework restores them if it
     * recreates the fragment. The visibility should be a View constant such as View.VISIBLE or
     * View.GONE.
     */
    public static CustomDialog newInstance(String title, String msg, int visibility) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        args.putInt("visibility", visibility);
        CustomDialog dialog = new CustomDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The listener is kept only in this instance, not in the arguments. A dialog recreated by the
     * system has none, so the null checks make both buttons simply dismiss.
     */
    public void setClickListener(CustomDialogListener listener) {
        this.customDialogListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the default window title, since the layout draws its own. It must run before the
        // view is attached to the dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(R.layout.custom_dialog_layout, container, false);
        ((TextView) root.findViewById(R.id.custom_dialog_title)).setText(getArguments().getString("title"));
        ((TextView) root.findViewById(R.id.custom_dialog_msg)).setText(getArguments().getString("msg"));
        TextView cancel = (TextView) root.findViewById(R.id.custom_dialog_cancel);
        // With View.GONE only the commit button shows, which turns the dialog into a plain notice.
        cancel.setVisibility(getArguments().getInt("visibility"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so the listener runs with the dialog already
                // closing.
                dismiss();
                if (customDialogListener != null) {
                    customDialogListener.cancel();
                }
            }
        });
        root.findViewById(R.id.custom_dialog_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (customDialogListener != null) {
                    customDialogListener.commit();
                }
            }
        });
        return root;
    }
}
