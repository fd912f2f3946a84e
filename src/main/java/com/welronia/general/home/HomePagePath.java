/*
 * Holds route path constants for pages in this module.
 */
package com.welronia.general.home;

public interface HomePagePath {

    String SERVICE_GUIDE_MAIN = "/service/guide/main";

}
