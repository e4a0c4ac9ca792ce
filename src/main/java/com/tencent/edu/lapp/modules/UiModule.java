/*
 * Provides a "Ui" component whose showTips displays the "text" argument as a toast and then
 * signals completion through onDone.
 */
package com.tencent.edu.lapp.modules;

import android.text.TextUtils;

import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.FuncUtil;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.ExportedComponent;

public class UiModule extends ExportedComponent {

    public UiModule() {
        super("Ui");
    }

    @Override
    protected final boolean isPersistent() {
        return true;
    }

    @Exported("showTips")
    public void showTips(IExportedMap args, IFunction onDone) {
        String text = args.getString("text", null);
        // A null or empty text skips the toast, but onDone is still called.
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.showToast(text);
        }
        FuncUtil.invoke(onDone);
    }
}
