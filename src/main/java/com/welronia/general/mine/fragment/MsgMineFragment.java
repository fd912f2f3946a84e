/*
 * Shows one paged message list, requested with 0 as the first argument, inside a pull-to-refresh
 * layout. initData shows the loading view and asks the UserViewModel for page 0. Pull-to-refresh
 * asks for page 0 again, and load-more asks for the page after the last one received. Every reply
 * arrives through one LiveData observer. It replaces the list on a first page and appends
 * otherwise, updates the empty or success state, and ends the refresh or load-more spinner.
 */
package com.welronia.general.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.welronia.general.mine.MinePagePath;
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

@Route(path = MinePagePath.U_MSG_MINE)
public class MsgMineFragment extends BaseMvvmFragment<UserViewModel> {

    private SmartRefreshLayout refreshLayoutMyMsg;
    private RecyclerView mRecylerviewMyMsg;


    @Override
    public int onBindLayout() {
        // Shares this layout and its view ids with the push list.
        return R.layout.fragment_msg_mine;
    }

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Swipe back is off because this fragment is a page inside the message center pager, which
        // keeps its own swipe back on.
        setSwipeBackEnable(false);
    }

    @Override
    protected boolean lazyEnable() {
        return true;
    }


    @Override
    protected boolean isShowTitleBar() {
        // Hides its own title bar because it sits under the message center title.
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
        // Handles both refresh and load-more replies. The page metadata, not the action taken,
        // decides whether to replace or append.
        mViewModel.getMsgListLiveEvent().observe(this, new Observer<BaseListVo<MsgListItemVo>>() {
            @Override
            public void onChanged(@Nullable BaseListVo<MsgListItemVo> listVo) {
                List<MsgListItemVo> data = listVo.getItems();
                PageInfo pageInfo = listVo.getMeta();
                // The page number comes from the reply. For example, a reply reporting page 2
                // makes the next load-more ask for page 3.
                currentPageIndex = pageInfo.getCurrent_page();
                if (pageInfo.isFirstPage()) {
                    adapter.replaceData(data);
                    // The empty check runs only on first pages, so an empty later page leaves the
                    // current list and view unchanged.
                    checkToShowEmptyOrSuccessView(data);
                } else {
                    adapter.addData(data);
                }

                // Both finish calls run because a reply may answer either a refresh or a
                // load-more. On the last page, the NoMoreData variants stop further load-more.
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
            public void onChanged(@Nullable String message) {
                TLog.e(message);
                // Any failed load, whether a first or a later page, switches the whole page to the
                // error view.
                showErrorView();
            }
        });
    }

    private void checkToShowEmptyOrSuccessView(List<MsgListItemVo> data) {
        // CollectionUtils.isEmpty also treats null as empty.
        if (CollectionUtils.isEmpty(data)) {
            showEmptyView();
        } else {
            mBaseLoadService.showSuccess();
        }
    }


    /**
     * Starts at 0 and is overwritten by each reply; only loadMore reads it.
     */
    private int currentPageIndex = 0;

    MsgListMultipleAdapter adapter;

    @Override
    protected void initView(View view) {
        refreshLayoutMyMsg = fd(R.id.refreshLayoutMyMsg);
        mRecylerviewMyMsg = fd(R.id.recylerviewMyMsg);

        // Starts with an empty list, which the observer later fills or replaces.
        adapter = new MsgListMultipleAdapter(getActivity(), new ArrayList<MsgListItemVo>());

        // Span count 1 lays the items out as a single-column list.
        final GridLayoutManager manager = new GridLayoutManager(mContext, 1);
        mRecylerviewMyMsg.setLayoutManager(manager);
        mRecylerviewMyMsg.setHasFixedSize(true);
        mRecylerviewMyMsg.addItemDecoration(new SpaceItemDecoration(15, 0));
        mRecylerviewMyMsg.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The loading view stays until the observer swaps in the empty, success or error view.
        showInitView();
        refresh();
    }

    private void refresh() {
        // 0 selects this list, while the push list passes 2 in the same place. Page 0 restarts
        // paging.
        mViewModel.getMsgListData(0, 0);
    }

    private void loadMore() {
        mViewModel.getMsgListData(0, currentPageIndex + 1);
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
