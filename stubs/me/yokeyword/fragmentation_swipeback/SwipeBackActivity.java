/* Stand-in for Fragmentation's SwipeBackActivity: swipe from the left edge finishes the activity while at most the root fragment is stacked. */
package me.yokeyword.fragmentation_swipeback;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import me.yokeyword.fragmentation.SupportActivity;

public class SwipeBackActivity extends SupportActivity {
    private boolean mSwipeBackEnable = true;

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        View content = decor.getChildAt(0);
        if (content == null) return;
        SwipeBackLayout layout = new SwipeBackLayout(this, new SwipeBackLayout.Owner() {
            @Override
            public boolean isSwipeBackEnabled() {
                // Deeper fragments are left to their own swipe-back.
                return mSwipeBackEnable && getSupportFragmentManager().getBackStackEntryCount() <= 1;
            }

            @Override
            public void onSwipedBack() {
                finish();
            }
        });
        decor.removeView(content);
        layout.addView(content);
        decor.addView(layout);
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }
}
