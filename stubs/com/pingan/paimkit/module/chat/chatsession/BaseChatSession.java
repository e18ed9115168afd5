/* Stand-in for the vendor IM SDK (see README): only what crmimlib calls, with in-memory state. */
package com.pingan.paimkit.module.chat.chatsession;

import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.manager.PMChatBaseManager;

import java.util.UUID;

/** A chat with one JID, whose messages go out through its manager. */
public class BaseChatSession {

    private final String jid;
    private final PMChatBaseManager manager;

    public BaseChatSession(String jid, PMChatBaseManager manager) {
        this.jid = jid;
        this.manager = manager;
    }

    /** Sends the text under packetId, or under a new id when it is null. */
    public void sendTextMessage(String text, String packetId) {
        String id = packetId == null ? UUID.randomUUID().toString() : packetId;
        manager.sendMessage(jid, new BaseChatMessage(id, text));
    }
}
