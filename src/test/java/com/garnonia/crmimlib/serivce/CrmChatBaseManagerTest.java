/*
 * Drives the CrmChatBaseManager singleton through the SDK's in-memory login, send and push paths,
 * and checks the callbacks that reach one shared Recorder, in order. Each test adds its own
 * listeners to the singleton. tearDown removes the receipt and connection listeners and logs out,
 * so the next test starts disconnected. The tests check four rules: sends give onSuccess while
 * logged in and onDefeat otherwise; pushed hyperlinks reach the overall listener; they also reach
 * tagged listeners, through an optional filter; and connection states map onto four callbacks.
 */
package com.garnonia.crmimlib.serivce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garnonia.crmimlib.listener.OnNewEventListener;
import com.garnonia.crmimlib.listener.OnNewMessageListener;
import com.pingan.core.im.packets.model.IMConnectState;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.chatsession.FriendChatSession;
import com.pingan.paimkit.module.chat.chatsession.GroupChatSession;
import com.pingan.paimkit.module.chat.manager.PMChatBaseManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrmChatBaseManagerTest {

    private static final String PUBLIC_JID = "10026@publicservice.imserver.example";
    private static final String JSON = "{\"dealMsgType\":\"text\"}";

    private final CrmChatBaseManager chat = CrmChatBaseManager.getInstance();
    private final CrmImManagerTest.Recorder recorder = new CrmImManagerTest.Recorder();
    /**
     * The same list as the recorder's, so the lambdas in the tests append to one ordered trace.
     */
    private final List<String> calls = recorder.calls;

    @After
    public void tearDown() {
        chat.removeOnMsgReceipt(recorder);
        chat.removeOnIMConnectionListener(recorder);
        CrmImManager.getInstance().logoutSjy();
    }

    private void login() {
        CrmImManager.getInstance().loginSjy("token", "10086", "crm", "Ann", "1765500000", recorder);
        // Clears the login's own callbacks, such as onLoginSuccess, so assertions start from the
        // first send.
        calls.clear();
    }

    @Test
    public void sendBringsReceipts() {
        login();
        chat.addOnMsgReceipt(recorder);
        chat.sendMsg("hello");
        chat.sendMsg("second", "packet-2");
        CrmImManager.getInstance().logoutSjy();
        // Logged out, so the SDK reports event 3 and the receipt is onDefeat; receipts carry the
        // sent text, not the packet id.
        chat.sendMsg("offline");
        chat.removeOnMsgReceipt(recorder);
        chat.sendMsg("unheard");

        assertEquals(Arrays.asList("onSuccess hello", "onSuccess second", "onDefeat offline"), calls);
    }

    @Test
    public void publicKeyBeforeFirstSendPicksTheAccount() throws Exception {
        Field session = CrmChatBaseManager.class.getDeclaredField("mBaseChatSession");
        session.setAccessible(true);
        // Clears the cached session, so the next send has to create one from the current public
        // key.
        session.set(chat, null); // as before the first send, whatever ran earlier
        chat.addPublicKey("20001@publicservice.imserver.example");
        try {
            chat.sendMsg("to 20001");
            assertSame(chat.createChatSession("20001@publicservice.imserver.example"), chat.getBaseChatSession());
        } finally {
            chat.addPublicKey(PUBLIC_JID);
            // Restores the default public key and clears the cache again, so later tests are not
            // left with the 20001 session.
            session.set(chat, null);
        }
    }

    @Test
    public void createChatSessionFollowsTheHost() {
        assertTrue(chat.createChatSession("g1@conference.imserver.example") instanceof GroupChatSession);
        assertTrue(chat.createChatSession("u1@imserver.example") instanceof FriendChatSession);
        assertTrue(chat.createChatSession(PUBLIC_JID) instanceof CrmChatSession);
        // Public-service sessions are cached: two calls give the same object.
        assertSame(chat.createChatSession(PUBLIC_JID), chat.createChatSession(PUBLIC_JID));
        // A JID without '@' has an empty host, which matches none of the known hosts, so no
        // session is made.
        assertNull(chat.createChatSession("nohost"));
    }

    @Test
    public void receivedHyperLinkReachesTaggedListenersThroughTheFilter() {
        chat.setOverallMsgListener(recorder);
        chat.addOnNewMessageListener("msg", json -> calls.add("msg " + json));
        chat.addOnNewEventListener("event", json -> calls.add("event " + json));
        // The filter names the tags to hold back, so the msg listener is skipped and only the
        // overall listener and the event listener hear the push.
        chat.setMsgFilter(() -> Collections.singletonList("msg"));
        PMChatBaseManager.receiveHyperLink(PUBLIC_JID, JSON);
        assertEquals(Arrays.asList("onMsgComeIn " + JSON, "event " + JSON), calls);

        calls.clear();
        chat.removeMsgFilter();
        PMChatBaseManager.receiveHyperLink(PUBLIC_JID, JSON);
        // Without a filter all three listeners get the push; containsAll is used because the test
        // does not fix the order of the two tagged listeners.
        assertEquals(3, calls.size());
        assertTrue(calls.containsAll(Arrays.asList("msg " + JSON, "event " + JSON)));

        calls.clear();
        chat.removeOverallMsgListener();
        chat.removeOnNewMessageListener("msg");
        chat.removeOnNewEventListener("event");
        PMChatBaseManager.receiveHyperLink(PUBLIC_JID, JSON);
        assertEquals(Collections.emptyList(), calls);
    }

    @Test
    public void connectStatesMapToTheFourCallbacks() {
        chat.addOnIMConnectionListener(recorder);
        // Each pair is a type and a code. Traced against the expected list below: types 1 and 2
        // give onConnecting, 3 and 11 give onConnected, and 4 gives an error. Types 5 to 10 and 13
        // give nothing. Type 12 splits by code: 2 and 9 are errors, 3 is onDisConnected and 4 is
        // onConnecting.
        int[][] states = {{1, 0}, {2, 0}, {3, 0}, {4, 1}, {5, 0}, {6, 0}, {7, 5}, {8, 0}, {9, 0}, {10, 7},
                {11, 0}, {12, 2}, {12, 3}, {12, 4}, {12, 9}, {13, 0}};
        for (int[] state : states) {
            chat.onIMConnectState(new IMConnectState(state[0], state[1], 0));
        }

        assertEquals(Arrays.asList("onConnecting", "onConnecting", "onConnected", "onConnectError 4 1",
                "onConnected", "onConnectError 12 2", "onDisConnected", "onConnecting", "onConnectError 12 9"), calls);
    }

    @Test
    public void failedEventsGiveDefeatAndOtherPayloadsReachNoOne() {
        chat.addOnMsgReceipt(recorder);
        // Not logged in, so the send ends with event 3 and the first onDefeat, while the message
        // stays stored under packet-lost.
        chat.sendMsg("lost", "packet-lost"); // not logged in: event 3
        // Event 4 for a stored id also gives onDefeat, carrying the message's text.
        chat.eventMessage(1, 0, 4, PUBLIC_JID, "packet-lost", false);
        chat.eventMessage(1, 0, 3, PUBLIC_JID, "packet-unknown", false); // not stored: no receipt
        chat.eventMessage(1, 0, 2, PUBLIC_JID, "packet-unknown", false);
        chat.addOnNewMessageListener("msg", json -> calls.add("msg " + json));
        // A received message that is not a hyperlink reaches no tagged listener.
        chat.eventMessage(1, 0, 1, PUBLIC_JID, new BaseChatMessage("packet-text", JSON), false);
        chat.removeOnNewMessageListener("msg");

        assertEquals(Arrays.asList("onDefeat lost", "onDefeat lost"), calls);
    }

    @Test
    public void listenersAreRoutedByKind() {
        class Both implements OnNewMessageListener, OnNewEventListener {
            public void onNewMessage(String msgJson) { calls.add("message"); }
            public void onNewEvent(String msgJson) { calls.add("event"); }
        }
        // An object of both kinds, added only as a message listener, gets onNewMessage and then
        // onNewEvent for one push.
        chat.addOnNewMessageListener("both", new Both());
        PMChatBaseManager.receiveHyperLink(PUBLIC_JID, JSON);
        chat.removeOnNewMessageListener("both");
        assertEquals(Arrays.asList("message", "event"), calls);

        calls.clear();
        login();
        OnNewMessageListener byTag = json -> calls.add("tagged");
        // addListener picks the list by the listener's type: a message listener goes under its
        // tag, and a receipt listener joins the receipts.
        chat.addListener("tag", byTag);
        chat.addListener("receipt", recorder);
        PMChatBaseManager.receiveHyperLink(PUBLIC_JID, JSON);
        chat.sendMsg("routed");
        chat.removeListener("tag", byTag);
        chat.removeListener("receipt", recorder);
        PMChatBaseManager.receiveHyperLink(PUBLIC_JID, JSON);
        chat.sendMsg("unrouted");
        // No onMsgComeIn appears, so adding the recorder through addListener does not make it the
        // overall listener.
        assertEquals(Arrays.asList("tagged", "onSuccess routed"), calls);
    }
}
