/*
 * Shows system messages as a paged list with pull-to-refresh and load-more. initView builds the
 * adapter and list, and initData shows the loading view and requests the first page. The refresh
 * and load-more listeners send their requests through UserViewModel. Every reply comes back on one
 * live event, whose page metadata decides whether the batch replaces or extends the list and
 * whether the refresh layout may offer more pages. currentPageIndex keeps the last page the server
 * reported so loadMore can ask for the one after it, and a separate error stream logs the message
 * and shows the error view.
 */
package com.welronia.general.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.CollectionUtils;
import com.welronia.general.common.util.log.TLog;
import com.welronia.general.common.widget.SpaceItemDecoration;
import com.welronia.general.commonbiz.http.object.base.page.BaseListVo;
import com.welronia.general.commonbiz.http.object.base.page.PageInfo;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.fragment.adapter.MsgListMultipleAdapter;
import com.welronia.general.mine.http.vo.MsgListItemVo;
import com.welronia.general.mine.mvvm.ViewModelFactory;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 系统消息
 */
@Route(path = "/user/msg/system")
public class MsgSystemListFragment extends BaseMvvmFragment<UserViewModel> {


    private SmartRefreshLayout refreshLayoutMyMsg;
    private RecyclerView mRecylerviewMyMsg;
    /**
     * Taken from each successful reply's page metadata, not bumped when a request is sent, so two
     * load-more gestures before a reply both ask for the same page.
     */
    private int currentPageIndex = 0;
    /**
     * Built in initView with an empty list; the observers dereference it, so initView must have
     * run before any list data arrives.
     */
    MsgListMultipleAdapter adapter;
    @Override
    public int onBindLayout() {
        return R.layout.fragment_msg_mine;
    }

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        setSwipeBackEnable(false);
    }

    @Override
    protected boolean lazyEnable() { // 如果需要懒加载
        return true;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected Class<UserViewModel> onBindViewModel() {
        return UserViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory onBindViewModelFactory() {
        return ViewModelFactory.getInstance(mApplication);
    }

    @Override
    protected void initViewObservable() {


        // One observer answers both refresh and load-more, so it cannot tell which gesture caused
        // the reply and decides everything from the page metadata.
        mViewModel.getMsgListLiveEvent().observe(this, new Observer<BaseListVo<MsgListItemVo>>() {
            @Override
            public void onChanged(BaseListVo<MsgListItemVo> listVo) {
                List<MsgListItemVo> data = listVo.getItems();
                PageInfo pageInfo = listVo.getMeta();
                // Example: a reply whose current_page is 3 stores 3 here, and the next loadMore
                // requests page 4.
                currentPageIndex = pageInfo.getCurrent_page();
                // A first page replaces the adapter's items so a refresh drops stale rows, and
                // only then is the empty view considered; later pages are appended and never
                // switch to the empty view, even if they come back empty.
                if (pageInfo.isFirstPage()) {
                    adapter.replaceData(data);
                    checkToShowEmptyOrSuccessView(data);
                } else {
                    adapter.addData(data);
                }
                // Both refresh and load-more are finished in each branch because either could be
                // pending; on the last page the no-more-data flag stops further load-more
                // gestures.
                if (pageInfo.isLastPage()) {
                    refreshLayoutMyMsg.finishRefreshWithNoMoreData();
                    refreshLayoutMyMsg.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayoutMyMsg.finishRefresh();
                    refreshLayoutMyMsg.finishLoadMore();
                }
            }

        });
        mViewModel.getMsgErrorListData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String msgstr) {
                TLog.e(msgstr);
                // The whole page switches to the error view even when earlier pages are already in
                // the adapter.
                showErrorView();
            }
        });
    }
    /**
     * Called only for first-page replies; CollectionUtils.isEmpty treats null and an empty list
     * alike, so either shows the empty view.
     */
    private void checkToShowEmptyOrSuccessView(List<MsgListItemVo> data) {
        if (CollectionUtils.isEmpty(data)) {
            showEmptyView();
        } else {
            mBaseLoadService.showSuccess();
        }
    }

    @Override
    protected void initView(View view) {
        refreshLayoutMyMsg = fd(R.id.refreshLayoutMyMsg);
        mRecylerviewMyMsg =  fd(R.id.recylerviewMyMsg);
        adapter=new MsgListMultipleAdapter(getActivity(),new ArrayList<MsgListItemVo>());
        // A grid with a span count of 1 lays the messages out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        mRecylerviewMyMsg.setLayoutManager(gridLayoutManager);
        // Tells the RecyclerView that adapter changes do not alter its own size, so item updates
        // skip a full relayout of the list.
        mRecylerviewMyMsg.setHasFixedSize(true);
        mRecylerviewMyMsg.addItemDecoration(new SpaceItemDecoration(15, 0));
        mRecylerviewMyMsg.setAdapter(adapter);
    }

    @Override
    public void initData() {

        // The loading view stays up until the first reply calls checkToShowEmptyOrSuccessView or
        // the error observer fires.
        showInitView();
        refresh();
    }
    /**
     * Requests with (1, 0); loadMore asks for the same type. Pull-to-refresh and the initial load
     * both go through here.
     */
    private void refresh() {
        mViewModel.getMsgListData(1,0);
    }
    private void loadMore() {
        // Uses the page stored by the last reply plus one.
        mViewModel.getMsgListData(1,currentPageIndex+1);
    }
    @Override
    public void initListener() {
        super.initListener();
        refreshLayoutMyMsg.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayoutMyMsg.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                 loadMore();
            }
        });
    }
}
