package com.tencent.edu.module.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps the login waiting dialog up: the back and search keys are swallowed, other keys pass.
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
