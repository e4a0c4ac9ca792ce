/*
 * Dialog anchored at the bottom of the screen that lists store apps able to open this app's market
 * page, in a four-column grid. Tapping an entry starts that app's intent and dismisses the dialog.
 * getInstance keeps one dialog per context and builds a new one when the context differs. onCreate
 * builds the views in code and also marks the rate prompt as displayed through RateHelper, which
 * stops isMarketRateNeed and isSaveRateNeed from offering it again.
 */
package com.tencent.edu.module.rate;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.DeviceInfo;

import java.util.ArrayList;

public class RateDialog extends Dialog implements AdapterView.OnItemClickListener {
    
    /**
     * Created with the first context passed. Later calls with the same context return the same
     * dialog; a different context gets a new dialog.
     */
    private static volatile RateDialog    m_instance;
    
    private GridView                      gridView;
    
    private LinearLayout                  rootLayout;
    
    /**
     * Used to turn dp values into pixels.
     */
    private float                         density;
    
    private ArrayList<APPInfo>            appList;
    
    private AppInfoAdapter                adapter;

    private Context                       context;
    
    /**
     * Builds a vertical layout holding a title and then the grid, in code. Sizes are in dp times
     * density: at density 3.0, the 10 dp margins and spacing become 30 px and the 90 dp column
     * width becomes 270 px.
     */
    private void initViews(Context pContext) {
        density = DeviceInfo.getDensity(pContext);
        appList = new ArrayList<APPInfo>();
        // A copy of the store list; the adapter and onItemClick both use this same list.
        appList.addAll(RateHelper.getAppList(pContext));
        rootLayout = new LinearLayout(pContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (10 * density);
        params.rightMargin = (int) (10 * density);
        rootLayout.setLayoutParams(params);
        rootLayout.setBackgroundColor(Color.parseColor("#D9DEDF"));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(pContext);
        title.setText(pContext.getString(R.string.rate_dialog_title));
        title.setTextSize(18);
        title.setTextColor(Color.parseColor("#000000"));
        title.setGravity(Gravity.CENTER);
        rootLayout.addView(title);
        gridView = new GridView(pContext);
        gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        gridView.setGravity(Gravity.CENTER);
        gridView.setHorizontalSpacing((int) (10 * density));
        gridView.setVerticalSpacing((int) (10 * density));
        gridView.setColumnWidth((int) (90 * density));
        gridView.setHorizontalScrollBarEnabled(false);
        gridView.setVerticalScrollBarEnabled(false);
        rootLayout.addView(gridView);

    }

    public RateDialog(Context context) {
        super(context, R.style.rateDialogTheme);
        this.context = context;
    }

    /**
     * The check is repeated inside the lock so that two threads racing with the same context
     * create only one dialog. m_instance is volatile so the unlocked read sees a fully built
     * instance. Contexts are compared by reference.
     */
    public static RateDialog getInstance(Context pContext) {
        if (m_instance == null || m_instance.context != pContext) {
            synchronized (RateDialog.class) {
                if (m_instance == null || m_instance.context != pContext) {
                    m_instance = new RateDialog(pContext);
                }
            }
        }
        return m_instance;
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is recorded as displayed before the context check, so it counts as shown even
        // when no views are built.
        RateHelper.saveHaveDisplayed(true);
        if (context != null) {
            initViews(context);
            // rootLayout exists only after initViews, so this order is required.
            setContentView(rootLayout);
            getWindow().setGravity(Gravity.BOTTOM);
            gridView.setNumColumns(4);
            adapter = new AppInfoAdapter(context, appList);
            gridView.setAdapter(adapter);
            // The adapter already holds the list when it is created; this call asks the grid to
            // redraw from it.
            adapter.notifyDataSetChanged();
            gridView.setOnItemClickListener(this);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> pParent, View pView, int pPosition, long pId) {
        // Grid positions match indices in appList, because the adapter wraps the same list.
        APPInfo info = appList.get(pPosition);
        if (info != null) {
            context.startActivity(info.getIntent());
        }
        dismiss();
    }
    
}
