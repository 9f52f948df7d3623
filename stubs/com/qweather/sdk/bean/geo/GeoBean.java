// Stand-in for the weather service SDK (com.qweather.sdk), which can't be had here: a place lookup's answer.
package com.qweather.sdk.bean.geo;

import com.qweather.sdk.bean.base.Code;

import java.util.List;

public class GeoBean {

    private final Code code;
    private final List<LocationBean> locationBean;

    public GeoBean(Code code, List<LocationBean> locationBean) {
        this.code = code;
        this.locationBean = locationBean;
    }

    public Code getCode() {
        return code;
    }

    public List<LocationBean> getLocationBean() {
        return locationBean;
    }

    public static class LocationBean {
        private final String lon;
        private final String lat;

        public LocationBean(String lon, String lat) {
            this.lon = lon;
            this.lat = lat;
        }

        public String getLon() {
            return lon;
        }

        public String getLat() {
            return lat;
        }
    }
}
