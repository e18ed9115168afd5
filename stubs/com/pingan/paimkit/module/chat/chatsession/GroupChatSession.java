/* Stand-in for the vendor IM SDK (see README): only what crmimlib calls, with in-memory state. */
package com.pingan.paimkit.module.chat.chatsession;

import com.pingan.paimkit.module.chat.manager.PMChatBaseManager;

public class GroupChatSession extends BaseChatSession {

    public GroupChatSession(String jid, PMChatBaseManager manager) {
        super(jid, manager);
    }
}
