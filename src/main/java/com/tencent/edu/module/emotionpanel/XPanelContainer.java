package com.tencent.edu.module.emotionpanel;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Input area that switches between no panel (0), the soft keyboard (1) and custom panels (2 and
 * up) shown below its children. Custom panels are created on first use through
 * PanelCallback.onCreatePanel and take the height the keyboard last had; a custom id that has no
 * panel brings up the keyboard, and the listener is told it shows.
 */
public class XPanelContainer extends LinearLayout {
    /**
     * Height of a custom panel in pixels; updated whenever the soft keyboard's height is measured.
     */
    public static int PPI_HANDLER_HEIGHT = 0;

    private static final int DEFAULT_PANEL_HEIGHT_DP = 250;

    private final SparseArray<View> panels = new SparseArray<>();
    private FrameLayout panelHost;
    private EditText inputer;
    private OnPanelChangeListener listener;
    private int currentPanel = XPanel.NONE;
    private int keyboardHeight = 0;
    private boolean keyboardShowing = false;

    private final ViewTreeObserver.OnGlobalLayoutListener keyboardWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            checkKeyboard();
        }
    };

    public interface OnPanelChangeListener {
        void onKeyboardShowing(boolean isShowing);
    }

    public static abstract class PanelCallback implements OnPanelChangeListener {
        /**
         * Returns the view of a custom panel, or null when there is none for that id.
         */
        public abstract View onCreatePanel(int panelId);

        public abstract void onPanelChanged(int lastPanelId, int newPanelId);

        @Override
        public void onKeyboardShowing(boolean isShowing) {
        }
    }

    public XPanelContainer(Context context) {
        super(context);
        init();
    }

    public XPanelContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XPanelContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        if (PPI_HANDLER_HEIGHT <= 0) {
            PPI_HANDLER_HEIGHT = (int) (DEFAULT_PANEL_HEIGHT_DP * getResources().getDisplayMetrics().density);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatcher);
        super.onDetachedFromWindow();
    }

    public void setOnPanelChangeListener(OnPanelChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The edit text the keyboard panel (1) belongs to.
     */
    public void bindInputer(EditText editText) {
        this.inputer = editText;
    }

    public int getCurrentPanel() {
        return currentPanel;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public boolean isCustomPanel(int panelId) {
        return currentPanel >= XPanel.CUSTOM_PANEL_ONE_INDEX && currentPanel == panelId;
    }

    public boolean isCurrIsCustomOrKeyboardPanel() {
        return currentPanel != XPanel.NONE;
    }

    public void showExternalPanel(int panelId) {
        if (panelId == currentPanel) {
            return;
        }
        if (panelId == XPanel.KEYBOARD) {
            hidePanelHost();
            showSoftInput();
        } else if (panelId >= XPanel.CUSTOM_PANEL_ONE_INDEX) {
            View panel = getOrCreatePanel(panelId);
            if (panel == null) {
                // no view of that id (a plain OnPanelChangeListener): the input shows with the keyboard
                hidePanelHost();
                if (listener != null) {
                    listener.onKeyboardShowing(true);
                }
                showSoftInput();
            } else {
                hideSoftInput();
                showInHost(panel);
            }
        } else {
            hideAllPanel();
            return;
        }
        changePanel(panelId);
    }

    /**
     * Closes a custom panel; the keyboard state is left alone.
     */
    public void hideExternalPanel() {
        if (currentPanel >= XPanel.CUSTOM_PANEL_ONE_INDEX) {
            hidePanelHost();
            changePanel(XPanel.NONE);
        }
    }

    /**
     * Closes the given custom panel if it is the one shown.
     */
    public void hideExternalPanel(int panelId) {
        if (currentPanel == panelId && panelId >= XPanel.CUSTOM_PANEL_ONE_INDEX) {
            hideExternalPanel();
        }
    }

    /**
     * Shows the container again (the comment bar it holds), with the input focused.
     */
    public void showCommentBar() {
        setVisibility(VISIBLE);
        if (inputer != null) {
            inputer.requestFocus();
        }
    }

    /**
     * Title of a custom panel, read out by accessibility services when it shows.
     */
    public void setTitle(int panelId, String title) {
        View panel = getOrCreatePanel(panelId);
        if (panel != null) {
            panel.setContentDescription(title);
        }
    }

    public void hideAllPanel() {
        hidePanelHost();
        hideSoftInput();
        changePanel(XPanel.NONE);
    }

    /**
     * A view added with other than this container's layout params (a caller's own emoticon panel) is the first custom
     * panel: it shows in the panel host at the panel height, in place of the keyboard.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (checkLayoutParams(params)) {
            super.addView(child, index, params);
            return;
        }
        panels.put(XPanel.CUSTOM_PANEL_ONE_INDEX, child);
        hideSoftInput();
        showInHost(child);
        changePanel(XPanel.CUSTOM_PANEL_ONE_INDEX);
    }

    private void changePanel(int newPanel) {
        int last = currentPanel;
        currentPanel = newPanel;
        if (last != newPanel && listener instanceof PanelCallback) {
            ((PanelCallback) listener).onPanelChanged(last, newPanel);
        }
    }

    private View getOrCreatePanel(int panelId) {
        View panel = panels.get(panelId);
        if (panel == null && listener instanceof PanelCallback) {
            panel = ((PanelCallback) listener).onCreatePanel(panelId);
            if (panel != null) {
                panels.put(panelId, panel);
            }
        }
        return panel;
    }

    private void showInHost(View panel) {
        if (panelHost == null) {
            panelHost = new FrameLayout(getContext());
            addView(panelHost, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PPI_HANDLER_HEIGHT));
        }
        ViewGroup.LayoutParams lp = panelHost.getLayoutParams();
        lp.height = PPI_HANDLER_HEIGHT;
        panelHost.setLayoutParams(lp);
        if (panel.getParent() != panelHost) {
            if (panel.getParent() instanceof ViewGroup) {
                ((ViewGroup) panel.getParent()).removeView(panel);
            }
            panelHost.removeAllViews();
            panelHost.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        panelHost.setVisibility(VISIBLE);
    }

    private void hidePanelHost() {
        if (panelHost != null) {
            panelHost.setVisibility(GONE);
        }
    }

    private void showSoftInput() {
        View target = inputer != null ? inputer : findFocus();
        if (target == null) {
            return;
        }
        target.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Measures the keyboard as the part of the root view the visible frame leaves out.
     */
    private void checkKeyboard() {
        View root = getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int hidden = root.getHeight() - visible.bottom;
        boolean showing = hidden > root.getHeight() / 5;
        if (showing) {
            keyboardHeight = hidden;
            PPI_HANDLER_HEIGHT = hidden;
        }
        if (showing != keyboardShowing) {
            keyboardShowing = showing;
            if (listener != null) {
                listener.onKeyboardShowing(showing);
            }
            if (showing && currentPanel != XPanel.KEYBOARD) {
                hidePanelHost();
                changePanel(XPanel.KEYBOARD);
            } else if (!showing && currentPanel == XPanel.KEYBOARD) {
                changePanel(XPanel.NONE);
            }
        }
    }
}
