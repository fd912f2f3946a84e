/*
 * Shows the signed-in user's profile (avatar, nickname, gender, profession and address) and routes
 * to the screens that edit each field. Fetched user info is saved through UserClient, and the
 * views are then filled from that stored copy. Changing the avatar runs as a chain: a permission
 * request, an image picker with a square crop, onActivityResult choosing a file path, and
 * upLoadIcon sending that file as a multipart part. The string returned by the upload is then sent
 * as the avatar field of an update, and a successful update triggers a fresh user-info fetch. A
 * PersonalInfoEditEvent, posted by the edit screens after a save, triggers the same fetch.
 */
package com.welronia.general.mine.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.common.event.PersonalInfoEditEvent;
import com.welronia.general.common.imageloader.ImageLoaderClient;
import com.welronia.general.common.util.GlideEngine;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.http.object.dto.UserCommonResponseDTO;
import com.welronia.general.commonbiz.http.object.vo.UserInfoVo;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.mvvm.ViewModelFactory;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc : 个人信息
 */

@Route(path = "/user/personal/info/main")
public class UserPersonalInfoFragment extends BaseMvvmFragment<UserViewModel> {

    private ImageView mHeadIconImageView;
    private TextView mNickNameTextview;
    private TextView mGenderTextview;


    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setSwipeBackEnable(false);
    }

    @Override
    protected boolean lazyEnable() {
        return true;
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected String onBindBarTitleText() {
        return "个人信息";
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
        // Saving must come before binding, because bindViewData reads UserClient's stored copy
        // rather than the observed value.
        mViewModel.getUserInfo().observe(this, new Observer<UserInfoVo>() {
            @Override
            public void onChanged(UserInfoVo userInfoVo) {
                // 保存用户信息
                UserClient.saveUserPersonalInfo(userInfoVo);
                // 绑定数据
                bindViewData();
            }
        });

        // The string returned for the uploaded avatar goes in as the second update argument, which
        // starts the update step of the avatar chain.
        mViewModel.getUpLoadIconData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                mViewModel._upDateUserInfo(null, s, null, null, null, null);
            }
        });

        mViewModel.getUpDateUserInfoResult().observe(this, new Observer<UserCommonResponseDTO>() {
            @Override
            public void onChanged(UserCommonResponseDTO loginResult) {
                // On success the info is refetched, which re-saves it and rebinds the views.
                // Unlike the edit screens, this screen stays open.
                if ("200".equals(loginResult.getCode())) {
                    ToastUtil.showToast(2, loginResult.getMsg());
                    mViewModel._getUserInfo(UserClient.getAccessToken());
                } else {
                    ToastUtil.showToast(1, loginResult.getMsg());
                }
            }
        });
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_user_personal_info;
    }

    @Override
    protected void initView(View view) {
        mHeadIconImageView = view.findViewById(R.id.ivHeadIcon);
        mNickNameTextview = view.findViewById(R.id.nickNameTextview);
        mGenderTextview = view.findViewById(R.id.genderTextview);
    }

    @Override
    public void initData() {
        // Content is shown at once. For a logged-out user no fetch is made, so the fields stay as
        // laid out.
        mBaseLoadService.showSuccess();
        if (UserClient.isLogin()) {
            mViewModel._getUserInfo(UserClient.getAccessToken());
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // Container 01 starts the avatar chain. Containers 02 to 05 navigate by route path; the
        // nickname and career paths match the @Route values of those edit screens.
        fd(R.id.user_info_container_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIconImg();
            }
        });

        fd(R.id.user_info_container_02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo("/user/personal/info/changeNickName");
            }
        });


        fd(R.id.user_info_container_03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo("/user/personal/info/changeSex");
            }
        });

        fd(R.id.user_info_container_04).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo("/user/personal/info/changeCareer");
            }
        });

        fd(R.id.user_info_container_05).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo("/user/personal/info/changeAddress");
            }
        });
    }

    /**
     * Each text field falls back to 未设置 when its value is empty or null. The avatar falls back to
     * the bundled head icon, which is also passed to ImageLoaderClient when a URL exists.
     */
    private void bindViewData() {
        UserInfoVo entity = UserClient.getUserPersonalInfo();
        if (!TextUtils.isEmpty(entity.getAvatar())) {
            ImageLoaderClient.display(mHeadIconImageView, entity.getAvatar(), R.drawable.user_head_icon);
        } else {
            mHeadIconImageView.setImageResource(R.drawable.user_head_icon);
        }

        // 昵称
        mNickNameTextview.setText(TextUtils.isEmpty(entity.getNickName()) ? "未设置" : entity.getNickName());
        // 性别
        mGenderTextview.setText(TextUtils.isEmpty(entity.getSex()) ? "未设置" : entity.getSex());
        // 职业
        ((TextView) fd(R.id.careerTextview)).setText(TextUtils.isEmpty(entity.getProfession()) ? "未设置" : entity.getProfession());
        // 地址
        ((TextView) fd(R.id.addressTextview)).setText(!TextUtils.isEmpty(entity.getAddress()) ? entity.getAddress() : "未设置");
    }

    // 头像
    private File iconFile;
    /**
     * Storage and camera permissions are requested together. RxPermissions emits true only when
     * every requested permission is granted.
     */
    @SuppressLint("CheckResult")
    private void selectIconImg() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    // Opens a single-select image picker with a camera entry, a 1:1 crop and
                    // compression. The result comes back to onActivityResult under request code
                    // 501, which must match the check there.
                    PictureSelector.create(UserPersonalInfoFragment.this)
                            .openGallery(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .imageSpanCount(4)
                            .isCamera(true)
                            .selectionMode(1)
                            .isSingleDirectReturn(true)
                            .isZoomAnim(true)
                            .enableCrop(true)
                            .compress(true)
                            .synOrAsy(true)
                            .withAspectRatio(1, 1)
                            .isGif(false)
                            .minimumCompressSize(100)
                            .forResult(501);
                } else {
                    ToastUtil.showToast("请允许文件读取权限");
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 501) {
                List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                // Only the first item is used, in line with the single-select picker.
                LocalMedia media = localMedia.get(0);

                String path = "";
                // Path choice: an item that is cropped but not compressed uses the crop output,
                // and any compressed item uses the compressed file, because the second condition
                // reduces to isCompressed(). Anything else uses the original path. Example: a
                // cropped and compressed image takes the compress path.
                if (media.isCut() && !media.isCompressed()) {//裁剪过
                    path = media.getCutPath();
                } else if (media.isCompressed() || media.isCut() && media.isCompressed()) {
                    path = media.getCompressPath();
                } else {
                    path = media.getPath();
                }

                // Kept in iconFile so that upLoadIcon can read it.
                iconFile = new File(path);
                upLoadIcon();
            }

        }
    }

    /**
     * The upload part is always sent with this media type.
     */
    private MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    private void upLoadIcon() {
        showLoadingView("图片上传中");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (iconFile != null) {

            // The form field is named "file" and keeps the local file name. Only the single part,
            // at index 0, is handed to the view model.
            builder.addFormDataPart("file", iconFile.getName(), RequestBody.create(MEDIA_TYPE_PNG, iconFile));
            MultipartBody requestBody = builder.build();
            mViewModel._getUpLoadIconData(requestBody.part(0));
        } else {
            ToastUtil.showToast("请选择头像");
        }

    }

    /**
     * Runs on the main thread. The career and nickname screens post this event after a successful
     * save.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonalInfoEditEvent editEvent) {
        if (UserClient.isLogin()) {
            mViewModel._getUserInfo(UserClient.getAccessToken());
        }
    }

}
