/*
 * Single callback that receives each incoming message string before any filtering.
 */
package com.garnonia.crmimlib.listener;

public interface OverallMsgListener {
    void onMsgComeIn(String json);
}
