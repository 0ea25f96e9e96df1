/*
 * Shows the preview of an uploaded photo for a spec, both read from the intent extras "result" and
 * "spec". A PrintPreviewFragment is used when is_print is 1 and a PreviewFragment otherwise. The
 * composing title is visible only when check is 0 and opens ComposingActivity with the print URL
 * at the fragment's selected position. A cover overlay, driven by a flag in SpTool, is shown by
 * showCoverFromSp and closed by back or by a tap on its exit label, which also clears the flag.
 */
package com.cymezo.fld.activity;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymezo.fld.R;
import com.cymezo.fld.activity.base.BaseActivity;
import com.cymezo.fld.domain.Spec;
import com.cymezo.fld.domain.bean.UploadResultBean;
import com.cymezo.fld.fragment.PreviewFragment;
import com.cymezo.fld.fragment.PrintPreviewFragment;
import com.cymezo.fld.tool.LogUtil;
import com.cymezo.fld.tool.SpTool;

/**
 * Preview 界面:抽象的 Activity,具体的 UI 由 Fragment 来实现
 */
public class PreviewActivity extends BaseActivity {
    private UploadResultBean.Result result;
    private Spec spec;
    /**
     * Cached copy of the SpTool cover flag; it is re-read before each use.
     */
    boolean coverBoolean;
    private SpTool spTool;
    private RelativeLayout frameLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        spTool = new SpTool(this);
        coverBoolean = spTool.getCoverBoolean();
        frameLayout = ((RelativeLayout) findViewById(R.id.fl_cover));
        LogUtil.d("coverBoolean: " + coverBoolean);
        getIntentData();
        launchTargetFragment();
    }

    @Override
    public void onBackPressed() {
        // While the cover flag is set, back only clears the flag and hides the overlay; the next
        // back finishes normally.
        coverBoolean = spTool.getCoverBoolean();
        LogUtil.d("boolean: " + coverBoolean);
        if (coverBoolean) {
            spTool.putCoverBoolean(false);
            frameLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        result = ((UploadResultBean.Result) intent.getSerializableExtra("result"));
        spec = (Spec) intent.getSerializableExtra("spec");
        TextView mTextView = ((TextView) findViewById(R.id.spec_info_title));
        // Both "spec" and "result" extras must be present, because they are dereferenced here and
        // below.
        mTextView.setText(spec.getName());
        TextView mComposing = ((TextView) findViewById(R.id.composing_title));
        if (result.getCheck() == 0) {
            mComposing.setVisibility(View.VISIBLE);
        } else {
            mComposing.setVisibility(View.GONE);
        }
        mComposing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result.getUrl_print() != null && result.getUrl_print().size() > 0) {
                    String urlPrint;
                    // Stays 0 when the container holds neither fragment type, so the first print
                    // URL is used.
                    int activity = 0;
                    Fragment fragmentById = getSupportFragmentManager().findFragmentById(R.id.fragment_container_preview);
                    if (fragmentById instanceof PrintPreviewFragment) {
                        LogUtil.d( "PrintPreviewFragment");
                        activity = ((PrintPreviewFragment) fragmentById).getCurrentSelectPosition();
                    } else if (fragmentById instanceof PreviewFragment) {
                        LogUtil.d( "PreviewFragment");
                        activity = ((PreviewFragment) fragmentById).getCurrentSelectPosition();
                    }

                    LogUtil.d( "activity: " + activity);

                    // The selected position must be below url_print's size. Example: position 2
                    // with three URLs sends url_print[2] and back_number 2.
                    urlPrint = result.getUrl_print().get(activity);
                    Intent intent1 = new Intent(PreviewActivity.this, ComposingActivity.class);
                    intent1.putExtra("order_id_print", result.getOrder_id_print());
                    intent1.putExtra("serial_number", result.getSerial_number());
                    intent1.putExtra("composingUrl", urlPrint);
                    intent1.putExtra("order_id", result.getOrder_id());
                    intent1.putExtra("back_number", activity);
                    intent1.putExtra("spec_name", spec.getName());
                    startActivity(intent1);
                } else {
                    LogUtil.toast("您选的规格不支持冲印");
                }

            }
        });
    }

    private void launchTargetFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment;
        if (result != null) {
            if (result.getIs_print() == 1) {
                fragment = new PrintPreviewFragment().newInstance(result, spec);
            } else {
                fragment = new PreviewFragment().newInstance(result, spec);
            }

            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragment_container_preview, fragment);
            // Allows the commit even after the state has been saved, at the cost of the
            // transaction being lost on a later restore.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Home finishes the activity, and the item is still passed to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    public void showCoverFromSp() {
        coverBoolean = spTool.getCoverBoolean();
        if (coverBoolean) {
            frameLayout.setVisibility(View.VISIBLE);
            frameLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TextView viewById = ((TextView) v.findViewById(R.id.tv_cover_exit));
                    RectF rectF = calcViewScreenLocation(viewById);
                    boolean isInViewRect = rectF.contains(event.getRawX(), event.getRawY());
                    // Raw event coordinates and the label's rectangle are both in screen
                    // coordinates, so they compare directly; only ACTION_DOWN inside the label
                    // dismisses.
                    if (isInViewRect && event.getAction() == MotionEvent.ACTION_DOWN){
                        spTool.putCoverBoolean(false);
                        frameLayout.setVisibility(View.GONE);
                    }
                    // Every touch is consumed, so views under the overlay get no input while it is
                    // shown.
                    return true;
                }
            });
        } else {
            findViewById(R.id.fl_cover).setVisibility(View.GONE);
        }
    }
    public RectF calcViewScreenLocation(View view) {
        int[] location = new int[2];
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        view.getLocationOnScreen(location);
        // Example: a view at screen (100, 400) that is 200×60 gives RectF(100, 400, 300, 460).
        return new RectF(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }
}
