package com.lantario.sxb.bean.eventbus.zj;

import android.net.NetworkInfo;

/**
 * A change of the Wi-Fi connection: the network's name (without quotes) and its state.
 */
public class WifiEvent {
    private String ssid;
    private NetworkInfo.State state;
    private NetworkInfo.DetailedState detailedState;

    public WifiEvent(String ssid, NetworkInfo.State state, NetworkInfo.DetailedState detailedState) {
        this.ssid = ssid;
        this.state = state;
        this.detailedState = detailedState;
    }

    public String getSsid() {
        return ssid;
    }

    public NetworkInfo.State getState() {
        return state;
    }

    public NetworkInfo.DetailedState getDetailedState() {
        return detailedState;
    }
}
