/* Stand-in for the vendor IM SDK (see README): only what crmimlib calls, with in-memory state. */
package com.pingan.paimkit.common.userdata;

import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The hosts of the IM server and the message store: owner, then packet id, to message. */
public class PMDataManager {

    private static final PMDataManager INSTANCE = new PMDataManager();

    private static final Map<String, Map<String, BaseChatMessage>> DB = new ConcurrentHashMap<String, Map<String, BaseChatMessage>>();

    public static PMDataManager getInstance() {
        return INSTANCE;
    }

    public static Map<String, Map<String, BaseChatMessage>> defaultDbHelper() {
        return DB;
    }

    public String getServerName() {
        return "imserver.example";
    }

    public String getConferenceHost() {
        return "conference.imserver.example";
    }

    public String getPublicSpaceName() {
        return "publicservice.imserver.example";
    }
}
