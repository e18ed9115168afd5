/* Stand-in for the vendor IM SDK (see README): only what crmimlib calls, with in-memory state. */
package com.pingan.core.im.packets.model;

/** One connection state: its type, its code and how long its stage took, in milliseconds. */
public class IMConnectState {

    private final int type;
    private final int code;
    private final long costTime;

    public IMConnectState(int type, int code, long costTime) {
        this.type = type;
        this.code = code;
        this.costTime = costTime;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public long getCreateSocketTime() {
        return costTime;
    }

    public long getLoginSessionTime() {
        return costTime;
    }

    public long getLoginAccesstokenTime() {
        return costTime;
    }
}
