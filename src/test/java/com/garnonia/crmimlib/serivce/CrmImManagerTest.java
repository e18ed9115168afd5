/*
 * Checks CrmImManager's setup, login and logout against the SDK's in-memory sign-in. Recorder logs
 * every callback as a string, in the order it arrives. Recorder also serves CrmChatBaseManagerTest
 * as its listener of each kind. tearDown removes the connection listener and logs out, so each
 * test starts disconnected.
 */
package com.garnonia.crmimlib.serivce;

import static org.junit.Assert.assertEquals;

import com.garnonia.crmimlib.CRMLog;
import com.garnonia.crmimlib.listener.OnIMConnectionListener;
import com.garnonia.crmimlib.listener.OnMsgReceipt;
import com.garnonia.crmimlib.listener.OverallMsgListener;
import com.pingan.core.im.ConfigEnum;
import com.pingan.paimkit.module.login.listener.ILoginManagerListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrmImManagerTest {

    /** Writes down each callback that it gets, in order. */
    static class Recorder implements OnIMConnectionListener, OnMsgReceipt, OverallMsgListener, ILoginManagerListener {
        final List<String> calls = new ArrayList<String>();

        public void onConnected() { calls.add("onConnected"); }
        public void onDisConnected() { calls.add("onDisConnected"); }
        public void onConnecting() { calls.add("onConnecting"); }
        /**
         * Leaves the message out, so expectations compare only type and code.
         */
        public void onConnectError(int type, int code, String msg) { calls.add("onConnectError " + type + " " + code); }
        public void onSuccess(String msgJson) { calls.add("onSuccess " + msgJson); }
        public void onDefeat(String msgJson) { calls.add("onDefeat " + msgJson); }
        public void onMsgComeIn(String json) { calls.add("onMsgComeIn " + json); }
        public void onLoginSuccess() { calls.add("onLoginSuccess"); }
        public void onLoginFailed(int code) { calls.add("onLoginFailed " + code); }
    }

    private final CrmImManager im = CrmImManager.getInstance();
    private final Recorder recorder = new Recorder();

    @After
    public void tearDown() {
        CrmChatBaseManager.getInstance().removeOnIMConnectionListener(recorder);
        im.logoutSjy();
    }

    @Test
    public void initTurnsTheLogOnOnlyForStg2() {
        im.init(RuntimeEnvironment.getApplication(), ConfigEnum.STG2);
        CRMLog.LogInfo("CrmImManagerTest", "stg2");
        // PRD turns logging off again, so only the STG2 line reaches ShadowLog.
        im.init(RuntimeEnvironment.getApplication(), ConfigEnum.PRD);
        CRMLog.LogInfo("CrmImManagerTest", "prd");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CrmImManagerTest");
        assertEquals(1, logs.size());
        assertEquals("stg2", logs.get(0).msg);
    }

    @Test
    public void loginConnectsAndReportsSuccess() {
        CrmChatBaseManager.getInstance().addOnIMConnectionListener(recorder);
        im.loginSjy("token", "10086", "crm", "Ann", "1765500000", recorder);

        // Login pushes states 1, 3 and 11. States 3 and 11 both map to onConnected, and
        // onLoginSuccess comes last because the SDK calls it after the pushes.
        assertEquals(Arrays.asList("onConnecting", "onConnected", "onConnected", "onLoginSuccess"), recorder.calls);
    }

    @Test
    public void loginWithoutTokenFails() {
        // An empty token fails before any connecting state is pushed; the recorder is not a
        // connection listener here, so onLoginFailed 8 is the only call seen.
        im.loginSjy("", "10086", "crm", "Ann", "1765500000", recorder);

        assertEquals(Arrays.asList("onLoginFailed 8"), recorder.calls);
    }

    @Test
    public void logoutDisconnects() {
        im.loginSjy("token", "10086", "crm", "Ann", "1765500000", recorder);
        // Added after login, so the list starts with onLoginSuccess, and logout's state 12 with
        // code 3 then adds onDisConnected.
        CrmChatBaseManager.getInstance().addOnIMConnectionListener(recorder);
        im.logoutSjy();

        assertEquals(Arrays.asList("onLoginSuccess", "onDisConnected"), recorder.calls);
    }
}
