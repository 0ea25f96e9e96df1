/*
 * Hosts one camera fragment full screen with the display kept on. The fragment is built from the
 * "spec" extra by createFragment, which subclasses override to swap in a different camera
 * fragment.
 */
package com.cymezo.fld.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.cymezo.fld.R;
import com.cymezo.fld.activity.base.BaseActivity;
import com.cymezo.fld.domain.Spec;
import com.cymezo.fld.fragment.CameraFragment;

/**
 * Full-screen camera for the spec in the "spec" extra; the fragment does the shooting and checks.
 */
public class CameraActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);
        // The fragment is added only when the container is empty. After recreation, the fragment
        // manager restores the previous fragment, and a second add would stack two cameras.
        if (getSupportFragmentManager().findFragmentById(R.id.camera_frame_layout) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.camera_frame_layout, createFragment((Spec) getIntent().getSerializableExtra("spec")))
                    .commit();
        }
    }

    protected Fragment createFragment(Spec spec) {
        return CameraFragment.newInstance(spec);
    }
}
