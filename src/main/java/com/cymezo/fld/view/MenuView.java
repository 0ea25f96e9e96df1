/*
 * Shows a menu of four buttons inflated from menu_view, marks one as selected, and starts a screen
 * when one is tapped. The selected slot comes from the first attribute of the caidan styleable and
 * is kept in index, so refresh can rebuild the same state. onClick starts MainActivity for the
 * first three buttons, adding an "xxki" extra for the second and third, and starts URLActivity for
 * the fourth. A Handler shows or hides two further buttons according to the zjpd and ylfw flags.
 */
package com.cymezo.fld.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymezo.fld.R;
import com.cymezo.fld.activity.MainActivity;

import talneno.activity.URLActivity;

public class MenuView extends LinearLayout implements View.OnClickListener {
    Context context;
    String dhindex;


    LinearLayout btndhyi, btndher, btndhsan, btndhsi, btndhwu, btndhliu;

    TextView msgweidushu;

    /**
     * Flags read as strings by the handler: only a trimmed value of "1" shows the matching button,
     * and the "0" default hides it.
     */
    String zjpd = "0", ylfw = "0";

    int index = 0;

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.caidan);
        // Reads attribute 0 of the styleable with a default of 0, so a layout that sets nothing
        // selects the first button.
        index = array.getInt(0, 0);
        // The TypedArray must be recycled once read so the shared instance can be reused.
        array.recycle();

        initview(index);

    }


    public void refresh() {
        // Calls initview again with the index from the layout attribute, inflating menu_view into
        // this layout in place of the old copy.
        removeAllViews();
        initview(index);
    }

    public void initview(int index) {
        // Inflating with this view as root attaches the layout's children here, so each call adds
        // another copy unless the old children were removed first.
        LayoutInflater.from(context).inflate(R.layout.menu_view, this);
        btndhyi = (LinearLayout) findViewById(R.id.btndhyi);

        btndher = (LinearLayout) findViewById(R.id.btndher);
        btndhsan = (LinearLayout) findViewById(R.id.btndhsan);
        btndhsi = (LinearLayout) findViewById(R.id.btndhsi);


        // If the inflated layout lacks any of the four buttons, the method returns before wiring
        // listeners, and the menu does not respond to taps.
        if (btndhyi == null || btndher == null || btndhsan == null || btndhsi == null)
            return;

        // An index outside 0 to 3 leaves every button unselected.
        if (index == 0) {
            btndhyi.setSelected(true);
            btndher.setSelected(false);
            btndhsan.setSelected(false);
            btndhsi.setSelected(false);
        } else if (index == 1) {
            btndhyi.setSelected(false);
            btndher.setSelected(true);
            btndhsan.setSelected(false);
            btndhsi.setSelected(false);
        }else if (index == 2) {
            btndhyi.setSelected(false);
            btndher.setSelected(false);
            btndhsan.setSelected(true);
            btndhsi.setSelected(false);
        } else if (index == 3) {
            btndhyi.setSelected(false);
            btndher.setSelected(false);
            btndhsan.setSelected(false);
            btndhsi.setSelected(true);
        }

        btndhyi.setOnClickListener(this);
        btndher.setOnClickListener(this);
        btndhsan.setOnClickListener(this);
        btndhsi.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btndhyi:
                // The first button opens MainActivity with no "xxki" extra, while the second and
                // third pass 1 and 2.
                btndhyi.setSelected(true);
                context.startActivity(new Intent(context, MainActivity.class));
                break;
            case R.id.btndher:
                btndher.setSelected(true);
                context.startActivity(new Intent(context, MainActivity.class).putExtra("xxki", 1));
                break;
            case R.id.btndhsan:
                btndhsan.setSelected(true);
                context.startActivity(new Intent(context, MainActivity.class).putExtra("xxki", 2));
                break;
            case R.id.btndhsi:
                btndhsi.setSelected(true);
                Intent i = new Intent(context, URLActivity.class);
                // URLActivity reads the page to open from the "url" extra.
                i.putExtra("url","http://www.app-host.example/apidescription/");

                context.startActivity(i);
                break;
        }
    }

    /**
     * Created without a Looper, this Handler binds to the thread that constructs the view,
     * normally the main thread, so its visibility changes run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Nothing changes unless both optional buttons have been assigned.
                if (btndhliu != null && btndhwu != null) {
                    if (zjpd.trim().equals("1")){
                    btndhwu.setVisibility(VISIBLE);
                } else {
                    btndhwu.setVisibility(GONE);
                }

                if (ylfw.trim().equals("1")){
                    btndhliu.setVisibility(VISIBLE);
                } else {
                    btndhliu.setVisibility(GONE);
                } }
            }
        }
    };




}
