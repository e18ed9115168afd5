/*
 * Callback for incoming chat messages, delivered as a JSON string.
 */
package com.garnonia.crmimlib.listener;

/**
 * <p>新消息通知接口</p>
 */
public interface OnNewMessageListener extends CrmBaseListener {

    void onNewMessage(String msgJson);

}
