/* Stand-in for Fragmentation's TransactionDelegate/SupportHelper: the fragment stack on androidx FragmentManager. */
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Every started fragment is added (tag = class name) to the container of the fragment it was started
 * from, which is hidden, and the transaction goes on the back stack under the same name.
 */
final class TransactionDelegate {
    static final String ARG_CONTAINER = "fragmentation_arg_container";
    static final String ARG_RESULT_CODE = "fragmentation_arg_result_code";
    static final String ARG_RESULT_DATA = "fragmentation_arg_result_data";

    private TransactionDelegate() {
    }

    static Bundle args(Fragment f) {
        Bundle b = f.getArguments();
        if (b == null) {
            b = new Bundle();
            f.setArguments(b);
        }
        return b;
    }

    static int container(Fragment f) {
        Bundle b = f.getArguments();
        return b == null ? 0 : b.getInt(ARG_CONTAINER);
    }

    /** Runs queued transactions first so the stack read next is current; skipped while the manager is busy. */
    private static void flush(FragmentManager fm) {
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException ignored) {
        }
    }

    /** Topmost support fragment of the manager, limited to one container when containerId != 0. */
    static ISupportFragment top(FragmentManager fm, int containerId) {
        flush(fm);
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof ISupportFragment && (containerId == 0 || container(f) == containerId)) {
                return (ISupportFragment) f;
            }
        }
        return null;
    }

    /** The visible leaf of the fragment tree: the top resumed, shown support fragment, descending into children. */
    static SupportFragment active(FragmentManager fm) {
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof SupportFragment && f.isResumed() && !f.isHidden() && f.getUserVisibleHint()) {
                SupportFragment child = active(f.getChildFragmentManager());
                return child != null ? child : (SupportFragment) f;
            }
        }
        return null;
    }

    /** Offers back to the active fragment, then to its parents; true when one of them consumed it. */
    static boolean dispatchBack(Fragment f) {
        if (!(f instanceof ISupportFragment)) return false;
        return ((ISupportFragment) f).onBackPressedSupport() || dispatchBack(f.getParentFragment());
    }

    private static boolean stateSaved(FragmentManager fm, String action) {
        if (!fm.isStateSaved()) return false;
        Fragmentation.report(new IllegalStateException("Can not perform " + action + " after onSaveInstanceState!"));
        return true;
    }

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment to) {
        Fragment f = (Fragment) to;
        String tag = f.getClass().getName();
        args(f).putInt(ARG_CONTAINER, containerId);
        stateSaved(fm, "loadRootFragment()");
        fm.beginTransaction().add(containerId, f, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    static void start(FragmentManager fm, ISupportFragment from, ISupportFragment to, int launchMode) {
        if (from == null) throw new IllegalStateException("Can't find container, please call loadRootFragment() first!");
        Fragment fromF = (Fragment) from, toF = (Fragment) to;
        String tag = toF.getClass().getName();
        if (launchMode == ISupportFragment.SINGLETOP && fromF.getClass() == toF.getClass()) return;
        if (launchMode == ISupportFragment.SINGLETASK && fm.findFragmentByTag(tag) != null) {
            popTo(fm, tag, false);
            return;
        }
        add(fm, container(fromF), fromF, toF);
    }

    private static void add(FragmentManager fm, int containerId, Fragment hide, Fragment to) {
        String tag = to.getClass().getName();
        args(to).putInt(ARG_CONTAINER, containerId);
        stateSaved(fm, "start()");
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction().add(containerId, to, tag);
        if (hide != null) ft.hide(hide);
        ft.addToBackStack(tag).commitAllowingStateLoss();
    }

    /** Pops {@code self} and starts {@code to} in its container above the fragment that was under it. */
    static void startWithPop(FragmentManager fm, Fragment self, ISupportFragment to) {
        flush(fm);
        int containerId = container(self);
        Fragment below = null;
        List<Fragment> list = fm.getFragments();
        for (int i = list.indexOf(self) - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof ISupportFragment && container(f) == containerId) {
                below = f;
                break;
            }
        }
        if (stateSaved(fm, "startWithPop()")) return;
        fm.popBackStack();
        add(fm, containerId, below, (Fragment) to);
    }

    static void pop(FragmentManager fm) {
        if (!stateSaved(fm, "pop()")) fm.popBackStack();
    }

    static void popTo(FragmentManager fm, String tag, boolean includeTarget) {
        if (!stateSaved(fm, "popTo()")) {
            fm.popBackStack(tag, includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
        }
    }
}
