/*
 * Stand-in for the AMap location SDK's client (com.amap.api.location), which no registry here
 * serves. It asks no AMap server: each startLocation posts one result to the main looper, made
 * from the system LocationManager's last known fix for the option's mode (high accuracy: gps and
 * network; battery saving: network; device sensors: gps). Error 12 when no location permission is
 * granted, 13 when no fix is known.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    /**
     * The stand-in keeps no consent record: it sends nothing anywhere.
     */
    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
    }

    public static void updatePrivacyAgree(Context context, boolean agree) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        });
    }

    /**
     * Drops a result not yet delivered.
     */
    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return failure(12, "缺少定位权限", "no location permission granted");
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : providers(option.locationMode)) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null && (best == null || fix.getAccuracy() < best.getAccuracy())) {
                best = fix;
            }
        }
        if (best == null) {
            return failure(13, "定位失败，没有可用的定位信息", "no fix known for " + option.locationMode);
        }
        AMapLocation result = new AMapLocation(best);
        // A network fix is reported here as type 2. In the AMap SDK, 2 marks a result repeated
        // from the previous request, and network fixes get other codes, such as 5 for Wi-Fi and 6
        // for cell.
        result.locationType = LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? 1 : 2;
        return result;
    }

    private static String[] providers(AMapLocationClientOption.AMapLocationMode mode) {
        switch (mode) {
            case Battery_Saving:
                return new String[]{LocationManager.NETWORK_PROVIDER};
            case Device_Sensors:
                return new String[]{LocationManager.GPS_PROVIDER};
            default:
                return new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        }
    }

    private static AMapLocation failure(int code, String info, String detail) {
        AMapLocation result = new AMapLocation("lbs");
        result.errorCode = code;
        result.errorInfo = info;
        result.locationDetail = detail;
        return result;
    }
}
