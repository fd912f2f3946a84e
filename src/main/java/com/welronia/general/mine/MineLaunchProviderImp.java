/*
 * Implements the mine module's MineLaunchProvider, so other modules can open its screens through
 * an ARouter route without referencing its classes. Most methods hand the activity currently on
 * top to a fragment's static start method. goToSelfInvalidate instead asks for storage and camera
 * permissions and fills the static paths on RealNameAuthHelper. It then launches the silent
 * liveness activity for a result, which comes back to that same top activity.
 */
package com.welronia.general.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.common.util.SystemUtil;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.launchprovider.MineLaunchProvider;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.realnameauth.RealNameAuthHelper;
import com.welronia.general.mine.fragment.MsgMainFragment;
import com.welronia.general.mine.fragment.OffCodeMainFragment;
import com.welronia.general.mine.fragment.UserLoginCellPhoneFragment;
import com.welronia.general.mine.fragment.UserRegisterFragment;
import com.welronia.general.mine.fragment.auth.UserRealNameAuth01Fragment;
import com.welronia.general.mine.fragment.setting.UserSettingFragment;
import com.sensetime.liveness.silent.SilentLivenessActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * Registered under this path, which callers use to look up the provider instance.
 */
@Route(path = "/mine/MineLaunchProviderImp")
public class MineLaunchProviderImp implements MineLaunchProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public void goToUserSetting() {
        // Each goTo method reads the top activity at call time, so the fragment opens on whichever
        // screen is in front.
        UserSettingFragment.start(App.getInstance().getTopBaseActivity());
    }

    @Override
    public void goToCellPhoneLogin() {
        UserLoginCellPhoneFragment.start(App.getInstance().getTopBaseActivity());
    }

    @Override
    public void goToRegister() {
        UserRegisterFragment.start(App.getInstance().getTopBaseActivity());
    }

    @Override
    public void goToMsgList() {
        MsgMainFragment.start(App.getInstance().getTopBaseActivity());
    }

    @Override
    public void goToRealNameAuth() {
        UserRealNameAuth01Fragment.start(App.getInstance().getTopBaseActivity());
    }

    @SuppressLint("CheckResult")
    @Override
    public void goToSelfInvalidate() {
        // Returns quietly when no BaseActivity is on top, because both the permission request and
        // the launch need one.
        if (App.getInstance().getTopBaseActivity()==null)return;
        final BaseActivity activity = App.getInstance().getTopBaseActivity();
        RxPermissions rxPermissions = new RxPermissions(activity);
        // RxPermissions emits a single Boolean, which is true only when all three permissions are
        // granted.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, //文件读写
                Manifest.permission.WRITE_EXTERNAL_STORAGE, //文件读写
                Manifest.permission.CAMERA)//摄像头
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            try {
                                // getExternalFilesDir returns null when external storage is
                                // unavailable. The dereference then throws, the catch prints it,
                                // and the liveness screen is not opened.
                                RealNameAuthHelper.FILES_PATH = activity.getExternalFilesDir(null).getPath() + "/sensetime/";
                                RealNameAuthHelper.FILE_IMAGE = RealNameAuthHelper.FILES_PATH + "silent_liveness/silent_liveness_image.jpg";
                                // SystemUtil.isApkInDebug picks between the debug and the release
                                // license file names.
                                RealNameAuthHelper.LICENSE_FILE_NAME = SystemUtil.isApkInDebug(App.getInstance()) ? RealNameAuthHelper.DEBUG_LICENSE_FILE_NAME : RealNameAuthHelper.RELEASE_LICENSE_FILE_NAME;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            if (TextUtils.isEmpty(RealNameAuthHelper.FILES_PATH)) {
                                return;
                            }
                            // The request code comes back with the result, so the activity can
                            // tell a self-validation result apart from its other results.
                            activity.startActivityForResult(new Intent(activity, SilentLivenessActivity.class), RealNameAuthHelper.REQUEST_CODE_SELF_VALIDATE_ONLY);
                        } else {
                            // Reached when at least one of the three permissions is refused.
                            ToastUtil.showToast("请允许文件读取权限");
                        }
                    }
                });
    }

    @Override
    public void goToOffCodeList() {
        OffCodeMainFragment.start(App.getInstance().getTopBaseActivity());
    }
}
