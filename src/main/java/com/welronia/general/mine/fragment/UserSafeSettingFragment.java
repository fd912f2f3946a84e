/*
 * Shows and edits the app lock settings: a pair of check boxes that act as one on/off choice for
 * protection, plus switches for finger and gesture unlock, all read from and saved to the
 * LockSafeClient singleton. initView finds the views and sets them from stored state before it
 * installs any listener, so the initial setChecked calls save nothing. Turning protection on
 * reveals the lock options section. Each switch change starts a verification or gesture-setting
 * flow, saves the new status only on success and moves the switch back otherwise. Both switches
 * share isInAuthProcess, so changes made while a flow runs are ignored until it finishes.
 */
package com.welronia.general.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.commonbiz.safeauth.LockPatternSetFragment;
import com.welronia.general.commonbiz.safeauth.LockSafeClient;
import com.welronia.general.commonbiz.safeauth.OnGestureAuthSettingListener;
import com.welronia.general.commonbiz.safeauth.OnLockAuthListener;
import com.welronia.general.mine.R;
import com.welronia.general.mine.mvvm.ViewModelFactory;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;

/**
 * Registered route path, so the page can be opened by path through ARouter as well as through
 * start.
 */
@Route(path = "/settings/account/safe/lock/setting")
public class UserSafeSettingFragment extends BaseMvvmFragment<UserViewModel> {
    private CheckBox noNeedProtectCheckbox;
    private CheckBox needProtectCheckbox;
    private LinearLayout localSupportAndPrefer;
    private RelativeLayout fingerLockContainer;
    private RelativeLayout gestureLockContainer;
    private SwitchCompat fingerLockSwitch;
    private SwitchCompat gestureLockSwitch;

    boolean hasInit = false;
    /**
     * True from a flow's start callback to its finish callback; while set, both switch listeners
     * return at once, so setChecked calls that undo a change do not start a new flow.
     */
    boolean isInAuthProcess = false;

    /**
     * No arguments are passed; the page reads everything it shows from LockSafeClient.
     */
    public static void start(BaseActivity activity) {
        activity.start(new UserSafeSettingFragment());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_user_safe_lock_setting;
    }

    @Override
    protected String onBindBarTitleText() {
        return "安全设置";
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
    protected void initView(View view) {
        // initData loads nothing, so the load-state layer goes straight to its content state.
        mBaseLoadService.showSuccess();

        noNeedProtectCheckbox = fd(R.id.noNeedProtectCheckbox);
        needProtectCheckbox = fd(R.id.needProtectCheckbox);
        localSupportAndPrefer = fd(R.id.localSupportAndPrefer);
        fingerLockContainer = fd(R.id.fingerLockContainer);
        gestureLockContainer = fd(R.id.gestureLockContainer);
        fingerLockSwitch = fd(R.id.fingerLockSwitch);
        gestureLockSwitch = fd(R.id.gestureLockSwitch);

        // Must run before installListeners, or its setChecked calls would reach the listeners and
        // save values or start a verification.
        initViewStatusByPerference();
        installListeners();
    }

    /**
     * Protect status picks which box is checked and whether the lock options section is visible.
     * Switches are only ever set to true here, so a switch keeps its layout state unless its lock
     * is stored as open.
     */
    private void initViewStatusByPerference() {
        if (LockSafeClient.getInstance().isProtectOpen()) {
            needProtectCheckbox.setChecked(true);
            noNeedProtectCheckbox.setChecked(false);
            localSupportAndPrefer.setVisibility(View.VISIBLE);
        } else {
            needProtectCheckbox.setChecked(false);
            noNeedProtectCheckbox.setChecked(true);
            localSupportAndPrefer.setVisibility(View.GONE);
        }

        // The finger row needs both checks true; for example, support true but prepared false
        // hides it.
        boolean isShowFingerLock = LockSafeClient.getInstance().isFingerSupport()
                && LockSafeClient.getInstance().isFingerPrepared();
        if (isShowFingerLock) {
            fingerLockContainer.setVisibility(View.VISIBLE);
        } else {
            fingerLockContainer.setVisibility(View.GONE);
        }

        // The gesture row is shown whether or not the device supports finger unlock.
        gestureLockContainer.setVisibility(View.VISIBLE);

        boolean isFingerOpen = LockSafeClient.getInstance().isFingerOpen();
        if (isFingerOpen) {
            fingerLockSwitch.setChecked(true);
        }

        boolean isGestureOpen = LockSafeClient.getInstance().isGestureOpen();
        if (isGestureOpen) {
            gestureLockSwitch.setChecked(true);
        }

        hasInit = true;
    }

    private void installListeners() {
        noNeedProtectCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the newly checked box acts. Unchecking the other box fires its listener
                // with false, which does nothing while this box is checked, so the pair never loops.
                // A box unchecked while the other is also unchecked is checked again.
                if (isChecked) {
                    needProtectCheckbox.setChecked(false);
                    localSupportAndPrefer.setVisibility(View.GONE);
                    LockSafeClient.getInstance().saveProtectOpenStatus(false);
                } else if (!needProtectCheckbox.isChecked()) {
                    buttonView.setChecked(true);
                }
            }
        });
        // Mirror of the listener above with the roles swapped: checking this box turns protection
        // on and shows the lock options section.
        needProtectCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    noNeedProtectCheckbox.setChecked(false);
                    localSupportAndPrefer.setVisibility(View.VISIBLE);
                    LockSafeClient.getInstance().saveProtectOpenStatus(true);
                } else if (!noNeedProtectCheckbox.isChecked()) {
                    buttonView.setChecked(true);
                }
            }
        });

        gestureLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isInAuthProcess) {
                    return;
                }
                // The branch follows the stored gesture status, not isChecked: with no gesture
                // open, a change starts setting one; with one open, a change asks for the gesture
                // first and then turns it off.
                if (!LockSafeClient.getInstance().isGestureOpen()) {
                    // 目前未开启手势密码时，去校验和设置
                    LockPatternSetFragment.start((BaseActivity) getActivity(), new OnGestureAuthSettingListener() {
                        @Override
                        public void onSettingStart() {
                            isInAuthProcess = true;
                        }

                        @Override
                        public void onSettingSuccess() {
                            // Only the status is saved; the switch is already on from the user's
                            // tap.
                            LockSafeClient.getInstance().saveGestureOpenStatus(true);
                        }

                        @Override
                        public void onSettingCancel() {
                            // Undoes the tap; with isInAuthProcess set by onSettingStart, this
                            // does not re-enter the listener.
                            gestureLockSwitch.setChecked(false);
                        }

                        @Override
                        public void onSettingFinish() {
                            isInAuthProcess = false;
                        }
                    });
                } else {
                    LockSafeClient.getInstance().doGestureAuth(new OnLockAuthListener() {
                        @Override
                        public void onAuthStart() {
                            isInAuthProcess = true;
                        }

                        @Override
                        public void onAuthSuccess() {
                            // Status false sends the next switch change down the setting branch,
                            // and the stored password is cleared with it.
                            LockSafeClient.getInstance().saveGestureOpenStatus(false);
                            LockSafeClient.getInstance().saveGesturePassword("");
                        }

                        @Override
                        public void onAuthFailOnce() {

                        }

                        @Override
                        public void onAuthFailTooMany() {
                            // Failure, invalid biometrics and cancel all put the switch back on,
                            // because the gesture lock stays enabled.
                            gestureLockSwitch.setChecked(true);
                        }

                        @Override
                        public void onAuthBioNotValid() {
                            gestureLockSwitch.setChecked(true);
                        }

                        @Override
                        public void onAuthCancel() {
                            gestureLockSwitch.setChecked(true);
                        }

                        @Override
                        public void onAuthFinish() {
                            isInAuthProcess = false;
                        }
                    });
                }
            }
        });

        fingerLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isInAuthProcess) {
                    return;
                }
                // Unlike the gesture switch, both directions go through the same finger
                // verification; isChecked, captured from the tap, is saved on success and negated
                // to undo on failure.
                LockSafeClient.getInstance().doFingerAuth(new OnLockAuthListener() {
                    @Override
                    public void onAuthStart() {
                        isInAuthProcess = true;
                    }

                    @Override
                    public void onAuthSuccess() {
                        LockSafeClient.getInstance().saveFingerOpenStatus(isChecked);
                    }

                    @Override
                    public void onAuthFailOnce() {

                    }

                    @Override
                    public void onAuthFailTooMany() {
                        // For example, a tap to turn on (isChecked true) that fails sets the
                        // switch back to false; isInAuthProcess keeps that from starting another
                        // verification.
                        fingerLockSwitch.setChecked(!isChecked);
                    }

                    @Override
                    public void onAuthCancel() {
                        fingerLockSwitch.setChecked(!isChecked);
                    }

                    @Override
                    public void onAuthBioNotValid() {
                        fingerLockSwitch.setChecked(!isChecked);
                    }

                    @Override
                    public void onAuthFinish() {
                        isInAuthProcess = false;
                    }
                });
            }
        });
    }

    /**
     * Nothing to fetch; all state is read in initView.
     */
    @Override
    public void initData() {

    }
}
