/* Stand-in for the vendor IM SDK (see README): only what crmimlib calls, with in-memory state. */
package com.pingan.core.im.client.app;

import android.content.Context;

import com.pingan.core.im.packets.model.IMConnectState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Holds the connection state and pushes each change to every added listener. */
public class PAIMApi {

    /** The state that follows a finished login (11); any later state ends it. */
    public static final int STATE_CONNECTED = 11;

    private static final PAIMApi INSTANCE = new PAIMApi();

    private final List<IMConnectStateListener> listeners = new CopyOnWriteArrayList<IMConnectStateListener>();

    private volatile boolean connected;

    public static PAIMApi getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The stand-in keeps its state in memory, so there is nothing to open here.
    }

    public void addIMServiceListener(IMConnectStateListener listener) {
        listeners.add(listener);
    }

    public boolean isConnected() {
        return connected;
    }

    public void pushConnectState(IMConnectState state) {
        connected = state.getType() == STATE_CONNECTED;
        for (IMConnectStateListener l : listeners) {
            l.onIMConnectState(state);
            l.onIMServiceStateChange(state.getType(), state.getCode());
        }
    }
}
