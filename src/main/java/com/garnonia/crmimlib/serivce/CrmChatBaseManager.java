/*
 * Singleton that links the IM SDK's chat manager to app-level listeners in both directions. Events
 * reach eventMessage from the base manager. A received hyperlink message's text goes first to the
 * overall listener and then to each tagged listener that the MsgFilter does not block.
 * Send-success and send-failure packet ids are looked up in the message DAO, and each OnMsgReceipt
 * gets the stored message's show content. Connection-state packets from PAIMApi arrive through
 * onIMConnectState and are mapped onto OnIMConnectionListener callbacks, while outgoing text goes
 * through one session for publicKey, created lazily by createChatSession, which caches sessions by
 * JID string.
 */
package com.garnonia.crmimlib.serivce;

import android.text.TextUtils;

import com.garnonia.crmimlib.CRMLog;
import com.garnonia.crmimlib.listener.CrmBaseListener;
import com.garnonia.crmimlib.listener.MsgFilter;
import com.garnonia.crmimlib.listener.OnIMConnectionListener;
import com.garnonia.crmimlib.listener.OnMsgReceipt;
import com.garnonia.crmimlib.listener.OnNewEventListener;
import com.garnonia.crmimlib.listener.OnNewMessageListener;
import com.garnonia.crmimlib.listener.OverallMsgListener;
import com.pingan.core.im.client.app.IMConnectStateListener;
import com.pingan.core.im.client.app.PAIMApi;
import com.pingan.core.im.packets.model.IMConnectState;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.core.BaseProcessor;
import com.pingan.paimkit.core.interfaces.IBaseProcessor;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageHyperLink;
import com.pingan.paimkit.module.chat.chatsession.BaseChatSession;
import com.pingan.paimkit.module.chat.chatsession.FriendChatSession;
import com.pingan.paimkit.module.chat.chatsession.GroupChatSession;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatMessgeDao;
import com.pingan.paimkit.module.chat.manager.PMChatBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>新项目CRM IM SDK 交互接口</p>
 */
public final class CrmChatBaseManager extends PMChatBaseManager implements IMConnectStateListener {

    private static final String TAG = "CrmChatBaseManager";
    /**
     * 如果JID为Key，Chat为value，那么可以通过验证JID来确定该Chat是否存在，不存在则创建新的Chat 然后返回
     */
    private final Map<String, BaseChatSession> mChatMap = new HashMap<String, BaseChatSession>(16);

    /**
     * 新消息通知
     */
    private Map<String, CrmBaseListener> listeners = new HashMap<String, CrmBaseListener>();

    /**
     * Receipt listeners carry no tag; the set drops a second registration of the same object, and
     * every member gets each success or failure report.
     */
    private Set<OnMsgReceipt> onMsgReceipts = new HashSet<OnMsgReceipt>();

    /**
     * Each connection listener is called once per state packet, in the set's unspecified iteration
     * order.
     */
    private Set<OnIMConnectionListener> onIMConnectionListeners = new HashSet<OnIMConnectionListener>();

    /**
     * At most one overall listener; it sees every received hyperlink text before filtering, so a
     * MsgFilter never stops it.
     */
    private OverallMsgListener mOverallMsgListener;

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static CrmChatBaseManager instance;

    /**
     * Optional; while null, no tag is blocked during dispatch.
     */
    private MsgFilter msgFilter;

    /**
     * Session shared by both sendMsg overloads, created on the first send and kept afterwards;
     * getBaseChatSession returns null until then.
     */
    private CrmChatSession mBaseChatSession;
    /**
     * Target JID for sendMsg. Its server part must equal the public-space name so that
     * createChatSession builds a CrmChatSession, because sendMsg casts the result to that type.
     */
    private String publicKey = "10026@publicservice.imserver.example";
    /**
     * Private so that instances come only from getInstance.
     */
    private CrmChatBaseManager(IBaseProcessor processor) {
        super(processor);
        // Registering here means the first getInstance call also starts delivery of
        // connection-state callbacks to this object.
        PAIMApi.getInstance().addIMServiceListener(this);
    }

    /**
     * The second null check inside the class lock means threads that all passed the first check
     * still create only one instance.
     */
    public static CrmChatBaseManager getInstance() {
        if (instance == null) {
            synchronized (CrmChatBaseManager.class) {
                if (instance == null) {

                    CRMLog.LogInfo(TAG, "new a CrmChatBaseManager!");
                    instance = new CrmChatBaseManager(new BaseProcessor());
                }
            }
        }
        return instance;
    }

    /**
     * 添加公众号Key公众号有权限限制
     *
     * @param publicKey
     */
    public void addPublicKey(String publicKey) {
        // Only affects sessions created later; once mBaseChatSession exists, sendMsg keeps sending
        // to the JID it was created for.
        this.publicKey = publicKey;
    }

    @Override
    protected void eventMessage(int pack_type, int event_id, int event_type, String to_jid, Object data, boolean isUpdate) {
        // The base manager handles the event before anything below runs, so listeners are notified
        // after its own processing.
        super.eventMessage(pack_type, event_id, event_type, to_jid, data, isUpdate);

        switch (event_type) {
            case 1: // 接收到消息
                CRMLog.LogInfo(TAG, "接收到消息");
                // Only ChatMessageHyperLink payloads are forwarded; any other payload for a
                // received message is logged and then dropped.
                if (data instanceof ChatMessageHyperLink) {
                    String dataJson = ((ChatMessageHyperLink) data).getmHyperLinkText();
                    // Called before the tagged listeners and without consulting the filter.
                    if (mOverallMsgListener != null) {
                        mOverallMsgListener.onMsgComeIn(dataJson);
                    }
                    CRMLog.LogInfo(TAG, dataJson);
                    dispatchReceivedData(dataJson);
                }

                break;
            case 2: // 发送成功
                CRMLog.LogInfo(TAG, "2");
                // For receipts, data is expected to be the packet id string; a payload of any
                // other type produces no callback.
                if (data instanceof String) {
                    dispatchSuccessReceipt(data, to_jid);
                }

                break;
            case 3: // 发送失败 data是String， 就是消息的packetid
                CRMLog.LogInfo(TAG, "3");
                // 继续按case 4处理
            case 4:
                // Both failure types 3 and 4 arrive here and end in onDefeat receipts.
                CRMLog.LogInfo(TAG, "4");
                if (data instanceof String) {
                    dispatchDefeatReceipt(data, to_jid);
                }

                //发送失败
                break;
            default:
                break;
        }
    }

    private String getDataType(String dataJson) {
        String dataType = "";
        try {
            JSONObject dataObj = new JSONObject(dataJson);
            dataType = dataObj.optString("dealMsgType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataType;
    }

    /**
     * Resolves the failed packet id to a stored message and hands its show content, not the id, to
     * each receipt's onDefeat. A DAO is built on every call for the owner taken from to_jid.
     */
    private void dispatchDefeatReceipt(Object data, String to_jid) {
        String owner = "";
        // The owner is the part before the first '@', e.g. "u1@server" gives "u1"; with no '@' the
        // owner stays an empty string. to_jid must be non-null here.
        if (to_jid.contains("@")) {
            owner = to_jid.substring(0, to_jid.indexOf("@"));
        }
        // The cast holds because the caller only passes data that passed an instanceof String
        // check.
        String packet_id = (String) data;
        ChatMessgeDao chatMessgeDao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), owner);
        // A null result means the id is unknown: there is no content to report, so no receipt.
        BaseChatMessage baseChatMessage = chatMessgeDao.getChatMessageById(packet_id);
        if (baseChatMessage == null) {
            return;
        }
        CRMLog.LogInfo(TAG, "发送失败：" + baseChatMessage.getShowContent());
        // Every registered receipt listener gets the same content string.
        for (OnMsgReceipt l : onMsgReceipts) {
            l.onDefeat(baseChatMessage.getShowContent());
        }
    }

    /**
     * Same lookup as dispatchDefeatReceipt, ending in onSuccess; an unknown packet id produces no
     * callback.
     */
    private void dispatchSuccessReceipt(Object data, String to_jid) {
        String owner = "";
        if (to_jid.contains("@")) {
            owner = to_jid.substring(0, to_jid.indexOf("@"));
        }
        String packet_id = (String) data;
        ChatMessgeDao chatMessgeDao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), owner);
        BaseChatMessage baseChatMessage = chatMessgeDao.getChatMessageById(packet_id);
        if (baseChatMessage == null) {
            return;
        }
        CRMLog.LogInfo(TAG, "发送成功：" + baseChatMessage.getShowContent());
        for (OnMsgReceipt l : onMsgReceipts) {
            l.onSuccess(baseChatMessage.getShowContent());
        }
    }

    /**
     * 接收消息通知
     *
     * @param msgJson
     */
    private void dispatchReceivedData(String msgJson) {
        // Empty default list, so without a filter every tag receives the message.
        List<String> filterList = new ArrayList<String>();
        if (msgFilter != null) {
            // Read once per message, so the filter's list can change between messages but not in
            // the middle of one dispatch.
            filterList = msgFilter.getDisableTagList();
        }
        // Iterates the live key set, so callbacks must not add or remove entries in this map while
        // dispatch runs, or the HashMap iterator throws.
        for (String tag : listeners.keySet()) {
            // Matching is by exact tag string, e.g. with disabled tags ["chat"], the listener
            // stored under "chat" is skipped and the one under "home" still receives the message.
            boolean disAllowDispatch = filterList.contains(tag);
            if (disAllowDispatch) {
                continue;
            }
            CrmBaseListener listener = listeners.get(tag);
            // Two separate checks rather than else-if: an object implementing both interfaces gets
            // onNewMessage and then onNewEvent with the same JSON.
            if (listener instanceof OnNewMessageListener) {
                ((OnNewMessageListener) listener).onNewMessage(msgJson);
            }
            if (listener instanceof OnNewEventListener) {
                ((OnNewEventListener) listener).onNewEvent(msgJson);
            }
        }
    }

    /**
     * One listener per tag: reusing a tag replaces the earlier listener, including one that was
     * added as an event listener.
     */
    public void addOnNewMessageListener(String tag, OnNewMessageListener listener) {
        listeners.put(tag, listener);
    }

    /**
     * Stores the listener in the same map as addOnNewMessageListener, so onNewEvent is what gets
     * called.
     */
    public void addOnNewEventListener(String tag, OnNewEventListener listener) {
        listeners.put(tag, listener);
    }

    /**
     * Removes whatever is stored under the tag, whichever add method stored it.
     */
    public void removeOnNewMessageListener(String tag) {
        listeners.remove(tag);
    }

    /**
     * Works on the same map as removeOnNewMessageListener, so either remove method clears a tag.
     */
    public void removeOnNewEventListener(String tag) {
        listeners.remove(tag);
    }

    /**
     * Adding the same object twice keeps one entry, so it is notified once per receipt.
     */
    public void addOnMsgReceipt(OnMsgReceipt listener) {
        onMsgReceipts.add(listener);
    }

    public void removeOnMsgReceipt(OnMsgReceipt listener) {
        onMsgReceipts.remove(listener);
    }

    /**
     * 设置消息过滤器
     *
     * @param msgFilter
     */
    public void setMsgFilter(MsgFilter msgFilter) {
        this.msgFilter = msgFilter;
    }

    /**
     * 移除消息过滤器
     */
    public void removeMsgFilter() {
        msgFilter = null;
    }

    /**
     * 添加多功能监听，混合式添加
     *
     * @param tag
     * @param l   类型为空接口 若想使用便需要强转
     */
    public void addListener(String tag, CrmBaseListener l) {
        // Only OnNewMessageListener instances are stored by tag; otherwise an OnMsgReceipt joins
        // the untagged receipt set and the tag goes unused. An object implementing both interfaces
        // goes only into the tag map, and any other CrmBaseListener type is ignored.
        if (l instanceof OnNewMessageListener) {
            listeners.put(tag, l);
        } else if (l instanceof OnMsgReceipt) {
            onMsgReceipts.add((OnMsgReceipt) l);
        }
    }

    /**
     * 移除
     *
     * @param l
     */
    public void removeListener(String tag, CrmBaseListener l) {
        // Mirrors addListener's instanceof order, so the same object removes exactly what its add
        // call stored.
        if (l instanceof OnNewMessageListener) {
            listeners.remove(tag);
        } else if (l instanceof OnMsgReceipt) {
            onMsgReceipts.remove(l);
        }
    }

    /**
     * Null until the first sendMsg creates the session.
     */
    public BaseChatSession getBaseChatSession() {
        return mBaseChatSession;
    }

    /**
     * 消息进入监听器
     *
     * @param listener
     */
    public void setOverallMsgListener(OverallMsgListener listener) {
        mOverallMsgListener = listener;
    }

    public void removeOverallMsgListener() {
        mOverallMsgListener = null;
    }

    /**
     * 发送消息(该方法只能在初始化sdk{@link CrmImManager#init(android.content.Context, com.pingan.core.im.ConfigEnum)}之后调用)
     *
     * @param msg 发送的消息内容
     */
    public void sendMsg(String msg) {
        if (mBaseChatSession == null) {
            // When publicKey has no server part createChatSession returns null. If its server is
            // the conference host or the user server, the cast to CrmChatSession throws.
            mBaseChatSession = (CrmChatSession) createChatSession(publicKey);
        }
        // The one-argument overload passes a null packet id to the session.
        mBaseChatSession.sendTextMessage(msg, null);
    }

    /**
     * 发送消息(该方法只能在初始化sdk{@link CrmImManager#init(android.content.Context, com.pingan.core.im.ConfigEnum)}之后调用)
     *
     * @param msg       发送的消息内容
     * @param packetsId 消息ID
     */
    public void sendMsg(String msg, String packetsId) {
        if (mBaseChatSession == null) {
            mBaseChatSession = (CrmChatSession) createChatSession(publicKey);
        }
        // The caller's packetsId is passed through unchanged.
        mBaseChatSession.sendTextMessage(msg, packetsId);
    }

    /**
     * Returns the cached session for an exact JID string, or builds one whose type follows from
     * which configured server equals the JID's server part. The conference host gives a group
     * session, the user server gives a friend session, and the public-space name gives a
     * CrmChatSession.
     */
    public BaseChatSession createChatSession(String jid_str) {
        JidManipulator jidManipulator = JidManipulator.Factory.create();
        String server_name = jidManipulator.getServerName(jid_str);

        // A JID without a server part yields null and nothing is cached.
        if (TextUtils.isEmpty(server_name)) {
            return null;
        }
        BaseChatSession _session = null;

        // The map is locked only around the lookup and the insert, not across the creation in
        // between.
        synchronized (mChatMap) {
            _session = mChatMap.get(jid_str);
        }
        if (_session != null) {
            return _session;
        }
        PMDataManager pmDataManager = PMDataManager.getInstance();
        // Exact string comparisons checked in this order; the first match decides the session
        // type.
        if (server_name.equals(pmDataManager.getConferenceHost())) {

            _session = new GroupChatSession(jid_str, this);

        } else if (server_name.equals(pmDataManager.getServerName())) {

            _session = new FriendChatSession(jid_str, this);

        } else if (server_name.equals(pmDataManager.getPublicSpaceName())) {

            _session = new CrmChatSession(jid_str, this);
        }
        // A non-null session stored here is returned by the lookup above on later calls with the
        // same JID string.
        synchronized (mChatMap) {
            mChatMap.put(jid_str, _session);
            return _session;
        }
    }

    @Override
    public void onIMConnectState(IMConnectState imConnectState) {
        onIMServiceStateUpdateUI(imConnectState);
    }

    @Override
    public void onIMServiceStateChange(int type, int code) {

    }

    /**
     * 添加IM长连接监听器
     *
     * @param listener
     */
    public void addOnIMConnectionListener(OnIMConnectionListener listener) {
        // The set holds each listener object once, so registering it again does not cause a second
        // call.
        onIMConnectionListeners.add(listener);
    }

    /**
     * 移除IM长连接监听器
     *
     * @param listener
     */
    public void removeOnIMConnectionListener(OnIMConnectionListener listener) {
        onIMConnectionListeners.remove(listener);
    }

    /**
     * 得到通知，更新状态到UI层
     *
     * @param statePacket
     */
    private void onIMServiceStateUpdateUI(IMConnectState statePacket) {
        // Maps the SDK's type and code pair onto listener callbacks; several types only produce
        // log lines.
        int type = statePacket.getType();
        int code = statePacket.getCode();
        CRMLog.LogInfo(TAG, "onIMServiceStateChange type=" + type + " code=" + code);
        // The switch runs inside the loop, so each listener gets the same single callback for one
        // packet. With no listeners, only the log line above is written.
        for (OnIMConnectionListener onIMConnectionListener : onIMConnectionListeners) {
            switch (type) {
                // Types 1 and 2 both report as connecting.
                case 1:// 正在连接
                    CRMLog.LogInfo(TAG, "正在连接");
                    onIMConnectionListener.onConnecting();
                    break;
                case 2:// 正在创建socket
                    CRMLog.LogInfo(TAG, "正在Socket创建...");
                    onIMConnectionListener.onConnecting();
                    break;
                // Socket creation (3) and a finished connection (11) both report onConnected, so a
                // listener can see it twice during one connect.
                case 3:// socket创建成功
                    CRMLog.LogInfo(TAG,
                            "Socket   创建成功 耗时：" + statePacket.getCreateSocketTime() + " 毫秒");
                    onIMConnectionListener.onConnected();
                    break;
                // Only socket failure (4) and some disconnect codes under type 12 reach
                // onConnectError; the login failures 7 and 10 are only logged.
                case 4:// socket 创建失败
                    CRMLog.LogInfo(TAG,
                            "Socket   创建失败 耗时：" + statePacket.getCreateSocketTime() + " 毫秒");
                    onIMConnectionListener.onConnectError(type, code, "Socket创建失败");
                    break;
                // Types 5 to 10 are login stages and produce log lines only, with no listener
                // callback.
                case 5:// 正在LoginSesion登录
                    CRMLog.LogInfo(TAG, "正在LoginSesion登录...");
                    break;
                case 6:// LoginSession登录成功
                    CRMLog.LogInfo(TAG,
                            "LoginSession耗时：" + statePacket.getLoginSessionTime() + " 毫秒");
                    break;
                case 7:// LoginSesion登录失败
                    CRMLog.LogInfo(TAG, "LoginSesion登录失败");
                    if (code == 5) { // LoginSession不可用
                        CRMLog.LogInfo(TAG, "LoginSession不可用...");
                    }
                    break;
                case 8: // 正在accesstoken登录
                    CRMLog.LogInfo(TAG, "accesstoken登录...");
                    break;
                case 9: // LoginAccesstoken登录成功
                    // 耗时
                    CRMLog.LogInfo(TAG,
                            "LoginAccesstoken 成功耗时：" + statePacket.getLoginAccesstokenTime() + " 毫秒");
                    break;
                case 10: // accesstoken登陆失败
                    CRMLog.LogInfo(TAG, "accesstoken登陆失败");
                    if (code == 7) {
                        CRMLog.LogInfo(TAG, "accesstoken登陆失效");
                    } else if (code == 8) {
                        CRMLog.LogInfo(TAG, "accesstoken 不存在");
                    } else if (code == 9) {
                        CRMLog.LogInfo(TAG, "accesstoken 请求失败");
                    }
                    break;
                case 11: // IM的连接完成
                    CRMLog.LogInfo(TAG, "连接成功");
                    onIMConnectionListener.onConnected();
                    break;
                // The code picks the callback. For example, type 12 with code 4 calls
                // onConnecting, and code 3 calls onDisConnected. Code 2 or any unlisted code calls
                // onConnectError with 12 and that code.
                case 12: // 连接断开
                    if (code == 2) {
                        CRMLog.LogInfo(TAG, "连接失败：网络不可用");
                        onIMConnectionListener.onConnectError(type, code, "连接失败：网络不可用");
                    } else if (code == 3) { // 不是可以重连的错误
                        CRMLog.LogInfo(TAG, "连接被断开");
                        onIMConnectionListener.onDisConnected();
                    } else if (code == 4) { // 可以重连的错误
                        // UI更新
                        CRMLog.LogInfo(TAG, "稍后进行尝试重新连接 ...");
                        onIMConnectionListener.onConnecting();
                    } else {
                        CRMLog.LogInfo(TAG, "连接失败：与服务器建立连接失败");
                        onIMConnectionListener.onConnectError(type, code, "连接失败：与服务器建立连接失败");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
