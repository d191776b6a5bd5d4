// Stand-in for the frag-nav library's FragNavController: one fragment stack per tab in a container, pushed, popped and switched through a FragmentManager.
package com.ncapdevi.fragnav;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class FragNavController {
    public static final int TAB1 = 0;
    public static final int TAB2 = 1;
    public static final int TAB3 = 2;
    public static final int TAB4 = 3;
    public static final int TAB5 = 4;

    /** Fragments that leave the screen are detached (their views are destroyed). */
    public static final int DETACH = 0;
    /** Fragments that leave the screen are only hidden (their views are kept). */
    public static final int HIDE = 1;

    public enum TransactionType { PUSH, POP }

    public interface RootFragmentListener {
        int getNumberOfRootFragments();

        Fragment getRootFragment(int index);
    }

    public interface TransactionListener {
        void onTabTransaction(Fragment fragment, int index);

        void onFragmentTransaction(Fragment fragment, TransactionType transactionType);
    }

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final List<List<Fragment>> stacks = new ArrayList<>();
    private RootFragmentListener rootFragmentListener;
    private TransactionListener transactionListener;
    private int hideStrategy = DETACH;
    private int currentIndex = -1;
    private int tagCount;

    public FragNavController(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void setRootFragmentListener(RootFragmentListener listener) {
        rootFragmentListener = listener;
    }

    public void setTransactionListener(TransactionListener listener) {
        transactionListener = listener;
    }

    public void setFragmentHideStrategy(int strategy) {
        hideStrategy = strategy;
    }

    /** Makes one empty stack per root fragment and shows the given tab. */
    public void initialize(int index, Bundle savedInstanceState) {
        stacks.clear();
        int count = rootFragmentListener == null ? 0 : rootFragmentListener.getNumberOfRootFragments();
        for (int i = 0; i < count; i++) {
            stacks.add(new ArrayList<>());
        }
        currentIndex = -1;
        switchTab(index);
    }

    public void switchTab(int index) {
        if (index < 0 || index >= stacks.size() || index == currentIndex) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment leaving = getCurrentFrag();
        if (leaving != null) {
            leave(transaction, leaving);
        }
        currentIndex = index;
        List<Fragment> stack = stacks.get(index);
        Fragment shown;
        if (stack.isEmpty()) {
            shown = rootFragmentListener.getRootFragment(index);
            if (shown != null) {
                stack.add(shown);
                transaction.add(containerId, shown, nextTag(shown));
            }
        } else {
            shown = stack.get(stack.size() - 1);
            enter(transaction, shown);
        }
        transaction.commitNowAllowingStateLoss();
        if (transactionListener != null && shown != null) {
            transactionListener.onTabTransaction(shown, index);
        }
    }

    public void pushFragment(Fragment fragment) {
        if (fragment == null || currentIndex < 0) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment leaving = getCurrentFrag();
        if (leaving != null) {
            leave(transaction, leaving);
        }
        transaction.add(containerId, fragment, nextTag(fragment));
        transaction.commitNowAllowingStateLoss();
        stacks.get(currentIndex).add(fragment);
        if (transactionListener != null) {
            transactionListener.onFragmentTransaction(fragment, TransactionType.PUSH);
        }
    }

    /** Removes the top fragment of the current tab; false when only the root is left. */
    public boolean popFragment() {
        if (isRootFragment()) {
            return false;
        }
        List<Fragment> stack = stacks.get(currentIndex);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(stack.remove(stack.size() - 1));
        Fragment top = stack.get(stack.size() - 1);
        enter(transaction, top);
        transaction.commitNowAllowingStateLoss();
        if (transactionListener != null) {
            transactionListener.onFragmentTransaction(top, TransactionType.POP);
        }
        return true;
    }

    /** Pops the current tab back to its root fragment. */
    public void clearStack() {
        if (isRootFragment()) {
            return;
        }
        List<Fragment> stack = stacks.get(currentIndex);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        while (stack.size() > 1) {
            transaction.remove(stack.remove(stack.size() - 1));
        }
        Fragment root = stack.get(0);
        enter(transaction, root);
        transaction.commitNowAllowingStateLoss();
        if (transactionListener != null) {
            transactionListener.onFragmentTransaction(root, TransactionType.POP);
        }
    }

    public boolean isRootFragment() {
        return currentIndex < 0 || stacks.get(currentIndex).size() <= 1;
    }

    public Stack<Fragment> getCurrentStack() {
        Stack<Fragment> stack = new Stack<>();
        stack.addAll(getStack(currentIndex));
        return stack;
    }

    public List<Fragment> getStack(int index) {
        if (index < 0 || index >= stacks.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(stacks.get(index));
    }

    public int getCurrentStackIndex() {
        return currentIndex;
    }

    public Fragment getCurrentFrag() {
        if (currentIndex < 0) {
            return null;
        }
        List<Fragment> stack = stacks.get(currentIndex);
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private void leave(FragmentTransaction transaction, Fragment fragment) {
        if (hideStrategy == HIDE) {
            transaction.hide(fragment);
        } else {
            transaction.detach(fragment);
        }
    }

    private void enter(FragmentTransaction transaction, Fragment fragment) {
        if (hideStrategy == HIDE) {
            transaction.show(fragment);
        } else {
            transaction.attach(fragment);
        }
    }

    private String nextTag(Fragment fragment) {
        return fragment.getClass().getName() + "#" + (tagCount++);
    }
}
