/*
 * Warning banner view that inflates its warning layout into itself when built from XML; callers
 * update the message by setting text on the inflated TextView.
 */
package com.tencent.edu.module.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;

public class LoginWarningView extends LinearLayout{
    public LoginWarningView(Context context, AttributeSet attrs){
        super(context, attrs);
        // Only the XML constructor exists, so this view can be created from layouts but not
        // directly in code.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_warning, this);
    }
    public void setWarningIcon(Drawable d){

    }
    public void setWarnigText(String text){
        // The TextView is looked up on every call, so this works only after the constructor has
        // inflated the layout.
        TextView tv=(TextView)findViewById(R.id.TextViewWaringID);

        tv.setText(text);
    }
}
