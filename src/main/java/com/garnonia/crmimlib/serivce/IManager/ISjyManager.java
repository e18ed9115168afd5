package com.garnonia.crmimlib.serivce.IManager;

import com.pingan.paimkit.module.login.listener.ILoginManagerListener;

/**
 * Login and logout contract for the Sjy account, implemented by SjyManagerImp.
 */
public interface ISjyManager {

    /**
     * The outcome is reported through the listener rather than returned.
     */
    public void loginSjy(String token, String customId, String sourcesys, String nikeName, String timestamp, ILoginManagerListener iLoginManagerListener);

    public void logoutSjy();
}
