/*
 * Shows every service group in a four-column grid and lets the user reorder and save their own
 * services. initData, pull-to-refresh and each LoginEvent all call _getAllServiceList. The list
 * observer flattens the grouped response into header and child rows with
 * getDataForRecyclerAdapter, then rebuilds the adapter and drag helper from scratch. Edit mode has
 * no flag of its own: it is shown only by which of the two top bars is visible. The adapter's
 * onEditStatus shows the edit bar, and save results, cancel and back all switch back to the normal
 * bar. Saving sends the adapter's upload data as JSON, and a save result posts a ServiceEditEvent
 * and reloads the list.
 */
package com.welronia.general.home.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ThreadUtils;
import com.welronia.general.common.event.LoginEvent;
import com.welronia.general.common.event.ServiceEditEvent;
import com.welronia.general.common.status.LoadingCallback;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.common.widget.SpaceItemDecoration;
import com.welronia.general.commonbiz.adapter.ItemDragHelperCallback;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.home.R;
import com.welronia.general.home.adapter.AllServiceEditableAdapter;
import com.welronia.general.home.http.vo.HomeAllServiceItemVo;
import com.welronia.general.home.http.vo.HomeAllServiceVo;
import com.welronia.general.home.http.vo.HomeEditServiceItemVo;
import com.welronia.general.home.http.vo.HomeServiceBehaviorVo;
import com.welronia.general.home.http.vo.HomeTabServiceItemVo;
import com.welronia.general.home.mvvm.ViewModelFactory;
import com.welronia.general.home.mvvm.viewmodel.HomeViewModel;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/home/service/all")
public class HomeAllServiceFragment extends BaseMvvmFragment<HomeViewModel> {
    private SmartRefreshLayout refreshLayout;
    private LinearLayout serviceNormalTopContainer;
    private LinearLayout serviceEditTopContainer;
    private RecyclerView mRecyclerView;
    private AllServiceEditableAdapter allServiceEditableAdapter;
    /**
     * Maps each group's typeId to the index of its header row in the full list given to the
     * adapter; it is replaced on every load.
     */
    private HashMap<String, Integer> headerPositionMap;
    /**
     * Rows the adapter can edit, built beside the full list: every header except historyService,
     * every myService child, and children of other non-history groups whose id is not in
     * myService. It is replaced on every load.
     */
    private List<HomeEditServiceItemVo> homeEditServiceItemVos;
    /**
     * Kept so that the previous helper can be detached when a reload builds a new one.
     */
    private ItemTouchHelper itemTouchHelper;



    /**
     * Creates a fresh instance and pushes it through the activity's own start method.
     */
    public static void start(BaseActivity activity) {
        HomeAllServiceFragment homeAllServiceFragment = new HomeAllServiceFragment();
        activity.start(homeAllServiceFragment);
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
        // Each result ends the refresh, returns to the normal bar and rebuilds the adapter, so
        // unsaved reordering in edit mode is dropped.
        mViewModel.getAllServiceList().observe(this, new Observer<HomeAllServiceVo>() {
            @Override
            public void onChanged(final HomeAllServiceVo serviceVo) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        fd(R.id.service_normal_top_container).setVisibility(View.VISIBLE);
                        fd(R.id.service_edit_top_container).setVisibility(View.GONE);
                        initEditableAdapter(serviceVo.getListData());
                    }
                });
            }
        });
        // After a save result the tips are shown, edit mode is left, other screens are told
        // through ServiceEditEvent, and the list is fetched again so the grid shows the server's
        // order.
        mViewModel.getEditMyServiceResult().observe(this, new Observer<HomeServiceBehaviorVo>() {
            @Override
            public void onChanged(HomeServiceBehaviorVo homeServiceBehaviorVo) {
                ToastUtil.showToast(homeServiceBehaviorVo.getTips());
                fd(R.id.service_normal_top_container).setVisibility(View.VISIBLE);
                fd(R.id.service_edit_top_container).setVisibility(View.GONE);
                ServiceEditEvent event = new ServiceEditEvent();
                EventBus.getDefault().post(event);
                mViewModel._getAllServiceList();
            }
        });
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected int onBindLayout() {
        return R.layout.fragment_all_service;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = fd(R.id.refreshLayout);
        serviceNormalTopContainer = fd(R.id.service_normal_top_container);
        serviceEditTopContainer = fd(R.id.service_edit_top_container);
        mRecyclerView = fd(R.id.mRecyclerView);
        // The span count of 4 is repeated in SpaceItemDecoration(20, 4), so both must change
        // together.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(20, 4));
        mRecyclerView.setHasFixedSize(true);
    }

    private void initEditableAdapter(List<HomeAllServiceItemVo> homeAllServiceItemVos) {
        //支持拖动
        ItemDragHelperCallback callback = new ItemDragHelperCallback();

        // Without detaching, every reload would leave one more helper on the same RecyclerView,
        // and each would react to the same drag.
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecyclerView);
        itemTouchHelper = helper;

        // Java evaluates arguments left to right, so getDataForRecyclerAdapter rebuilds
        // homeEditServiceItemVos and headerPositionMap before they are read as the next two
        // arguments. The adapter therefore gets this load's lists and not the previous ones.
        allServiceEditableAdapter = new AllServiceEditableAdapter(mContext, helper, getDataForRecyclerAdapter(homeAllServiceItemVos), homeEditServiceItemVos, headerPositionMap);
        mRecyclerView.setAdapter(allServiceEditableAdapter);
        allServiceEditableAdapter.setOnClickSaveOrBackListener(new AllServiceEditableAdapter.OnClickSaveOrBackListener() {
            @Override
            public void onClickService(HashMap<String, String> hashMap) {
                // A tapped service is passed to _getServiceBehaviorResult as the map the adapter
                // built.
                mViewModel._getServiceBehaviorResult(hashMap);
            }

            @Override
            public void onEditStatus() {
                // The adapter calls this when it enters edit mode, and the edit bar then serves as
                // the edit-mode marker that onBackPressedSupport checks.
                fd(R.id.service_normal_top_container).setVisibility(View.GONE);
                fd(R.id.service_edit_top_container).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mViewModel._getAllServiceList();
            }
        });

        serviceNormalTopContainer.findViewById(R.id.home_btn_service_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popTopFragment();
            }
        });

        serviceEditTopContainer.findViewById(R.id.save_my_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view shown here is what onBackPressedSupport clears first if back is
                // pressed while saving.
                Gson gson = new Gson();
                showLoadingView("保存中");
                mViewModel._getEditServiceResult(gson.toJson(allServiceEditableAdapter.getMyServiceData2UpLoad()));
            }
        });

        serviceEditTopContainer.findViewById(R.id.cancel_edit_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter restores its own rows, and the bars are swapped by hand because
                // nothing else tracks edit mode.
                allServiceEditableAdapter.cancelEditMode(mRecyclerView);
                fd(R.id.service_normal_top_container).setVisibility(View.VISIBLE);
                fd(R.id.service_edit_top_container).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initData() {
        mViewModel._getAllServiceList();
    }

    /**
     * Flattens the groups into one list with a header row before each group's children. For
     * example, groups myService [A, B], other [B, C] and historyService [D] give the full list
     * H-my, A, B, H-other, B, C, H-history, D. The map is myService 0, other 3, historyService 6,
     * and the editable list is H-my, A, B, H-other, C. B is skipped the second time because its id
     * was already in myService.
     */
    private List<HomeEditServiceItemVo> getDataForRecyclerAdapter(List<HomeAllServiceItemVo> homeAllServiceItemVos) {
        headerPositionMap = new HashMap<>();
        homeEditServiceItemVos = new ArrayList<>();
        List<String> myServiceIds = new ArrayList<>();
        List<HomeEditServiceItemVo> homeServiceItemVos = new ArrayList<>();
        for (int i = 0; i < homeAllServiceItemVos.size(); i++) {
            HomeEditServiceItemVo homeEditServiceHeaderItemVo = new HomeEditServiceItemVo();
            homeEditServiceHeaderItemVo.setName(homeAllServiceItemVos.get(i).getTypeName());
            homeEditServiceHeaderItemVo.setTypeId(homeAllServiceItemVos.get(i).getTypeId());
            // Only the group whose typeId is "myService" gets the my-header type, and all other
            // groups get the other-header type.
            homeEditServiceHeaderItemVo.setItemType("myService".equals(homeAllServiceItemVos.get(i).getTypeId()) ? AllServiceEditableAdapter.TYPE_MY_HEADER : AllServiceEditableAdapter.TYPE_OTHER_HEADER);
            homeEditServiceHeaderItemVo.setMore(false);
            homeServiceItemVos.add(homeEditServiceHeaderItemVo);
            if (!"historyService".equals(homeAllServiceItemVos.get(i).getTypeId())) {
                homeEditServiceItemVos.add(homeEditServiceHeaderItemVo);
            }
            // size() - 1 is the index of the header just added, before any of its children.
            headerPositionMap.put(homeAllServiceItemVos.get(i).getTypeId(), homeServiceItemVos.size() - 1);
            for (int j = 0; j < homeAllServiceItemVos.get(i).getGroupData().size(); j++) {
                HomeEditServiceItemVo homeEditServiceChildItemVo = new HomeEditServiceItemVo();
                homeEditServiceChildItemVo.setId(homeAllServiceItemVos.get(i).getGroupData().get(j).getId());
                homeEditServiceChildItemVo.setName(homeAllServiceItemVos.get(i).getGroupData().get(j).getName());
                homeEditServiceChildItemVo.setIconUrl(homeAllServiceItemVos.get(i).getGroupData().get(j).getIconUrl());
                homeEditServiceChildItemVo.setLinkUrl(homeAllServiceItemVos.get(i).getGroupData().get(j).getLinkUrl());
                homeEditServiceChildItemVo.setMore(homeAllServiceItemVos.get(i).getGroupData().get(j).isMore());
                homeEditServiceChildItemVo.setTypeId(homeAllServiceItemVos.get(i).getGroupData().get(j).getTypeId());
                homeEditServiceChildItemVo.setTypeName(homeAllServiceItemVos.get(i).getGroupData().get(j).getTypeName());
                homeEditServiceChildItemVo.setShowHeader(homeAllServiceItemVos.get(i).getGroupData().get(j).isShowHeader());
                // Children take the my or other item type from their group's typeId, not from
                // their own typeId.
                homeEditServiceChildItemVo.setItemType("myService".equals(homeAllServiceItemVos.get(i).getTypeId()) ? AllServiceEditableAdapter.TYPE_MY : AllServiceEditableAdapter.TYPE_OTHER);
                homeEditServiceChildItemVo.setPageParams(homeAllServiceItemVos.get(i).getGroupData().get(j).getPageParams());
                homeEditServiceChildItemVo.setPageRouter(homeAllServiceItemVos.get(i).getGroupData().get(j).getPageRouter());
                homeEditServiceChildItemVo.setRecomStrength(homeAllServiceItemVos.get(i).getGroupData().get(j).getRecomStrength());
                homeEditServiceChildItemVo.setRealname(homeAllServiceItemVos.get(i).getGroupData().get(j).getRealname());
                homeServiceItemVos.add(homeEditServiceChildItemVo);
                // Ids are collected only while the myService group is being read, so the duplicate
                // check covers only groups that come after it in the response.
                if ("myService".equals(homeAllServiceItemVos.get(i).getTypeId())) {
                    myServiceIds.add(homeAllServiceItemVos.get(i).getGroupData().get(j).getId());
                    homeEditServiceItemVos.add(homeEditServiceChildItemVo);
                } else if (!"historyService".equals(homeAllServiceItemVos.get(i).getTypeId()) && !myServiceIds.contains(homeAllServiceItemVos.get(i).getGroupData().get(j).getId())) {
                    homeEditServiceItemVos.add(homeEditServiceChildItemVo);
                }
            }
        }
        return homeServiceItemVos;
    }

    //登录事件后重新加载服务列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent loginEvent) {
        mViewModel._getAllServiceList();
    }

    @Override
    public boolean onBackPressedSupport() {
        //加载中时，返回键先清除加载状态
        if (mBaseLoadService.getCurrentCallback() == LoadingCallback.class) {
            clearStatus();
            return true;
        } else if (fd(R.id.service_edit_top_container).getVisibility() == View.VISIBLE) {
            allServiceEditableAdapter.cancelEditMode(mRecyclerView);
            fd(R.id.service_normal_top_container).setVisibility(View.VISIBLE);
            fd(R.id.service_edit_top_container).setVisibility(View.GONE);
            return true;
        } else {
            return super.onBackPressedSupport();
        }


    }

    public interface SaveMyServiceSuccessCallBack {
        void onSuccess();
    }

}
