/*
 * Opens ShareActivity with the four share fields as string extras, keyed share_title, share_url,
 * share_desc and share_icon.
 */
package com.welronia.general.commonbiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welronia.general.socialhelper.ShareActivity;

public class ShareClient {
    /** 分享
     */
    public static void  goShare(Activity context,String shareTitle, String shareDesc, String shareIcon, String shareUrl){
        Bundle bundle = new Bundle();
        bundle.putString("share_title",shareTitle);
        bundle.putString("share_url",shareUrl);
        bundle.putString("share_desc",shareDesc);
        bundle.putString("share_icon",shareIcon);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, ShareActivity.class);

        // Starting from the caller's Activity keeps the share screen in that activity's task, so
        // no NEW_TASK flag is set.
        context.startActivity(intent);
    }
}
