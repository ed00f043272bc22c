/*
 * Describes one pen action, up, down or move, paired with a sample that holds a timestamp, a page
 * address, x and y coordinates and a force value. The outer event and the nested sample are both
 * plain mutable holders with no validation. Their no-argument constructors leave the type and
 * sample null, and the sample's numbers at zero.
 */
package com.lantario.sxb.bean.eventbus.zj;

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
     * Static nested class, so a sample can be built without an outer PenEvent and reused across
     * events.
     */
    public static class PenMoveModel {
        long nTimeStamp;
        String ullPageAddress;

        int nX;
        int nY;
        int nForce;

        public PenMoveModel() {
        }

        /**
         * Arguments follow field order: timestamp, page address, x, y, force.
         */
        public PenMoveModel(long nTimeStamp, String ullPageAddress, int nX, int nY, int nForce) {
            this.nTimeStamp = nTimeStamp;
            this.ullPageAddress = ullPageAddress;
            this.nX = nX;
            this.nY = nY;
            this.nForce = nForce;

        }

        /**
         * Accessors keep the lowercase n prefix, giving names such as getnX and setnForce.
         */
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
