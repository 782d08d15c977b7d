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

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean latest) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long millis) {
        return this;
    }

    public AMapLocationClientOption setInterval(long millis) {
        return this;
    }

    public void setLocationCacheEnable(boolean enable) {
    }

    public void setLocationProtocol(AMapLocationProtocol protocol) {
    }

    public AMapLocationClientOption setSensorEnable(boolean enable) {
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean enable) {
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        return this;
    }

    public AMapLocationClientOption setGpsFirstTimeout(long millis) {
        return this;
    }
}
