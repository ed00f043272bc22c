/*
 * Integer codes for USB and BLE connect and disconnect states, plus a code for releasing service
 * resources.
 */
package com.minobex.lib102.constant;

public interface ConnectCostant {
    /**
     * 连接
     */
    int USB_CONNECT = 0;
    /**
     * 连接
     */
    int USB_CONNECT_BLE = 1;
    /**
     * 断开
     */
    int USB_DISCONNECT = 2;
    /**
     * 断开
     */
    int USB_DISCONNECT_BLE = 3;
    /**
     * 资源清理
     */
    int SERVICE_DESTORY = 4;
}
