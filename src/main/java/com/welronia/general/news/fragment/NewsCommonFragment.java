/*
 * Shows the news list of one column, identified by column_id from the fragment arguments, with
 * pull-to-refresh and load-more. initData and pull-to-refresh ask the view model for the first
 * page. Load-more asks for the next page. The observers set up in initViewObservable then fill the
 * adapter and stop the refresh or load indicators. On a fresh page whose first item has type "1",
 * that item is taken out of the list and its banner entries become a rounded, auto-looping header.
 * Network errors show the error view only while the list is still empty.
 */
package com.welronia.general.news.fragment;

import android.graphics.Outline;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.welronia.general.commonbiz.eventtracking.EventProducer;
import com.welronia.general.commonbiz.http.object.vo.NewsItemBannerVo;
import com.welronia.general.commonbiz.http.object.vo.NewsItemVo;
import com.welronia.general.commonbiz.http.object.vo.NewsListDataVo;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.commonbiz.news.NewsMultipleAdapter;
import com.welronia.general.commonbiz.widget.LineIndicator;
import com.welronia.general.news.R;
import com.welronia.general.news.adapter.MyBannerAdapter;
import com.welronia.general.news.mvvm.ViewModelFactory;
import com.welronia.general.news.mvvm.viewmodel.NewsViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import java.util.List;

public class NewsCommonFragment extends BaseMvvmFragment<NewsViewModel> {

    private SmartRefreshLayout refreshLayout;
    private NewsMultipleAdapter mAdapter;
    private RecyclerView recyclerView;
    private String column_id;
    private boolean isRefresh = false;
    private Banner mBanner;

    /**
     * The id goes into the arguments Bundle rather than a field, so Android restores it when it
     * re-creates the fragment.
     */
    public static NewsCommonFragment newInstance(String text) {
        NewsCommonFragment fragment = new NewsCommonFragment();
        Bundle bundle = new Bundle();
        bundle.putString("column_id", text);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments column_id stays null and is passed as null to every view-model
            // request.
            column_id = arguments.getString("column_id");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setSwipeBackEnable(false);
    }

    @Override
    public boolean isStatusLightMode() {
        return false;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected Class<NewsViewModel> onBindViewModel() {
        return NewsViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory onBindViewModelFactory() {
        return ViewModelFactory.getInstance(mApplication);
    }

    @Override
    protected void initViewObservable() {

        // Either request can fail, so both the refresh and the load-more indicators are stopped.
        mViewModel.getErrorStatusEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // ERROR_FAILED_NETWORK is inherited; other error codes, or a network error when
                // items are already shown, leave the current list on screen.
                if (integer.equals(ERROR_FAILED_NETWORK)) {
                    if (CollectionUtils.isEmpty(mAdapter.getData())) {
                        showErrorView();
                    }
                }
            }
        });
        mViewModel.getNewsListData().observe(this, new Observer<NewsListDataVo>() {
            @Override
            public void onChanged(final NewsListDataVo newsListDataVo) {
                // The UI changes are made inside ThreadUtils.runOnUiThread, so they happen on the
                // main thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        // A null or empty page leaves the adapter and its header untouched, but
                        // the refresh still ends and the reload event is still logged.
                        if (newsListDataVo.getListData() != null && newsListDataVo.getListData().size() != 0) {
                            // Example: the page [X type "1", A, B] builds a banner from X's banner
                            // list, drops X, and shows [A, B]. If X's banner list is empty, X is
                            // still dropped and the previous header stays.
                            if ("1".equals(newsListDataVo.getListData().get(0).getType())) {
                                if (!CollectionUtils.isEmpty(newsListDataVo.getListData().get(0).getBanner())) {
                                    initTopBanner(newsListDataVo.getListData().get(0).getBanner());
                                }
                                // The received list itself is changed before it is given to
                                // setNewData, so the banner item never appears as a row.
                                newsListDataVo.getListData().remove(0);
                            } else {
                                // A page without a leading banner item clears any banner header
                                // left by an earlier refresh.
                                mAdapter.removeAllHeaderView();
                            }
                            mAdapter.setNewData(newsListDataVo.getListData());
                        }
                        EventProducer.getInstance().produceBehaviorEventLoad("news_list_reload", "", "1");
                    }
                });
            }
        });
        mViewModel.getNewsListMoreData().observe(this, new Observer<NewsListDataVo>() {
            @Override
            public void onChanged(NewsListDataVo newsListDataVo) {
                refreshLayout.finishLoadMore();
                // A null or empty page marks the end of the list; the same list is still passed to
                // addData.
                if (CollectionUtils.isEmpty(newsListDataVo.getListData())) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                mAdapter.addData(newsListDataVo.getListData());
                EventProducer.getInstance().produceBehaviorEventLoad("news_list_load_more", "", "1");
            }
        });
    }

    @Override
    protected int onBindLayout() {
        return R.layout.fragment_common;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = fd(R.id.refreshLayout);
        initRecyclerView();
    }

    @Override
    public void initData() {
        mViewModel._getNewsListData(column_id);
    }

    @Override
    protected void onReload(View v) {
        isRefresh = true;
        super.onReload(v);
    }

    @Override
    public void initListener() {
        super.initListener();
        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //下拉刷新数据
                isRefresh = true;
                mViewModel._getNewsListData(column_id);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                //加载更多数据
                mViewModel._loadMoreNewsListData(column_id);
            }
        });
    }

    private void initRecyclerView() {
        // The adapter starts with no data; the first page arrives through the getNewsListData
        // observer.
        mAdapter = new NewsMultipleAdapter(mContext, null);
        recyclerView = fd(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
    }

    private void initTopBanner(List<NewsItemBannerVo> newsItemBannerVoList) {
        // The width leaves 15dp on each side, matching the margins set below, and the height keeps
        // 16:9. Example: a 1080px screen at density 3 gives 1080 - 90 = 990 wide and 990*9/16 =
        // 556 high after integer division.
        int width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30);
        int height = width * 9 / 16;

        // Old headers are removed first so that repeated refreshes do not stack several banners.
        mAdapter.removeAllHeaderView();
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.fragment_subject_header, null);
        mBanner = (Banner) inflate.findViewById(R.id.banner);
        // RecyclerView.LayoutParams are used because the banner is added as a header row of the
        // RecyclerView.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, height);
        layoutParams.setMargins(SizeUtils.dp2px(15), 0, SizeUtils.dp2px(15), 0);
        mBanner.setLayoutParams(layoutParams);
        LineIndicator lineIndicator = new LineIndicator(mContext);
        mBanner.setIndicator(lineIndicator);
        mBanner.setAdapter(new MyBannerAdapter(mContext, newsItemBannerVoList));
        mBanner.isAutoLoop(true);
        mAdapter.addHeaderView(mBanner);

        // 设置圆角
        mBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rounded rectangle is rebuilt from the view's current size each time, with
                // the corner radius taken from the dp_4 dimension.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), getResources().getDimension(R.dimen.dp_4));
            }
        });
        // Without clipping, the outline would only shape the shadow and the corners would stay
        // square.
        mBanner.setClipToOutline(true);
    }

    @Override
    protected void setFontByUserSet() {
        super.setFontByUserSet();
        // Font changes can arrive before initRecyclerView has created the adapter, hence the null
        // check; a full rebind redraws the text.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSupportInvisible() {
        // Video playback in the list is released each time the page becomes invisible; mAdapter
        // must already exist at that point.
        mAdapter.releaseVideoView();
    }
}
