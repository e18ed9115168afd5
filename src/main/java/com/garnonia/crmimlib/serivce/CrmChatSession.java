/*
 * A session type for JIDs on the public-service host; it adds nothing to BaseChatSession, so its
 * sends go out through the manager passed in.
 */
package com.garnonia.crmimlib.serivce;

import com.pingan.paimkit.module.chat.chatsession.BaseChatSession;
import com.pingan.paimkit.module.chat.manager.PMChatBaseManager;

/**
 * <p>公众号会话</p>
 */
public class CrmChatSession extends BaseChatSession {

    public CrmChatSession(String jid, PMChatBaseManager manager) {
        super(jid, manager);
    }
}
