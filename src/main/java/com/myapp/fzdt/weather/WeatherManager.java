/*
 * A lazily made singleton that passes a current-weather request to the QWeather SDK with the
 * application context; the SDK answers through the listener.
 */
package com.myapp.fzdt.weather;

import com.myapp.fzdt.App;
import com.qweather.sdk.view.QWeather;

public class WeatherManager {

    private static WeatherManager weatherManager = null;

    private WeatherManager() {
    }

    public static WeatherManager getInstance() {
        if (weatherManager == null) {
            synchronized (WeatherManager.class) {
                if (weatherManager == null) {
                    weatherManager = new WeatherManager();
                }
            }
        }
        return weatherManager;
    }

    /**
     * Current weather at "lon,lat", answered through the listener.
     */
    public void getWeatherNow(String lonLat, QWeather.OnResultWeatherNowListener listener) {
        // Longitude comes first: in "116.41,39.92", 116.41 is the longitude.
        QWeather.getWeatherNow(App.appContext, lonLat, listener);
    }
}
