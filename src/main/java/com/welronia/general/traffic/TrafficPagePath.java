/*
 * Declares the route path string constant for the traffic main page.
 */
package com.welronia.general.traffic;

public interface TrafficPagePath {
    String T_MAIN = "/traffic/main";
}
