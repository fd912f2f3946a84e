/*
 * A centered popup that shows a title, a version name and a progress bar with percent text, laid
 * out from layout_version_download_progress_dialog. onShow looks the views up and calls setup.
 * setTitle stores the strings and also calls setup, so the text appears whether it is set before
 * or after the popup shows.
 */
package com.welronia.general.commonbiz.widget;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welronia.general.commonbiz.R;
import com.lxj.xpopup.core.CenterPopupView;

public class HProgressPopupView extends CenterPopupView {
    private String title, versionName;
    private TextView tvTile,tvVersion,tvPercent;
    private ProgressBar progressbar;

    public HProgressPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_version_download_progress_dialog;
    }

    @Override
    protected void onShow() {
        super.onShow();
        tvTile = findViewById(R.id.tvTitle);
        tvVersion = findViewById(R.id.tvVersion);
        tvPercent = findViewById(R.id.tvPercent);
        progressbar = findViewById(R.id.progressbar);
        setup();

    }
    /**
     * The null checks let setup run before onShow, while the views are still null, and skip
     * strings not yet given. Views are only made visible here, never hidden.
     */
    protected void setup() {
        if (tvTile != null && title != null) {
            tvTile.setVisibility(View.VISIBLE);
            tvTile.setText(title);
        }
        if (tvVersion != null && versionName != null) {
            tvVersion.setVisibility(View.VISIBLE);
            tvVersion.setText(versionName);
        }
    }

    /**
     * Needs onShow to have run, because before that progressbar and tvPercent are null. For
     * example, 42 sets the bar to 42 and the text to "42%".
     */
    public void setShowProgress(int progress){
        progressbar.setProgress(progress);
        tvPercent.setText(progress + "%");
    }
    public HProgressPopupView setTitle(String title, String versionName) {
        this.title = title;this.versionName = versionName;
        setup();
        return this;
    }


}
