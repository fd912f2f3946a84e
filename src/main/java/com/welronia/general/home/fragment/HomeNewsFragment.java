/*
 * Shows one news column as a paged list inside a parent SmartRefreshLayout that all sibling
 * columns share. The column id comes from the arguments, while the parent layout is set straight
 * on the instance by newInstance. initData sends the id to the view model and asks for the first
 * page. The list observer stores the page meta and hands rows to handleData, which replaces or
 * appends them. The parent's load-more listener and no-more-data state are shared, so only the
 * visible column changes them, and onSupportVisible applies this column's state again when it
 * comes on screen.
 */
package com.welronia.general.home.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.welronia.general.commonbiz.http.object.base.page.PageInfo;
import com.welronia.general.commonbiz.http.object.vo.NewsItemVo;
import com.welronia.general.commonbiz.http.object.vo.NewsListDataVo;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.commonbiz.news.NewsMultipleAdapter;
import com.welronia.general.home.R;
import com.welronia.general.home.mvvm.ViewModelFactory;
import com.welronia.general.home.mvvm.viewmodel.HomeViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;

public class HomeNewsFragment extends BaseMvvmFragment<HomeViewModel> {
    private String column_id;
    private SmartRefreshLayout parentRefreshLayout;
    /**
     * Meta of the last page shown, and null until a non-empty first page arrives. An empty first
     * page leaves it unchanged.
     */
    private PageInfo pageInfo;
    private NewsMultipleAdapter multiItemAdapter;
    private RecyclerView recyclerView;

    public static HomeNewsFragment newInstance(String column_id, SmartRefreshLayout refreshLayout) {
        HomeNewsFragment homeNewsFragment = new HomeNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("column_id", column_id);
        homeNewsFragment.setArguments(bundle);
        homeNewsFragment.parentRefreshLayout = refreshLayout;
        return homeNewsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            column_id = bundle.getString("column_id");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setSwipeBackEnable(false);
    }

    /**
     * The parent's load-more is shared by all columns, so it is pointed at the column on screen.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        initListener();
        // With no page loaded yet, pageInfo is null and the flag is cleared. After this column's
        // last page has been reached it is set, so the parent stops offering load-more here.
        parentRefreshLayout.setNoMoreData(pageInfo != null && pageInfo.isLastPage());
    }

    @Override
    public void onSupportInvisible() {
        multiItemAdapter.releaseVideoView();
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    public boolean isStatusLightMode() {
        return true;
    }

    @Override
    protected Class<HomeViewModel> onBindViewModel() {
        return HomeViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory onBindViewModelFactory() {
        return ViewModelFactory.getInstance(mApplication);
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getErrorStatusEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Load-more on the shared parent layout is turned off only for the column on
                // screen, and stays off until initData turns it back on.
                if (isSupportVisible()) {
                    parentRefreshLayout.setEnableLoadMore(false);
                }
                showErrorView();
            }
        });

        mViewModel.getHomeNewsListData().observe(this, new Observer<NewsListDataVo>() {
            @Override
            public void onChanged(NewsListDataVo newsListDataVo) {
                // An empty first page shows the empty view without storing its meta, so load-more
                // keeps the earlier pageInfo or stays null.
                if (newsListDataVo.getMeta().isFirstPage() && CollectionUtils.isEmpty(newsListDataVo.getListData())) {
                    //显示空数据页面
                    showEmptyView();
                } else {
                    pageInfo = newsListDataVo.getMeta();
                    handleData(newsListDataVo);
                }
            }
        });
    }

    @Override
    protected int onBindLayout() {
        return R.layout.fragment_home_news_list;
    }

    @Override
    protected void initView(View view) {
        showInitView();
    }

    @Override
    public void initData() {
        mViewModel.setColumnId(column_id);
        // Meta pages count from 1 and offset is the 0-based page index, so later pages are asked
        // for as current_page, e.g. meta page 3 asks for offset 3 (the fourth page).
        mViewModel._getHomeNewsList(0);
        parentRefreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The parent layout is shared, so only the column on screen replaces whatever load-more
        // listener another column set (all columns are created at once).
        if (!isSupportVisible()) {
            return;
        }
        parentRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Until a page has arrived there is no page index to ask for, so the spinner is
                // stopped at once.
                if (pageInfo == null) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                mViewModel._getHomeNewsList(pageInfo.getCurrent_page());
            }
        });
    }

    @Override
    protected void setFontByUserSet() {
        super.setFontByUserSet();
        // A font change only needs the existing rows redrawn, and there is nothing to redraw
        // before the adapter exists.
        if (multiItemAdapter != null) {
            multiItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyView() {
        if (multiItemAdapter != null) {
            // The empty and error views both clear the rows and reload on a tap, and differ only
            // in their layout.
            multiItemAdapter.setEmptyView(R.layout.common_layout_empty);
            multiItemAdapter.setNewData(new ArrayList<NewsItemVo>());
            multiItemAdapter.getEmptyLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeNewsFragment.this.onReload(v);
                }
            });
        }
    }

    @Override
    public void showErrorView() {
        if (multiItemAdapter != null) {
            multiItemAdapter.setEmptyView(R.layout.common_layout_error);
            multiItemAdapter.setNewData(new ArrayList<NewsItemVo>());
            multiItemAdapter.getEmptyLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeNewsFragment.this.onReload(v);
                }
            });
        }
    }

    @Override
    public void showInitView() {
        // The adapter and RecyclerView are set up once, and later calls only reset the list to the
        // initial placeholder.
        if (multiItemAdapter == null) {
            multiItemAdapter = new NewsMultipleAdapter(mContext, null);
            recyclerView = fd(R.id.recyclerview);
            // A span count of 1 makes the grid a single-column list.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(multiItemAdapter);
        }
        multiItemAdapter.setEmptyView(R.layout.common_layout_init);
        multiItemAdapter.setNewData(new ArrayList<NewsItemVo>());
    }

    private void handleData(NewsListDataVo newsListDataVo) {
        // When the first row's type is "1" it is removed before display, on every page and not
        // just the first.
        if (!CollectionUtils.isEmpty(newsListDataVo.getListData()) && "1".equals(newsListDataVo.getListData().get(0).getType())) {
            newsListDataVo.getListData().remove(0);
        }
        // More data can still be shown on the last page; only further loading stops. Columns off
        // screen leave the shared layout alone (onSupportVisible sets it when they are shown).
        if (pageInfo.isLastPage() && isSupportVisible()) {
            parentRefreshLayout.finishLoadMoreWithNoMoreData();
        } else if (isSupportVisible()) {
            parentRefreshLayout.finishLoadMore();
        }
        // The first page replaces whatever is shown, such as the placeholder or an earlier load,
        // and later pages are appended.
        if (pageInfo.isFirstPage()) {
            multiItemAdapter.setNewData(newsListDataVo.getListData());
        } else {
            multiItemAdapter.addData(newsListDataVo.getListData());
        }
    }
}
