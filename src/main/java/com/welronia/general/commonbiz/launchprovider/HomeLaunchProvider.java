/*
 * Route contract for the home module, covering global search and the service guide main page.
 */
package com.welronia.general.commonbiz.launchprovider;

public interface HomeLaunchProvider extends LaunchProvider {

     void   goToGlobalSearch();

    /**
     * 前往便民服务主页
     */
    void goToServiceGuideMain();

}
