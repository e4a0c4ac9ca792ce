/*
 * Supplies APPInfo entries to a grid, with each cell inflated from dialog_rate to show an icon and
 * a name. The constructor reads the screen width once, and getView uses it to scale the icon
 * against a 1080-pixel-wide design. Cells are recycled: an ItemViewHolder stored in each view's
 * tag keeps the view lookups from being repeated.
 */
package com.tencent.edu.module.rate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;

import java.util.ArrayList;

public class AppInfoAdapter extends BaseAdapter {
    
    public static class ItemViewHolder {
        
        public ImageView icon;
        
        public TextView  label;
    }
    
    private Context             context;
    
    private ArrayList<APPInfo>  appList;
    
    private int                 screenWidth;

    /**
     * The context must be an Activity, because it is cast to one to read the display size.
     */
    public AppInfoAdapter(Context pContext, ArrayList<APPInfo> pAppList) {
        this.context = pContext;
        this.appList = pAppList;
        getScreenSize((Activity) pContext);
    }
    
    @Override
    public int getCount() {
        // A null list gives zero items, so the grid stays empty.
        return appList != null ? appList.size() : 0;
    }
    
    @Override
    public Object getItem(int position) {
        return appList != null ? appList.get(position) : null;
    }
    
    /**
     * If the activity or the display is null, screenWidth stays 0, and getView then sizes icons to
     * 0 pixels.
     */
    public void getScreenSize(Activity pActivity) {
        if (pActivity == null) {
            return;
        }
        
        Display display = pActivity.getWindowManager().getDefaultDisplay();
        if (display != null) {
            
            // Display.getSize exists only from API 13 on; older devices use the deprecated
            // getWidth.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point size = new Point();
                display.getSize(size);
                screenWidth = size.x;
            } else {
                screenWidth = display.getWidth(); // deprecated
            }
        }
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // getItem returns null only when the list is null, and then getCount is 0.
        APPInfo appInfo = (APPInfo) getItem(position);
        ItemViewHolder holder;
        if (view == null) {
            holder = new ItemViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.dialog_rate, null);
            holder.icon = (ImageView) view.findViewById(R.id.rate_image);
            holder.label = (TextView) view.findViewById(R.id.rate_text);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        if (appInfo != null) {
            // The cast requires the icon's parent in dialog_rate to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.icon.getLayoutParams();
            // Multiplying before dividing keeps integer precision. For example, a 720-pixel screen
            // gives 160 * 720 / 1080 = 106 pixels (115,200 / 1080, truncated), and a 1080-pixel
            // screen gives 160.
            layoutParams.height = 160 * screenWidth / 1080;
            layoutParams.width = 160 * screenWidth / 1080;
            holder.icon.setLayoutParams(layoutParams);
            holder.icon.setImageDrawable(appInfo.getIconDrawable());
            holder.label.setText(appInfo.getName());
        }
        
        return view;
    }
    
}
