package com.garnonia.crmimlib;

import android.util.Log;

/**
 * 日志工具，isLogOpen 为 true 时才输出（由 CrmImManager.init 设置）
 */
public class CRMLog {

    /**
     * The flag is static, so the last init wins: PRD after STG2 silences it.
     */
    public static boolean isLogOpen = false;

    public static void LogInfo(String tag, String msg) {
        if (isLogOpen) {
            Log.i(tag, msg);
        }
    }
}
