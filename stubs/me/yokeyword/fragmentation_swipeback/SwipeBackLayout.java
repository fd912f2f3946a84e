/* Stand-in for Fragmentation's SwipeBackLayout: a drag from the left edge moves the page and, past a third of the width, goes back. */
package me.yokeyword.fragmentation_swipeback;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

final class SwipeBackLayout extends FrameLayout {
    interface Owner {
        boolean isSwipeBackEnabled();

        void onSwipedBack();
    }

    private final Owner owner;
    private final int edge;
    private final int slop;
    private float downX;
    private boolean tracking;
    private boolean dragging;

    SwipeBackLayout(Context context, Owner owner) {
        super(context);
        this.owner = owner;
        edge = (int) (20 * context.getResources().getDisplayMetrics().density);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private boolean track(MotionEvent e) {
        if (!owner.isSwipeBackEnabled() || getChildCount() == 0) return false;
        View child = getChildAt(0);
        float dx = e.getX() - downX;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                tracking = downX <= edge;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !dragging && dx > slop) dragging = true;
                if (dragging) child.setTranslationX(Math.max(0, dx));
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean back = dragging && e.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f;
                // The page jumps straight back with no settle animation, and no edge shadow is
                // drawn, whereas the library's layout slides the page back.
                if (dragging && !back) child.setTranslationX(0);
                tracking = dragging = false;
                if (back) owner.onSwipedBack();
                return back;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return track(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return track(e) || tracking;
    }
}
