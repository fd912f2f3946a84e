/*
 * Route contract for the property module, reached through MODULE_PROPERTY.
 */
package com.welronia.general.commonbiz.launchprovider;

public interface PropertyLaunchProvider extends LaunchProvider {

    /**
     * 前往缴物业费页
     */
    void goToPropertyList();
}
