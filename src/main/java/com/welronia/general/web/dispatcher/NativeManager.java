/*
 * The map comes from Dispatcher. module is the URL host, act and title are query values, and url
 * is the whole action URL. Branches are tried in order and the first match runs. module is
 * compared ignoring case and act exactly, and both comparisons tolerate null values.
 */
package com.welronia.general.web.dispatcher;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.welronia.general.common.event.LoginEvent;
import com.welronia.general.web.R;
import com.welronia.general.commonbiz.PageRouterDispatcher;
import com.welronia.general.commonbiz.ShareClient;
import com.welronia.general.commonbiz.UserClient;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * The native:// addresses BehaviorManager makes: login page, logout, all services, share.
 * Others (pay, imageViewer) have no target here and are only logged.
 */
public enum NativeManager implements Dispatcher.OnDispatchListener {
  INSTANCE;

  @Override
  public void onDispatch(HashMap<String, String> param, Context context, Dispatcher.OnBackListener backListener) {
    String module = param.get("module");
    String act = param.get("act");
    if("login".equalsIgnoreCase(module) && "index".equals(act)){
      // The success callback is empty, so nothing follows a completed login here.
      UserClient.checkLogin(new UserClient.LoginForCallBack() {
        @Override
        public void loginSuccess() {
        }
      });
    }else if("login".equalsIgnoreCase(module) && "logout".equals(act)){
      UserClient.logout();
      // Subscribers on the default EventBus learn of the logout from a LoginEvent with its logout
      // flag set.
      LoginEvent loginEvent = new LoginEvent();
      loginEvent.setLogoutSucess(true);
      EventBus.getDefault().post(loginEvent);
    }else if("homePage".equalsIgnoreCase(module) && "modules".equals(act)){
      PageRouterDispatcher.dispatchToOpenPage("/home/service/all", "");
    }else if("share".equalsIgnoreCase(module)){
      ShareClient.goShare((Activity) context, param.get("title"), context.getString(R.string.app_name), "",
          Uri.parse(param.get("url")).getQueryParameter("url"));
    }else{
      Log.d("NativeManager", "no target for " + param.get("url"));
    }
  }
}
