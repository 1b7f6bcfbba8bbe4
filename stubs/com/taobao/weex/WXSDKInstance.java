package com.taobao.weex;

import android.content.Context;

import java.util.Map;

/**
 * Stands in for the Weex host's page instance; its events reach no page script here.
 */
public class WXSDKInstance {

    private final Context mContext;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }
}
