/*
 * Callback for incoming event data, delivered as a JSON string.
 */
package com.garnonia.crmimlib.listener;

/**
 * <p>新事件通知接口</p>
 */
public interface OnNewEventListener extends CrmBaseListener {

    void onNewEvent(String msgJSON);

}
