/* Stand-in for Fragmentation's SupportFragment on androidx Fragment: stack navigation, results, visibility, lazy init. */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment implements ISupportFragment {
    protected FragmentActivity _mActivity;

    private boolean mResumed;
    private boolean mSupportVisible;
    private boolean mFirstVisible = true;
    private Bundle mSavedInstanceState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No enter animation runs, so its end is reported right after the view is set up.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) onEnterAnimationEnd(savedInstanceState);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        updateSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        updateSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateSupportVisible();
    }

    @Override
    public void onDestroy() {
        // A fragment started for a result answers its starter when it leaves the stack.
        Fragment target = getTargetFragment();
        if (isRemoving() && target instanceof ISupportFragment) {
            Bundle args = getArguments();
            ((ISupportFragment) target).onFragmentResult(getTargetRequestCode(),
                    args == null ? RESULT_CANCELED : args.getInt(TransactionDelegate.ARG_RESULT_CODE, RESULT_CANCELED),
                    args == null ? null : args.getBundle(TransactionDelegate.ARG_RESULT_DATA));
        }
        super.onDestroy();
    }

    /** Visible = resumed, not hidden, current pager page, and the parent support fragment (if any) visible. */
    private void updateSupportVisible() {
        Fragment parent = getParentFragment();
        boolean visible = mResumed && !isHidden() && getUserVisibleHint()
                && (!(parent instanceof ISupportFragment) || ((ISupportFragment) parent).isSupportVisible());
        if (visible == mSupportVisible) return;
        mSupportVisible = visible;
        if (visible) {
            onSupportVisible();
            if (mFirstVisible) {
                mFirstVisible = false;
                onLazyInitView(mSavedInstanceState);
            }
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) ((SupportFragment) child).updateSupportVisible();
            }
        }
        if (!visible) onSupportInvisible();
    }

    @Override
    public boolean isSupportVisible() {
        return mSupportVisible;
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
    }

    /** Return true to consume the back press; false passes it to the parent fragment, then the activity. */
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Animations are not played; accepted and ignored. */
    @Override
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, STANDARD);
    }

    /**
     * Starts in this fragment's container; a fragment without one (a pager page) starts through its
     * parent support fragment or the activity.
     */
    public void start(ISupportFragment toFragment, int launchMode) {
        int containerId = TransactionDelegate.container(this);
        if (containerId == 0) {
            Fragment parent = getParentFragment();
            if (parent instanceof SupportFragment) ((SupportFragment) parent).start(toFragment, launchMode);
            else ((SupportActivity) requireActivity()).start(toFragment, launchMode);
            return;
        }
        TransactionDelegate.start(getParentFragmentManager(),
                TransactionDelegate.top(getParentFragmentManager(), containerId), toFragment, launchMode);
    }

    /** The started fragment's {@link #setFragmentResult} reaches {@link #onFragmentResult} here when it is popped. */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        ((Fragment) toFragment).setTargetFragment(this, requestCode);
        start(toFragment);
    }

    public void startWithPop(ISupportFragment toFragment) {
        TransactionDelegate.startWithPop(getParentFragmentManager(), this, toFragment);
    }

    public void pop() {
        TransactionDelegate.pop(getParentFragmentManager());
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        TransactionDelegate.popTo(getParentFragmentManager(), targetFragmentClass.getName(), includeTargetFragment);
    }

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        Bundle args = TransactionDelegate.args(this);
        args.putInt(TransactionDelegate.ARG_RESULT_CODE, resultCode);
        args.putBundle(TransactionDelegate.ARG_RESULT_DATA, bundle);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void hideSoftInput() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        View view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
