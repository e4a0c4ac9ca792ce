/*
 * Compound login button view: each of its three constructors inflates the login button layout
 * directly into this LinearLayout, so the layout's children become the button's own children.
 */
package com.tencent.edu.module.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.edu.R;

public class LoginButton extends LinearLayout {
    public LoginButton(Context context) {
        super(context);
        initView(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        // Passing this as root attaches the inflated views here, so there is no separate child
        // view to add or look up.
        View.inflate(context, R.layout.component_login_button, this);
    }

}
