/*
 * Location record made of province, city, district, a code and a MyPoint. WorldActivity restores
 * it from cached JSON with Gson and reads only point.
 */
package com.myapp.fzdt.map.beans;

import com.myapp.fzdt.hwlocation.MyPoint;

public class MyLocation {

    public String province;
    public String city;
    public String district;
    public String code;
    public MyPoint point;

    public MyLocation(String province, String city, String district, String code, MyPoint point) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.code = code;
        this.point = point;
    }
}
