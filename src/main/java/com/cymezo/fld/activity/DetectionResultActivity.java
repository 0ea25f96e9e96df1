/*
 * Shows a pass or fail verdict for a checked photo and lets the user drill into details, retake or
 * check another picture. The verdict, spec and image uri come from intent extras; reloadView sets
 * image, text and button from the verdict's check_result. On a failed verdict the button opens the
 * camera screen; on a passed one it opens the gallery, and a chosen image under 10 MB is
 * base64-encoded and posted to the check service in BuildTask. A successful response replaces the
 * stored result and uri and redraws the same screen, so loadMore afterwards shows details for the
 * new photo.
 */
package com.cymezo.fld.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cymezo.fld.R;
import com.cymezo.fld.activity.base.BaseActivity;
import com.cymezo.fld.domain.Spec;
import com.cymezo.fld.domain.bean.CheckResultBean;
import com.cymezo.fld.manager.HttpService;
import com.cymezo.fld.manager.RetrofitWrapper;
import com.cymezo.fld.tool.FileTool;
import com.cymezo.fld.tool.LogUtil;
import com.cymezo.fld.view.ShareDialog;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetectionResultActivity extends BaseActivity {

    /**
     * result and uri are reassigned by BuildTask's callback after a new check, so later calls to
     * reloadView, loadMore and checkOrTake act on the latest photo.
     */
    private CheckResultBean result;
    private Spec spec;
    private Uri uri;

    private ImageView detection_result_img;
    private TextView detection_result_tv;
    private Button detection_result_button;

    private ProgressDialog dialog;

    /**
     * Request code for the gallery pick started in checkOrTake; onActivityResult ignores any other
     * code.
     */
    public static final int CAMERA_CODE = 1001;

    private ShareDialog shareDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_result);

        result = (CheckResultBean) getIntent().getSerializableExtra("result");
        spec = (Spec)getIntent().getSerializableExtra("spec");
        uri = (Uri)getIntent().getParcelableExtra("uri");
        detection_result_img = (ImageView) findViewById(R.id.detection_result_img);
        detection_result_tv = (TextView) findViewById(R.id.detection_result_tv);
        detection_result_button = (Button) findViewById(R.id.detection_result_button);

        // Created once here and shared by every BuildTask, which shows it before the request and
        // dismisses it in either callback.
        dialog = new ProgressDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage("请稍等...");
        reloadView();
    }

    private void reloadView(){
        // A check_result of 0 is the failure case; every other value takes the pass branch.
        if(result.getCheck_result() == 0){
            detection_result_img.setImageResource(R.mipmap.fail_img);
            detection_result_tv.setText("检测不通过，照片不合格");
            detection_result_tv.setTextColor(Color.parseColor("#ff4e72"));
            detection_result_button.setText("去拍合格的证件照");
        }else{
            detection_result_img.setImageResource(R.mipmap.pass_img);
            detection_result_tv.setText("检测通过，照片合格");
            detection_result_tv.setTextColor(Color.parseColor("#00c06d"));
            detection_result_button.setText("继续检测另一张照片");
        }
    }

    /**
     * Passes the nested result, the photo uri and the spec under the keys DetectionInfoActivity
     * reads back, where "result" is cast to CheckResult.
     */
    public void loadMore(View v){
        Intent intent = new Intent(this, DetectionInfoActivity.class);
        intent.putExtra("result",result.getResult());
        intent.putExtra("uri", uri);
        intent.putExtra("spec", spec);
        startActivity(intent);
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
        return super.onOptionsItemSelected(item);
    }

    /**
     * The button's action follows the same check_result test as reloadView, so its label and
     * behaviour always match.
     */
    public void checkOrTake(View v){
        if(result.getCheck_result() == 0){
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("spec", spec);
            startActivity(intent);
        }else{
            // Picks any image type from external media storage; the chosen item's uri comes back
            // in onActivityResult.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
            startActivityForResult(intent, CAMERA_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or one with no data does nothing.
        if(resultCode == RESULT_OK && data != null){
            if(requestCode == CAMERA_CODE){
                Uri uri = data.getData();
                // The content uri is turned into a file path so the file's size can be read and
                // the file later encoded from disk.
                File file = new File(FileTool.uriToStringPath(uri, this));
                // The limit is 10×1024×1024 = 10485760 bytes; a 12 MB photo is rejected with a
                // toast and never uploaded.
                if(file.length() > 10 * 1024 * 1024){
                    LogUtil.toast("图片文件过大，无法进行正常检测，请换其他相片");
                    return;
                }else{
                    BuildTask task = new BuildTask();
                    task.execute(file.getPath());
                }
            }
        }
    }

    /**
     * Builds and sends the check request; the path in params[0] is the only input.
     */
    private class BuildTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread, so the dialog can be shown here before
            // encoding starts.
            dialog.show();
        }

        @Override
        protected String doInBackground(final String... params) {
            final String path = params[0];
            // Reads and base64-encodes the whole file on the background thread, off the main
            // thread.
            String taskFileStr = FileTool.encodeBase64File(path);
            HttpService httpService = RetrofitWrapper.getInstance().create(HttpService.class);
            HashMap<String, String> map = new HashMap<>();
            map.put("spec_id", spec.getSpec_id());
            map.put("file", taskFileStr);
            // Body is a JSON object with two fields, spec_id and file, sent as UTF-8 JSON.
            String objectString = JSON.toJSONString(map);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    objectString);

            retrofit2.Call<CheckResultBean> upCall = httpService.checkSpecification(requestBody);
            // enqueue returns at once and Retrofit delivers the callbacks on the main thread, so
            // the dialog is dismissed there rather than in onPostExecute.
            upCall.enqueue(new Callback<CheckResultBean>() {
                @Override
                public void onResponse(Call<CheckResultBean> call, Response<CheckResultBean> response) {
                    if(dialog.isShowing())
                        dialog.dismiss();
                    // A missing body is reported as a failure, leaving the previous result on
                    // screen.
                    if(response.body() == null || "".equals(response.body())){
                        Toast.makeText(DetectionResultActivity.this,"检测失败，请重试",Toast.LENGTH_SHORT).show();
                    }else{
                        CheckResultBean c = response.body();
                        // A server error message takes precedence and is shown as is; only when it
                        // is null is the code compared with "200".
                        if(c.getError() != null)
                            Toast.makeText(DetectionResultActivity.this, c.getError(), Toast.LENGTH_SHORT).show();
                        else if(!c.getCode().equals("200"))
                            Toast.makeText(DetectionResultActivity.this, "检测失败，请重试", Toast.LENGTH_SHORT).show();
                        else{
                            result = c;
                            uri = Uri.parse("file://" + path);
                            reloadView();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CheckResultBean> call, Throwable t) {
                    if(dialog.isShowing())
                        dialog.dismiss();
                    Toast.makeText(DetectionResultActivity.this, "检测失败，请重试", Toast.LENGTH_SHORT).show();
                }
            });
            // The result is carried by the callback, not by the task's return value.
            return null;
        }
    }
}
