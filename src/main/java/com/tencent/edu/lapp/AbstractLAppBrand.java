/*
 * Base activity that hosts one light app. onCreate reads the URI from the launch intent, builds
 * the LAppView (a subclass's or a default one), starts the app with this activity as window
 * controller and then installs a CommonActionBar. Back, menu-key and activity-result events are
 * passed on to the view's manager or to LAppManagerService, and onDestroy detaches the window
 * controller. Light-app code can add action-bar buttons through the exported addRightView.
 */
package com.tencent.edu.lapp;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.edu.framework.app.AbstractCompatActivity;
import com.tencent.edu.framework.app.CommonActionBar;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;

public abstract class AbstractLAppBrand extends AbstractCompatActivity implements IWindowController {
    private LAppView lAppView;
    private CommonActionBar actionBar2;

    private void initActionBar() {
        actionBar2 = new CommonActionBar(this);
        setActionBar(actionBar2);
    }

    /**
     * Exported to the light app as addRightView; it uses actionBar2, which is only set at the end
     * of onCreate.
     */
    @Exported("addRightView")
    public void addRightView(final IExportedMap map, IFunction succCallbackFun) {
        Button button = new Button(getApplicationContext());
        button.setTextSize(18);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        button.setLayoutParams(layoutParams);
        button.setText(map.getString("text", ""));


        if (map.has("textColor")) {
            String color = map.getString("textColor", "");
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // on text it cannot parse.
            button.setTextColor(Color.parseColor(color));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read from the map under "callback" each time the button is
                // clicked, not when the button is built.
                map.getFunction("callback").invoke();
            }
        });

        actionBar2.addRightView(button);
    }

    @Override
    public void setTitleText(final String text) {
        this.setTitle(text);
    }

    protected abstract LAppView createLAppView();

    public LAppView getLAppView() {
        return lAppView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LAppManagerService fans the result out to every LAppManager registered for this
        // activity.
        LAppManagerService.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The manager returns true when its runtime consumed the back press; otherwise the
        // activity's default back handling runs.
        if (!lAppView.getLAppManager().onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = null;
        final Intent intent = getIntent();
        if (intent != null) {
            url = intent.getDataString();
        }
        // Without a data URI there is nothing to load, so the activity closes before any view is
        // made.
        if (url == null) {
            finish();
            return;
        }
        // A subclass may return null to get the default LAppView.
        lAppView = createLAppView();
        if (lAppView == null) {
            lAppView = new LAppView(this);
        }
        Uri data = Uri.parse(url);

        // Passing this activity as IWindowController lets titles from the runtime reach
        // setTitleText.
        lAppView.startApplication(this, data, this);
        lAppView.getLAppManager();
        setContentView(lAppView);
        // actionBar2 stays null until this runs.
        initActionBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate may have finished early without creating the view
        if (lAppView != null) {
            lAppView.getLAppManager().setWindowController(null);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens the runtime's developer options and is consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            lAppView.getLAppManager().showDevOptions();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


}
