/* Stand-in for the vendor IM SDK (see README): only what crmimlib calls, with in-memory state. */
package com.pingan.paimkit.module.login.listener;

public interface ILoginManagerListener {

    void onLoginSuccess();

    /** @param code the code of the failed state, 8 for a missing token or customer id */
    void onLoginFailed(int code);
}
