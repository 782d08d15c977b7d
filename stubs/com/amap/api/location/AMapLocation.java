/*
 * Stand-in for the AMap location SDK's result (com.amap.api.location), which no registry here
 * serves: a system Location with an error code and the location type. The stand-in client has no
 * geocoder, so the address parts stay null.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "success";
    String locationDetail = "";
    int locationType;
    String address;
    String country;
    String province;
    String city;
    String district;
    String street;
    String streetNum;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    /**
     * 1 for a GPS fix, 2 for a network fix.
     */
    public int getLocationType() {
        return locationType;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }
}
