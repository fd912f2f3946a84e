/*
 * Shows an editable grid of news channels, and must be opened through start, because that is the
 * only place newsColumnItemVoList and channelEditCallBack are set. initView sets up a three-column
 * grid. initData splits the copied list by level and hands it to setAdapter. setAdapter attaches
 * an ItemTouchHelper for dragging and an adapter built from the split lists. It then forwards the
 * adapter's item-click and save events to the caller's callback. Clicking an item also closes this
 * fragment; the close button closes it without calling the callback.
 */
package com.welronia.general.news.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.commonbiz.http.object.vo.NewsColumnItemVo;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseFragment;
import com.welronia.general.news.R;
import com.welronia.general.news.adapter.NewsChannelEditAdapter;
import com.welronia.general.news.adapter.NewsChannelItemDragHelperCallBack;
import com.welronia.general.news.adapter.NewsColumnSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/news/editChannel")
public class NewsChannelEditFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Filled only by start; if the fragment is created any other way this stays null and initData
     * throws.
     */
    public List<NewsColumnItemVo> newsColumnItemVoList;
    public ChannelEditCallBack channelEditCallBack;

    /**
     * The caller's list is copied into a new ArrayList, so reordering here never changes the
     * caller's list, though both lists still share the same item objects.
     */
    public static void start(BaseActivity activity, List<NewsColumnItemVo> columnList, ChannelEditCallBack channelEditCallBack) {
        NewsChannelEditFragment newsChannelEditFragment = new NewsChannelEditFragment();
        newsChannelEditFragment.newsColumnItemVoList = new ArrayList<>();
        newsChannelEditFragment.newsColumnItemVoList.addAll(columnList);
        newsChannelEditFragment.channelEditCallBack = channelEditCallBack;
        activity.start(newsChannelEditFragment);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setSwipeBackEnable(false);
    }

    @Override
    protected int onBindLayout() {
        return R.layout.fragment_news_channel_edit;
    }

    @Override
    protected void initView(View view) {
        recyclerView = fd(R.id.news_channel_recyclerview);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new NewsColumnSpaceItemDecoration(15, 6, 3));
        recyclerView.setHasFixedSize(true);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void initData() {
        List<NewsColumnItemVo> myStableChannelList = new ArrayList<>();
        List<NewsColumnItemVo> myEditableChannelList = new ArrayList<>();
        List<NewsColumnItemVo> otherChannelList = new ArrayList<>();
        List<Integer> indexList = new ArrayList<>();
        // Example: levels A="1", B="0", C="2", D="0" give stable [B, D], editable [A], other [C]
        // with indexList [C's position], and myChannelList ends as [B, D, A].
        for (int i = 0; i < newsColumnItemVoList.size(); i++) {
            // The constant-first equals treats a null level as neither "0" nor "1", so such items
            // fall into the other list.
            if ("0".equals(newsColumnItemVoList.get(i).getLevel())) {
                myStableChannelList.add(newsColumnItemVoList.get(i));
            } else if ("1".equals(newsColumnItemVoList.get(i).getLevel())) {
                myEditableChannelList.add(newsColumnItemVoList.get(i));
            } else {
                // indexList stays parallel to otherChannelList: entry k is the stored position of
                // other item k.
                indexList.add(newsColumnItemVoList.get(i).getPosition());
                otherChannelList.add(newsColumnItemVoList.get(i));
            }
        }
        // Level "0" items come first, then level "1" items, each group keeping its input order.
        myStableChannelList.addAll(myEditableChannelList);

        setAdapter(indexList, myStableChannelList, otherChannelList);
    }

    private void setAdapter(List<Integer> posList, List<NewsColumnItemVo> myChannelList, List<NewsColumnItemVo> otherChannelList) {
        // The same helper is passed to the adapter below, so the drag callback and the adapter
        // work on one RecyclerView.
        NewsChannelItemDragHelperCallBack callback = new NewsChannelItemDragHelperCallBack();
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);

        NewsChannelEditAdapter channelEditAdapter = new NewsChannelEditAdapter(mContext, helper, posList, myChannelList, otherChannelList);
        recyclerView.setAdapter(channelEditAdapter);
        channelEditAdapter.setOnOperateListener(new NewsChannelEditAdapter.OnOperateListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The adapter's position is passed on unchanged; the main tab fragment uses it
                // directly as a ViewPager page index.
                channelEditCallBack.onClick(position);
                popTopFragment();
            }

            @Override
            public void onSave() {
                // Saving reports completion but leaves this fragment open.
                channelEditCallBack.editFin();
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        fd(R.id.news_channel_edit_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing calls neither callback method, so the host's tabs are not rebuilt.
                popTopFragment();
            }
        });
    }

    public interface ChannelEditCallBack {
        void onClick(int position);
        void editFin();
    }
}
