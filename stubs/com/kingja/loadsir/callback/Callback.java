/* Stand-in for LoadSir's Callback (com.kingja.loadsir): one page state, its layout from onCreateView(). */
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class Callback {
    public interface OnReloadListener {
        void onReload(View v);
    }

    /** Layout id of this state's view. */
    protected abstract int onCreateView();

    /** Builds this state's view for one registered target; tapping it fires the target's reload listener. */
    public View createView(Context context, final OnReloadListener listener) {
        View view = LayoutInflater.from(context).inflate(onCreateView(), null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onReload(v);
            }
        });
        return view;
    }
}
