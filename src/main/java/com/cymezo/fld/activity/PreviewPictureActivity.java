/*
 * Full-screen activity that shows one remote picture at a fixed width of 206dp, with its height
 * scaled to the aspect ratio the caller supplies. Callers launch it through startAction, which
 * puts the URL and a [width, height] list into the Intent. onCreate reads them back in
 * getIntentData before initView2 sizes the image view, so that order must hold. The bitmap is
 * fetched asynchronously with Universal Image Loader and shown with an animation once loading
 * completes. Tapping the exit text or the surrounding container closes the screen with no
 * transition animation.
 */
package com.cymezo.fld.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymezo.fld.R;
import com.cymezo.fld.tool.LogUtil;
import com.cymezo.fld.tool.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class PreviewPictureActivity extends AppCompatActivity {

    private String PictureUrl;
    /**
     * Index 0 holds the picture width and index 1 its height; initView2 uses only their ratio.
     */
    private ArrayList<Integer> sizes;

    ImageView imageView;
    ImageView imageView1;
    TextView textView;
    /**
     * Gates caculateTipImage; initView2 always leaves it false, while initView sets it true for
     * pictures narrower than 206dp.
     */
    private boolean NeedCaculate;

    /**
     * Pixel size computed for the main image view, shared between the sizing code and
     * caculateTipImage.
     */
    int finalWidth;
    int finalHeight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before any content is added, so this has to precede
        // setContentView.
        setFullScreen();

        setContentView(R.layout.activity_preview_picture);

        getIntentData();

        initView2();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the finishing activity plays no exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Lets the global-layout listener act on its first callback only; the listener stays
     * registered, so later layout passes see false and do nothing.
     */
    private boolean LayoutFlag = true;

    /**
     * Places the main image 140dp from the top, then after layout centers the tip image vertically
     * in the gap between the image's bottom and the exit text's top.
     */
    private void caculateTipImage() {
        if (NeedCaculate) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(finalWidth, finalHeight);
            layoutParams.topMargin = ScreenUtil.dp2px(this, 140);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageView.setLayoutParams(layoutParams);

            ViewTreeObserver vto = textView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    if (LayoutFlag) {

                        LogUtil.d("textView.getBottom(): " + textView.getTop() + "  imageView.getBottom(): " + imageView.getBottom());

                        LayoutFlag = !LayoutFlag;

                        // Example: text top 900 and image bottom 600 give a 300 px gap; with a 100
                        // px tip height the value passed to px2dip is (300 - 100) / 2 = 100.
                        int diffBottom = textView.getTop() - imageView.getBottom();

                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) imageView1.getLayoutParams();

                        int height = layoutParams1.height;

                        LogUtil.d("height: " + height + " diffBottom: " + diffBottom);

                        layoutParams1.topMargin = ScreenUtil.px2dip(PreviewPictureActivity.this, (diffBottom - height) / 2);

                        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);

                        imageView1.setLayoutParams(layoutParams1);
                        imageView1.setVisibility(View.VISIBLE);

                    }
                }
            });
        }

    }

    private void initView2() {
        imageView = (ImageView) findViewById(R.id.iv_preview_picture);

        imageView1 = (ImageView) findViewById(R.id.iv_preview_small_picture_tip);

        textView = (TextView) findViewById(R.id.tv_original_picture_exit);

        RelativeLayout rl_preview_container = (RelativeLayout) findViewById(R.id.rl_preview_container);

        // The display width is fixed at 206dp whatever the picture's own width.
        int dp2pxWidth = ScreenUtil.dp2px(this, 206);

        LogUtil.d("dp2pxWidth: " + dp2pxWidth + " widthSize: " + String.valueOf(sizes.get(0)));

        int widthSize = sizes.get(0);
        int heightSize = sizes.get(1);

        // Float division keeps the fraction; for sizes [600, 800] the ratio is 1.333, so a 618 px
        // width gives a height of 824.
        float ratio = (float) heightSize / (float) widthSize;

        finalWidth = dp2pxWidth;
        finalHeight = (int) ((float) finalWidth * ratio);

        // The tip image stays hidden and NeedCaculate is false, so this path never positions the
        // tip.
        imageView1.setVisibility(View.GONE);
        NeedCaculate = false;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(finalWidth, finalHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = ScreenUtil.dp2px(this,90);
        imageView.setLayoutParams(layoutParams);


        // No target view is passed; the bitmap arrives only through the listener, and failure or
        // cancellation leaves the image view empty.
        ImageLoader mImageLoader = ImageLoader.getInstance();
        mImageLoader.loadImage(PictureUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);

                // The animation starts only after the bitmap is set, so it never runs on an empty
                // view.
                imageView.startAnimation(AnimationUtils.loadAnimation(PreviewPictureActivity.this, R.anim.original_preview_anim));


            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });


        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Taps anywhere on the backdrop close the preview. The image has its own click listener,
        // which consumes its taps before they reach the container.
        rl_preview_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("111");
            }
        });

    }

    /**
     * Alternative sizing: keeps the picture's own width when it is narrower than 206dp and flags
     * the tip image for positioning; otherwise it sizes the image exactly as initView2 does.
     */
    private void initView() {
        imageView = (ImageView) findViewById(R.id.iv_preview_picture);

        imageView1 = (ImageView) findViewById(R.id.iv_preview_small_picture_tip);

        textView = (TextView) findViewById(R.id.tv_original_picture_exit);

        int dp2pxWidth = ScreenUtil.dp2px(this, 206);

        LogUtil.d("dp2pxWidth: " + dp2pxWidth + " widthSize: " + String.valueOf(sizes.get(0)));

        int widthSize = sizes.get(0);
        int heightSize = sizes.get(1);

        float ratio = (float) heightSize / (float) widthSize;

        finalWidth = widthSize;

        if (widthSize < dp2pxWidth) {

            finalHeight = (int) ((float) finalWidth * ratio);
            NeedCaculate = true;

        } else {

            finalWidth = dp2pxWidth;
            finalHeight = (int) ((float) finalWidth * ratio);

            imageView1.setVisibility(View.GONE);
            NeedCaculate = false;
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void getIntentData() {
        // Keys must match those written in startAction; initView2 reads sizes.get(0) and get(1)
        // with no null or size check.
        PictureUrl = getIntent().getStringExtra("picture_url");
        sizes = getIntent().getIntegerArrayListExtra("size");

        LogUtil.d(PictureUrl + "  " + sizes);

    }

    private void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    //外部启动Activity
    public static void startAction(Context context, String url, ArrayList<Integer> stringArrayList) {

        // The list is read back as [width, height], so callers must pass it in that order.
        Intent intent = new Intent();
        intent.setClass(context, PreviewPictureActivity.class);
        intent.putExtra("picture_url", url);
        intent.putIntegerArrayListExtra("size", stringArrayList);
        context.startActivity(intent);
    }

}
