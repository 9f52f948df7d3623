/*
 * Plain data for one shortcut with public fields; Gson stores lists of it, and SchemeLauncher
 * reads url and cityName.
 */
package com.myapp.jiankangma.beans;

/**
 * One shortcut: a name, a short label, the url scheme it opens and the text shown under it.
 * No equals: lists find entries by identity.
 */
public class CityUrlScheme {

    public String cityName;
    public String shortName;
    /**
     * SchemeLauncher.launch treats a null url as empty.
     */
    public String url;
    public String detailUrl;

    public CityUrlScheme(String cityName, String shortName, String url, String detailUrl) {
        this.cityName = cityName;
        this.shortName = shortName;
        this.url = url;
        this.detailUrl = detailUrl;
    }
}
