/*
 * Walks an app through the library's whole flow under Robolectric: it sets up the SDK, registers
 * one listener of each kind, logs in, sends two texts, takes in one pushed hyperlink, logs out and
 * sends once more. Every callback only prints, so the printed lines are the trace. By the tests'
 * expectations the order is onConnecting, onConnected twice, onLoginSuccess, onSuccess for hello
 * and for second, onMsgComeIn and onNewMessage main for the push, onDisConnected, and then
 * onDefeat for the last send.
 */
package com.garnonia.crmimlib;

import com.garnonia.crmimlib.listener.OnIMConnectionListener;
import com.garnonia.crmimlib.listener.OnMsgReceipt;
import com.garnonia.crmimlib.listener.OnNewMessageListener;
import com.garnonia.crmimlib.listener.OverallMsgListener;
import com.garnonia.crmimlib.serivce.CrmChatBaseManager;
import com.garnonia.crmimlib.serivce.CrmImManager;
import com.pingan.core.im.ConfigEnum;
import com.pingan.paimkit.module.chat.manager.PMChatBaseManager;
import com.pingan.paimkit.module.login.listener.ILoginManagerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * An app's use of the library under Robolectric: mvn -q test -Dtest=CrmImExample
 */
@RunWith(RobolectricTestRunner.class)
public class CrmImExample {

    @Test
    public void run() {
        // Sends android.util.Log output to standard out, so the library's own log lines, which
        // init with STG2 turns on, appear beside the prints.
        ShadowLog.stream = System.out;
        CrmImManager.getInstance().init(RuntimeEnvironment.getApplication(), ConfigEnum.STG2);

        CrmChatBaseManager chat = CrmChatBaseManager.getInstance();
        // Listeners go in before login, because login pushes its connection states at once and a
        // listener added later would miss them.
        chat.addOnIMConnectionListener(new OnIMConnectionListener() {
            public void onConnected() {
                System.out.println("onConnected");
            }

            public void onDisConnected() {
                System.out.println("onDisConnected");
            }

            public void onConnecting() {
                System.out.println("onConnecting");
            }

            public void onConnectError(int type, int code, String msg) {
                System.out.println("onConnectError " + type + " " + code + " " + msg);
            }
        });
        chat.addOnMsgReceipt(new OnMsgReceipt() {
            public void onSuccess(String msgJson) {
                System.out.println("onSuccess " + msgJson);
            }

            public void onDefeat(String msgJson) {
                System.out.println("onDefeat " + msgJson);
            }
        });
        chat.setOverallMsgListener(new OverallMsgListener() {
            public void onMsgComeIn(String json) {
                System.out.println("onMsgComeIn " + json);
            }
        });
        chat.addOnNewMessageListener("main", new OnNewMessageListener() {
            public void onNewMessage(String msgJson) {
                System.out.println("onNewMessage main " + msgJson);
            }
        });

        CrmImManager.getInstance().loginSjy("token", "10086", "crm", "Ann", "1765500000", new ILoginManagerListener() {
            public void onLoginSuccess() {
                System.out.println("onLoginSuccess");
            }

            public void onLoginFailed(int code) {
                System.out.println("onLoginFailed " + code);
            }
        });
        chat.sendMsg("hello");
        // The second argument is the packet id the message is stored under; the receipt still
        // carries the text, second, not that id.
        chat.sendMsg("second", "packet-2");
        PMChatBaseManager.receiveHyperLink("10026@publicservice.imserver.example", "{\"dealMsgType\":\"text\",\"url\":\"https://example.com\"}");
        CrmImManager.getInstance().logoutSjy();
        // Sent after logout, so the SDK reports it as not sent and the receipt listener gets
        // onDefeat.
        chat.sendMsg("after logout");
    }
}
