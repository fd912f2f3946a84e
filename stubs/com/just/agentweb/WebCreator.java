// Stand-in for AgentWeb (com.just.agentweb): gives the android.webkit.WebView AgentWeb created.
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
