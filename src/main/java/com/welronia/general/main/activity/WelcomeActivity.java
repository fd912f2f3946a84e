/*
 * Drives the launch screen: it asks the view model for the welcome ad, then compares the stored
 * and server privacy versions to decide whether the privacy dialog must come before the ad. A
 * loaded ad image starts a delayed Handler message that opens MainActivity after the configured
 * seconds, and the skip text or an ad click reaches the same exit sooner. Every exit goes through
 * destroyHandler first, so the pending timer cannot fire after the screen has moved on. A failed
 * ad request skips the ad, but a first launch still gets the privacy dialog.
 */
package com.welronia.general.main.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.welronia.general.common.imageloader.ImageLoaderClient;
import com.welronia.general.common.imageloader.core.listener.ImageLoadingListener;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.eventtracking.EventBroker;
import com.welronia.general.commonbiz.eventtracking.EventConsumer;
import com.welronia.general.commonbiz.eventtracking.EventProducer;
import com.welronia.general.commonbiz.location.LocateClient;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmActivity;
import com.welronia.general.main.R;
import com.welronia.general.main.http.vo.WelcomeAdVo;
import com.welronia.general.main.mvvm.ViewModelFactory;
import com.welronia.general.main.mvvm.viewmodel.MainViewModel;
import com.welronia.general.main.view.PrivacyDialog;
import com.lxj.xpopup.XPopup;

public class WelcomeActivity extends BaseMvvmActivity<MainViewModel> {

  private ViewGroup ivAdContainer;
  private TextView tvJump;
  private ImageView ivAd;

  private Handler handler;
  /**
   * Marker version saved when the user agrees and the server sent no version. The ad observer
   * checks for it to tell that state apart from a real stored version.
   */
  private String defaultPrivacyVersion = "0.0.0";

  @Override
  protected int onBindLayout() {
    return R.layout.activity_welcome;
  }

  @Override
  public Class<MainViewModel> onBindViewModel() {
    return MainViewModel.class;
  }

  @Override
  public ViewModelProvider.Factory onBindViewModelFactory() {
    return ViewModelFactory.getInstance(App.getInstance());
  }

  @Override
  protected boolean isShowTitleBar() {
    return false;
  }

  @Override
  public void initView() {
    ivAdContainer = fd(R.id.ivAdContainer);
    tvJump = fd(R.id.tvJump);
    ivAd = fd(R.id.ivAd);
  }

  @Override
  public void initData() {
    mViewModel.getWelcomeAd(3);
  }

  @Override
  public void initViewObservable() {
    mViewModel.getWelcomeAdLiveEvent().observe(this, new Observer<WelcomeAdVo>() {
      @Override
      public void onChanged(WelcomeAdVo welcomeAdVo) {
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
          // A blank ad object with duration 0: after agreement, loadWelcomeAd takes its
          // no-duration branch and opens MainActivity at once.
          WelcomeAdVo welcomeAdVo = new WelcomeAdVo();
          welcomeAdVo.setPrivacyVersion(defaultPrivacyVersion);

          welcomeAdVo.setDuration(0);
          showPrivacyDialog(welcomeAdVo);
        } else {
          doNextPageLogic();
        }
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
    // A duration of zero or less means no countdown, so MainActivity opens without loading the
    // image.
    if (welcomeAdVo.getDuration() > 0) {
      ImageLoaderClient.display(ivAd, welcomeAdVo.getBannerPic(), new ImageLoadingListener() {
        @Override
        public void onLoadingStarted() {

        }

        @Override
        public void onLoadingFailed() {
          // A failed image never starts the timer, so navigation must happen here or the screen
          // would stay open.
          doNextPageLogic();
        }

        @Override
        public void onLoadingFinish() {

        }

        @Override
        public void onLoadingSuccess() {
          tvJump.setVisibility(View.VISIBLE);
          ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              String pageRouter = welcomeAdVo.getPageRouter();
              String pageParams = welcomeAdVo.getPageParams();
              doNextPageLogicWhitAdClick(pageRouter, pageParams);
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
          // The delay is the ad duration in seconds times 1000; for example, duration 3 waits 3000
          // ms before doNextPageLogic runs.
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
    // Back press and outside taps are disabled, so the user can leave only through agree or quit.
    new XPopup.Builder(getContext())
        .dismissOnTouchOutside(false)
        .dismissOnBackPressed(false)
        .asCustom(new PrivacyDialog(getContext(), new PrivacyDialog.agreeCallback() {
          @Override
          public void agree() {
            // Saves the version captured before the dialog opened, which makes isFirstLaunch false
            // from then on.
            UserClient.updatePrivacyVersion(version);
            loadWelcomeAd(welcomeAdVo);
          }
        }, new PrivacyDialog.quitCallback() {
          @Override
          public void quit() {
            // Records the exit event and writes queued events to the database before the app
            // closes and the home screen is brought forward.
            EventProducer.getInstance().produceStartOrExitEvent("2", false);
            EventBroker.getInstance().write2DB();
            AppUtils.exitApp();
            ActivityUtils.startHomeActivity();
          }
        })).show();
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

  @Override
  protected void onDestroy() {
    // Clears the pending timer before teardown so handleMessage cannot start MainActivity from a
    // destroyed screen. After super, the location client is initialised and tracked events are
    // uploaded.
    destroyHandler();
    super.onDestroy();
    LocateClient.getInstance().initLocationClient();
    EventConsumer.getInstance().upLoad();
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
    // Removing all messages cancels the countdown. Nulling the field makes repeated calls no-ops,
    // for example when skip is tapped just as the timer fires.
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
  }

  private void goToMainWithFinish() {
    Intent intent = new Intent(this, MainActivity.class);
    startActivity(intent);
    finish();
  }

  private void goToMainWithFinishAndAdClick(String pageRouter, String pageParams) {
    Intent intent = new Intent(this, MainActivity.class);
    // Passes the clicked ad's router and params to MainActivity under these extra keys.
    intent.putExtra("keyPageRouter", pageRouter);
    intent.putExtra("keyPageParams", pageParams);
    startActivity(intent);
    finish();
  }
}
