package com.welronia.general.commonbiz;

import android.os.Looper;
import android.view.View;

import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseFragment;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** A plain BaseActivity on top (the app pushes its pages onto the top BaseActivity) with a plain root page. */
public final class TestPages {
    private TestPages() { }

    public static class Host extends BaseActivity {
        @Override protected int onBindLayout() { return R.layout.common_layout_empty; }
        @Override public void initView() { loadRootFragment(android.R.id.content, new Page()); }
        @Override public void initData() { }
    }

    public static class Page extends BaseFragment {
        @Override protected int onBindLayout() { return R.layout.common_layout_empty; }
        @Override protected void initView(View view) { }
        @Override public void initData() { }
    }

    public static Host host() {
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    /** The page on top of the host once the main looper has run. */
    public static Object top(Host host) {
        shadowOf(Looper.getMainLooper()).idle();
        return host.getTopFragment();
    }
}
