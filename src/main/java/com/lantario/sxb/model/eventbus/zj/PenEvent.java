/*
 * Wraps a single pen sample for listeners. An EventType says whether the pen went up, went down or
 * moved, and a nested PenMoveModel holds the sample's timestamp, page address, x and y coordinates
 * and force. Both parts are plain mutable fields, and the no-argument constructor leaves them
 * null, so a receiver should check getMoveModel before reading coordinates.
 */
package com.lantario.sxb.model.eventbus.zj;

public class PenEvent {
    public enum EventType {
        PenUp, PenDown, PenMove
    }

    private EventType eventType;
    private PenMoveModel moveModel;

    public PenEvent() {
    }

    public PenEvent(EventType eventType, PenMoveModel moveModel) {
        this.eventType = eventType;
        this.moveModel = moveModel;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public PenMoveModel getMoveModel() {
        return moveModel;
    }

    public void setMoveModel(PenMoveModel moveModel) {
        this.moveModel = moveModel;
    }

    /**
     * The fields are package-private, so classes in this package can read or change them without
     * the accessors. The no-argument constructor leaves the numbers at 0 and the address null.
     */
    public static class PenMoveModel {
        long nTimeStamp;
        String ullPageAddress;
        int nX;
        int nY;
        int nForce;

        public PenMoveModel() {
        }

        public PenMoveModel(long nTimeStamp, String ullPageAddress, int nX, int nY, int nForce) {
            this.nTimeStamp = nTimeStamp;
            this.ullPageAddress = ullPageAddress;
            this.nX = nX;
            this.nY = nY;
            this.nForce = nForce;
        }

        public long getnTimeStamp() {
            return nTimeStamp;
        }

        public void setnTimeStamp(long nTimeStamp) {
            this.nTimeStamp = nTimeStamp;
        }

        public String getUllPageAddress() {
            return ullPageAddress;
        }

        public void setUllPageAddress(String ullPageAddress) {
            this.ullPageAddress = ullPageAddress;
        }

        public int getnX() {
            return nX;
        }

        public void setnX(int nX) {
            this.nX = nX;
        }

        public int getnY() {
            return nY;
        }

        public void setnY(int nY) {
            this.nY = nY;
        }

        public int getnForce() {
            return nForce;
        }

        public void setnForce(int nForce) {
            this.nForce = nForce;
        }
    }
}
