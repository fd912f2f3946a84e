/*
 * Runs the same launch flow as the welcome activity, but as a fragment: it requests the welcome
 * ad, checks the stored privacy version against the server's, and then shows the privacy dialog or
 * the ad. A loaded ad starts a Handler countdown that opens MainActivity, and the skip text or an
 * ad click leaves sooner. Leaving starts MainActivity and finishes the host activity, and each
 * exit path clears the pending countdown first. A failed ad request still shows the privacy dialog
 * on a first launch.
 */
package com.welronia.general.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.welronia.general.common.imageloader.ImageLoaderClient;
import com.welronia.general.common.imageloader.core.listener.ImageLoadingListener;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.eventtracking.EventBroker;
import com.welronia.general.commonbiz.eventtracking.EventProducer;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.main.R;
import com.welronia.general.main.activity.MainActivity;
import com.welronia.general.main.http.vo.WelcomeAdVo;
import com.welronia.general.main.mvvm.ViewModelFactory;
import com.welronia.general.main.mvvm.viewmodel.MainViewModel;
import com.welronia.general.main.view.PrivacyDialog;
import com.lxj.xpopup.XPopup;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;

/**
 * 启动页广告介绍：
 * 1、如果后台有广告，就加载广告，如果没有广告，直接进入主界面
 * 2、广告配置倒计时时间，如果没有配置，不读秒，直接进入主界面
 */
public class WelcomeFragment extends BaseMvvmFragment<MainViewModel> {

  private ViewGroup ivAdContainer;
  private TextView tvJump;
  private ImageView ivAd;

  private Handler handler;
  /**
   * Marker version used when the server sends none. The ad observer treats a stored "0.0.0" as the
   * one case where a changed server version is saved without showing the dialog.
   */
  private String defaultPrivacyVersion = "0.0.0";

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setFragmentAnimator(new DefaultNoAnimator());
    setSwipeBackEnable(false);
  }

  @Override
  public void onDestroy() {
    // Drops the pending countdown so it cannot open MainActivity after this fragment is gone.
    destroyHandler();
    super.onDestroy();
  }

  @Override
  protected Class<MainViewModel> onBindViewModel() {
    return MainViewModel.class;
  }

  @Override
  protected ViewModelProvider.Factory onBindViewModelFactory() {
    return ViewModelFactory.getInstance(mApplication);
  }

  @Override
  protected boolean isShowTitleBar() {
    return false;
  }

  @Override
  protected void initViewObservable() {
    mViewModel.getWelcomeAdLiveEvent().observe(this, new Observer<WelcomeAdVo>() {
      @Override
      public void onChanged(WelcomeAdVo welcomeAdVo) {
        // 先做隐私协议的判断
        String cloudPrivacyVersion = welcomeAdVo.getPrivacyVersion();
        // 后台返回的版本为空，或与当前使用的版本一致
        if (TextUtils.isEmpty(cloudPrivacyVersion) || UserClient.getPrivacyVersion().equals(cloudPrivacyVersion)) {
          if (isFirstLaunch()) {
            welcomeAdVo.setPrivacyVersion(TextUtils.isEmpty(cloudPrivacyVersion) ? defaultPrivacyVersion : cloudPrivacyVersion);
            showPrivacyDialog(welcomeAdVo);
          } else {
            loadWelcomeAd(welcomeAdVo);
          }
        } else {
          // 走到这里说明隐私协议版本有变更：1、当前没有使用版本，即第一次，2、更新了
          if (!UserClient.getPrivacyVersion().equals(defaultPrivacyVersion)) {
            showPrivacyDialog(welcomeAdVo);
          } else {
            loadWelcomeAd(welcomeAdVo);
            UserClient.updatePrivacyVersion(cloudPrivacyVersion);
          }
        }
      }
    });
    mViewModel.getWelcomeAdErrorLiveEvent().observe(this, new Observer() {
      @Override
      public void onChanged(Object o) {
        if (isFirstLaunch()) {// 如果是第一次还需要展示隐私协议
          WelcomeAdVo welcomeAdVo = new WelcomeAdVo();
          welcomeAdVo.setPrivacyVersion(defaultPrivacyVersion);

          // Duration 0 sends the flow straight to MainActivity after agreement, since there is no
          // image to show.
          welcomeAdVo.setDuration(0);
          showPrivacyDialog(welcomeAdVo);
        } else {
          doNextPageLogic();
        }
      }
    });
  }

  @Override
  protected int onBindLayout() {
    return R.layout.activity_welcome;
  }

  @Override
  protected void initView(View view) {
    ivAdContainer = fd(R.id.ivAdContainer);
    tvJump = fd(R.id.tvJump);
    ivAd = fd(R.id.ivAd);
  }

  @Override
  public void initData() {
    // Shows the content state right away so the layout is visible while the ad request runs.
    mBaseLoadService.showSuccess();
    mViewModel.getWelcomeAd(3);
  }

  @Override
  public void initListener() {
    tvJump.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doNextPageLogic();
      }
    });
  }

  /**
   * 是否第一次启动
   * 通过隐私协议版本判断
   *
   * @return
   */
  private boolean isFirstLaunch() {
    String privacyVersion = UserClient.getPrivacyVersion();
    return TextUtils.isEmpty(privacyVersion);
  }

  private void loadWelcomeAd(WelcomeAdVo welcomeAdVo) {
    ivAdContainer.setVisibility(View.VISIBLE);
    // A zero or negative duration skips loading the image and goes straight on.
    if (welcomeAdVo.getDuration() > 0) {
      ImageLoaderClient.display(ivAd, welcomeAdVo.getBannerPic(), new ImageLoadingListener() {
        @Override
        public void onLoadingStarted() {

        }

        @Override
        public void onLoadingFailed() {
          // On failure no countdown exists, so this is the only way forward from a broken image.
          doNextPageLogic();
        }

        @Override
        public void onLoadingFinish() {

        }

        @Override
        public void onLoadingSuccess() {
          // The skip text and the ad click become active only after the image is on screen.
          tvJump.setVisibility(View.VISIBLE);
          ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              String pageRouter = welcomeAdVo.getPageRouter();
              String pageParams = welcomeAdVo.getPageParams();
              doNextPageLogicWhitAdClick(pageRouter, pageParams);// 如果在读秒阶段点击广告，跳转至广告内容，并关闭读秒
            }
          });
          handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
              super.handleMessage(msg);
              // 在这里实现 跳转下一个页面
              doNextPageLogic();
            }
          };
          // Example: duration 5 gives 5 × 1000 = 5000 ms before the message opens MainActivity.
          handler.sendEmptyMessageDelayed(0, (int) welcomeAdVo.getDuration() * 1000);
        }

        @Override
        public void onLoadingCancelled() {

        }
      });
    } else {
      doNextPageLogic();
    }
  }

  private void showPrivacyDialog(WelcomeAdVo welcomeAdVo) {
    String version = welcomeAdVo.getPrivacyVersion();
    // Outside taps and back press cannot dismiss the dialog, so agree and quit are the only ways
    // out.
    new XPopup.Builder(getContext())
        .dismissOnTouchOutside(false)
        .dismissOnBackPressed(false)
        .asCustom(new PrivacyDialog(getContext(), new PrivacyDialog.agreeCallback() {
          @Override
          public void agree() {
            // Saving the version ends the first-launch state that isFirstLaunch checks.
            UserClient.updatePrivacyVersion(version);
            loadWelcomeAd(welcomeAdVo);
          }
        }, new PrivacyDialog.quitCallback() {
          @Override
          public void quit() {
            // Logs an exit event and flushes events to the database before exiting the app and
            // bringing the home screen forward.
            EventProducer.getInstance().produceStartOrExitEvent("2", false);
            EventBroker.getInstance().write2DB();
            AppUtils.exitApp();
            ActivityUtils.startHomeActivity();
          }
        })).show();
  }

  private void doNextPageLogic() {
    destroyHandler();
    goToMainWithFinish();
  }


  private void doNextPageLogicWhitAdClick(String pageRouter, String pageParams) {
    destroyHandler();
    goToMainWithFinishAndAdClick(pageRouter, pageParams);
  }

  private void destroyHandler() {
    // Cancelling all messages stops the countdown, and nulling the field makes later calls do
    // nothing.
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
  }

  private void goToMainWithFinish() {
    Intent intent = new Intent(getContext(), MainActivity.class);
    startActivity(intent);
    // The fragment may already be detached, in which case there is no host activity to finish.
    if (getActivity() != null) {
      getActivity().finish();
    }
  }

  private void goToMainWithFinishAndAdClick(String pageRouter, String pageParams) {
    Intent intent = new Intent(getContext(), MainActivity.class);
    // Carries the clicked ad's route and parameters to MainActivity under these keys.
    intent.putExtra("keyPageRouter", pageRouter);
    intent.putExtra("keyPageParams", pageParams);
    startActivity(intent);
    if (getActivity() != null) {
      getActivity().finish();
    }
  }

  @Override
  public void onRevisible() {

  }
}
