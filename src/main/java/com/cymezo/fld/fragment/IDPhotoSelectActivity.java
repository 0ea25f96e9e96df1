/*
 * Fragment whose layout holds two entries, a photo-orders view and a print-orders view. The
 * fragment itself is the click listener for both, and each tap starts an activity from the host:
 * LocalPicActivity for photo orders and LocalPicComposingActivity otherwise.
 */
package com.cymezo.fld.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymezo.fld.R;
import com.cymezo.fld.activity.LocalPicActivity;
import com.cymezo.fld.activity.LocalPicComposingActivity;

/**
 * The "my orders" tab: leads to the photo orders and to the print orders.
 */
public class IDPhotoSelectActivity extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_id_photo_select, container, false);
        root.findViewById(R.id.select_photo_orders).setOnClickListener(this);
        root.findViewById(R.id.select_print_orders).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in onCreateView report here. Any id other than
        // select_photo_orders therefore means the print-orders entry.
        if (v.getId() == R.id.select_photo_orders) {
            startActivity(new Intent(getActivity(), LocalPicActivity.class));
        } else {
            startActivity(new Intent(getActivity(), LocalPicComposingActivity.class));
        }
    }
}
