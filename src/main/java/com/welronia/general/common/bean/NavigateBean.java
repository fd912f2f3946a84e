package com.welronia.general.common.bean;

import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportFragment;

/**
 * A page to open: the fragment reached by routePath, how to start it (launchMode, default
 * standard) and an optional transaction to start it with.
 */
public class NavigateBean {
    public String routePath;
    public ISupportFragment fragment;
    public int launchMode;
    public ExtraTransaction extraTransaction;

    public NavigateBean(String routePath, ISupportFragment fragment) {
        this.routePath = routePath;
        this.fragment = fragment;
    }
}
