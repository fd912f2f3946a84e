package com.welronia.general.web.dispatcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.net.URLEncoder;
import java.util.HashMap;

public enum BehaviorManager implements Dispatcher.OnDispatchListener {
  INSTANCE;

  @Override
  public void onDispatch(HashMap<String, String> param, Context context, Dispatcher.OnBackListener backListener) {
    String TAG = "BehaviorManager";
    Log.d(TAG, "onDispatch: " + TAG);

    // Both a null map and a map without "module" end here, before module is read.
    if(param == null || !param.containsKey("module")){
      return;
    }

    String module = param.get("module");
    if(module.equalsIgnoreCase("back")){
      // back only finishes the screen when the context is an Activity; other contexts are left as
      // they are.
      if(context instanceof Activity){
        Activity activity = (Activity)context;
        activity.finish();
      }
    }else if(module.equalsIgnoreCase("home")){
      // 不处理
    }else if(module.equalsIgnoreCase("modules")){
      // modules becomes a fixed native home-page URL, with no parameters carried over.
      String url = "native://homePage/?act=modules";
      Dispatcher.dispatch(url, context, backListener);

    }else if(module.equalsIgnoreCase("tel")){
      if(param.containsKey("no")){
        String phoneNo = param.get("no");
        // tel opens the dialer view for the number in "no"; without that key nothing happens.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel://" + phoneNo));
        context.startActivity(intent);
      }
    }else if(module.equalsIgnoreCase("login")) {
      try {
        String url = "native://login/?act=index";
        // cb is URL-encoded so its own separators stay inside one parameter; a cb of "a=b&c" would
        // otherwise add a stray parameter to the query.
        if(param.containsKey("cb")){
          url += "&cb=" + URLEncoder.encode(param.get("cb"), "UTF-8");
        }
        Dispatcher.dispatch(url, context, backListener);
      }catch(Exception e){
        Log.d(TAG, e.getMessage(), e);
      }

    }else if(module.equalsIgnoreCase("logout")) {
      // native://login/?act=logout
      try {
        String url = "native://login/?act=logout";
        if(param.containsKey("cb")){
          url += "&cb=" + URLEncoder.encode(param.get("cb"), "UTF-8");
        }
        Dispatcher.dispatch(url, context, backListener);
      }catch(Exception e){
        Log.d(TAG, e.getMessage(), e);
      }
    }
    else if(module.equalsIgnoreCase("pay")) {
      String url = param.get("url");
      url = url.replaceFirst("behavior","native");
      Dispatcher.dispatch(url, context, backListener);
    }
    else if(module.equalsIgnoreCase("share")) {
      String url = param.get("url");
      url = url.replaceFirst("behavior","native");
      Dispatcher.dispatch(url, context, backListener);
    }
    else if(module.equalsIgnoreCase("imageViewer")) {
      String url = param.get("url");
      url = url.replaceFirst("behavior","native");
      Dispatcher.dispatch(url, context, backListener);
    }
  }
}
