// Stand-in for the Baidu map SDK's UiSettings, written from this app's callers: the stand-in map
// takes no gestures, so there is nothing to switch.
package com.baidu.mapapi.map;

public class UiSettings {

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
