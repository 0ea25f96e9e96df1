/*
 * Shows the per-item detail of a photo check: the spec's required pixel size, paper size,
 * file-size range, resolution and format, each beside a pass or fail mark taken from the check
 * result. onCreate reads the spec, result and image uri from the launching intent, then setData
 * fills every row and loads the photo, and a list adapter gets the same spec and result. Rows
 * whose spec value is empty are hidden rather than shown blank. The allowed background colours are
 * parsed from the spec's JSON and handed to the circle view in onStart.
 */
package com.cymezo.fld.activity;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.cymezo.fld.R;
import com.cymezo.fld.activity.base.BaseActivity;
import com.cymezo.fld.adapter.DetectionInfoAdapter;
import com.cymezo.fld.domain.CheckResult;
import com.cymezo.fld.domain.Spec;
import com.cymezo.fld.tool.UtilityTool;
import com.cymezo.fld.view.LittleCircleView;
import com.cymezo.fld.view.SpecColor;

import java.util.List;

public class DetectionInfoActivity extends BaseActivity {
    private TextView detection_info_px_tv;
    private TextView detection_info_px_result;
    private TextView detection_info_paper_tv;
    private TextView detection_info_paper_result;
    private TextView detection_info_file_len_tv;
    private TextView detection_info_file_len_result;
    private TextView detection_info_res_tv;
    private TextView detection_info_res_result;
    private TextView detection_info_format_tv;
    private TextView detection_info_format_result;
    private LittleCircleView littleCircleView;
    private TextView detection_info_circle_result;
    private SimpleDraweeView detection_image;
    private ListView detectionListView;
    /**
     * Filled from the intent extras "spec", "result" and "uri" in onCreate before setData and the
     * adapter dereference them, so a launch without spec or result ends in a NullPointerException
     * there.
     */
    private Spec spec;
    private CheckResult result;
    private Uri uri;

    private List<String> lists;

    private DetectionInfoAdapter adapter;

    private TextView detection_info_file_len_tv_title;
    private TextView detection_info_res_tv_title;
    private TextView detection_info_format_tv_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_info);
        // Must run after setContentView and before setData, because setData writes into every view
        // that init looks up.
        init();
        spec = (Spec)getIntent().getSerializableExtra("spec");
        result = (CheckResult) getIntent().getSerializableExtra("result");
        uri = (Uri) getIntent().getParcelableExtra("uri");
        setData();
        // Built only after setData, from the same spec and result that the rows above use.
        adapter = new DetectionInfoAdapter(this, spec, result);
        detectionListView.setAdapter(adapter);
        // Runs after setAdapter, since the helper sizes the list from the rows the adapter
        // supplies.
        UtilityTool.setListViewHeightBasedOnChildren(detectionListView);
    }

    private void init(){
        detectionListView = (ListView) findViewById(R.id.detection_list_view);
        littleCircleView = (LittleCircleView) findViewById(R.id.detection_info_circle);
        detection_info_px_tv = (TextView) findViewById(R.id.detection_info_px_tv);
        detection_info_px_result = (TextView) findViewById(R.id.detection_info_px_result);
        detection_info_paper_tv = (TextView) findViewById(R.id.detection_info_paper_tv);
        detection_info_paper_result = (TextView) findViewById(R.id.detection_info_paper_result);
        detection_info_file_len_tv_title = (TextView) findViewById(R.id.detection_info_file_len_tv_title);
        detection_info_file_len_tv = (TextView) findViewById(R.id.detection_info_file_len_tv);
        detection_info_file_len_result = (TextView) findViewById(R.id.detection_info_file_len_result);
        detection_info_res_tv_title = (TextView) findViewById(R.id.detection_info_res_tv_title);
        detection_info_res_tv = (TextView) findViewById(R.id.detection_info_res_tv);
        detection_info_res_result = (TextView) findViewById(R.id.detection_info_res_result);
        detection_info_format_tv_title = (TextView) findViewById(R.id.detection_info_format_tv_title);
        detection_info_format_tv = (TextView) findViewById(R.id.detection_info_format_tv);
        detection_info_format_result = (TextView) findViewById(R.id.detection_info_format_result);
        detection_info_circle_result = (TextView) findViewById(R.id.detection_info_circle_result);
        detection_image = (SimpleDraweeView) findViewById(R.id.detection_image);
    }

    private void setData(){
        // Renders as width×height plus "px", e.g. 295×413px.
        detection_info_px_tv.setText(spec.getWidth_px() + "×" + spec.getHeight_px() + "px");

        // The pixel row and the paper row below both take their mark from the same getPx_and_mm
        // flag, so they always pass or fail together.
        changeTextColor(detection_info_px_result, result.getPx_and_mm());

        // The size option is appended in brackets only when it is non-null and non-empty, e.g.
        // 35×45mm(X); otherwise nothing follows "mm".
        detection_info_paper_tv.setText(spec.getWidth_mm() + "×" + spec.getHeight_mm() + "mm" +
                ((spec.getSize_options() == null || "".equals(spec.getSize_options())) ? "" : "(" + spec.getSize_options() + ")"));

        changeTextColor(detection_info_paper_result, result.getPx_and_mm());

        // Sets the range text, or hides the whole file-size row when the spec has neither bound,
        // before its pass mark is written.
        ControlFileSize();

        changeTextColor(detection_info_file_len_result, result.getFile_size());

        // Resolution and format rows show only when the spec defines a value for them; otherwise
        // title, value and mark are all hidden.
        controlShowOrHide(detection_info_res_tv_title, detection_info_res_tv,detection_info_res_result, result.getPpi(), spec.getPpi());
        controlShowOrHide(detection_info_format_tv_title, detection_info_format_tv, detection_info_format_result, result.getPhoto_format(), spec.getPhoto_format());

        // Only the pass mark is set here; the colour swatches themselves are loaded into
        // littleCircleView in onStart.
        changeTextColor(detection_info_circle_result, result.getBackground_color());

        // Resizes the image view once Fresco has decoded the photo, keeping the view's height and
        // deriving a width that keeps the photo's aspect ratio.
        ControllerListener controllerListener = new BaseControllerListener(){
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo,
                                        @Nullable Animatable animatable) {
                if(imageInfo != null){
                    ImageInfo info = (ImageInfo) imageInfo;
                    ViewGroup.LayoutParams params = detection_image.getLayoutParams();
                    // The float cast avoids integer division: a 300×400 photo in a view 200 high
                    // gives 300/400f×200 = 150 wide.
                    params.width = (int)(info.getWidth() / (float)info.getHeight() * params.height);
                    detection_image.setLayoutParams(params);
                }
            }
        };

        // The listener is attached to the controller so onFinalImageSet fires for this uri's
        // image.
        DraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener).setUri(uri).build();
        detection_image.setController(controller);
    }

    /**
     * Spec bounds are strings of bytes; each non-empty one is parsed and integer-divided by 1024
     * to whole KB, so "204800" becomes 200 and "1500" becomes 1. A non-numeric string makes
     * Integer.valueOf throw NumberFormatException.
     */
    private void ControlFileSize(){
        Integer max = null;
        Integer min = null;
        if(spec.getFile_size_max() != null && !"".equals(spec.getFile_size_max()))
            max = Integer.valueOf(spec.getFile_size_max()) / 1024;
        if(spec.getFile_size_min() != null && !"".equals(spec.getFile_size_min()))
            min = Integer.valueOf(spec.getFile_size_min()) / 1024;
        // Both bounds missing hides the row; one missing shows "不小于 min" (not less than) or "不大于
        // max" (not more than); both present show a range.
        if(max == null && min == null){
            detection_info_file_len_tv_title.setVisibility(View.GONE);
            detection_info_file_len_tv.setVisibility(View.GONE);
            detection_info_file_len_result.setVisibility(View.GONE);
        }else if(max == null){
            detection_info_file_len_tv.setText("不小于" + min + "KB");
        }else if(min == null){
            detection_info_file_len_tv.setText("不大于" + max + "KB");
        }else{
            // E.g. min "102400" and max "204800" give "100～200KB".
            detection_info_file_len_tv.setText(min + "～" + max + "KB");
        }
    }

    /**
     * Null leaves the text view as the layout defined it; any non-null value other than 1 counts
     * as a failure.
     */
    private void changeTextColor(TextView tv, Integer pass){
        if(pass != null && !"".equals(pass)) {
            // pass is unboxed for the comparison: 1 shows 通过 (pass) in black, e.g. 0 shows 不通过
            // (fail) in red.
            tv.setText((pass == 1) ? "通过" : "不通过");
            tv.setTextColor(Color.parseColor((pass == 1) ? "#000000" : "#ff4e72"));
        }
    }

    /**
     * The spec value decides visibility; when it is present, the result flag only decides the pass
     * mark's text and colour.
     */
    private void controlShowOrHide(TextView title, TextView name, TextView result, Integer pass, String nameValue){
        if(nameValue != null && !"".equals(nameValue)) {
            name.setText(nameValue);
            changeTextColor(result, pass);
        }else{
            title.setVisibility(View.GONE);
            name.setVisibility(View.GONE);
            result.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen re-parses the spec's background_color
        // JSON array into SpecColor objects and resets the circle view's list.
        List<SpecColor> integers = JSON.parseArray(spec.getBackground_color(), SpecColor.class);
        littleCircleView.setLists(integers);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
