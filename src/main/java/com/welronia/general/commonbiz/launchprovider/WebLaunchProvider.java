/*
 * Route contract for the web module's pages, reached through MODULE_WEB. LauncherClient fills in
 * defaults for showTitle and goToComment.
 */
package com.welronia.general.commonbiz.launchprovider;

public interface WebLaunchProvider extends LaunchProvider {
   void goToCommonWebView(String webUrl, boolean showTitle);

   void goToNewsDetailWebView(String webUrl, String newsId, String newsType, boolean showTitle,boolean goToComment);

}
