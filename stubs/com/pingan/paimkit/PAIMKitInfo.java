/* Stand-in for the vendor IM SDK (see README): only what crmimlib calls, with in-memory state. */
package com.pingan.paimkit;

import android.content.Context;

import com.pingan.core.im.ConfigEnum;

public class PAIMKitInfo {

    public static void initPAIMKit(Context context, ConfigEnum configEnum) {
        // The stand-in's hosts and message store are the same in every environment.
    }
}
