/* Stand-in for the vendor IM SDK (see README): only what crmimlib calls, with in-memory state. */
package com.pingan.paimkit.module.login;

import android.text.TextUtils;

import com.pingan.core.im.client.app.PAIMApi;
import com.pingan.core.im.packets.model.IMConnectState;
import com.pingan.paimkit.module.login.listener.ILoginManagerListener;

/**
 * A plain sign-in stand-in: a login with a token and a customer id connects, and each step is
 * pushed as a connection state.
 */
public class PMLoginManager {

    private static final PMLoginManager INSTANCE = new PMLoginManager();

    public static PMLoginManager getInstance() {
        return INSTANCE;
    }

    public void login(String token, String customId, String sourcesys, String nikeName, String timestamp, ILoginManagerListener listener) {
        PAIMApi api = PAIMApi.getInstance();
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(customId)) {
            api.pushConnectState(new IMConnectState(10, 8, 0)); // access token login failed
            listener.onLoginFailed(8);
            return;
        }
        long start = System.currentTimeMillis();
        api.pushConnectState(new IMConnectState(1, 0, 0)); // connecting
        api.pushConnectState(new IMConnectState(3, 0, System.currentTimeMillis() - start)); // socket created
        api.pushConnectState(new IMConnectState(PAIMApi.STATE_CONNECTED, 0, System.currentTimeMillis() - start));
        listener.onLoginSuccess();
    }

    /** Disconnects for good: state 12 with code 3. */
    public void logout() {
        PAIMApi.getInstance().pushConnectState(new IMConnectState(12, 3, 0));
    }
}
