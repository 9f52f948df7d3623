// Stand-in for the weather service SDK (com.qweather.sdk), which can't be had here: answers from a small table of cities and readings, on the main thread.
package com.qweather.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qweather.sdk.bean.base.Code;
import com.qweather.sdk.bean.geo.GeoBean;
import com.qweather.sdk.bean.weather.WeatherNowBean;

import java.util.ArrayList;
import java.util.List;

public class QWeather {

    // name, lon, lat, temperature, weather, wind direction, wind scale, humidity
    private static final String[][] CITIES = {
            {"北京", "116.41", "39.92", "22", "晴", "北风", "3", "40"},
            {"上海", "121.47", "31.23", "25", "多云", "东南风", "2", "70"},
            {"广州", "113.26", "23.13", "29", "阵雨", "南风", "2", "85"},
            {"深圳", "114.06", "22.54", "28", "多云", "东南风", "3", "80"},
            {"杭州", "120.16", "30.27", "24", "阴", "东风", "2", "75"},
            {"宁波", "121.55", "29.87", "23", "小雨", "东北风", "3", "82"},
    };

    // A coordinate farther than this (in degrees) from every city in the table has no data.
    private static final double NEAR = 1.0;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnResultGeoListener {
        void onError(Throwable e);

        void onSuccess(GeoBean geoBean);
    }

    public interface OnResultWeatherNowListener {
        void onError(Throwable e);

        void onSuccess(WeatherNowBean weatherNowBean);
    }

    /** Looks a city up by name ("杭州" or "杭州市"); an unknown name answers NO_DATA with an empty list. */
    public static void getGeoCityLookup(Context context, final String location, final OnResultGeoListener listener) {
        final List<GeoBean.LocationBean> found = new ArrayList<>();
        for (String[] city : CITIES) {
            if (city[0].equals(location) || (city[0] + "市").equals(location)) {
                found.add(new GeoBean.LocationBean(city[1], city[2]));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(new GeoBean(found.isEmpty() ? Code.NO_DATA : Code.OK, found));
            }
        });
    }

    /**
     * The weather now at "lon,lat": the readings of the nearest city in the table, NO_DATA when none
     * is near, onError when the text is not a coordinate.
     */
    public static void getWeatherNow(Context context, final String location, final OnResultWeatherNowListener listener) {
        final WeatherNowBean bean;
        try {
            // The weather service also accepts a location ID in place of "lon,lat", but here an ID
            // splits into one part, so lonLat[1] throws and the listener gets onError instead of a
            // reading.
            String[] lonLat = location.split(",");
            double lon = Double.parseDouble(lonLat[0].trim());
            double lat = Double.parseDouble(lonLat[1].trim());
            String[] nearest = null;
            double best = NEAR;
            for (String[] city : CITIES) {
                double distance = Math.hypot(Double.parseDouble(city[1]) - lon, Double.parseDouble(city[2]) - lat);
                if (distance <= best) {
                    best = distance;
                    nearest = city;
                }
            }
            bean = nearest == null ? new WeatherNowBean(Code.NO_DATA, null)
                    : new WeatherNowBean(Code.OK, new WeatherNowBean.NowBaseBean(nearest[3], nearest[4], nearest[5], nearest[6], nearest[7]));
        } catch (final Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(e);
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(bean);
            }
        });
    }
}
