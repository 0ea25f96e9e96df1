/*
 * Shows the details of one ID-photo spec passed in the "spec" intent extra, then either lets the
 * user pick a gallery photo to check against it or hands the spec to CameraActivity, depending on
 * the "activity_switch" extra. onCreate reads the extras, binds the views and attaches the
 * SpecInfoAdapter. onStart fills the labels each time the screen becomes visible. A picked photo
 * returns through onActivityResult and is size-checked. BuildTask then posts it Base64-encoded
 * with the spec id and, on a code "200" reply, opens DetectionResultActivity. The progress dialog
 * built in init stays up for the request and is dismissed in both callbacks.
 */
package com.cymezo.fld.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cymezo.fld.R;
import com.cymezo.fld.activity.base.BaseActivity;
import com.cymezo.fld.adapter.SpecInfoAdapter;
import com.cymezo.fld.domain.Spec;
import com.cymezo.fld.domain.bean.CheckResultBean;
import com.cymezo.fld.manager.HttpService;
import com.cymezo.fld.manager.RetrofitWrapper;
import com.cymezo.fld.tool.FileTool;
import com.cymezo.fld.tool.UtilityTool;
import com.cymezo.fld.view.CustomToast;
import com.cymezo.fld.view.LittleCircleView;
import com.cymezo.fld.view.SpecColor;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpecInfoActivity extends BaseActivity {

    private TextView spec_info_title;
    private TextView spec_info_px_tv;
    private TextView spec_info_paper_tv;
    private TextView spec_info_res_tv_title;
    private TextView spec_info_res_tv;
    private TextView spec_info_file_len_tv_title;
    private TextView spec_info_file_len_tv;
    private TextView spec_info_format_tv_title;
    private TextView spec_info_format_tv;

    private LittleCircleView littleCircleView;
    private ListView spec_info_list_view;
    private TextView spec_info_show_hide_button;

    private SpecInfoAdapter adapter;

    private Spec spec;
    /**
     * Read from the "activity_switch" extra. 0, which is also the default when the extra is
     * absent, selects the pick-and-check path, and any other value selects the camera path. Both
     * onStart's button label and checkOrTakePic branch on it.
     */
    private int checkOrTake = 0; //区分是用来拍照还是检测的。

    private Button spec_info_button;

    private ProgressDialog dialog;

    /**
     * Request code for the gallery picker started in checkPic; onActivityResult acts only on this
     * code.
     */
    public static final int CAMERA_CODE = 1001;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spec_info);

        // The spec must be present, since onStart and every later step dereference it without a
        // null check.
        spec = (Spec) getIntent().getSerializableExtra("spec");
        checkOrTake = getIntent().getIntExtra("activity_switch", 0);

        // init must run before the adapter is attached because it is what assigns
        // spec_info_list_view.
        init();

        adapter = new SpecInfoAdapter(this, spec);
        spec_info_list_view.setAdapter(adapter);

        // Called after setAdapter so the height is measured from the adapter's rows; hideShowItem
        // repeats it after each toggle.
        UtilityTool.setListViewHeightBasedOnChildren(spec_info_list_view);
    }

    private void init() {
        spec_info_title = findViewById(R.id.spec_info_title);
        spec_info_px_tv = findViewById(R.id.spec_info_px_tv);
        spec_info_paper_tv = findViewById(R.id.spec_info_paper_tv);
        spec_info_res_tv_title = findViewById(R.id.spec_info_res_tv_title);
        spec_info_res_tv = findViewById(R.id.spec_info_res_tv);
        spec_info_file_len_tv_title = findViewById(R.id.spec_info_file_len_tv_title);
        spec_info_file_len_tv = findViewById(R.id.spec_info_file_len_tv);
        spec_info_format_tv_title = findViewById(R.id.spec_info_format_tv_title);
        spec_info_format_tv = findViewById(R.id.spec_info_format_tv);

        littleCircleView = findViewById(R.id.spec_info_circle);
        spec_info_list_view = findViewById(R.id.spec_info_list_view);
        spec_info_show_hide_button = findViewById(R.id.spec_info_show_hide_button);

        spec_info_button = findViewById(R.id.spec_info_button);

        // One dialog instance is reused by every BuildTask call; the callbacks check isShowing
        // before dismissing it.
        dialog = new ProgressDialog(this);
        dialog.setTitle("\u63d0\u793a");
        dialog.setMessage("\u8bf7\u7a0d\u7b49...");
    }

    @Override
    protected void onStart() {
        super.onStart();
        spec_info_title.setText(spec.getName());
        // background_color holds JSON array text, parsed into SpecColor objects for the circle
        // view.
        List<SpecColor> integers = JSON.parseArray(spec.getBackground_color(), SpecColor.class);
        littleCircleView.setLists(integers);
        spec_info_px_tv.setText(spec.getWidth_px() + "×" + spec.getHeight_px() + "px");
        // The size_options text is appended in brackets only when non-empty, e.g. 35, 45 and "A"
        // give "35×45mm(A)".
        if (spec.getSize_options() == null || "".equals(spec.getSize_options())) {
            spec_info_paper_tv.setText(spec.getWidth_mm() + "×" + spec.getHeight_mm() + "mm");
        } else {
            spec_info_paper_tv.setText(spec.getWidth_mm() + "×" + spec.getHeight_mm() + "mm" + "(" + spec.getSize_options() + ")");
        }
        // A missing or empty ppi hides both the title and value views instead of leaving a blank
        // row.
        if (spec.getPpi() == null || "".equals(spec.getPpi())) {
            spec_info_res_tv_title.setVisibility(View.GONE);
            spec_info_res_tv.setVisibility(View.GONE);
        } else {
            spec_info_res_tv.setText(spec.getPpi());
        }
        ControlFileSize();
        if (spec.getPhoto_format() == null || "".equals(spec.getPhoto_format())) {
            spec_info_format_tv_title.setVisibility(View.GONE);
            spec_info_format_tv.setVisibility(View.GONE);
        } else {
            spec_info_format_tv.setText(spec.getPhoto_format());
        }
        // The toggle label mirrors the adapter's current state; the count subtracts 5 from the
        // total, so a total of 12 gives "查看其余7项".
        if (adapter.isShown()) {
            spec_info_show_hide_button.setText("收起选项");
        } else {
            spec_info_show_hide_button.setText("查看其余"+(adapter.getTotalCount()-5)+"项");
        }
        if(checkOrTake == 0){
            spec_info_button.setText("选择照片去检测");
        }else{
            spec_info_button.setText("去拍证件照");
        }
    }

    //显示和隐藏其他项
    public void hideShowItem(View v) {
        // Flips the adapter to the other state, sets the matching label, then re-measures the list
        // height so it fits the new rows.
        if (adapter.isShown()) {
            adapter.hide();
            spec_info_show_hide_button.setText("查看其余"+(adapter.getTotalCount()-5)+"项");
        } else {
            adapter.show();
            spec_info_show_hide_button.setText("收起选项");
        }
        UtilityTool.setListViewHeightBasedOnChildren(spec_info_list_view);
    }

    /**
     * Click handler for the action button; it dispatches on checkOrTake the same way onStart chose
     * the button text.
     */
    public void checkOrTakePic(View v){
        if(checkOrTake == 0){
            checkPic();
        }else{
            takePic();
        }
    }

    //选择图片去检测
    private void checkPic(){
        // ACTION_PICK over the external image store lets the user choose one image; the result
        // comes back to onActivityResult under CAMERA_CODE.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, CAMERA_CODE);
    }

    private void takePic(){
        // The camera path passes only the spec and waits for no result.
        Intent intent = new Intent(this,CameraActivity.class);
        intent.putExtra("spec",spec);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, other request codes and a null intent are ignored without any message.
        if (resultCode == RESULT_OK && requestCode != 0 && data != null) {
            switch (requestCode) {
                case CAMERA_CODE:
                    Uri uri = data.getData();
                    // The content URI is turned into a file path because BuildTask reads the file
                    // by path; an empty path drops the selection silently.
                    String photo_path = FileTool.uriToStringPath(uri, this);
                    if (!TextUtils.isEmpty(photo_path)) {
                        File photo_file = new File(photo_path);
                        // 10485760 bytes is 10 MB (10×1024×1024); anything larger is rejected with
                        // a toast before any encoding or upload.
                        if(photo_file.length() > 10485760L){
                            Toast.makeText(SpecInfoActivity.this,"图片文件过大，无法进行正常检测，请换其他相片",Toast.LENGTH_SHORT).show();
                        }else{
                            BuildTask(photo_file.getPath());
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home icon closes the screen; super is still called afterwards.
            case android.R.id.home:     //标题栏返回图标
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //文件大小：[min,max]，根据参数不同会出现【不小于min】【不大于max】【min~max】
    private void ControlFileSize() {
        // Each bound stays null when its spec value is missing or empty; a non-empty value must be
        // decimal integer text, or Integer.valueOf throws NumberFormatException.
        Integer per_max = null;
        Integer per_min = null;
        if (spec.getFile_size_max() != null && !"".equals(spec.getFile_size_max())) {
            // Integer division truncates: 204800 bytes shows as 200 KB, and anything under 1024
            // bytes shows as 0.
            per_max = Integer.valueOf(spec.getFile_size_max()) / 1024;// byte转换为kb
        }
        if (spec.getFile_size_min() != null && !"".equals(spec.getFile_size_min())) {
            per_min = Integer.valueOf(spec.getFile_size_min()) / 1024;// byte转换为kb
        }
        if (per_max == null && per_min == null) {
            spec_info_file_len_tv_title.setVisibility(View.GONE);
            spec_info_file_len_tv.setVisibility(View.GONE);
        }
        // With only a minimum the label reads "at least min KB", with only a maximum "at most max
        // KB", and with both "min～max", e.g. 10～200KB.
        if (per_max == null) {
            spec_info_file_len_tv.setText("不小于" + per_min + "KB");
        } else if (per_min == null) {
            spec_info_file_len_tv.setText("不大于" + per_max + "KB");
        } else {
            spec_info_file_len_tv.setText(per_min + "～" + per_max + "KB");
        }
    }

    private void BuildTask(final String path) {
        // The dialog is shown before encoding starts, so it also covers the time spent reading and
        // Base64-encoding the file.
        dialog.show();
        String file = FileTool.encodeBase64File(path);
        HttpService service = RetrofitWrapper.getInstance().create(HttpService.class);

        HashMap<String, String> dict_check = new HashMap<>();
        // The request body is a JSON object holding spec_id and the Base64 file, sent as UTF-8
        // application/json.
        dict_check.put("spec_id", spec.getSpec_id());
        dict_check.put("file", file);
        String json = JSON.toJSONString(dict_check);
        RequestBody rBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        final Call<CheckResultBean> upCall = service.checkSpecification(rBody);
        // enqueue runs the call asynchronously, and exactly one of onResponse or onFailure is
        // invoked.
        upCall.enqueue(new Callback<CheckResultBean>() {
            @Override
            public void onResponse(Call<CheckResultBean> call, Response<CheckResultBean> response) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                // body() is null for non-2xx HTTP responses, so those also end in the generic
                // retry toast.
                CheckResultBean checkResultBean = response.body();
                if (checkResultBean == null || "".equals(checkResultBean)) {
                    Toast.makeText(SpecInfoActivity.this, "检测失败，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    // A non-null error field is treated as a face-detection problem and shown in a
                    // custom toast whose message uses an HTML font colour to highlight one phrase.
                    if (checkResultBean.getError() != null) {
                        String ToastStr = "请上传<font color='#beaaff'>单张人脸</font>证件照哦";
                        CustomToast.makeText(SpecInfoActivity.this, "没有检测到人脸或人脸过多", Html.fromHtml(ToastStr), Toast.LENGTH_SHORT).show();
                    } else {
                        if (!checkResultBean.getCode().equals("200")) {   //只有code='200', 才算检测成功
                            Toast.makeText(SpecInfoActivity.this, "检测失败，请重试", Toast.LENGTH_SHORT).show();
                        } else {
                            Uri localSrcUri = Uri.parse("file://" + path);//构造uri
                            Intent intent = new Intent(SpecInfoActivity.this, DetectionResultActivity.class);
                            intent.putExtra("spec",spec);
                            intent.putExtra("uri", localSrcUri);
                            intent.putExtra("result", checkResultBean);
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckResultBean> call, Throwable throwable) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                // Reached on network errors and on exceptions while building the request or
                // converting the response.
                Toast.makeText(SpecInfoActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

}
