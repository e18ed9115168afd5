/* Stand-in for the vendor IM SDK (see README): only what crmimlib calls, with in-memory state. */
package com.pingan.core.im.parser;

/** Reads the parts of a JID, user@host/resource. */
public class JidManipulator {

    /** The host after '@' without any '/resource', or "" for a JID with no '@'. */
    public String getServerName(String jid) {
        int at = jid.indexOf('@');
        if (at < 0) {
            return "";
        }
        int slash = jid.indexOf('/', at);
        return slash < 0 ? jid.substring(at + 1) : jid.substring(at + 1, slash);
    }

    public static class Factory {

        public static JidManipulator create() {
            return new JidManipulator();
        }
    }
}
