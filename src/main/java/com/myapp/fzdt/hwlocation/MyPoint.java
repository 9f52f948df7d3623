/*
 * Holds latitude and longitude as strings; WorldActivity joins them as "longitude,latitude" text
 * for the map URL.
 */
package com.myapp.fzdt.hwlocation;

public class MyPoint {

    public String latitude;
    public String longitude;

    public MyPoint(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
