// Stand-in for AMap location's AMapLocation: one fix, or an error code with its reason.
package com.amap.api.location;

public class AMapLocation {
    /** The SDK's code for "no location permission or no fix". */
    static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private int errorCode;
    private String errorInfo = "success";
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String address;

    /** 0 for a fix. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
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

    public String getAddress() {
        return address;
    }

    /**
     * The device's position from the system properties upet.location.lat/lng (and .province, .city,
     * .district, .address); without lat and lng, error 12.
     */
    static AMapLocation current() {
        AMapLocation location = new AMapLocation();
        String lat = System.getProperty("upet.location.lat");
        String lng = System.getProperty("upet.location.lng");
        try {
            location.latitude = Double.parseDouble(lat);
            location.longitude = Double.parseDouble(lng);
        } catch (NullPointerException | NumberFormatException e) {
            location.errorCode = ERROR_CODE_FAILURE_LOCATION_PERMISSION;
            location.errorInfo = "no location permission or no fix: the device has no position";
            return location;
        }
        location.province = System.getProperty("upet.location.province", "");
        location.city = System.getProperty("upet.location.city", "");
        location.district = System.getProperty("upet.location.district", "");
        location.address = System.getProperty("upet.location.address", "");
        return location;
    }
}
