package com.qihoo.gamecenter.sdk.common.web.view;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView the SDK's pages are shown in.
 */
public class WebViewEx extends WebView {
    public WebViewEx(Context context) {
        super(context);
    }
}
