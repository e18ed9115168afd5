/*
 * Entry point that sets up the IM SDK and forwards login and logout to an ISjyManager
 * implementation. The single instance lives in a holder class, so it is created on the first
 * getInstance call. init stores the context, initialises PAIMApi and PAIMKitInfo for the given
 * environment, and sets the global log switch that CRMLog reads.
 */
package com.garnonia.crmimlib.serivce;

import android.content.Context;

import com.garnonia.crmimlib.CRMLog;
import com.garnonia.crmimlib.serivce.IManager.ISjyManager;
import com.garnonia.crmimlib.serivce.ManagerImp.SjyManagerImp;
import com.pingan.core.im.ConfigEnum;
import com.pingan.core.im.client.app.PAIMApi;
import com.pingan.paimkit.PAIMKitInfo;
import com.pingan.paimkit.module.login.listener.ILoginManagerListener;

/**
 * 项目接口管理类
 */

public class CrmImManager {

    private CrmImManager() {
    }

    private static class InitCoreHolder {
        /**
         * The JVM initialises the holder class once, on first access, so creating the instance
         * needs no explicit locking.
         */
        private static CrmImManager instance = new CrmImManager();
    }

    /**
     * Login and logout are delegated to this one implementation, fixed when the instance is built.
     */
    private ISjyManager sjyManager = new SjyManagerImp();
    private Context mContext;

    /**
     * 初始化接口
     *
     * @param context
     * @param configEnum 运行环境，ConfigEnum.STG2 时开启日志
     */
    public void init(Context context, ConfigEnum configEnum) {
        PAIMApi.getInstance().init(context);
        PAIMKitInfo.initPAIMKit(context, configEnum);
        mContext = context;
        // Logging is on only for STG2. Every init call with any other value, including null,
        // switches it off.
        if (configEnum == ConfigEnum.STG2) {
            CRMLog.isLogOpen = true;
        } else {
            CRMLog.isLogOpen = false;
        }
    }

    /**
     * 获得Manager实例
     *
     * @return
     */
    public static CrmImManager getInstance() {
        return InitCoreHolder.instance;
    }

    /**
     * 获得context
     *
     * @return
     */
    public Context getContext() {
        // Null until init has run.
        return mContext;
    }

    /**
     * 金刚 登录接口
     *
     * @param token      密钥
     * @param customId   客户ID
     * @param sourcesys  渠道标识
     * @param nikeName   昵称
     * @param timestamp  时间戳
     * @param listener   登录状态监听
     */
    public void loginSjy(String token, String customId, String sourcesys, String nikeName,
                         String timestamp, ILoginManagerListener listener) {
        sjyManager.loginSjy(token, customId, sourcesys, nikeName, timestamp, listener);
    }

    /**
     * 金刚IM退出登录
     */
    public void logoutSjy() {
        sjyManager.logoutSjy();
    }


}
