/*
 * Lists the licences on offer as cards stacked in a LinearLayout and opens the page a card points
 * to once login is confirmed. initData shows the initial loading view and asks PropertyViewModel
 * for the list; the list and error observers are attached in initListener. Each list reply clears
 * the container and inflates one item_license_list view per entry, in list order, filling the
 * icon, background, title and subtitle. Clicking a card goes through UserClient.checkLogin, and
 * navigation uses the entry's page router and params through PageRouterDispatcher.
 */
package com.welronia.general.property.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.common.imageloader.ImageLoaderClient;
import com.welronia.general.commonbiz.PageRouterDispatcher;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.property.R;
import com.welronia.general.property.httpobject.LicenceItemVo;
import com.welronia.general.property.httpobject.PropertyLicenseListVo;
import com.welronia.general.property.mvvm.ViewModelFactory;
import com.welronia.general.property.mvvm.viewmodel.PropertyViewModel;

import java.util.List;

@Route(path = "/property/list")
public class PropertyPackageListFragment extends BaseMvvmFragment<PropertyViewModel> {
    /**
     * Set in initView and rebuilt in full on every list reply.
     */
    private LinearLayout listContainer;

    /**
     * Entry point for callers that hold a BaseActivity; the route annotation reaches the same
     * screen through the router.
     */
    public static void start(BaseActivity activity) {
        activity.start(new PropertyPackageListFragment());
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_property_list;
    }

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets the user close this screen with a swipe-back gesture.
        setSwipeBackEnable(true);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected String onBindBarTitleText() {
        return "我的证照";
    }

    @Override
    protected void initView(View view) {
        listContainer = fd(R.id.listContainer);
    }

    @Override
    public void initData() {
        showInitView();
        mViewModel.getLicenseList();
    }

    @Override
    public void initListener() {
        super.initListener();
        mViewModel.getLicenseListLiveEvent().observe(this, new Observer<PropertyLicenseListVo>() {
            @Override
            public void onChanged(PropertyLicenseListVo listVo) {
                mBaseLoadService.showSuccess();
                final List<LicenceItemVo> items = listVo.getItems();
                bindLicenseListData(items);
            }
        });

        mViewModel.getErrorLiveEvent().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errorMsg) {
                showErrorView(errorMsg);
            }
        });
    }

    private void bindLicenseListData(final List<LicenceItemVo> licenseList) {
        // Clearing first stops repeated replies from stacking duplicate cards; an empty list
        // leaves the container blank.
        listContainer.removeAllViews();
        for (final LicenceItemVo itemVo : licenseList) {
            View itemView = addItemToLicenseListContainer();
            bindLicenseItemViewData(itemView, itemVo);
        }
    }

    private View addItemToLicenseListContainer() {
        // Inflated with no parent and then added at once, so each item is attached to
        // listContainer before it is bound.
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_license_list, null);
        listContainer.addView(itemView);
        return itemView;
    }

    private void bindLicenseItemViewData(View itemView, final LicenceItemVo itemVo) {
        ImageView ivLicenseIcon = itemView.findViewById(R.id.ivLicenseIcon);
        // The two images pass different third arguments: a colour resource for the icon and a
        // rounded drawable for the background.
        ImageLoaderClient.display(ivLicenseIcon, itemVo.getIcon(), R.color.color_999999);

        ImageView ivLicenseBg = itemView.findViewById(R.id.ivLicenseBg);
        ImageLoaderClient.display(ivLicenseBg, itemVo.getBackground(), R.drawable.solid_f2f2f2_radius_4dp);

        TextView tvSystemName = itemView.findViewById(R.id.tvSystemName);
        TextView tvLicenseName = itemView.findViewById(R.id.tvLicenseName);

        tvSystemName.setText(itemVo.getTitle());
        tvLicenseName.setText(itemVo.getSubtitle());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only inside loginSuccess, so the target page opens only after
                // checkLogin reports success.
                UserClient.checkLogin(new UserClient.LoginForCallBack() {
                    @Override
                    public void loginSuccess() {
                        // An item whose page router is null or empty can be clicked but does
                        // nothing, because TextUtils.isEmpty covers both cases.
                        if (!TextUtils.isEmpty(itemVo.getPageRouter())) {
                            PageRouterDispatcher.dispatchToOpenPage(itemVo.getPageRouter(), itemVo.getPageParams());
                        }
                    }
                });
            }
        });
    }

    @Override
    protected Class<PropertyViewModel> onBindViewModel() {
        return PropertyViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory onBindViewModelFactory() {
        return ViewModelFactory.getInstance(mApplication);
    }

    /**
     * Observers for this screen are registered in initListener instead.
     */
    @Override
    protected void initViewObservable() {

    }
}
