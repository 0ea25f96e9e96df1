/*
 * Shows a title-less confirmation dialog with cancel and commit buttons. Commit dismisses the
 * dialog and then calls the listener's commit; cancel only dismisses and never calls the
 * listener's cancel. The listener is set through setClickListener after construction.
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
import com.cymezo.fld.tool.LogUtil;

public class DeleteTipDialog extends DialogFragment {
    TextView cancel;
    TextView commit;
    /**
     * Held only in this field and not in the arguments, so a recreated dialog has none and commit
     * just dismisses.
     */
    private CustomDialogListener customDialogListener;

    public interface CustomDialogListener {
        void commit();
        void cancel();
    }

    public void setClickListener(CustomDialogListener customDialogListener){
        this.customDialogListener = customDialogListener;
    }

    /**
     * The arguments bundle is empty; no state is passed in.
     */
    public static DeleteTipDialog newInstance() {
        Bundle args = new Bundle();
        DeleteTipDialog fragment = new DeleteTipDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.d("onCreateView");
        // The title feature is removed before the layout is inflated and returned, because window
        // features must be requested before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.delete_tip_dialog_layout, container, false);
        cancel = (TextView) rootView.findViewById(R.id.custom_dialog_cancel);
        commit = (TextView) rootView.findViewById(R.id.custom_dialog_commit);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, so the listener runs after dismissal has been
                // requested.
                dismiss();
                if (customDialogListener != null){
                    customDialogListener.commit();
                }
            }
        });
        return rootView;
    }
}
