/*
 * Hosts the news home: a search bar, a tab strip, and a ViewPager with one NewsCommonFragment per
 * shown column. initData requests the column list. Its observer builds channelData either from the
 * server data, giving each column a position, or, when UserClient holds a saved custom list, from
 * that saved list. initTabData then rebuilds the pager and the indicator. The more-channels button
 * opens NewsChannelEditFragment with the current channels; its callbacks either switch the page or
 * rebuild the tabs from the saved list. Visibility changes log enter and leave events, and
 * returning to the page refreshes the search hint.
 */
package com.welronia.general.news.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.NewsClient;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.adapter.HomeTabNavigatorAdapter;
import com.welronia.general.commonbiz.adapter.TFragmentPagerAdapter;
import com.welronia.general.commonbiz.eventtracking.EventProducer;
import com.welronia.general.commonbiz.http.object.vo.NewsColumnDataVo;
import com.welronia.general.commonbiz.http.object.vo.NewsColumnItemVo;
import com.welronia.general.commonbiz.launchprovider.LauncherClient;
import com.welronia.general.commonbiz.location.LocateClient;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.news.R;
import com.welronia.general.news.mvvm.ViewModelFactory;
import com.welronia.general.news.mvvm.viewmodel.NewsViewModel;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

@Route(path = "/news/main")
public class NewsMainTabFragment extends BaseMvvmFragment<NewsViewModel> {

    private LinearLayout llSearch;
    private ViewPager viewpager;
    private MagicIndicator magicIndicator;
    /**
     * Replaced with a new list each time rather than cleared, so a list handed out earlier is
     * never changed under its holder.
     */
    private List<NewsColumnItemVo> channelData = new ArrayList<>();
    private TextView searchText;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setSwipeBackEnable(false);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    public boolean isStatusLightMode() {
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
        mViewModel.getNewsColumnData().observe(this, new Observer<NewsColumnDataVo>() {
            @Override
            public void onChanged(NewsColumnDataVo newsColumnDataVo) {
                // TODO 处理更新数据事件
                channelData = new ArrayList<>();
                // getChannelData reads UserClient on every call, so this check and the addAll
                // below read the saved list separately.
                if (CollectionUtils.isEmpty(getChannelData())) {
                    // i walks every column; j counts only columns whose level is not "0". Example:
                    // levels "0","1","2","0","1" get positions -1, 0, 1, -1, 2.
                    int i = 0, j = 0;
                    for (; i < newsColumnDataVo.getListData().size(); i++) {
                        NewsColumnItemVo newsColumnItemVo = new NewsColumnItemVo();
                        newsColumnItemVo.setColumn_id(newsColumnDataVo.getListData().get(i).getColumn_id());
                        newsColumnItemVo.setColumn_name(newsColumnDataVo.getListData().get(i).getColumn_name());
                        newsColumnItemVo.setLevel(newsColumnDataVo.getListData().get(i).getLevel());
                        int position;
                        // A null level is not "0", so such a column gets a counted position.
                        if ("0".equals(newsColumnDataVo.getListData().get(i).getLevel())) {
                            position = -1;
                        } else {
                            position = j++;
                        }
                        newsColumnItemVo.setPosition(position);
                        channelData.add(newsColumnItemVo);
                    }
                } else {
                    // When a saved list exists, the tabs are built from the saved list returned by
                    // getChannelData, not from serverData.
                    upDateLocalData(newsColumnDataVo.getListData());
                    channelData.addAll(getChannelData());
                }
                initTabData(channelData);
            }
        });
    }

    private void upDateLocalData(List<NewsColumnItemVo> serverData) {
    }

    @Override
    protected int onBindLayout() {
        return R.layout.fragment_main_tab;
    }

    @Override
    protected void initView(View view) {
        llSearch = fd(R.id.ll_search);
        viewpager = fd(R.id.viewpager);
        magicIndicator = fd(R.id.magic_indicator);
        searchText = fd(R.id.search_text);
        searchText.setText(NewsClient.getNextHotHint(false));
    }

    @Override
    public void initListener() {
        super.initListener();
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转全局搜索页面
                LauncherClient.goToGlobalSearch();
                EventProducer.getInstance().produceBehaviorEventClick("news_search_click", "news_search", "0");
            }
        });
        fd(R.id.news_more_channel_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved list is preferred. Without one, channelData from the last column
                // response is used, which is an empty list before any response arrives.
                if (!CollectionUtils.isEmpty(getChannelData())) {
                    channelData = new ArrayList<>();
                    channelData.addAll(getChannelData());
                }
                // The editor is started on the app's top activity rather than through this
                // fragment's own host.
                NewsChannelEditFragment.start(App.getInstance().getTopBaseActivity(),
                        channelData, new NewsChannelEditFragment.ChannelEditCallBack() {
                            @Override
                            public void editFin() {
                                // Tabs are rebuilt from whatever UserClient holds when saving
                                // finishes.
                                List<NewsColumnItemVo> columnItemVoList = getChannelData();
                                initTabData(columnItemVoList);
                            }

                            @Override
                            public void onClick(int position) {
                                // The editor's position is used directly as the pager index, and
                                // the pager holds only columns whose level is not "2".
                                viewpager.setCurrentItem(position);
                            }
                        });
            }
        });
    }

    @Override
    public void initData() {
        mViewModel._getNewsColumnData();
        LocateClient.getInstance().start2GetLocation(new LocateClient.LocationCallBack() {
            @Override
            public void onLocateSuccess(BDLocation bdLocation) {
            }

            @Override
            public void onLocateFail(LocateClient.LocationInfoEntity info) {
            }
        }, true);
    }

    @Override
    public void onRevisible() {
        super.onRevisible();
        // Each return to this page asks NewsClient for the next hint, so the search hint rotates.
        searchText.setText(NewsClient.getNextHotHint(false));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 预进入事件埋点
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        EventProducer.getInstance().produceBehaviorEventInOrLeave("load", "资讯",
                "/news/main", "news_list_load");
    }

    /**
     * 离开埋点
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        EventProducer.getInstance().produceBehaviorEventInOrLeave("quit", "资讯",
                "/news/main", "news_list_quit");
    }

    private void initTabData(List<NewsColumnItemVo> newsColumnItemVoList) {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < newsColumnItemVoList.size(); i++) {
            // Level "2" columns get no page or title. Example: levels "0","1","2" give two pages.
            if (!"2".equals(newsColumnItemVoList.get(i).getLevel())) {   // 展示true
                fragments.add(NewsCommonFragment.newInstance(newsColumnItemVoList.get(i).getColumn_id()));
                titles.add(newsColumnItemVoList.get(i).getColumn_name());
            }
        }
        TFragmentPagerAdapter tFragmentPagerAdapter = new TFragmentPagerAdapter(getChildFragmentManager(), fragments);
        // Using the tab count as the limit keeps every column page alive, so switching tabs does
        // not reload lists.
        viewpager.setOffscreenPageLimit(titles.size());
        viewpager.setAdapter(tFragmentPagerAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Screen width in dp minus 60, divided by 5.5, using float division. Example: 1080px at
        // density 3 gives (360 - 60) / 5.5 = 54.5, truncated to 54.
        int xMargin = (int) ((ScreenUtils.getScreenWidth() / ScreenUtils.getScreenDensity() - 60f) / 5.5);

        commonNavigator.setAdapter(new HomeTabNavigatorAdapter(titles, viewpager, 15, xMargin));
        magicIndicator.setNavigator(commonNavigator);
        commonNavigator.setSmoothScroll(true);
        // Binding forwards the pager's scroll and selection changes to the indicator so the
        // highlighted tab follows the page.
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }

    /**
     * No caching: each call returns UserClient's current custom channel list.
     */
    private List<NewsColumnItemVo> getChannelData() {
        return UserClient.getUserCustomChannel();
    }
}
