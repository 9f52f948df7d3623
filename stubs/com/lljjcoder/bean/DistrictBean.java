// Stand-in for the city picker library (com.lljjcoder), which can't be had here: a picked district by name.
package com.lljjcoder.bean;

public class DistrictBean {

    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
