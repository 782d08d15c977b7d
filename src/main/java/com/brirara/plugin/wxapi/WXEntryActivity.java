/*
 * Activity with no layout that passes its launching intent to WxApiDispatcher, with itself as the
 * WxEventCallback, and then closes.
 */
package com.brirara.plugin.wxapi;

import dispatch.WxApiDispatcher;

import android.app.Activity;
import android.os.Bundle;

import callback.WxEventCallback;

public class WXEntryActivity extends Activity implements WxEventCallback {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WxApiDispatcher.handleIntent(getIntent(), this);
        // Finishing right after dispatch keeps this activity from staying open once the intent has
        // been handed off.
        finish();
    }

}
