/* Stand-in for LoadSir's LoadService: shows the content or one state view in place of the registered view. */
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadService {
    private final FrameLayout loadLayout;
    private final View successView;
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Map<Class<? extends Callback>, View> views = new HashMap<>();
    private final Callback.OnReloadListener onReloadListener;
    private Class<? extends Callback> current = SuccessCallback.class;
    private View shown;

    LoadService(View content, List<Callback> list, Callback.OnReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
        successView = content;
        for (Callback callback : list) callbacks.put(callback.getClass(), callback);
        loadLayout = new FrameLayout(content.getContext());
        ViewGroup parent = (ViewGroup) content.getParent();
        ViewGroup.LayoutParams params = content.getLayoutParams();
        int index = parent == null ? 0 : parent.indexOfChild(content);
        if (parent != null) parent.removeView(content);
        loadLayout.addView(content);
        if (parent != null) {
            if (params != null) parent.addView(loadLayout, index, params);
            else parent.addView(loadLayout, index);
        }
    }

    public void showSuccess() {
        showCallback(SuccessCallback.class);
    }

    /**
     * The switch runs on the calling thread in this stub, while LoadSir's own layout posts it to
     * the main thread when showCallback is called from another thread.
     */
    public void showCallback(Class<? extends Callback> callback) {
        if (callback == current) return;
        if (shown != null) loadLayout.removeView(shown);
        shown = null;
        if (callback == SuccessCallback.class) {
            successView.setVisibility(View.VISIBLE);
        } else {
            successView.setVisibility(View.INVISIBLE);
            shown = view(callback);
            loadLayout.addView(shown, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        current = callback;
    }

    public Class<? extends Callback> getCurrentCallback() {
        return current;
    }

    /** The layout that replaced the registered view (use it as the root when the view had no parent). */
    public FrameLayout getLoadLayout() {
        return loadLayout;
    }

    /** Hands the view of one state to the transport, e.g. to set its message text. */
    public LoadService setCallBack(Class<? extends Callback> callback, Transport transport) {
        transport.order(loadLayout.getContext(), view(callback));
        return this;
    }

    private View view(Class<? extends Callback> callback) {
        if (callback == SuccessCallback.class) return successView;
        View view = views.get(callback);
        if (view == null) {
            Callback cb = callbacks.get(callback);
            if (cb == null) throw new IllegalArgumentException("The Callback (" + callback + ") is nonexistent.");
            view = cb.createView(loadLayout.getContext(), onReloadListener);
            views.put(callback, view);
        }
        return view;
    }
}
