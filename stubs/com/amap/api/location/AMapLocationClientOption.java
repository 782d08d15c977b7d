/*
 * Stand-in for the AMap location SDK's options (com.amap.api.location), which no registry here
 * serves. The stand-in client reads the mode alone; it has no network service, so the timing,
 * cache, protocol, sensor and mock settings are taken and have no effect.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    public enum AMapLocationProtocol {
        HTTP, HTTPS
    }

    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

    public void setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
    }

    public void setOnceLocation(boolean once) {
    }

    public void setOnceLocationLatest(boolean latest) {
    }

    public void setNeedAddress(boolean needAddress) {
    }

    public void setHttpTimeOut(long millis) {
    }

    public void setInterval(long millis) {
    }

    public void setLocationCacheEnable(boolean enable) {
    }

    public void setLocationProtocol(AMapLocationProtocol protocol) {
    }

    public void setSensorEnable(boolean enable) {
    }

    public void setMockEnable(boolean enable) {
    }

    public void setGpsFirst(boolean gpsFirst) {
    }

    public void setGpsFirstTimeout(long millis) {
    }
}
