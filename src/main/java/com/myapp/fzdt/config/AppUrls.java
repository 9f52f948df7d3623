/*
 * Single place for the web host; SubwayActivity appends "subway.html?code=..." directly to
 * getBaseUrl().
 */
package com.myapp.fzdt.config;

public class AppUrls {

    // Host of the app's web pages (map_privacy.html, map_xy.html, subway.html); must end with "/".
    private static final String BASE_URL = "https://YOUR_WEB_HOST/";

    public static String getBaseUrl() {
        return BASE_URL;
    }
}
