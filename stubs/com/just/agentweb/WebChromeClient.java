// Stand-in for AgentWeb (com.just.agentweb): the page's WebChromeClient given to the builder; AgentWeb's own
// client (progress indicator) calls it after the chrome middlewares.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
