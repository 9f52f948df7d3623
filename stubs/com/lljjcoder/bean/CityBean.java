// Stand-in for the city picker library (com.lljjcoder), which can't be had here: a picked city by name.
package com.lljjcoder.bean;

public class CityBean {

    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
