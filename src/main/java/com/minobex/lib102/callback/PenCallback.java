/*
 * Groups the callback interfaces that receive pen and USB events: USB and pen connection status
 * codes, pen positions with page, book and category numbers plus dot type and time, pen offline
 * time, and page info.
 */
package com.minobex.lib102.callback;

public interface PenCallback {

    interface onPenInfoCallback{
        void onPenInfo(int penOffLineTime);
    }

    interface onUSBConnectCallback{
        void onUSBStateChanged(int status);
    }
    interface onPenConnectCallback {
        void onPenStateChanged(int status,String macAddress);
    }

    interface onPenEventCallback {
        void onPenStateChanged(int status,String macAddress);

        void onPenPositionChanged(int pageNumber, int bookCode,int pageCategory, int dotType, byte dotTime);

    }

    interface onPageInfoCallback {

        void onPageInfo(int pageNumber, int bookCode);

        void onPageNumberAndCategory(int pageNumber, int pageCategory);
    }
}
