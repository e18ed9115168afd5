package com.garnonia.crmimlib.serivce.IManager;

import com.pingan.paimkit.module.login.listener.ILoginManagerListener;

/**
 * Login and logout contract for the Sjy account; implementations are not shown here.
 */
public interface ISjyManager {

    /**
     * The outcome is reported through the listener rather than returned.
     */
    public void loginSjy(String sjyUserName, String sjyPwd, String cloudAppid, String cloudDeveloperKey, String cloudServerAddress, ILoginManagerListener iLoginManagerListener);

    public void logoutSjy();
}
