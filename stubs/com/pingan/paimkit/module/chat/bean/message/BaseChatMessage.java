/* Stand-in for the vendor IM SDK (see README): only what crmimlib calls, with in-memory state. */
package com.pingan.paimkit.module.chat.bean.message;

/** A chat message: its packet id and the text that it shows. */
public class BaseChatMessage {

    private final String packetId;
    private final String showContent;

    public BaseChatMessage(String packetId, String showContent) {
        this.packetId = packetId;
        this.showContent = showContent;
    }

    public String getPacketId() {
        return packetId;
    }

    public String getShowContent() {
        return showContent;
    }
}
