/* Stand-in for the vendor IM SDK (see README): only what crmimlib calls, with in-memory state. */
package com.pingan.core.im.client.app;

import com.pingan.core.im.packets.model.IMConnectState;

public interface IMConnectStateListener {

    void onIMConnectState(IMConnectState imConnectState);

    void onIMServiceStateChange(int type, int code);
}
