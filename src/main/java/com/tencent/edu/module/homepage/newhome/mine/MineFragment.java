package com.tencent.edu.module.homepage.newhome.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.module.homepage.newhome.HomeFragment;
import com.tencent.edu.module.homepage.newhome.HomePageMyView;
import com.tencent.edu.module.homepage.widget.HomeTitleBar;
import com.tencent.edu.module.redenvelope.RedEnvelopeFetcherMgr;

/**
 * The native "mine" home tab (used when the Flutter user center is off): a title bar above
 * HomePageMyView, which loads and refreshes the user's data itself.
 */
public class MineFragment extends HomeFragment {

    private HomePageMyView myView;

    /** Hands the balance the view fetched on to its balance row. */
    private final RedEnvelopeFetcherMgr.OnRedEnvelopeFetchCallback balanceCallback =
            new RedEnvelopeFetcherMgr.OnRedEnvelopeFetchCallback() {
                @Override
                public void onFetchSuccess(int myBalance, int balanceState) {
                    if (myView != null) {
                        myView.updateRedenvelop(myBalance);
                    }
                }

                @Override
                public void onFetchError(int error, String message) {
                }
            };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        HomeTitleBar titleBar = new HomeTitleBar(getContext());
        root.addView(titleBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        myView = new HomePageMyView(getContext(), titleBar);
        root.addView(myView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        RedEnvelopeFetcherMgr.addFetchCallback(balanceCallback);
        return root;
    }

    @Override
    public void onDestroyView() {
        RedEnvelopeFetcherMgr.removeFetchCallback(balanceCallback);
        super.onDestroyView();
    }

    @Override
    public void onLayoutViewSelected() {
        if (myView != null) {
            myView.onLayoutViewSelected();
        }
    }

    @Override
    public int getIconRes() {
        return R.drawable.tab_my_selector_v7;
    }

    @Override
    public int getNameRes() {
        return R.string.my_home;
    }

    @Override
    public String getTabName() {
        return "mine";
    }

    @Override
    public int getGifRes() {
        return R.raw.ic_tab_mine_v7_a;
    }
}
