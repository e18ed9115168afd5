/*
 * Callback for send results: onSuccess or onDefeat, each given a message string.
 */
package com.garnonia.crmimlib.listener;

/**
 * <p>消息回执接口</p>
 */
public interface OnMsgReceipt extends CrmBaseListener {

    void onSuccess(String msgJson);

    void onDefeat(String msgJson);

}
