/*
 * Shows a 40 dp pale yellow bar. When it is clicked and a listener is set, it opens
 * WebOpenUrlActivity with an address page URL. The mode picks the select or the edit template, and
 * the listener supplies the product id, agency id and type, which are read at click time.
 * showAdress sets the bar's visibility and reports the new state to the listener.
 */
package com.tencent.edu.module.course.task.top.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

public class TaskAddressView extends RelativeLayout {

    /**
     * The three %s slots take product id, agency id and product type in that order, which matches
     * the String.format arguments below.
     */
    private static final String addressSelectUrl = "https://m.shop.example/addrSelect.html?productid_fid=%s&productid_sid=%s&productid_type=%s&bind=1&ns=1";
    private static final String addressEditUrl = "https://m.shop.example/addrEdit.html?_bid=167&productid_fid=%s&productid_sid=%s&productid_type=%s&bind=1&ns=1";

    public enum TipMode {
        ADD,
        SELECT,
    }

    private Context context;
    private ITaskAddressViewListener listener = null;
    /**
     * The default ADD mode opens the edit template; only SELECT opens the select template.
     */
    private TipMode mode = TipMode.ADD;

    public TaskAddressView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TaskAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_coursetask_adressview, this);

        setBackgroundColor(Color.parseColor("#fffbe5"));
        // Replaces any layout params from XML with full width and a fixed 40 dp height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(40.0F)));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener there are no product values, so the click does nothing.
                if (listener != null) {
                    Intent intent = new Intent(context, WebOpenUrlActivity.class);

                    String url = mode == TipMode.SELECT ?
                            String.format(addressSelectUrl, listener.getProductId(),
                                    listener.getProductAgencyId(), listener.getProductType()) :
                            String.format(addressEditUrl, listener.getProductId(),
                                    listener.getProductAgencyId(), listener.getProductType());

                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Read only when the bar is clicked, so the mode can be changed at any time before the tap.
     */
    public void setAddressMode(TipMode mode) {
        this.mode = mode;
    }

    public void setOnAdressViewListener(ITaskAddressViewListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is told the new state on every call, even when the visibility does not actually
     * change.
     */
    public void showAdress(boolean visible) {
        if (visible) {
            setVisibility(VISIBLE);
            if (listener != null) {
                listener.onAddressViewChanged(true);
            }
        } else {
            setVisibility(GONE);
            if (listener != null) {
                listener.onAddressViewChanged(false);
            }
        }
    }

    /**
     * Supplies the product values for the URL at click time and receives each visibility change
     * from showAdress.
     */
    public static interface ITaskAddressViewListener {
        public String getProductId();

        public String getProductType();

        public String getProductAgencyId();

        public String getCourseName();

        public void onAddressViewChanged(boolean show);
    }
}
