/*
 * Stand-in for the WeChat SDK's API object, a sign-in and share service that is not rebuilt here.
 * sendReq hands the request to the WeChat app (com.tencent.mm) in an Intent carrying its kind and
 * transaction. WeChat answers a login by starting the app's wxapi.WXEntryActivity with the extras
 * "errCode" (int, 0 for success) and "code".
 */
package wechatapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import wechat.AuthRequest;
import wechat.SendMessageRequest;

public class WeChatApi {
    static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final Context context;
    private final String appId;

    public WeChatApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /**
     * Neither sendReq overload checks the request's fields, unlike the WeChat SDK's sendReq, which
     * returns false without sending when the request fails its own argument checks.
     */
    public boolean sendReq(AuthRequest req) {
        return send("auth", req.transaction);
    }

    public boolean sendReq(SendMessageRequest req) {
        return send("message", req.transaction);
    }

    /**
     * False, with nothing sent, when WeChat is not installed.
     */
    private boolean send(String kind, String transaction) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            Intent intent = new Intent(Intent.ACTION_SEND)
                    .setPackage(WECHAT_PACKAGE)
                    .putExtra("appId", appId)
                    .putExtra("kind", kind)
                    .putExtra("transaction", transaction)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            return false;
        }
    }
}
