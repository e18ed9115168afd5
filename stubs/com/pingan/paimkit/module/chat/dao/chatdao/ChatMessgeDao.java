/* Stand-in for the vendor IM SDK (see README): only what crmimlib calls, with in-memory state. */
package com.pingan.paimkit.module.chat.dao.chatdao;

import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The messages of one owner in the message store. */
public class ChatMessgeDao {

    private final Map<String, BaseChatMessage> table;

    public ChatMessgeDao(Map<String, Map<String, BaseChatMessage>> dbHelper, String owner) {
        Map<String, BaseChatMessage> created = new ConcurrentHashMap<String, BaseChatMessage>();
        Map<String, BaseChatMessage> found = dbHelper.putIfAbsent(owner, created);
        table = found == null ? created : found;
    }

    public void insertChatMessage(BaseChatMessage message) {
        table.put(message.getPacketId(), message);
    }

    /** The stored message, or null for an unknown id. */
    public BaseChatMessage getChatMessageById(String id) {
        return table.get(id);
    }
}
