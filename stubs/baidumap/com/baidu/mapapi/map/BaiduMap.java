// Stand-in for the Baidu map SDK's BaiduMap, written from this app's callers: keeps the markers and
// the map status and has its view redrawn when they change.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private MapStatus mapStatus;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void addOverlay(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.status;
        view.invalidate();
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public List<MarkerOptions> getMarkers() {
        return Collections.unmodifiableList(markers);
    }
}
