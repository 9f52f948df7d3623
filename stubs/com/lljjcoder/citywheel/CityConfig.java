// Stand-in for the city picker library (com.lljjcoder), which can't be had here: the picker's title and starting province, city and district.
package com.lljjcoder.citywheel;

public class CityConfig {

    /** Levels to pick; only province-city-district is used. */
    public enum WheelType {
        PRO_CITY_DIS
    }

    public final String title;
    public final String province;
    public final String city;
    public final String district;

    private CityConfig(Builder builder) {
        title = builder.title;
        province = builder.province;
        city = builder.city;
        district = builder.district;
    }

    public static class Builder {
        private String title;
        private String province;
        private String city;
        private String district;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder setCityWheelType(WheelType type) {
            return this;
        }

        // The wheel look settings below have no meaning for the list dialogs of this stand-in.
        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder setLineHeigh(int height) {
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
