// Stand-in for the weather service SDK (com.qweather.sdk), which can't be had here: the answer's status.
package com.qweather.sdk.bean.base;

public enum Code {
    OK,
    NO_DATA
}
