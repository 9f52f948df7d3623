// Stand-in for the weather service SDK (com.qweather.sdk), which can't be had here: the current weather answer.
package com.qweather.sdk.bean.weather;

import com.qweather.sdk.bean.base.Code;

public class WeatherNowBean {

    private final Code code;
    private final NowBaseBean now;

    public WeatherNowBean(Code code, NowBaseBean now) {
        this.code = code;
        this.now = now;
    }

    public Code getCode() {
        return code;
    }

    public NowBaseBean getNow() {
        return now;
    }

    public static class NowBaseBean {
        private final String temp;
        private final String text;
        private final String windDir;
        private final String windScale;
        private final String humidity;

        public NowBaseBean(String temp, String text, String windDir, String windScale, String humidity) {
            this.temp = temp;
            this.text = text;
            this.windDir = windDir;
            this.windScale = windScale;
            this.humidity = humidity;
        }

        public String getTemp() {
            return temp;
        }

        public String getText() {
            return text;
        }

        public String getWindDir() {
            return windDir;
        }

        public String getWindScale() {
            return windScale;
        }

        public String getHumidity() {
            return humidity;
        }
    }
}
