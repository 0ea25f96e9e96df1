package com.cymezo.fld.activity;

import android.support.v4.app.Fragment;

import com.cymezo.fld.domain.Spec;
import com.cymezo.fld.fragment.CameraFragment11;

/**
 * The camera for cropping a photo around its subject.
 */
public class CameraActivity11 extends CameraActivity {

    @Override
    protected Fragment createFragment(Spec spec) {
        return CameraFragment11.newInstance(spec);
    }
}
