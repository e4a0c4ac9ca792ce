/*
 * Builds the landscape version of the live cart dialog: a panel docked to the right edge that
 * fills the screen height. initView inflates the layout and points the inherited list and pager
 * fields at it. It attaches the inherited cart and coupon adapters and wraps everything in a
 * Dialog stored in the inherited dialog field. onClick sends the back control to showCartTab, and
 * sends the close control and the surrounding area to close.
 */
package com.tencent.edu.module.audiovideo.marketing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.commonview.widget.CustomViewPager;
import com.tencent.edu.module.audiovideo.marketing.MarketPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MarketingLandscapeDialog extends BaseCartDialog implements View.OnClickListener {

    public MarketingLandscapeDialog(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // A null parent means the root's layout params come from the Dialog when setContentView
        // attaches it.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_live_marketing_landscape,
                null);
        contentView.findViewById(R.id.market_close).setOnClickListener(this);
        contentView.findViewById(R.id.market_place_layout).setOnClickListener(this);
        footerView = contentView.findViewById(R.id.market_back);
        footerView.setOnClickListener(this);

        titleView = (TextView) contentView.findViewById(R.id.market_title);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.market_l_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter fields are read now, so both adapters must exist before initView runs; a
        // later reassignment of those fields does not reach these lists.
        recyclerView.setAdapter(cartAdapter);

        RecyclerView couponRecycler = (RecyclerView) contentView.findViewById(R.id.coupon_l_recycler);
        couponRecycler.setLayoutManager(new LinearLayoutManager(context));
        couponRecycler.setAdapter(couponAdapter);

        viewPager = (CustomViewPager) contentView.findViewById(R.id.market_pager);
        // Swiping is disabled, so the pager changes page only through code. Page 0 is the cart
        // list and page 1 is the coupon list, in the order they are added below.
        viewPager.setScrollable(false);
        List<View> listItem = new ArrayList<>();
        listItem.add(recyclerView);
        listItem.add(couponRecycler);
        MarketPagerAdapter marketPagerAdapter = new MarketPagerAdapter(listItem);
        viewPager.setAdapter(marketPagerAdapter);

        dialog = new Dialog(context, R.style.RightDialog);
        dialog.setContentView(contentView);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // Right gravity, wrap-content width and match-parent height make the window a side
            // sheet. Clearing the decor view padding lets it touch the screen edges.
            dialogWindow.setGravity(Gravity.RIGHT);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        dialog.setCancelable(true);
        // Tapping outside the window cancels the dialog, in addition to the close controls handled
        // in onClick.
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.market_back:
                showCartTab();
                break;
            case R.id.market_close:
            // market_place_layout closes the dialog like the close button does, so taps on that
            // area also dismiss it.
            case R.id.market_place_layout:
                close();
                break;
        }
    }

}
