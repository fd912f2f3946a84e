// Stand-in for AgentWeb (com.just.agentweb): AgentWeb's UI for messages (a Toast; JS alerts come here) and
// item choices (an AlertDialog whose choice, or -1 when cancelled, goes to the callback as Message.what).
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.Toast;

public class AgentWebUIControllerImplBase {
    Activity activity;

    public void onShowMessage(String message, String from) {
        if (activity != null) Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public void onSelectItemsPrompt(WebView view, String url, String[] ways, Handler.Callback callback) {
        new AlertDialog.Builder(view.getContext())
                .setItems(ways, (d, which) -> send(callback, which))
                .setOnCancelListener(d -> send(callback, -1))
                .show();
    }

    private static void send(Handler.Callback callback, int what) {
        if (callback != null) callback.handleMessage(Message.obtain(null, what));
    }
}
