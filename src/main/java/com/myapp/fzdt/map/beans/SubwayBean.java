/*
 * Bare holder of two public strings, with no constructor and no behaviour.
 */
package com.myapp.fzdt.map.beans;

/**
 * A city with a subway map, and the city code the subway page takes.
 */
public class SubwayBean {

    public String city;
    public String code;
}
