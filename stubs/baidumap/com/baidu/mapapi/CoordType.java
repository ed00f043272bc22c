// Stand-in for the Baidu map SDK's CoordType, written from this app's callers.
package com.baidu.mapapi;

public enum CoordType {
    /** Baidu's own latitude/longitude system. */
    BD09LL
}
