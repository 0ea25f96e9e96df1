/*
 * An Activity for the WeChat SDK to deliver results to. Each incoming intent goes to
 * IWXAPI.handleIntent, which calls back onReq or onResp. For a payment response the activity
 * broadcasts the error code, and it then closes itself.
 */
package com.cymezo.fld.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cymezo.fld.activity.PaymentActivity;
import com.cymezo.fld.config.Config;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The screen WeChat calls back with a payment's result; it hands the result on to the payment
 * screens as the "wechat_payment_action" broadcast (int extra "code", 0 = paid).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Config.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            sendBroadcast(new Intent(PaymentActivity.ACTION_WECHAT).putExtra("code", resp.errCode));
        }
        // Finishes after any response, payment or not, so the screen never stays open.
        finish();
    }
}
