/*
 * Turns a route string and string parameters into an opened screen: either another app, launched
 * by URI or by package name, or an in-app fragment that ARouter resolves and the top BaseActivity
 * pushes. The two String entry points parse JSON into string maps through getPageParamsMap and
 * then call the map overload, which does all the dispatching. A route that yields no fragment, or
 * that throws while dispatching, ends on the upgrade page.
 */
package com.welronia.general.commonbiz;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseFragment;
import com.welronia.general.commonbiz.version.core.UpdateVersionCheckClient;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PageRouterDispatcher {

    /**
     * 跳转页面
     */
    public static void dispatchToOpenPage(String pageRouter, String pageParams) {
        // A blank route is dropped here before any parsing, so no upgrade page is shown for it.
        if (TextUtils.isEmpty(pageRouter)) {
            return;
        }
        Map<String, String> paramMap = getPageParamsMap(pageParams);

        dispatchToOpenPage(pageRouter, paramMap);
    }

    /**
     * 跳转页面
     */
    public static void dispatchToOpenPage(String pageValues) {
        // pageValues carries both parts in one JSON object, and pageParams must be a JSON string
        // inside it. For example, {"pageRouter":"/a/b","pageParams":"{\"id\":\"7\"}"} gives route
        // /a/b with id=7. An object value in its place makes the outer parse fail, which leaves no
        // route, so nothing opens.
        Map<String, String> valueMap = getPageParamsMap(pageValues);
        String pageRouter = valueMap.get("pageRouter");

        Map<String, String> paramMap = getPageParamsMap(valueMap.get("pageParams"));

        dispatchToOpenPage(pageRouter, paramMap);
    }

    /**
     * Numbers and booleans are kept as their JSON text. Parse errors are only logged, and an
     * empty map is returned, so callers never receive null.
     */
    private static HashMap getPageParamsMap(String pageParams) {
        if (!TextUtils.isEmpty(pageParams)) {
            try {
                return GsonUtils.fromJson(pageParams, new TypeToken<HashMap<String, String>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
                return new HashMap<>();
            }
        } else {
            return new HashMap<>();
        }
    }

    public static void dispatchToOpenPage(String pageRouter, Map<String, String> paramMap) {
        if (TextUtils.isEmpty(pageRouter)) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(pageRouter) && pageRouter.equals("/common/third/app")) {//打开第三方app
                String outScheme = paramMap.get("android");
                if(!TextUtils.isEmpty(outScheme)){
                    if(outScheme.contains("://")){
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(outScheme));
                            // NEW_TASK is required because the activity is started from the
                            // application context, not from an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            App.getInstance().startActivity(intent);
                            return;
                        }catch (Exception e){
                            // If no activity can handle the URI, the failure is only logged and
                            // control falls through to the not-installed dialog.
                            e.printStackTrace();
                        }
                    }else{
                        // A package that is not installed also falls through to the dialog.
                        if(AppUtils.isAppInstalled(outScheme)){
                            Intent intent = IntentUtils.getLaunchAppIntent(outScheme);
                            App.getInstance().startActivity(intent);
                            return;
                        }
                    }
                }
                // The dialog needs a name param; without one, this route ends silently.
                if(paramMap!=null&&paramMap.containsKey("name")){
                    String name = paramMap.get("name");
                    showNotInstallDialog(name,paramMap.get("downloadUrl"));
                }
                // Third-party routes never reach ARouter, even when nothing could be opened.
                return;
            }

            // Spaces are stripped, so both " /home/main" and "/home/ main" build "/home/main".
            Postcard postcard = ARouter.getInstance().build(pageRouter.replace(" ", ""));
            if (paramMap != null && paramMap.size() > 0) {
                Set<String> keySet = paramMap.keySet();
                // Each entry becomes a String extra under its own key, so the target fragment
                // reads every value as text.
                for (String paramKey : keySet) {
                    String paramValue = paramMap.get(paramKey);
                    postcard.withString(paramKey, paramValue);
                }
            }
            // The cast expects a fragment route. A result of another type throws
            // ClassCastException, which is caught below and, like a null result, leads to the
            // upgrade page.
            BaseFragment targetFragment = (BaseFragment) postcard.navigation();
            Activity topActivity = App.getInstance().getTopActivity();
            if (targetFragment != null && topActivity != null) {//找到目标页面
                if (topActivity instanceof BaseActivity) {
                    ((BaseActivity) topActivity).start(targetFragment);
                } else {
                    //需要使用户至少有一个支持Fragment的页面存在
                    topActivity.finish();
                    // The activity that was on top could not host fragments and has been finished,
                    // so the one now on top is cast to BaseActivity to host the target.
                    topActivity = App.getInstance().getTopActivity();
                    ((BaseActivity)topActivity).start(targetFragment);
                }
            } else {
                goToUpgradePage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            goToUpgradePage();
        }
    }

    /**
     * With a download URL, the confirm button reads 去下载 and opens that URL in a browser. Without
     * one, both buttons carry the same acknowledgement, and the last argument hides the cancel
     * button, leaving a single button that does nothing.
     */
    private static void showNotInstallDialog(String appName,String downloadUrl){
        boolean isCanDownload = !TextUtils.isEmpty(downloadUrl);
        String confirmTxt;
        if(isCanDownload){
            confirmTxt = "去下载";
        }else {
            confirmTxt = "好的，我知道了";
        }
        new XPopup.Builder(App.getInstance().getTopActivity())
                .asConfirm("提示", "您暂未安装\""+appName+"\"",
                        "好的，我知道了", confirmTxt,
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                if(isCanDownload){
                                    UpdateVersionCheckClient.downloadByBrowser(downloadUrl);
                                }
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {

                            }
                        }, !isCanDownload).show();
    }

    /**
     * Opens the fixed upgrade route the same way as a normal fragment route, but does nothing when
     * the top activity is not a BaseActivity. It never throws, which matters because
     * dispatchToOpenPage calls it from its own catch block.
     */
    public static void goToUpgradePage() {
        //跳转到更新页面
        try {
            Postcard postcard = ARouter.getInstance().build("/home/scan/upgrade");
            BaseFragment targetFragment = (BaseFragment) postcard.navigation();
            Activity topActivity = App.getInstance().getTopActivity();
            if (targetFragment != null && topActivity != null && topActivity instanceof BaseActivity) {//找到目标页面
                ((BaseActivity) topActivity).start(targetFragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
