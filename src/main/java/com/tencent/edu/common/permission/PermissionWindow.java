/*
 * Full-screen, focusable popup that shows a permission title and explanation from
 * layout_permission_pop_window. The constructor inflates the view before configuring the window.
 * setData then fills the two text views and can be called again to change the text.
 */
package com.tencent.edu.common.permission;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.edu.R;

public class PermissionWindow extends PopupWindow {

    private View contentView;

    public PermissionWindow(Context context) {
        super(context);
        
        initView(context);
        
        setupWindow();
    }
    
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the XML root's layout params are not applied; the
        // window's MATCH_PARENT size governs instead.
        contentView = inflater.inflate(R.layout.layout_permission_pop_window, null);
    }
    
    private void setupWindow() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        
        // A background drawable is set explicitly, here a transparent color.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
    
    public void setData(String title, String content) {
        // Missing views are skipped, so a layout without id_title or id_content leaves that text
        // unset.
        if (contentView != null) {
            TextView titleTextView = contentView.findViewById(R.id.id_title);
            if (titleTextView != null) {
                titleTextView.setText(title);
            }
            TextView contentTextView = contentView.findViewById(R.id.id_content);
            if (contentTextView != null) {
                contentTextView.setText(content);
            }
        }
    }
}
