package com.tencent.edu.module.vodplayer.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.module.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Side panel listing the definitions a video offers; the current one is highlighted and a tap on
 * another reports it to the listener and closes the panel. A local (downloaded) video can only be
 * played in the definition it was saved in, so the other entries are shown disabled.
 */
public class DefinitionSelectDlg extends Dialog {

    public interface OnDefinitionChangedListener {
        void onChange(DefinitionInfo newInfo);
    }

    private final Context context;
    private DefinitionInfo curDefinition;
    private final List<DefinitionInfo> definitions = new ArrayList<>();
    private boolean isLocalVideo;
    private OnDefinitionChangedListener listener;

    public DefinitionSelectDlg(Context context) {
        super(context);
        this.context = context;
    }

    public DefinitionSelectDlg(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public void setDefinitionChangedListener(OnDefinitionChangedListener listener) {
        this.listener = listener;
    }

    /** Call before the first show: the entries are built when the dialog is created. */
    public void setDefinitionInfo(DefinitionInfo current, List<DefinitionInfo> list, boolean isLocalVideo) {
        this.curDefinition = current;
        this.definitions.clear();
        if (list != null) {
            this.definitions.addAll(list);
        }
        this.isLocalVideo = isLocalVideo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.courseplayer_definition_select_layout);
        LinearLayout container = (LinearLayout) findViewById(R.id.definition_cont);
        for (final DefinitionInfo definition : definitions) {
            if (definition == null) {
                continue;
            }
            View view = LayoutInflater.from(context).inflate(R.layout.courseplayer_definitionitem_layout, null);
            TextView name = (TextView) view.findViewById(R.id.definition_name);
            name.setText(definition.getName());
            container.addView(view);
            final boolean isCurrent = curDefinition != null
                    && TextUtils.equals(curDefinition.getDefinition(), definition.getDefinition());
            if (isCurrent) {
                name.setTextColor(0xFF1888EE);
            } else if (isLocalVideo) {
                name.setEnabled(false);
                view.setEnabled(false);
                continue;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (!isCurrent && listener != null) {
                        listener.onChange(definition);
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        // Full-height panel, 270 dp wide, at the right edge of the screen.
        if (context instanceof Activity) {
            Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.RIGHT;
            lp.height = d.getHeight();
            lp.width = Utils.dp2px(270, AppRunTime.getInstance().getApplication().getResources());
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);
        super.show();
    }
}
