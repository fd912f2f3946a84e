/*
 * Renders one tab of the service guide as a single-column list. newInstance stores a type in the
 * arguments, initData passes that type to the home view model, and the observer set in
 * initViewObservable fills the adapter and switches between the empty and success views. After the
 * first result the refresh layout is closed and pull-to-refresh and load-more are turned off, so
 * each tab loads once.
 */
package com.welronia.general.home.fragment.serviceguide;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.home.R;
import com.welronia.general.home.adapter.ServiceDepartmentListAdapter;
import com.welronia.general.home.http.bean.ServiceGuideDepartmentListItemBean;
import com.welronia.general.home.mvvm.ViewModelFactory;
import com.welronia.general.home.mvvm.viewmodel.HomeViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Department list tab. initData requests the tab's rows; they arrive through the view model's
 * department event.
 */
public class ServiceGuideDepartmentListFragment extends BaseMvvmFragment<HomeViewModel> {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecylerview;
    private ServiceDepartmentListAdapter mAdapter;

    /**
     * type: 0 departments, 1 themes, 2 public services.
     */
    public static ServiceGuideDepartmentListFragment newInstance(int type) {
        ServiceGuideDepartmentListFragment fragment = new ServiceGuideDepartmentListFragment();
        Bundle bundle = new Bundle();
        // The type is stored under the key that initData reads back; a fragment created without
        // these arguments falls back to type 0.
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int onBindLayout() {
        return R.layout.fragment_service_guide_group;
    }

    @Override
    protected Class<HomeViewModel> onBindViewModel() {
        return HomeViewModel.class;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected ViewModelProvider.Factory onBindViewModelFactory() {
        return ViewModelFactory.getInstance(App.getInstance());
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getDepartmentLiveEvent().observe(this, new Observer<List<ServiceGuideDepartmentListItemBean>>() {
            @Override
            public void onChanged(List<ServiceGuideDepartmentListItemBean> dataList) {
                // Rows are replaced only for a non-empty list, so an empty or null result leaves
                // whatever the adapter already held and relies on the empty view instead.
                if (!CollectionUtils.isEmpty(dataList)) {
                    mAdapter.replaceData(dataList);
                }
                checkToShowEmptyOrSuccessView(dataList);
                // Both finish calls stop any running refresh or load-more animation before the two
                // features are disabled, which leaves the list static after its first answer.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.setEnableRefresh(false);
                mRefreshLayout.setEnableLoadMore(false);
            }
        });
    }

    /**
     * CollectionUtils.isEmpty treats null as empty, so a null result also shows the empty view.
     */
    private void checkToShowEmptyOrSuccessView(List<ServiceGuideDepartmentListItemBean> data) {
        if (CollectionUtils.isEmpty(data)) {
            showEmptyView();
        } else {
            mBaseLoadService.showSuccess();
        }
    }

    @Override
    protected void initView(View view) {
        mRefreshLayout = fd(R.id.refreshLayout);
        mRecylerview = fd(R.id.recylerview);
        // The adapter starts with an empty list and is filled only through replaceData in the
        // observer.
        mAdapter = new ServiceDepartmentListAdapter(getActivity(), new ArrayList<ServiceGuideDepartmentListItemBean>());
        mRecylerview.setLayoutManager(new GridLayoutManager(mContext, 1));//这里用线性显示
        mRecylerview.setHasFixedSize(true);
        mRecylerview.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        mViewModel._getServiceGuideList(getArguments() == null ? 0 : getArguments().getInt("type"));
    }
}
