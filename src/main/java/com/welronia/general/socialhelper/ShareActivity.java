/*
 * The four extras are read once into fields, and the panel is built in code with no layout file.
 * The fields are then handed to the shared SocialHelper held by SocialUtil.INSTANCE. Each SDK
 * callback goes through done, so a share result always shows a toast and closes the activity.
 * Cancel and background taps close it with no toast.
 */
package com.welronia.general.socialhelper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.welronia.general.socialhelper.utils.SocialUtil;

/**
 * Share panel started by ShareClient with the extras share_title, share_url, share_desc and
 * share_icon: shares the page to a WeChat chat, WeChat Moments or QQ, tells the outcome and closes.
 */
public class ShareActivity extends Activity {

    private String title;
    private String url;
    private String desc;
    private String icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent extra leaves its field null, and the value is passed on as it is.
        title = getIntent().getStringExtra("share_title");
        url = getIntent().getStringExtra("share_url");
        desc = getIntent().getStringExtra("share_desc");
        icon = getIntent().getStringExtra("share_icon");

        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        // BOTTOM gravity stacks the rows against the lower edge. The rest of the screen stays
        // dimmed, and tapping it closes the panel.
        panel.setGravity(Gravity.BOTTOM);
        // ARGB black at alpha 0x66 (102 of 255, about 40%) darkens the page behind the panel.
        panel.setBackgroundColor(0x66000000);
        panel.setOnClickListener(v -> finish());
        // Rows appear top to bottom in call order: WeChat chat, Moments, QQ, Cancel.
        addItem(panel, "微信好友", v -> shareToWX(false));
        addItem(panel, "微信朋友圈", v -> shareToWX(true));
        addItem(panel, "QQ", v -> shareToQQ());
        addItem(panel, "取消", v -> finish());
        setContentView(panel);
    }

    private void addItem(LinearLayout panel, String text, View.OnClickListener listener) {
        TextView item = new TextView(this);
        item.setText(text);
        item.setTextSize(16);
        item.setTextColor(Color.BLACK);
        item.setBackgroundColor(Color.WHITE);
        item.setGravity(Gravity.CENTER);
        // Converts 16 dp to pixels. At a density of 2.0 this gives 32 px of padding above and
        // below the text.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        item.setPadding(0, padding, 0, padding);
        item.setOnClickListener(listener);
        // MATCH_PARENT width lets each row take clicks across the full screen width.
        panel.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * timeline true picks the Moments scene and false the chat scene. The icon is not sent to
     * WeChat.
     */
    private void shareToWX(boolean timeline) {
        SocialUtil.INSTANCE.socialHelper.shareToWX(this, url, title, desc, timeline, new IWXAPI.IWXAPIEventHandler() {
            @Override
            public void onResp(int errCode, String result) {
                // Every errCode other than ERR_OK is reported with the same cancelled message.
                done(errCode == IWXAPI.ERR_OK ? "分享成功" : "分享已取消");
            }
        });
    }

    private void shareToQQ() {
        // QQ gets all four fields, including the icon as imageUrl, in one Bundle.
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", url);
        params.putString("summary", desc);
        params.putString("imageUrl", icon);
        SocialUtil.INSTANCE.socialHelper.shareToQQ(this, params, new Tencent.IUiListener() {
            @Override
            public void onComplete(Object response) {
                done("分享成功");
            }

            @Override
            public void onError(String message) {
                done("分享失败：" + message);
            }

            @Override
            public void onCancel() {
                done("分享已取消");
            }
        });
    }

    /**
     * Toast first, then finish.
     */
    private void done(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finish();
    }
}
