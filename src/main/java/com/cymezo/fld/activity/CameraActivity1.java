/*
 * Same full-screen host as CameraActivity, except that createFragment supplies CameraFragment1 for
 * the given spec.
 */
package com.cymezo.fld.activity;

import android.support.v4.app.Fragment;

import com.cymezo.fld.domain.Spec;
import com.cymezo.fld.fragment.CameraFragment1;

/**
 * The camera for changing a photo's background.
 */
public class CameraActivity1 extends CameraActivity {

    @Override
    protected Fragment createFragment(Spec spec) {
        return CameraFragment1.newInstance(spec);
    }
}
