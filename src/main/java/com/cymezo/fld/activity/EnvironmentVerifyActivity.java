/*
 * Shows how a captured photo scored on seven checks and, when all pass, uploads it to be turned
 * into an ID photo. The file name, spec and a seven-score array arrive as intent extras; setData
 * shows the photo from the app's base folder and marks each check by comparing one score against a
 * fixed threshold. The same thresholds in isQualify decide the button: a passing photo is
 * base64-encoded and posted in UploadTask, whose response opens PreviewActivity with the result
 * and spec. A failing photo makes the button close this screen so the user can retake.
 */
package com.cymezo.fld.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cymezo.fld.R;
import com.cymezo.fld.activity.base.BaseActivity;
import com.cymezo.fld.config.Config;
import com.cymezo.fld.domain.Spec;
import com.cymezo.fld.domain.bean.UploadResultBean;
import com.cymezo.fld.manager.HttpService;
import com.cymezo.fld.manager.RetrofitWrapper;
import com.cymezo.fld.tool.FileTool;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnvironmentVerifyActivity extends BaseActivity {
    private SimpleDraweeView env_image_view;
    private TextView environment_verify_facial;
    private TextView environment_verify_sight;
    private TextView environment_verify_eyes;
    private TextView environment_verify_shoulder;
    private TextView environment_verify_clothes;
    private TextView environment_verify_abundant;
    private TextView environment_verify_unbalance;
    private Button environment_verify_button;

    private Spec spec;
    /**
     * Must hold at least seven entries, read by index 0 to 6; a shorter array throws
     * ArrayIndexOutOfBoundsException in setData.
     */
    private int[] results;
    private String fileName;

    private boolean isPass;

    private ProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_environment_verify);
        fileName = getIntent().getStringExtra("fileName");
        spec = (Spec)getIntent().getSerializableExtra("spec");
        // All three extras are read before init and setData, which use fileName and results
        // straight away.
        results = getIntent().getIntArrayExtra("results");
        init();
        setData();

        // Created after setData but before any button click can start UploadTask, which shows it.
        dialog = new ProgressDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage("正在制作...");
    }

    private void init(){
        env_image_view = (SimpleDraweeView) findViewById(R.id.env_image_view);
        environment_verify_facial = (TextView) findViewById(R.id.environment_verify_facial);
        environment_verify_sight = (TextView) findViewById(R.id.environment_verify_sight);
        environment_verify_eyes = (TextView) findViewById(R.id.environment_verify_eyes);
        environment_verify_shoulder = (TextView) findViewById(R.id.environment_verify_shoulder);
        environment_verify_clothes = (TextView) findViewById(R.id.environment_verify_clothes);
        environment_verify_abundant = (TextView) findViewById(R.id.environment_verify_abundant);
        environment_verify_unbalance = (TextView) findViewById(R.id.environment_verify_unbalance);
        environment_verify_button = (Button) findViewById(R.id.environment_verify_button);

    }

    private void setData(){
        Uri uri = Uri.parse("file://" + Config.BASE_FOLDER_NAME + "/" + fileName);
        env_image_view.setImageURI(uri);
        // Each score must be strictly below its threshold; e.g. a results[0] of 29 passes and 30
        // fails.
        controlTextView(environment_verify_facial, results[0] < 30);
        controlTextView(environment_verify_sight, results[1] < 35);
        controlTextView(environment_verify_eyes, results[2] < 20);
        controlTextView(environment_verify_shoulder, results[3] < 20);
        // Clothes reads index 6, while the two rows after it read indexes 4 and 5.
        controlTextView(environment_verify_clothes, results[6] < 101);
        controlTextView(environment_verify_abundant, results[4] < 60);
        controlTextView(environment_verify_unbalance, results[5] < 40);
        // The button's label follows isQualify, so a single failing check turns it into a retake
        // button.
        if(isQualify()){
            environment_verify_button.setText("制作证件照");
        }else{
            environment_verify_button.setText("重新拍照");
        }
    }

    /**
     * Pass text is dark grey and fail text is red.
     */
    private void controlTextView(TextView tv, boolean pass){
        if(pass) {
            tv.setText("通过");
            tv.setTextColor(Color.parseColor("#3b3e41"));
        }else{
            tv.setText("不通过");
            tv.setTextColor(Color.parseColor("#ff4e72"));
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
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clicking a qualifying photo starts a new upload on each tap; otherwise the screen simply
     * closes.
     */
    public void takePicOrCheck(View view){
        if(isQualify()){
            UploadTask task = new UploadTask();
            task.execute();
        }else{
            finish();
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Repeats the seven thresholds used in setData; a change to one must be made in both places,
     * or the marks and the button will disagree.
     */
    private boolean isQualify() {
        return results[0] < 30 && results[1] < 35 && results[2] < 20 && results[3] < 20 && results[4] < 60 && results[5] < 40 && results[6] < 101;
    }

    private class UploadTask extends AsyncTask<String,Integer,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Encodes the same file that setData displayed, on the background thread.
            final String taskFileStr = FileTool.encodeBase64File(Config.BASE_FOLDER_NAME+"/"+fileName);

            //创建网络请求接口对象
            HttpService httpService = RetrofitWrapper.getInstance().create(HttpService.class);
            HashMap<String, String> map = new HashMap<>();
            // Request body is a JSON object with spec_id and the base64 file, sent as UTF-8 JSON.
            map.put("spec_id", spec.getSpec_id());
            map.put("file", taskFileStr);
            String objectString = JSON.toJSONString(map);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    objectString);

            retrofit2.Call<UploadResultBean> upCall = httpService.uploadSpecPic(requestBody);
            // The call is asynchronous; the task returns null at once and the callbacks dismiss
            // the dialog.
            upCall.enqueue(new Callback<UploadResultBean>() {
                @Override
                public void onResponse(Call<UploadResultBean> call, Response<UploadResultBean> response) {
                    if(dialog.isShowing())
                        dialog.dismiss();
                    // A missing body shows a failure toast and stays on this screen.
                    if (response.body() == null || "".equals(response.body())) {
                        showToast("制作证件照失败");
                        return;
                    }
                    // On success the preview screen gets the response's result and the spec.
                    Intent intent = new Intent(EnvironmentVerifyActivity.this, PreviewActivity.class);
                    intent.putExtra("result", response.body().getResult());
                    intent.putExtra("spec", spec);
                    startActivity(intent);
                }

                @Override
                public void onFailure(Call<UploadResultBean> call, Throwable t) {
                    if(dialog.isShowing())
                        dialog.dismiss();
                    // A network or parsing failure shows the same message as an empty response.
                    showToast("制作证件照失败");
                }
            });
            return null;
        }
    }

}
