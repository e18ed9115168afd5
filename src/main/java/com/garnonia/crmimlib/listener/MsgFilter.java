package com.garnonia.crmimlib.listener;

import java.util.List;

/**
 * The returned list must not be null when a filter is set, because dispatchReceivedData calls
 * contains on it.
 */
public interface MsgFilter {
    /**
     * 返回被阻断的tag List
     *
     * @return 不再分发消息的监听器tag
     */
    List<String> getDisableTagList();
}
