/*
 * Static entry points that open other modules' screens without depending on those modules
 * directly. Each method looks up a provider through ARouter by its ModuleLaunchPath route, casts
 * it to that module's interface and forwards the call. The lookup is repeated on every call, and
 * this class keeps no state.
 */
package com.welronia.general.commonbiz.launchprovider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

public class LauncherClient {

  /**
   * The cast to T is unchecked, so the implementation registered at the route must match the type
   * the caller expects; otherwise a ClassCastException is thrown where the result is used.
   */
  public static  <T extends IProvider> T getServiceByName(String serviceName){
        return  (T) ARouter.getInstance().build(serviceName).navigation();
    }


    public  static void goToPropertyList(){
      PropertyLaunchProvider  propertyLaunchProvider= (PropertyLaunchProvider)getServiceByName(ModuleLaunchPath.MODULE_PROPERTY);
      propertyLaunchProvider.goToPropertyList();
    }

    public  static void goToCellPhoneLogin(){
      MineLaunchProvider mineLaunchProvider= (MineLaunchProvider) getServiceByName(ModuleLaunchPath.MODULE_MINE);
      mineLaunchProvider.goToCellPhoneLogin();
    }

    public  static void goToMsgList(){
      MineLaunchProvider mineLaunchProvider= (MineLaunchProvider) getServiceByName(ModuleLaunchPath.MODULE_MINE);
      mineLaunchProvider.goToMsgList();
    }


    public  static void goToOffCodeList(){
      MineLaunchProvider mineLaunchProvider= (MineLaunchProvider) getServiceByName(ModuleLaunchPath.MODULE_MINE);
      mineLaunchProvider.goToOffCodeList();
    }


    public  static void goToCommonWebView(String webUrl,boolean showTitle){
        WebLaunchProvider webLaunchProvider= (WebLaunchProvider) getServiceByName(ModuleLaunchPath.MODULE_WEB);
        webLaunchProvider.goToCommonWebView(webUrl,showTitle);
    }

    /**
     * Behaves like the two-argument overload with showTitle set to true.
     */
    public  static void goToCommonWebView(String webUrl){
        WebLaunchProvider webLaunchProvider= (WebLaunchProvider) getServiceByName(ModuleLaunchPath.MODULE_WEB);
        webLaunchProvider.goToCommonWebView(webUrl,true);
    }

    /**
     * Passes goToComment as false; goToNewsDetailWebViewWithComment differs only by passing true.
     */
    public static  void goToNewsDetailWebView(String webUrl, String newsId, String newsType, boolean showTitle){
      WebLaunchProvider webLaunchProvider= (WebLaunchProvider) getServiceByName(ModuleLaunchPath.MODULE_WEB);
      webLaunchProvider.goToNewsDetailWebView(webUrl, newsId, newsType, showTitle,false);
    }

    public  static void goToNewsDetailWebViewWithComment(String webUrl, String newsId, String newsType, boolean showTitle){
        WebLaunchProvider webLaunchProvider= (WebLaunchProvider) getServiceByName(ModuleLaunchPath.MODULE_WEB);
        webLaunchProvider.goToNewsDetailWebView(webUrl, newsId, newsType, showTitle,true);
    }

    public  static void goToGlobalSearch(){
        // Global search and the service guide both resolve through MODULE_HOME, so the
        // implementation at that route must implement HomeLaunchProvider.
        HomeLaunchProvider homeLaunchProvider= (HomeLaunchProvider) getServiceByName(ModuleLaunchPath.MODULE_HOME);
        homeLaunchProvider.goToGlobalSearch();
    }
    public  static void goToRealNameAuth(){
        MineLaunchProvider mineLaunchProvider= (MineLaunchProvider) getServiceByName(ModuleLaunchPath.MODULE_MINE);
        mineLaunchProvider.goToRealNameAuth();
    }
    public  static void goToSelfInvalidate(){
        MineLaunchProvider mineLaunchProvider= (MineLaunchProvider) getServiceByName(ModuleLaunchPath.MODULE_MINE);
        mineLaunchProvider.goToSelfInvalidate();
    }

    public  static void goToServiceGuideMain(){
        HomeLaunchProvider homeLaunchProvider= (HomeLaunchProvider) getServiceByName(ModuleLaunchPath.MODULE_HOME);
        homeLaunchProvider.goToServiceGuideMain();
    }
}
