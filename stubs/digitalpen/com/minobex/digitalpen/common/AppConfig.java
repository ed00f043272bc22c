// Stand-in for the pen SDK's AppConfig, written from this app's callers: the vendor server's keys,
// which do not ship with this project.
package com.minobex.digitalpen.common;

public final class AppConfig {
    public static final String key = "";
    public static final String secretKey = "";

    private AppConfig() {
    }
}
