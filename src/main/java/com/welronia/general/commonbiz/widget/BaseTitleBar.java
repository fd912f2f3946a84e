/*
 * Wraps CommonTitleBar's left, center and right custom views and switches which child views in
 * each region are shown, using integer style codes. Each set*Style method switches on its code,
 * sets the visibility (and text or image) of views found by id inside that region, and does
 * nothing for a code it has no case for. The custom-view methods only append inflated or given
 * views to a region's custom container. That container is shown only by back style 3, center style
 * 6 or right style 9, so callers pair the two calls. The listener methods attach click handling to
 * the same views, and setRightMenu also sets the right style itself.
 */
package com.welronia.general.commonbiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.general.commonbiz.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * TitleBar基础配置
 *   custom: id:back_custom_container
 *   back:   id:iv_back
 *   text:   id:tv_back
 *   close:  id:iv_close
 *
 *   setBackCustomView(int resId)    <--->    setBackCustomView(View customView)
 *
 *   title:  id:tv_title
 *   subTitle:  id:tv_subtitle
 *   custom: id:center_custom_container
 *
 *   setCenterCustomView(int resId)    <--->    setCenterCustomView(View customView)
 *   setCenterTitle(String title)    <--->    setCenterTitle(String title, String subTitle)
 *
 *   rightText: id:tv_right
 *   rightIcon: id:iv_right
 *   custom:    id:right_custom_container
 *
 *   setRightCustomView(int resId)    <--->    setRightCustomView(View customView)
 *   setRightMenu(int resId, final View.OnClickListener onMenuClickListener)    <--->    setRightMenu(String rightText, final View.OnClickListener onMenuClickListener)
 */

public class BaseTitleBar extends CommonTitleBar {

    /**
     * Only the XML-attribute constructor exists, so the bar is built by layout inflation or with
     * an explicit AttributeSet.
     */
    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * backStyle=-2:返回键 + 关闭键
     * backStyle=-1:隐藏左侧菜单整体布局
     * backStyle=0:返回键
     * backStyle=1:返回键 + Text
     * backStyle=2:返回键
     * backStyle=3:自定义布局
     */
    public void setBackStyle(int backStyle) {
        // Each case sets the whole left view and then each of its four children by id. Codes 0 and
        // 2 give the same result. For example, 1 shows iv_back and tv_back and hides
        // back_custom_container and iv_close.
        switch (backStyle) {
            case -2: // 返回键 + 关闭键
                getLeftCustomView().setVisibility(View.VISIBLE);
                getLeftCustomView().findViewById(R.id.back_custom_container).setVisibility(View.GONE);
                getLeftCustomView().findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
                getLeftCustomView().findViewById(R.id.tv_back).setVisibility(View.GONE);
                getLeftCustomView().findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
                break;
            case -1:    // 隐藏关闭键 + 返回按钮
                // Only the left view is hidden and its children keep whatever visibility they had;
                // every other case sets all four children again when it shows the left view.
                getLeftCustomView().setVisibility(View.GONE);
                break;
            case 0:
                getLeftCustomView().setVisibility(View.VISIBLE);
                getLeftCustomView().findViewById(R.id.back_custom_container).setVisibility(View.GONE);
                getLeftCustomView().findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
                getLeftCustomView().findViewById(R.id.tv_back).setVisibility(View.GONE);
                getLeftCustomView().findViewById(R.id.iv_close).setVisibility(View.GONE);
                break;
            case 1:
                getLeftCustomView().setVisibility(View.VISIBLE);
                getLeftCustomView().findViewById(R.id.back_custom_container).setVisibility(View.GONE);
                getLeftCustomView().findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
                getLeftCustomView().findViewById(R.id.tv_back).setVisibility(View.VISIBLE);
                getLeftCustomView().findViewById(R.id.iv_close).setVisibility(View.GONE);
                break;
            case 2:
                getLeftCustomView().setVisibility(View.VISIBLE);
                getLeftCustomView().findViewById(R.id.back_custom_container).setVisibility(View.GONE);
                getLeftCustomView().findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
                getLeftCustomView().findViewById(R.id.tv_back).setVisibility(View.GONE);
                getLeftCustomView().findViewById(R.id.iv_close).setVisibility(View.GONE);
                break;
            case 3:
                getLeftCustomView().setVisibility(View.VISIBLE);
                // This is the only case that shows back_custom_container, where setBackCustomView
                // puts its views.
                getLeftCustomView().findViewById(R.id.back_custom_container).setVisibility(View.VISIBLE);
                getLeftCustomView().findViewById(R.id.iv_back).setVisibility(View.GONE);
                getLeftCustomView().findViewById(R.id.tv_back).setVisibility(View.GONE);
                getLeftCustomView().findViewById(R.id.iv_close).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 返回按钮事件/关闭按钮事件
     */
    public void setOnBackClickListener(final View.OnClickListener onBackClickListener) {
        // The listener goes on the whole left view, not on iv_back, so a tap anywhere in the left
        // region reaches it. It is invoked without a null check, so it must not be null.
        getLeftCustomView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClickListener.onClick(v);
            }
        });
    }
    public void setOnCloseClickListener(final View.OnClickListener onBackClickListener) {
        // iv_close gets its own listener; as a clickable child it handles its own taps instead of
        // passing them to the left view's listener. The given listener is called unchecked, so it
        // must not be null.
        getLeftCustomView().findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClickListener.onClick(v);
            }
        });
    }
    public void setBackCustomView(int layoutId) {
        LinearLayout backCustomeContainer = getLeftCustomView().findViewById(R.id.back_custom_container);
        // Inflating with a null root drops the XML root's layout_* attributes, so addView gives
        // the view the container's default layout params. Each call appends another child rather
        // than replacing one.
        View customView = LayoutInflater.from(getContext()).inflate(layoutId, null);

        backCustomeContainer.addView(customView);
    }
    public void setBackCustomView(View customView) {
        // A null view is ignored. A view that already has a parent cannot be added, and addView
        // throws for it.
        if(customView == null) return;

        LinearLayout backCustomeContainer = getLeftCustomView().findViewById(R.id.back_custom_container);

        backCustomeContainer.addView(customView);
    }

    public void setCenterTitle(String title) {
        // Style 4 never reads the subtitle, so the empty string passed here is unused and
        // tv_subtitle is hidden.
        setCenterStyle(4, title, "");
    }
    public void setCenterTitle(String title, String subTitle) {
        // Style 5 shows and sets both text views, so an empty subTitle still leaves tv_subtitle
        // visible, just blank.
        setCenterStyle( 5, title, subTitle);
    }
    /**
     * centerStyle=-2:隐藏title
     * centerStyle=4;修改title
     * centerStyle=5;修改title+subTitle
     * centerStyle=6;自定义布局
     */
    public void setCenterStyle(int centerStyle, String title, String subTitle) {
        // title and subTitle are read only by cases 4 and 5. Those two cases do not touch
        // center_custom_container, so views added by setCenterCustomView keep their visibility
        // next to the title.
        switch (centerStyle) {
            case -2:    // 隐藏title
                // Only the center view as a whole is hidden; tv_title and tv_subtitle keep their
                // state for a later style.
                getCenterCustomView().setVisibility(View.GONE);
                break;
            case 4:
                getCenterCustomView().setVisibility(View.VISIBLE);
                getCenterCustomView().findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
                ((TextView)getCenterCustomView().findViewById(R.id.tv_title)).setText(title);
                getCenterCustomView().findViewById(R.id.tv_subtitle).setVisibility(View.GONE);
                break;
            case 5:
                getCenterCustomView().setVisibility(View.VISIBLE);
                getCenterCustomView().findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
                ((TextView)getCenterCustomView().findViewById(R.id.tv_title)).setText(title);
                getCenterCustomView().findViewById(R.id.tv_subtitle).setVisibility(View.VISIBLE);
                ((TextView)getCenterCustomView().findViewById(R.id.tv_subtitle)).setText(subTitle);
                break;
            case 6:
                getCenterCustomView().setVisibility(View.VISIBLE);
                // Hiding both text views leaves only the center_custom_container content visible.
                getCenterCustomView().findViewById(R.id.tv_title).setVisibility(View.GONE);
                getCenterCustomView().findViewById(R.id.tv_subtitle).setVisibility(View.GONE);
                getCenterCustomView().findViewById(R.id.center_custom_container).setVisibility(View.VISIBLE);
                break;
        }
    }
    public void setCenterCustomView(int layoutId) {
        LinearLayout centerCustomContainer = getCenterCustomView().findViewById(R.id.center_custom_container);
        // As with setBackCustomView(int), the view gets the container's default layout params and
        // is appended. It shows only after setCenterStyle(6, ...).
        View customView = LayoutInflater.from(getContext()).inflate(layoutId, null);

        centerCustomContainer.addView(customView);
    }
    public void setCenterCustomView(View customView) {
        LinearLayout centerCustomContainer = getCenterCustomView().findViewById(R.id.center_custom_container);

        centerCustomContainer.addView(customView);
    }

    /**
     * rightStyle=-3:隐藏menu
     * rightStyle=7;修改menu文字
     * rightStyle=8;修改menu图标
     * rightStyle=9;自定义布局
     */
    public void setRightStyle(int rightStyle, String rightText, int drawableId) {
        // rightText is read only by case 7 and drawableId only by case 8. Cases 7 and 8 leave
        // right_custom_container as it was.
        switch (rightStyle) {
            case -3:    // 隐藏menu
                getRightCustomView().setVisibility(View.GONE);
                break;
            case 7:
                getRightCustomView().setVisibility(View.VISIBLE);
                getRightCustomView().findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
                ((TextView)getRightCustomView().findViewById(R.id.tv_right)).setText(rightText);
                getRightCustomView().findViewById(R.id.iv_right).setVisibility(View.GONE);
                break;
            case 8:
                getRightCustomView().setVisibility(View.VISIBLE);
                getRightCustomView().findViewById(R.id.tv_right).setVisibility(View.GONE);
                getRightCustomView().findViewById(R.id.iv_right).setVisibility(View.VISIBLE);
                ((ImageView)getRightCustomView().findViewById(R.id.iv_right)).setImageResource(drawableId);
                break;
            case 9:
                getRightCustomView().setVisibility(View.VISIBLE);
                getRightCustomView().findViewById(R.id.tv_right).setVisibility(View.GONE);
                getRightCustomView().findViewById(R.id.iv_right).setVisibility(View.GONE);
                // The built-in text and icon are hidden, so only views added by setRightCustomView
                // show.
                getRightCustomView().findViewById(R.id.right_custom_container).setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * menu图标/文字点击事件
     */
    public void setRightMenu(int drawableId, final View.OnClickListener onMenuClickListener) {
        // The style is set first, so iv_right is visible with the image before its listener is
        // attached. tv_right is hidden but keeps any listener it had.
        setRightStyle(8, "", drawableId);

        getRightCustomView().findViewById(R.id.iv_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed here, and the tap then does nothing.
                if (onMenuClickListener != null) {
                    onMenuClickListener.onClick(v);
                }
            }
        });
    }
    public void setRightMenu(String rightText, final View.OnClickListener onMenuClickListener) {
        // Case 7 never reads the drawable id, so 0 has no effect. iv_right is hidden but keeps any
        // listener it had.
        setRightStyle(7, rightText, 0);

        getRightCustomView().findViewById(R.id.tv_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onClick(v);
                }
            }
        });
    }
    public void setRightCustomView(int layoutId) {
        LinearLayout rightCustomContainer = getRightCustomView().findViewById(R.id.right_custom_container);
        // The inflated view is appended with the container's default layout params. It shows only
        // after setRightStyle(9, ...).
        View customView = LayoutInflater.from(getContext()).inflate(layoutId, null);

        rightCustomContainer.addView(customView);
    }
    public void setRightCustomView(View customView) {
        // Unlike setBackCustomView(View), there is no null check before addView.
        LinearLayout rightCustomContainer = getRightCustomView().findViewById(R.id.right_custom_container);

        rightCustomContainer.addView(customView);
    }
}
