// Stand-in for the Baidu map SDK's BitmapDescriptor, written from this app's callers: a marker image
// given by drawable resource.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
