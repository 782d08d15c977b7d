/*
 * Runs one-shot AMap location fixes. start applies the high-accuracy option and begins locating,
 * and the SDK then calls onLocationChanged. That method builds JSON coordinates or an error
 * description, reports it through Sink.sendResult and stops the client, so each new fix needs
 * another start. destroy nulls the shared client and option, and every public method checks the
 * client first.
 */
package location;

import android.content.Context;

import bridge.StatusCode;
import crypto.UnityLog;
import sink.Sink;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationClient implements AMapLocationListener {

    AMapLocationClient client = null;
    AMapLocationClientOption clientOption = null;
    /**
     * The privacy calls run before the client is built. Any exception here is printed and leaves
     * client null, so start, stop and destroy later do nothing.
     */
    public LocationClient(Context context) {
        try {
            AMapLocationClient.updatePrivacyShow(context, true, true);
            AMapLocationClient.updatePrivacyAgree(context, true);
            client = new AMapLocationClient(context.getApplicationContext());
            clientOption = new AMapLocationClientOption();
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            clientOption.setOnceLocationLatest(true);
            client.setLocationListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void destroy() {
        if (client != null) {
            client.onDestroy();
            client = null;
            clientOption = null;
        }
    }

    /**
     * Hands the option to the client and starts it; the result arrives in onLocationChanged.
     */
    public void start() {
        if (client != null) {
            client.setLocationOption(clientOption);
            client.startLocation();
        }
    }

    public void stop() {
        if (client != null) {
            client.stopLocation();
        }
    }


    /**
     * Sends the code's ordinal as a string, so LocationSuccess goes out as "6" and LocationFail as
     * "7", followed by the message.
     */
    public void reportResult(StatusCode code, String msg) {
        Sink.sendResult(String.valueOf(code.ordinal()), msg);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        UnityLog.debug("onLocationChanged");
        if (amapLocation == null) {
            stop();
            return;
        }
        int errorCode = amapLocation.getErrorCode();
        StringBuilder stringBuilder = new StringBuilder();
        StatusCode code;
        if (errorCode == 0) {
            try {
                JSONObject json = new JSONObject();
                json.put("Longitude", amapLocation.getLongitude());
                json.put("Latitude", amapLocation.getLatitude());
                json.put("Accuracy", amapLocation.getAccuracy());
                json.put("Address", amapLocation.getAddress());
                stringBuilder.append(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                UnityLog.debug(e.getMessage());
            }
            UnityLog.debug(stringBuilder.toString());
            code = StatusCode.LocationSuccess;
        } else {
            stringBuilder.append("错误码:").append(
                    amapLocation.getErrorCode()).append("|");
            stringBuilder.append("错误信息:").append(
                    amapLocation.getErrorInfo()).append("|");
            stringBuilder.append("错误描述:").append(
                    amapLocation.getLocationDetail());
            UnityLog.error(stringBuilder.toString());
            code = StatusCode.LocationFail;
        }
        reportResult(code, stringBuilder.toString());
        stop();
    }
}
