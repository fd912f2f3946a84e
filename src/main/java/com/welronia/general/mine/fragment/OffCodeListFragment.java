/*
 * One tab of the redeem code list, filtered by a type string carried in the fragment arguments.
 * newInstance stores the type in a bundle and onCreate reads it back into offCode_type. Every load
 * passes that type to the view model, both the first one from initData and later ones from
 * pull-to-refresh. The list reply replaces the adapter's data wholesale, so there is no paging. A
 * separate error-status stream ends the refresh and chooses between the empty view and the error
 * view.
 */
package com.welronia.general.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.CollectionUtils;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.fragment.adapter.OffCodeListAdapter;
import com.welronia.general.mine.http.vo.OffCodeListVo;
import com.welronia.general.mine.mvvm.ViewModelFactory;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 兑换码
 */
@Route(path = "/offCode/list")
public class OffCodeListFragment extends BaseMvvmFragment<UserViewModel>{
    /**
     * These three values are the filters OffCodeMainFragment hands to its three tabs, and one of
     * them is sent to the view model as the type.
     */
    public static String TYPE_UNUSED = "noUse"; // 未使用
    public static String TYPE_USED = "used"; // 已使用
    public static String TYPE_ALL = "all"; // 全部

    /**
     * Stays null when the fragment is created without arguments, and is then passed to the view
     * model as null.
     */
    private String offCode_type;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private OffCodeListAdapter mAdapter;

    public static OffCodeListFragment newInstance(String type) {
        OffCodeListFragment fragment = new OffCodeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("offCode_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        // getArguments returns null for an instance not built through newInstance, hence the
        // check.
        Bundle bundle = getArguments();
        if (bundle != null) {
            offCode_type = bundle.getString("offCode_type");
        }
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
    protected int onBindLayout() {
        return R.layout.fragment_offcode_list;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = fd(R.id.refreshLayout);
        mAdapter = new OffCodeListAdapter(R.layout.item_offcode_list);
        recyclerView = fd(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // The success view is shown before any data arrives so the refresh layout and list are
        // visible while the first request runs.
        mBaseLoadService.showSuccess();
        getDataByType();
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

        // The two checks are independent ifs comparing the boxed status with the base class
        // constants; a network failure shows the error view only when the adapter is empty, so
        // rows already loaded stay on screen.
        mViewModel.getErrorStatusEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                refreshLayout.finishRefresh();
                if (state.equals(ERROR_EMPTY_DATA)) {
                    showEmptyView();
                }
                if (state.equals(ERROR_FAILED_NETWORK)) { // 没有网络
                    if (CollectionUtils.isEmpty(mAdapter.getData())) {
                        showErrorView();
                    }
                }
            }
        });

        mViewModel.getOffCodeListVoSingleLiveEvent().observe(this, new Observer<OffCodeListVo>() {
            @Override
            public void onChanged(OffCodeListVo offCodeListVo) {
                refreshLayout.finishRefresh(); // 刷新完成
                // setNewData swaps in the new list, so each refresh fully replaces what the tab
                // showed before.
                mAdapter.setNewData(offCodeListVo.getItems());
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getDataByType();
            }
        });
    }

    /**
     * The single entry point for fetching, so the first load and every refresh use the same type
     * filter.
     */
    private void getDataByType() {
        mViewModel._getOffCodeList(offCode_type);
    }

}
