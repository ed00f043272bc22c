// Stand-in for the pen SDK's DeviceInfo, written from this app's callers: one SdkInfo row.
package com.minobex.digitalpen.a;

public class DeviceInfo {
    public String sdkId;
    public int type;
    public String name;
    public String version;
    public String mac;
    public String serialNum;
    public String regId;
}
