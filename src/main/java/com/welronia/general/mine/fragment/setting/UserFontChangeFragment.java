/*
 * Lets the user switch between the system font and a font loaded from assets, using two checkboxes
 * that act as a pair where only one stays checked. initView checks one box based on FontClient's
 * saved system-font flag. Checking either box unchecks the other and stores both flags in
 * FontClient. It then swaps the app-wide default typeface through TypefaceUtil, re-applies that
 * typeface to this page's views, and posts a FontChangeEvent on the default EventBus so other
 * screens can refresh.
 */
package com.welronia.general.mine.fragment.setting;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.common.util.TypefaceUtil;
import com.welronia.general.commonbiz.FontClient;
import com.welronia.general.commonbiz.mvvm.FontChangeEvent;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.mvvm.ViewModelFactory;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/settings/font")
public class UserFontChangeFragment extends BaseMvvmFragment<UserViewModel> {


    /**
     * Both boxes are looked up in initView, and each listener set in initListener writes to the
     * other box's field, so both fields must be assigned before either listener can fire.
     */
    private CheckBox founderFontCheckbox;
    private CheckBox systemFontCheckbox;

    public static void start(BaseActivity activity) {
        activity.start(new UserFontChangeFragment());
    }

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected String onBindBarTitleText() {
        return "字体更换";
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

    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_user_change_font;
    }

    @Override
    protected void initView(View view) {
        systemFontCheckbox = fd(R.id.systemFontCheckbox);
        founderFontCheckbox = fd(R.id.founderFontCheckbox);

        // Only isSystemOpen is read here: whenever it is false, founderFontCheckbox is shown as
        // checked, whatever the founder flag holds.
        if (FontClient.getInstance().isSystemOpen()) {
            systemFontCheckbox.setChecked(true);
        } else {
            founderFontCheckbox.setChecked(true);
        }


    }

    @Override
    public void initData() {
        mBaseLoadService.showSuccess();
    }

    @Override
    public void initListener() {
        super.initListener();

        //系统字体
        systemFontCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked transition acts. The setChecked(false) call below fires the
                // other box's listener with isChecked false, which that listener ignores, so the
                // two listeners never call each other in a loop.
                if (isChecked) {
                    founderFontCheckbox.setChecked(false);
                    // Both flags are written so the saved values stay opposite to each other after
                    // this change.
                    FontClient.getInstance().saveSystemFontOpenStatus(true);
                    FontClient.getInstance().saveFounderFontOpenStatus(false);
                    //恢复系统字体
                    TypefaceUtil.restoreSystemDefaultFont();
                    //替换当前页面字体
                    TypefaceUtil.replaceFont(mView,Typeface.DEFAULT);
                    //通知其他地方刷新
                    EventBus.getDefault().post(new FontChangeEvent());
                }
            }
        });

        //方正字体
        founderFontCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirrors the system-font listener: uncheck the other box, store the flags the
                // other way round, then load the asset font.
                if (isChecked) {
                    systemFontCheckbox.setChecked(false);
                    FontClient.getInstance().saveFounderFontOpenStatus(true);
                    FontClient.getInstance().saveSystemFontOpenStatus(false);
                    //从assets加载方正字体
                    Typeface typeface = TypefaceUtil.createTypeface(getActivity(),"fonts/founder_standard.TTF");
                    // The asset typeface becomes the default first and is then applied across
                    // mView, so views already built on this page also pick it up.
                    TypefaceUtil.replaceSystemDefaultFont(typeface);
                    TypefaceUtil.replaceFont(mView,typeface);
                    // Posted last, after the flags are saved and the typeface is swapped, so
                    // subscribers to FontChangeEvent see the new state.
                    EventBus.getDefault().post(new FontChangeEvent());
                }

            }
        });
    }


}
