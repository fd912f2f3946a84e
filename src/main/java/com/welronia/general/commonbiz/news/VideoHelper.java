/*
 * Plays a list row's video in place. As rows of view type 4 or 5 attach, a click listener is put
 * on their prepare_view. The click creates a VideoView inside that view and starts the item's
 * video URL. At most one VideoView and its container are held at a time. Playback is stopped and
 * the view removed when that row detaches, when the video completes, or when releaseVideoView is
 * called. onAttachedToRecyclerView must be called with the list before any row can play.
 */
package com.welronia.general.commonbiz.news;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welronia.general.commonbiz.R;
import com.welronia.general.commonbiz.http.object.vo.NewsItemVo;

/**
 * In-list playback for the big video rows (types 4 and 5): a tap on the row's cover
 * ({@code prepare_view}) plays the item's video in place, over the cover. One video plays at a
 * time; it is released when its row scrolls out, when it ends, or on {@link #releaseVideoView()}.
 */
class VideoHelper {
    private final Context mContext;
    private final NewsMultipleAdapter mAdapter;
    private VideoView mVideoView;
    private ViewGroup mPlayingContainer;

    VideoHelper(Context context, NewsMultipleAdapter adapter) {
        mContext = context;
        mAdapter = adapter;
    }

    void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                final View prepareView = view.findViewById(R.id.prepare_view);
                int type = holder.getItemViewType();
                // Only rows whose prepare_view is a ViewGroup get a listener; the cast in the
                // click handler relies on this check.
                if (!(prepareView instanceof ViewGroup) || (type != 4 && type != 5)) {
                    return;
                }
                prepareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time and includes header rows, so the
                        // header count is subtracted to index the data. For example, adapter
                        // position 3 with one header reads item 2.
                        NewsItemVo item = mAdapter.getItem(holder.getAdapterPosition() - mAdapter.getHeaderLayoutCount());
                        play((ViewGroup) prepareView, item.getOneTitleOneRecordVideo().getVideoUrl());
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Compared by identity, so only the row whose cover hosts the current video
                // releases it; other rows scrolling out leave playback alone.
                if (mPlayingContainer != null && view.findViewById(R.id.prepare_view) == mPlayingContainer) {
                    releaseVideoView();
                }
            }
        });
    }

    private void play(ViewGroup container, String url) {
        // Runs even when the new URL is empty, so a tap on a row without a video still stops the
        // one that is playing.
        releaseVideoView();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mVideoView = new VideoView(mContext);
        // On completion the view is removed again, uncovering the prepare_view's other children.
        mVideoView.setOnCompletionListener(mp -> releaseVideoView());
        // The video is added as the container's last child, filling it.
        container.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPlayingContainer = container;
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.start();
    }

    void releaseVideoView() {
        if (mVideoView == null) {
            return;
        }
        // Playback is stopped before the view is removed. Both fields are then cleared, so a
        // repeat call returns at the null check.
        mVideoView.stopPlayback();
        if (mPlayingContainer != null) {
            mPlayingContainer.removeView(mVideoView);
        }
        mVideoView = null;
        mPlayingContainer = null;
    }
}
