/*
 * A title-less dialog fragment with cancel and commit buttons. Each button dismisses the dialog
 * and then calls the optional CustomDialogListener set through setClickListener. The cancel button
 * is hidden when SpTool's search-dialog value is 0, and only cancel calls setSearchDialog.
 */
package com.cymezo.fld.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cymezo.fld.R;
import com.cymezo.fld.tool.LogUtil;
import com.cymezo.fld.tool.SpTool;

public class TipDialog extends DialogFragment {

    TextView cancel;
    TextView commit;
    /**
     * May stay null: both click handlers check it, so the dialog also works without a listener.
     */
    private CustomDialogListener customDialogListener;

    interface CustomDialogListener{
        void cancel();
        void commit();
    }

    public void setClickListener(CustomDialogListener listener){
        this.customDialogListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Creates the dialog with an empty argument bundle; it needs no parameters.
     */
    public static TipDialog newInstance() {
        Bundle args = new Bundle();
        TipDialog dialogFragment = new TipDialog();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.d("onCreateView");
        // getDialog() exists here because DialogFragment builds the dialog before asking for its
        // view. The title feature must be removed before that view is attached.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(R.layout.tip_dialog_layout, container, false);
        final SpTool spTool = new SpTool(getContext());
        cancel = (TextView) root.findViewById(R.id.custom_dialog_cancel);
        if (spTool.getSearchDialog() == 0) {
            cancel.setVisibility(View.GONE);
        }
        commit = (TextView) root.findViewById(R.id.custom_dialog_commit);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another screen does not leave this dialog on top.
                dismiss();
                // Only cancel writes this value; commit leaves the stored value unchanged.
                spTool.setSearchDialog();
                if (customDialogListener != null) {
                    customDialogListener.cancel();
                }
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (customDialogListener != null) {
                    customDialogListener.commit();
                }
            }
        });
        return root;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
}
