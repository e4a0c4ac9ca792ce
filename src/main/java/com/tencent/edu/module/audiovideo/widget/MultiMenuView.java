/*
 * Menu dialog assembled by the nested Builder: a full-screen transparent dialog holding a column
 * of item views, a cancel entry and a blank area around them. create builds the dialog through a
 * private constructor, whose setupWindow inflates the layout and installs default click handlers.
 * It then replaces those handlers with the builder's cancel item and blank-click listener, and
 * inflates one item view per entry. Item, blank and cancel-item clicks call hide() before their
 * callback; the default cancel handler calls cancelListener first.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.tencent.edu.R;

import java.util.ArrayList;

public class MultiMenuView extends AppCompatDialog implements View.OnClickListener {

    private Context context;
    private View contentView;
    private LinearLayout menuContainer;
    private TextView cancelView;
    private View.OnClickListener cancelListener;

    /**
     * Chooses which rounded-corner background an item gets, so only the two ends of the column are
     * rounded.
     */
    private final int POSITION_SINGLE = 0;
    private final int POSITION_TOP = 1;
    private final int POSITION_MIDDLE = 2;
    private final int POSITION_BOTTOM = 3;

    private MultiMenuView(Context context) {
        super(context);
        setupWindow(context);
    }

    private MultiMenuView(Context context, int theme) {
        super(context, theme);
        setupWindow(context);
    }

    /**
     * Installed as the cancel view's default listener in setupWindow; bindCancelItem replaces it,
     * after which setCancelListener has no effect.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_cancel) {
            if(cancelListener != null){
                cancelListener.onClick(v);
            }
            hide();
        }
    }

    private void addMenuItemView(final Context context, final Builder.MenuItem item, int position) {
        if(menuContainer != null){
            // With menuContainer as root, View.inflate attaches the item and returns the
            // container, so the new item is read back as its last child; the cast needs the item
            // layout's root to be a TextView.
            View.inflate(this.context, R.layout.layout_multi_menu_item, menuContainer);
            TextView itemView = (TextView) menuContainer.getChildAt(menuContainer.getChildCount() - 1);
            itemView.setText(item.title);
            switch (position){
            case POSITION_SINGLE:
                itemView.setBackground(context.getResources().getDrawable(R.drawable.shape_corners_menu_single));
                break;
            case POSITION_TOP:
                itemView.setBackground(context.getResources().getDrawable(R.drawable.shape_corners_menu_top));
                break;
            case POSITION_MIDDLE:
                itemView.setBackground(context.getResources().getDrawable(R.drawable.shape_corners_menu_middle));
                break;
            case POSITION_BOTTOM:
                itemView.setBackground(context.getResources().getDrawable(R.drawable.shape_corners_menu_bottom));
                break;
            default:
                break;
            }

            // hide() runs first, so the item's listener sees the menu already off screen; hide
            // keeps the dialog object, which can be shown again.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    if(item.listener != null){
                        item.listener.onClick(v);
                    }
                }
            });
        }
    }

    private void setupWindow(final Context context) {
        //请求的是AppCompatDialog的DialogCompat
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;

        // Inflated without a parent; setContentView attaches it as the dialog's whole content.
        contentView = View.inflate(context, R.layout.layout_multi_menu, null);
        setContentView(contentView);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full-screen size with no decor padding lets contentView cover the screen, so taps
            // outside the menu land on it as blank clicks.
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(attributes);

            // setClipToOutline exists only from API 21, hence the version check; false stops the
            // decor view from clipping its content to its outline.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialogWindow.getDecorView().setClipToOutline(false);
            }
        }

        // Default blank behaviour is to hide only; bindBlankClick replaces this listener.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });

        // findViewById searches the content set above, so these lookups must follow
        // setContentView.
        menuContainer = (LinearLayout) findViewById(R.id.menu_container);
        //初始化取消view
        cancelView = (TextView) findViewById(R.id.menu_cancel);
        cancelView.setOnClickListener(this);
    }

    /**
     * 绑定点击空白回调
     */
    private void bindBlankClick(final View.OnClickListener blankListener){
        // Replaces the default hide-only listener; blankListener runs after hide.
        if (contentView != null) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hide();
                    if(blankListener != null) {
                        blankListener.onClick(view);
                    }
                }
            });
        }
    }

    /**
     * 绑定取消item
     */
    private void bindCancelItem(final Builder.MenuItem item){
        // Overrides the cancel text and replaces the default listener that called cancelListener.
        if (cancelView != null) {
            cancelView.setText(item.title);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    if(item.listener != null){
                        item.listener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * Only read by the default cancel handler in onClick.
     */
    public void setCancelListener(View.OnClickListener listener){
        this.cancelListener = listener;
    }




    /**
     * Collects items and listeners; no view exists until create runs.
     */
    public static class Builder{

        public static class MenuItem{
            String title;
            View.OnClickListener listener;

            public MenuItem(String title, View.OnClickListener listener) {
                this.title = title;
                this.listener = listener;
            }
        }

        private Context context;
        //普通item
        private ArrayList<MenuItem> menuItems = new ArrayList<>();
        //取消item
        private MenuItem cancelItem;
        //空白处点击回调
        private View.OnClickListener blankClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addMenuItem(MenuItem item){
            menuItems.add(item);
            return this;
        }

        public Builder addMenuItems(ArrayList<MenuItem> items){
            // Appends in list order after any items already added.
            menuItems.addAll(items);
            return this;
        }

        public Builder setCancelItem(MenuItem item){
            this.cancelItem = item;
            return this;
        }

        public Builder setBlankClickListener(View.OnClickListener blankClickListener){
            this.blankClickListener = blankClickListener;
            return this;
        }

        /**
         * Returns null when there is no context. Items keep insertion order, and the index picks
         * the position: a single item gets SINGLE, otherwise the first gets TOP, the last BOTTOM
         * and the rest MIDDLE. Example: three items give TOP, MIDDLE, BOTTOM; two give TOP,
         * BOTTOM.
         */
        public MultiMenuView create(){
            if(context == null) {
                return null;
            }

            MultiMenuView menuView = new MultiMenuView(context, 0);
            //设置取消点击事件
            if(cancelItem != null){
                // Runs after the constructor, so these bindings replace the defaults installed by
                // setupWindow.
                menuView.bindCancelItem(cancelItem);
            }
            //设置空白处点击事件
            if(blankClickListener != null){
                menuView.bindBlankClick(blankClickListener);
            }

            //设置item
            if(menuItems != null && menuItems.size() > 0){

                int size = menuItems.size();

                for (int i = 0; i < size; i ++){
                    MenuItem item = menuItems.get(i);
                    if(size == 1){
                        menuView.addMenuItemView(context, item, menuView.POSITION_SINGLE);
                    } else if(i == 0){ //top
                        menuView.addMenuItemView(context, item, menuView.POSITION_TOP);
                    } else if(i == size - 1){ //bottom
                        menuView.addMenuItemView(context, item, menuView.POSITION_BOTTOM);
                    } else { //middle
                        menuView.addMenuItemView(context, item, menuView.POSITION_MIDDLE);
                    }
                }
            }

            return menuView;
        }
    }
}
