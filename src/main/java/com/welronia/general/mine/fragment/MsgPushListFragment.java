/*
 * Shows the push message list, requested with 2 as the first argument, in a pull-to-refresh
 * layout. Its code matches the my-messages list except for that argument and its route. initData
 * shows the loading view and requests page 0. Pull-to-refresh requests page 0 again, and load-more
 * requests the page after the last reply. A single LiveData observer replaces or appends rows,
 * sets the empty or success view, and ends the spinners, while a second observer shows the error
 * view.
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

/**
 * Registered under the push-message route and added as the last tab of the message center.
 */
@Route(path = MinePagePath.U_MSG_PUSH)
public class MsgPushListFragment extends BaseMvvmFragment<UserViewModel> {

    private SmartRefreshLayout refreshLayoutMyMsg;
    private RecyclerView mRecylerviewMyMsg;


    @Override
    public int onBindLayout() {
        // Reuses the my-messages layout, so both fragments look up the same view ids.
        return R.layout.fragment_msg_mine;
    }

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Off because the message center, which hosts this page in its pager, owns swipe back.
        setSwipeBackEnable(false);
    }

    @Override
    protected boolean lazyEnable() {
        return true;
    }


    @Override
    protected boolean isShowTitleBar() {
        // The title comes from the hosting message center, not from this page.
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
        // One observer serves refresh and load-more alike, and isFirstPage in the reply chooses
        // between replacing and appending.
        mViewModel.getMsgListLiveEvent().observe(this, new Observer<BaseListVo<MsgListItemVo>>() {
            @Override
            public void onChanged(@Nullable BaseListVo<MsgListItemVo> listVo) {
                List<MsgListItemVo> data = listVo.getItems();
                PageInfo pageInfo = listVo.getMeta();
                // Taken from the reply rather than counted locally. For example, a reply for page
                // 4 makes the next load-more request page 5.
                currentPageIndex = pageInfo.getCurrent_page();
                if (pageInfo.isFirstPage()) {
                    adapter.replaceData(data);
                    // Only a first page can switch to the empty view, and an empty first page
                    // clears the adapter too.
                    checkToShowEmptyOrSuccessView(data);
                } else {
                    adapter.addData(data);
                }

                // Both spinners are ended because either could be waiting. The NoMoreData forms
                // also block further load-more once the last page arrives.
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
                // A failure on any page replaces the whole list with the error view.
                showErrorView();
            }
        });
    }

    private void checkToShowEmptyOrSuccessView(List<MsgListItemVo> data) {
        // CollectionUtils.isEmpty returns true for both null and zero-size lists.
        if (CollectionUtils.isEmpty(data)) {
            showEmptyView();
        } else {
            mBaseLoadService.showSuccess();
        }
    }


    /**
     * Holds the page number from the most recent reply and is used only to build the next
     * load-more request.
     */
    private int currentPageIndex = 0;

    MsgListMultipleAdapter adapter;

    @Override
    protected void initView(View view) {
        refreshLayoutMyMsg = fd(R.id.refreshLayoutMyMsg);
        mRecylerviewMyMsg = fd(R.id.recylerviewMyMsg);

        // The adapter starts empty and receives rows only from the observer.
        adapter = new MsgListMultipleAdapter(getActivity(), new ArrayList<MsgListItemVo>());

        // A one-span grid behaves as a plain vertical list.
        final GridLayoutManager manager = new GridLayoutManager(mContext, 1);
        mRecylerviewMyMsg.setLayoutManager(manager);
        mRecylerviewMyMsg.setHasFixedSize(true);
        mRecylerviewMyMsg.addItemDecoration(new SpaceItemDecoration(15, 0));
        mRecylerviewMyMsg.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The loading view is shown before the first request and replaced when its reply or error
        // arrives.
        showInitView();
        refresh();
    }

    private void refresh() {
        // 2 selects the push list, where the my-messages list passes 0. Page 0 starts paging over.
        mViewModel.getMsgListData(2, 0);
    }

    private void loadMore() {
        // Requests the page after the one last reported by the server.
        mViewModel.getMsgListData(2, currentPageIndex + 1);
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
