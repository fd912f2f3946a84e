// Stand-in for AgentWeb (com.just.agentweb): adds Java objects to the page's JavaScript under a name.
package com.just.agentweb;

public interface JsInterfaceHolder {
    JsInterfaceHolder addJavaObject(String k, Object v);
}
