/* Stand-in for Fragmentation's SwipeBackFragment: swipe from the left edge pops the fragment (enabled by default). */
package me.yokeyword.fragmentation_swipeback;

import android.view.View;
import android.view.ViewGroup;

import me.yokeyword.fragmentation.SupportFragment;

public class SwipeBackFragment extends SupportFragment {
    private boolean mSwipeBackEnable = true;

    /** Wraps the fragment's root view; return the result from onCreateView. */
    protected View attachToSwipeBack(View view) {
        SwipeBackLayout layout = new SwipeBackLayout(view.getContext(), new SwipeBackLayout.Owner() {
            @Override
            public boolean isSwipeBackEnabled() {
                return mSwipeBackEnable;
            }

            @Override
            public void onSwipedBack() {
                pop();
            }
        });
        layout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return layout;
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }
}
