/*
 * Implements a full-screen search page. Editing the search box toggles the history and hot-term
 * panel. After a 400 ms pause it asks the view model for page 0, saves the term to local history
 * and redraws the history chips. Each search response may rebuild a header of grouped, clickable
 * results, then fills or extends the paged news list; load-more asks for the next page. Hot terms
 * arrive through a second live event and fill a grid. Tapping a history chip or hot term fills the
 * box and so triggers the same delayed search, with the handler, adapter and currentPageIndex as
 * the state these paths share.
 */
package com.welronia.general.home.fragment.globalsearch;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.welronia.general.common.database.ObjectBoxClient;
import com.welronia.general.common.database.SearchHistoryEntity;
import com.welronia.general.common.database.SearchHistoryObjectBoxClient;
import com.welronia.general.common.imageloader.ImageLoaderClient;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.NewsClient;
import com.welronia.general.commonbiz.PageRouterDispatcher;
import com.welronia.general.commonbiz.R;
import com.welronia.general.commonbiz.eventtracking.EventProducer;
import com.welronia.general.commonbiz.http.object.base.page.PageInfo;
import com.welronia.general.commonbiz.http.object.vo.NewsItemVo;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.commonbiz.news.NewsMultipleAdapter;
import com.welronia.general.home.http.bean.GlobalSearchBean;
import com.welronia.general.home.http.bean.GlobalSearchHeaderItemBean;
import com.welronia.general.home.http.bean.GlobalSearchNewsListBean;
import com.welronia.general.home.http.vo.GlobalSearchNewsListVo;
import com.welronia.general.home.mvvm.ViewModelFactory;
import com.welronia.general.home.mvvm.viewmodel.HomeViewModel;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;
import com.google.android.material.chip.ChipGroup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.wuhenzhizao.titlebar.statusbar.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;

/**
 * The route path here is the same one reported in the page load and quit tracking events further
 * down.
 */
@Route(path = "/common/global/search")
public class GlobalSearchFragment extends BaseMvvmFragment<HomeViewModel> {

    private LinearLayout searchInputContainer;
    private EditText etSearch;
    private ImageView ivClearSearchInput;
    private TextView tvCancel;
    private SmartRefreshLayout resultContainer;
    private NewsMultipleAdapter adapter;
    /**
     * Page number taken from the last response's page info. A new search resets it to 0, and each
     * load-more requests currentPageIndex + 1, so successive requests go 0, 1, 2.
     */
    private int currentPageIndex = 0;
    private RecyclerView rvResult;
    private ScrollView svHistoryAndHot;
    private ViewGroup historyChipContainer;
    private LinearLayout historyContainer;
    private ChipGroup historyChipGroup;
    private ImageView ivDeleteHistory;
    private View dividerBetweenHistoryAndHot;
    private GridLayout hotContainer;

    /***
     * 跳转到此页面的方法
     * @param activity
     */
    public static void start(BaseActivity activity) {
        // The vertical animator is set before the fragment is pushed, so the page enters with a
        // vertical transition rather than the default one.
        GlobalSearchFragment f = new GlobalSearchFragment();
        f.setFragmentAnimator(new DefaultVerticalAnimator());
        activity.start(f);
    }

    @Override
    protected int onBindLayout() {
        return R.layout.fragment_global_search;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected Class<HomeViewModel> onBindViewModel() {
        return HomeViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory onBindViewModelFactory() {
        return ViewModelFactory.getInstance(App.getInstance());
    }

    @Override
    protected void initView(View view) {
        // findViews must run first because initViewState and updateHistoryLayout read the fields
        // it fills. The hot-term request is fired here, but its result is handled by the observer
        // registered in initViewObservable.
        findViews();
        initViewState();
        updateHistoryLayout();
        mViewModel.getHotSearchText();
        adapter = new NewsMultipleAdapter(getContext(),null);
        // Keeps the header visible while the empty view is shown, so grouped header results stay
        // on screen when the news list has no items.
        adapter.setHeaderWithEmptyEnable(true);
        rvResult.setLayoutManager(new LinearLayoutManager(getContext()));
        rvResult.setAdapter(adapter);
    }

    private void findViews() {
        mBaseLoadService.showSuccess();
        searchInputContainer = fd(R.id.searchInputContainer);
        etSearch = fd(R.id.etSearch);
        ivClearSearchInput = fd(R.id.ivClearSearchInput);
        tvCancel = fd(R.id.tvCancel);
        resultContainer = fd(R.id.resultContainer);
        rvResult = fd(R.id.rvResult);
        svHistoryAndHot = fd(R.id.svHistoryAndHot);
        historyChipContainer = fd(R.id.historyChipContainer);
        historyContainer = fd(R.id.historyContainer);
        historyChipGroup = fd(R.id.historyChipGroup);
        ivDeleteHistory = fd(R.id.ivDeleteHistory);
        dividerBetweenHistoryAndHot = fd(R.id.dividerBetweenHistoryAndHot);
        hotContainer = fd(R.id.glHotSearch);
    }

    private void initViewState() {
        etSearch.setHint(NewsClient.getCurrentHotHint());
        // Pull-to-refresh is off; the container is used only for load-more at the bottom of the
        // results.
        resultContainer.setEnableRefresh(false);
        int paddingLeft = searchInputContainer.getPaddingLeft();
        // The status bar height is added to the existing top padding because this page hides the
        // title bar. For example, 10 px padding plus a 24 px status bar gives 34 px, keeping the
        // search box below the status bar.
        int paddingTop = searchInputContainer.getPaddingTop() + StatusBarUtils.getStatusBarHeight(getActivity());
        int paddingRight = searchInputContainer.getPaddingRight();
        int paddingBottom = searchInputContainer.getPaddingBottom();
        searchInputContainer.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
    }
    @Override
    protected void initViewObservable() {
        // For each response the header is built first, then the list is bound, and the empty check
        // runs last. This order lets showEmptyView replace whatever data bindResultListData just
        // set.
        mViewModel.getGlobalSearchLiveEvent().observe(this, new Observer<GlobalSearchBean>() {
            @Override
            public void onChanged(GlobalSearchBean searchBean) {

                //添加头部
                addHeaderView(searchBean);

                //绑定结果列表的数据
                bindResultListData(searchBean);

                //检查是否显示错误页面或是Toast
                checkToShowErrorViewOrToast(searchBean);

                // One input tracking event is sent for every search response, whether or not it
                // has results.
                EventProducer.getInstance().produceBehaviorEventInput("search_input","search_text_box","1");

            }
        });
        mViewModel.getHotSearchLiveEvent().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> resultList) {
                updateHotSearchLayout(resultList);
            }
        });
    }

    /**
     * The header is rebuilt only for the first page, so load-more pages keep the existing header.
     * Removing the old header first stops headers from piling up across searches. The news group
     * label is added only when this page has news items.
     */
    private void addHeaderView(GlobalSearchBean searchBean) {
        GlobalSearchNewsListBean esPagination = searchBean.getEsPagination();
        GlobalSearchNewsListVo listVo = esPagination.transform();
        List<GlobalSearchHeaderItemBean> searchHeaderList = searchBean.getEsNoPaginationList();
        List<NewsItemVo> items = listVo.getItems();
        PageInfo pageInfo = listVo.getMeta();
        if (pageInfo.isFirstPage()) {
            View headerView;
            if(CollectionUtils.isEmpty(items)){//无新闻
                headerView = getHeaderView(searchHeaderList,false);
            }else{
                headerView = getHeaderView(searchHeaderList,true);
            }
            adapter.removeAllHeaderView();
            adapter.addHeaderView(headerView);
        }
    }

    /**
     * Builds the header as a vertical stack: for each group, a name row followed by one row per
     * child result. Groups whose type is "200" use the icon-and-title layout; all others use a
     * title-only layout. With two groups and hasNewsGroupName true the stack reads: name A, A's
     * rows, divider, name B, B's rows, divider, news label.
     */
    private View getHeaderView(List<GlobalSearchHeaderItemBean> searchHeaderList,boolean hasNewsGroupName) {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_global_search_header, null);
        LinearLayout headerContainer = headView.findViewById(R.id.headerContainer);
        for(int i = 0; i < searchHeaderList.size(); i ++){
            GlobalSearchHeaderItemBean itemBean = searchHeaderList.get(i);
            View groupNameView = LayoutInflater.from(getActivity()).inflate(R.layout.item_global_search_group_name, null);
            TextView tvGroupName = groupNameView.findViewById(R.id.tvGroupName);
            tvGroupName.setText(itemBean.getTypeName());
            headerContainer.addView(groupNameView);
            List<GlobalSearchHeaderItemBean.HeadItemChildBean> resultList = itemBean.getResultList();
            for(GlobalSearchHeaderItemBean.HeadItemChildBean childBean : resultList){
                View itemView;
                if("200".equals(itemBean.getType())){
                    itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_global_search_onepic_onetitle, null);
                    ImageView ivIcon = itemView.findViewById(R.id.ivIcon);
                    TextView tvTitle = itemView.findViewById(R.id.tvTitle);
                    ImageLoaderClient.display(ivIcon,childBean.getIconUrl(), R.drawable.picture_image_placeholder);
                    // Child names are parsed as HTML, so markup in the returned name is rendered
                    // rather than shown as text.
                    tvTitle.setText(Html.fromHtml(childBean.getName()));
                }else{
                    itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_global_search_onetitle, null);
                    TextView tvTitle = itemView.findViewById(R.id.tvTitle);
                    tvTitle.setText(Html.fromHtml(childBean.getName()));
                }
                itemView.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        // Opens the target page with the child's own router string and parameter
                        // map, then sends a click tracking event.
                        PageRouterDispatcher.dispatchToOpenPage(childBean.getPageRouter(),childBean.getPageParamsMap());
                        EventProducer.getInstance().produceBehaviorEventClick("search_item_click","search_item","0");
                    }
                });
                headerContainer.addView(itemView);
            }
            //绑定分隔符
            if(i != searchHeaderList.size() -1 || hasNewsGroupName){
                View groupDivider = LayoutInflater.from(getActivity()).inflate(R.layout.item_global_search_group_divider, null);
                headerContainer.addView(groupDivider);
            }
        }
        // The news label sits at the end of the header, directly above the first news item in the
        // list.
        if(hasNewsGroupName){
            View groupNameView = LayoutInflater.from(getActivity()).inflate(R.layout.item_global_search_group_name, null);
            TextView tvGroupName = groupNameView.findViewById(R.id.tvGroupName);
            tvGroupName.setText("新闻");
            headerContainer.addView(groupNameView);
        }
        return headView;
    }

    private void bindResultListData(GlobalSearchBean searchBean) {
        GlobalSearchNewsListBean esPagination = searchBean.getEsPagination();
        GlobalSearchNewsListVo listVo = esPagination.transform();
        List<NewsItemVo> items = listVo.getItems();
        PageInfo pageInfo = listVo.getMeta();
        // Stored so that loadMore requests the page after the one just received.
        currentPageIndex = pageInfo.getCurrent_page();//更新当前页

        // The first page replaces the list, so a new search discards old results. Later pages are
        // appended after the existing items.
        if (pageInfo.isFirstPage()) {
            adapter.setNewData(items);
        } else {
            adapter.addData(items);
        }
        // On the last page, load-more is closed with no-more-data so no further pages are
        // requested. Otherwise loading is finished normally, so the next scroll to the bottom can
        // trigger another request.
        if (pageInfo.isLastPage()) {
            resultContainer.finishRefreshWithNoMoreData();
            resultContainer.finishLoadMoreWithNoMoreData();
        } else {
            resultContainer.finishRefresh();
            resultContainer.finishLoadMore();
        }
    }

    /**
     * On the first page, the empty view appears only when both the news items and the grouped
     * header results are empty. Header-only results therefore still show their header. For a later
     * page, an empty item list produces a failure toast instead.
     */
    private void checkToShowErrorViewOrToast(GlobalSearchBean searchBean) {
        GlobalSearchNewsListBean esPagination = searchBean.getEsPagination();
        GlobalSearchNewsListVo listVo = esPagination.transform();
        List<GlobalSearchHeaderItemBean> searchHeaderList = searchBean.getEsNoPaginationList();
        List<NewsItemVo> items = listVo.getItems();
        PageInfo pageInfo = listVo.getMeta();
        if (pageInfo.isFirstPage()) {
            if (CollectionUtils.isEmpty(items) && CollectionUtils.isEmpty(searchHeaderList)) {
                showEmptyView();
            }
        } else {
            if (CollectionUtils.isEmpty(items)) {
                ToastUtil.showToast("请求失败");
            }
        }
    }

    @Override
    public void initData() {
        // Sending message 0 right away runs the handler once. With an empty box this clears the
        // header and list. The null check covers the handler being cleared in onDestroy.
        if(handler != null){
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popTopFragment();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text hides the history and hot panel so the results list underneath is
                // visible. Clearing the text brings the panel back and hides the clear icon.
                if(!TextUtils.isEmpty(s.toString())){
                    ivClearSearchInput.setVisibility(View.VISIBLE);
                    svHistoryAndHot.setVisibility(View.GONE);
                }else{
                    ivClearSearchInput.setVisibility(View.INVISIBLE);
                    svHistoryAndHot.setVisibility(View.VISIBLE);
                }
                // Every edit cancels the pending search and schedules a new one 400 ms later, so
                // quick typing sends one search for the final text. For example, typing three
                // letters within 400 ms sends a single search for all three.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(0,400);
            }
        });

        ivClearSearchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged. That restores the panel and schedules
                // the handler, which then clears the header and results.
                etSearch.setText("");
                EventProducer.getInstance().produceBehaviorEventClick("cleanup_click","cleanup_btn","1");
            }
        });
        ivDeleteHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All stored history entries are deleted. Rebuilding the layout then finds none
                // and hides the history section and the divider.
                ObjectBoxClient.getInstance().deleteAll(SearchHistoryEntity.class);
                updateHistoryLayout();
            }
        });

        resultContainer.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    private void loadMore() {
        // Uses the current box text and a page size of 10, the same size the handler uses for page
        // 0.
        mViewModel.globalSearch(etSearch.getText().toString(),currentPageIndex + 1,10);
    }


    /***
     * 更新历史搜索的UI状态
     */
    private void updateHistoryLayout() {
        // Chips are removed and recreated from the stored entries on every call, so the group
        // always matches what the history query returns.
        historyChipGroup.removeAllViews();
        List<SearchHistoryEntity> historyListData = SearchHistoryObjectBoxClient.getInstance().queryFirst20AllWithTimeDesc();
        if(!CollectionUtils.isEmpty(historyListData)){
            // The divider is shown only when the hot section is also visible.
            // updateHotSearchLayout applies the mirror rule, so whichever section updates last
            // leaves the divider correct.
            dividerBetweenHistoryAndHot.setVisibility(hotContainer.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            historyContainer.setVisibility(View.VISIBLE);
            for(SearchHistoryEntity entity : historyListData){
                historyChipGroup.addView(createTagTextView(entity.searchText));
            }
        }else{
            dividerBetweenHistoryAndHot.setVisibility(View.GONE);
            historyContainer.setVisibility(View.GONE);
        }
    }
    private void updateHotSearchLayout(List<String> hotSearchResultList){
        hotContainer.removeAllViews();
        if(!CollectionUtils.isEmpty(hotSearchResultList)){
            hotContainer.setVisibility(View.VISIBLE);
            dividerBetweenHistoryAndHot.setVisibility(historyContainer.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            for(String text : hotSearchResultList){
                GridLayout.LayoutParams mLayoutParams = new GridLayout.LayoutParams();
                // Each cell spans one column and one row with weight 1f, so cells share the grid's
                // width and height evenly across the layout's columns.
                mLayoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1,1f);
                mLayoutParams.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1,1f);
                hotContainer.addView(createHotSearchTextView(text),mLayoutParams);
            }
        }else{
            dividerBetweenHistoryAndHot.setVisibility(View.GONE);
            hotContainer.setVisibility(View.GONE);
        }
    }

    private Chip createTagTextView(String tagString) {
        Chip chipText = new Chip(getActivity());
        chipText.setTextColor(ColorUtils.getColor(R.color.textColorAccent));
        chipText.setTextSize(14);
        chipText.setText(tagString);
        chipText.setEllipsize(TextUtils.TruncateAt.END);
        ChipDrawable chipDrawable = (ChipDrawable)chipText.getChipDrawable();
        chipDrawable.setChipBackgroundColorResource(R.color.color_f8f8f8);
        chipText.setChipCornerRadius(SizeUtils.dp2px(2));
        // Reads the chip's own text at tap time and puts the cursor at the end. Changing the box
        // text then fires the text watcher, which schedules the search.
        chipText.setOnClickListener(v -> {
            String keyWord = chipText.getText().toString();
            if(!TextUtils.isEmpty(keyWord)){
                etSearch.setText(keyWord);
                etSearch.setSelection(keyWord.length());
            }
        });
        return chipText;
    }
    private TextView createHotSearchTextView(String tagString) {
        TextView textView = new TextView(getActivity());
        textView.setTextColor(ColorUtils.getColor(R.color.textColorAccent));
        textView.setTextSize(14);
        textView.setText(tagString);
        // Single-line text with 15 dp top and bottom padding and end ellipsis keeps each grid cell
        // at a uniform height.
        textView.setPadding(0,SizeUtils.dp2px(15),0,SizeUtils.dp2px(15));
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as a history chip tap: filling the box triggers the delayed search
                // through the text watcher.
                String hotTxt = textView.getText().toString();
                if(!TextUtils.isEmpty(hotTxt)){
                    etSearch.setText(hotTxt);
                    etSearch.setSelection(hotTxt.length());
                }
            }
        });
        return textView;
    }


    /**
     * The message code is not checked, so any message runs this logic against the box text at the
     * moment it is handled. A non-empty term resets paging to 0, requests 10 items and saves the
     * term with the current time, passing the text to createOrUpdate as its key. The chips are
     * then redrawn. An empty term clears the header and sets the list to null.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String inputText = etSearch.getText().toString();
            if(!TextUtils.isEmpty(inputText)){
                currentPageIndex = 0;
                mViewModel.globalSearch(inputText,currentPageIndex,10);

                SearchHistoryEntity entity = new SearchHistoryEntity();
                entity.searchText = inputText;
                entity.searchTimeMillis = System.currentTimeMillis();
                SearchHistoryObjectBoxClient.getInstance().createOrUpdate(entity, inputText);

                updateHistoryLayout();
            }else{
                adapter.removeAllHeaderView();
                adapter.setNewData(null);
            }
        }
    };

    /**
     * Empty data is set so the empty layout is displayed. Tapping it sends message 0, which
     * repeats the search for the current box text.
     */
    @Override
    public void showEmptyView() {
        if(adapter != null){
            adapter.setEmptyView(R.layout.common_layout_empty);
            adapter.setNewData(new ArrayList<>());
            adapter.getEmptyLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(0);
                }
            });
        }
    }

    @Override
    public void showErrorView(String errorMsg) {
        if(adapter != null){
            // The error layout shows the given message in its text view, and tapping it retries
            // the same way as the empty view.
            adapter.setEmptyView(R.layout.common_layout_error);
            adapter.setNewData(new ArrayList<>());
            TextView textView4 = (TextView)adapter.getEmptyLayout().findViewById(R.id.textView4);
            textView4.setText(errorMsg);
            adapter.getEmptyLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(0);
                }
            });
        }
    }

    @Override
    public void showInitView() {
        if(adapter != null){
            // Shows the initial layout with an empty list, with no retry action attached.
            adapter.setEmptyView(R.layout.common_layout_init);
            adapter.setNewData(new ArrayList<>());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending delayed searches are dropped so none run after destruction. Nulling the handler
        // makes a later initData call skip sending.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Paired with the quit event in onSupportInvisible, so each visible period is bracketed by
        // a load and a quit event.
        EventProducer.getInstance().produceBehaviorEventInOrLeave("load","全局搜索页", "/common/global/search","search_page_load");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Any video playing in the result list is released when the page is hidden, before the
        // quit event is sent.
        adapter.releaseVideoView();
        EventProducer.getInstance().produceBehaviorEventInOrLeave("quit","全局搜索页", "/common/global/search","search_quit");
    }
}
