/*
 * Builds four image views for the LB view in the layout and changes the screen's colour theme by
 * the page number the Ido callback gundongjt receives. Page 3 gets the red theme and every other
 * page gets the blue one. The single button opens SearchActivity with "activity_switch" set to 1.
 * That is the same key SpecInfoActivity reads, where a nonzero value selects its camera path. The
 * home icon finishes the activity.
 */
package com.cymezo.fld.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cymezo.fld.R;
import com.cymezo.fld.activity.base.BaseActivity;
import com.cymezo.fld.adapter.PrintPreviewRecyclerViewAdapter1;
import com.cymezo.fld.domain.Spec;
import com.cymezo.fld.domain.bean.BjBean;
import com.cymezo.fld.tool.SpTool;
import com.cymezo.fld.tool.UtilityTool;

import java.util.ArrayList;
import java.util.List;

import talneno.view.LB;

public class TS extends BaseActivity {
    Button baocun, caijianBtn;
    private boolean canBeIntent;
    boolean coverBoolean;
    PrintPreviewRecyclerViewAdapter1 adapter;
    private List<String> list = new ArrayList<>();
    private int CurrentSelectPosition = 0;

    private BjBean.Result result;

    Toolbar toolbar;
    private RecyclerView recyclerView;

    private SpTool spTool;

    int toumingdu;

    private Spec spec;

    LinearLayout dabg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ts);
        dabg = (LinearLayout) findViewById(R.id.dabg);
        baocun = (Button) findViewById(R.id.topaizhao);
        toolbar=(Toolbar) findViewById(R.id.toolbar);
        // Each tap starts SearchActivity again; this activity is not finished here.
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TS.this, SearchActivity.class);
                intent.putExtra("activity_switch",1);
                startActivity(intent);
            }
        });

        initlb();
    }

    /**
     * Creates an ImageView sized MATCH_PARENT both ways; FIT_CENTER scales the drawable to fit
     * inside the view while keeping its aspect ratio, so nothing is cropped.
     */
    ImageView getimg(int  id){
        ImageView img=new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        img.setImageResource(id);
        img.setLayoutParams(params);
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return img;
    }
    void initlb(){
        LB lb=(LB)findViewById(R.id.lbBB);
        lb.isDisplayYuandian =true ;
        // 设置图片滚动速度
        lb.sudu = 5000;
        // The anonymous Ido supplies the views and reacts to page changes; it can reach baocun,
        // toolbar and dabg because onCreate assigns them before initlb runs.
        lb.create(new LB.Ido() {
            //设置图片
            @Override
            public ArrayList<View> setViewList() {
                // Every call builds a fresh list and fresh ImageViews.
                ArrayList<View> ll = new ArrayList<>();
                ll.add(getimg(R.drawable.imgts1));
                ll.add(getimg(R.drawable.imgts2));
                ll.add(getimg(R.drawable.imgts3));
                ll.add(getimg(R.drawable.imgts4));
                return ll;
            }

            //页码改变的操作
            @Override
            public void gundongjt(int pagenum) {
                // Both branches set the same five properties, so leaving page 3 fully restores the
                // blue theme; a property set in only one branch would keep the previous page's
                // value.
                if(pagenum==3)
                {
                    baocun.setBackgroundResource(R.drawable.jianbianse_btn);
                    baocun.setTextColor(getResources().getColor(R.color.white));
                    toolbar.setBackgroundResource(R.drawable.jianbianse_bg_hong);
                    dabg.setBackgroundColor(getResources().getColor(R.color.white));
                    UtilityTool.setZhuangtailanTouming(TS.this, getResources().getColor(R.color.hongtop));
                }
                else
                {
                    baocun.setBackgroundResource(R.drawable.yj_bai);
                    baocun.setTextColor(getResources().getColor(R.color.lan));
                    toolbar.setBackgroundColor(getResources().getColor(R.color.zi_lanse));
                    dabg.setBackgroundResource(R.drawable.jianbianse_bg_lan);
                    UtilityTool.setZhuangtailanTouming(TS.this, getResources().getColor(R.color.zi_lanse));
                }
            }

            @Override
            public void finishtodo() {

            }
        });
    }




    /**
     * The home icon finishes the activity; super still runs for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:     //标题栏返回图标
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
