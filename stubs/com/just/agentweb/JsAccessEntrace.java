// Stand-in for AgentWeb (com.just.agentweb): calls a JavaScript function of the page with string arguments.
package com.just.agentweb;

import android.webkit.ValueCallback;

public interface JsAccessEntrace {
    void quickCallJs(String method, String... params);

    void quickCallJs(String method, ValueCallback<String> callback, String... params);
}
