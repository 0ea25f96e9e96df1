/*
 * Static helpers that look for installed apps through the PackageManager and start them: a check
 * for WeChat, a launch of WeChat, and this app's market page, which goes to the QQ market package
 * when that package can handle the link. When nothing can be opened, gotoWechat shows a toast
 * through LogUtil; chooseMarket tells its listener instead when one is given. In those cases
 * neither starts an activity.
 */
package com.cymezo.fld.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * Other apps that the app hands on to: WeChat and the app markets.
 */
public class APKUtil {
    private static final String WECHAT = "com.tencent.mm";
    private static final String QQ_MARKET = "com.tencent.android.qqdownloader";

    public interface ShareToMarket {
        void onQQMarketSuccess();

        void onOtherMarketSuccess();

        void onFailed();
    }

    /**
     * Any installed version counts. Flags of 0 ask for no extra package details, and a missing
     * package shows up only as NameNotFoundException.
     */
    public static boolean isWxInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens this app's page in a market, the QQ market when it is there; the listener, when given,
     * hears which one opened or that none is installed.
     */
    public static void chooseMarket(Activity activity, ShareToMarket listener) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lists every installed activity that can handle the market link. An empty list means
        // there is no market app, so the method stops before startActivity, which would otherwise
        // throw ActivityNotFoundException.
        List<ResolveInfo> markets = activity.getPackageManager().queryIntentActivities(intent, 0);
        if (markets.isEmpty()) {
            if (listener != null) {
                listener.onFailed();
            } else {
                LogUtil.toast("未找到应用市场");
            }
            return;
        }
        boolean qq = false;
        // The intent is pinned to the QQ market only when that market is among the handlers. With
        // only other markets, the system picks or asks, and the listener hears
        // onOtherMarketSuccess.
        for (ResolveInfo market : markets) {
            if (QQ_MARKET.equals(market.activityInfo.packageName)) {
                qq = true;
                intent.setPackage(QQ_MARKET);
            }
        }
        activity.startActivity(intent);
        if (listener != null) {
            if (qq) {
                listener.onQQMarketSuccess();
            } else {
                listener.onOtherMarketSuccess();
            }
        }
    }

    public static void gotoWechat(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT);
        if (intent == null) {
            LogUtil.toast("请先安装微信！");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
