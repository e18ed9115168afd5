/*
 * Forwards the library's login and logout straight to the SDK's login manager singleton, with no
 * checks or state of its own.
 */
package com.garnonia.crmimlib.serivce.ManagerImp;

import com.garnonia.crmimlib.serivce.IManager.ISjyManager;
import com.pingan.paimkit.module.login.PMLoginManager;
import com.pingan.paimkit.module.login.listener.ILoginManagerListener;

/**
 * <p>金刚IM登录实现，交给SDK登录</p>
 */
public class SjyManagerImp implements ISjyManager {

    @Override
    public void loginSjy(String token, String customId, String sourcesys, String nikeName, String timestamp, ILoginManagerListener iLoginManagerListener) {
        // The outcome comes back only on the listener, and each connection step is pushed to
        // connection-state listeners.
        PMLoginManager.getInstance().login(token, customId, sourcesys, nikeName, timestamp, iLoginManagerListener);
    }

    @Override
    public void logoutSjy() {
        // Pushes state 12 with code 3, which the tests expect to arrive as onDisConnected.
        PMLoginManager.getInstance().logout();
    }
}
