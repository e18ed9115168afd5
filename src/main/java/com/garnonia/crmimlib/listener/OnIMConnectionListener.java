package com.garnonia.crmimlib.listener;

/**
 * The manager can call onConnecting, onConnected or onConnectError for several different state
 * types, so a callback does not pin down the exact stage.
 */
public interface OnIMConnectionListener {

    /**
     * 已连接
     */
    void onConnected();

    /**
     * 未连接
     */
    void onDisConnected();

    /**
     * 连接中
     */
    void onConnecting();

    /**
     * 连接异常
     * @param type
     * @param code
     * @param msg  错误描述
     */
    void onConnectError(int type, int code, String msg);
}
