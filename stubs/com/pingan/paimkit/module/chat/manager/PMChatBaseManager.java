/* Stand-in for the vendor IM SDK (see README): only what crmimlib calls, with in-memory state. */
package com.pingan.paimkit.module.chat.manager;

import com.pingan.core.im.client.app.PAIMApi;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.core.interfaces.IBaseProcessor;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageHyperLink;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatMessgeDao;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends and receives chat messages and reports each as an event: event_type 1 received,
 * 2 sent, 3 not sent.
 */
public class PMChatBaseManager {

    private static final int PACK_TYPE_CHAT = 1;

    private static final List<PMChatBaseManager> MANAGERS = new CopyOnWriteArrayList<PMChatBaseManager>();

    public PMChatBaseManager(IBaseProcessor processor) {
        MANAGERS.add(this);
    }

    /**
     * The IM server's push, which the library does not call: hands a hyperlink JSON from a JID to
     * every chat manager.
     */
    public static void receiveHyperLink(String fromJid, String json) {
        ChatMessageHyperLink message = new ChatMessageHyperLink(UUID.randomUUID().toString(), json);
        for (PMChatBaseManager manager : MANAGERS) {
            manager.eventMessage(PACK_TYPE_CHAT, 0, 1, fromJid, message, false);
        }
    }

    /** Stores the message under the JID's part before '@', then reports whether it went out. */
    public void sendMessage(String toJid, BaseChatMessage message) {
        String owner = toJid.substring(0, Math.max(toJid.indexOf('@'), 0));
        new ChatMessgeDao(PMDataManager.defaultDbHelper(), owner).insertChatMessage(message);
        int eventType = PAIMApi.getInstance().isConnected() ? 2 : 3;
        eventMessage(PACK_TYPE_CHAT, 0, eventType, toJid, message.getPacketId(), false);
    }

    protected void eventMessage(int pack_type, int event_id, int event_type, String to_jid, Object data, boolean isUpdate) {
        // The stand-in has no bookkeeping of its own for an event.
    }
}
