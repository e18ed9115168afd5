/* Stand-in for the vendor IM SDK (see README): only what crmimlib calls, with in-memory state. */
package com.pingan.paimkit.module.chat.bean.message;

/** A hyperlink message, whose text is the JSON that the server sent. */
public class ChatMessageHyperLink extends BaseChatMessage {

    public ChatMessageHyperLink(String packetId, String hyperLinkText) {
        super(packetId, hyperLinkText);
    }

    public String getmHyperLinkText() {
        return getShowContent();
    }
}
