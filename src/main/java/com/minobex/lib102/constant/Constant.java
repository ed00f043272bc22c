/*
 * Message type codes for pen data: int codes for request, event, position and info messages, byte
 * codes that mark coordinate, pen down, pen up, serial number and software version messages, and
 * the steps of finding a USB device.
 */
package com.minobex.lib102.constant;

public interface Constant {
    int PEN_REQUEST_RESPONSE_MESSAGE = 0x10;
    int PEN_EVENT_MESSAGE = 0x11;
    int PEN_POSITION_MESSAGE = 0x12;
    int PEN_NO_POSITIOB_MESSAGE = 0x13;
    int PEN_INFO_MESSAGE = 0x14;

    int PEN_MULTI_POSITION_MESSAGE = 0x16;

    int PEN_EVENT_MESSAGE_DOWN = 0x116;
    int PEN_EVENT_MESSAGE_UP = 0x115;

    byte PEN102_COODINAT_MESSAGE=(byte)0x8e;
    byte  PEN102_DOWN_MESSAGE=(byte)0xe6;
    byte  PEN102_UP_MESSAGE=(byte)0xe7;
    byte  PEN102_SEQUENCE_NUMBER_MESSAGE=(byte)0xc1;
    byte  PEN102_SOFTWARE_VERSION_MESSAGE=(byte)0xc2;


    interface ConnectDeviceConstant{
        int FIND_USB_DEVICE=1;
        int FIND_INTERFACE=2;
        int FIND_ENDPOINT=3;
    }
}
