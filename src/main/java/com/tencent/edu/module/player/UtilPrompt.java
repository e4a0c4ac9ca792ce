/*
 * Decides whether a network action named by the caller may go ahead. With no network it shows a
 * toast and refuses. On a mobile network, unless the user has already allowed such use, it shows a
 * confirm dialog and refuses for now; the user's choice then arrives later through OnBtnClick. In
 * every other case it returns true and no callback runs.
 */
package com.tencent.edu.module.player;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.tencent.edu.R;
import com.tencent.edu.common.MiscUtils;
import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.setting.SettingUtil;

public class UtilPrompt
{
	public interface OnBtnClick
	{
		public void onConfirm();

		public void onCancel();
	}

	public static boolean checkNetWork(Context context, String name, final OnBtnClick biz)
	{
		int netType = NetworkState.getNetworkType();
		// 0: no network
		if (netType == 0)
		{
			String sDontNetworkTip = context.getString(R.string.sDontNetworkTip);
			Toast toast = Toast.makeText(context, sDontNetworkTip, Toast.LENGTH_LONG);
			toast.show();

			return false;
		}

		// 2, 3, 4: mobile networks
		boolean non_wifi = (netType == 2 || netType == 3 ||
				netType == 4);

		if (non_wifi && !SettingUtil.getIsAllow23GCacheSetting())
		{
			String str = MiscUtils.loadWording(R.string.cs_gprs_download_warning);
			// The name fills the wording's format placeholder and is also appended to the confirm
			// button label.
			String sMsg = String.format(str, name);
			DialogUtil.createDialog(AppRunTime.getInstance().getCurrentActivity(), "", sMsg, "取消", "继续" + name,
					new EduCustomizedDialog.OnDialogBtnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn)
						{
							dialog.dismiss();
							biz.onCancel();
						}
					}, new EduCustomizedDialog.OnDialogBtnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn)
						{
							dialog.dismiss();
							// Confirming saves the permission, so later calls on a mobile network
							// return true without showing the dialog.
							SettingUtil.saveIsAllow23GCacheSetting(true);
							biz.onConfirm();
						}
					}).setMsgMaxLines(10).show();

			// False here means "wait for the dialog": the caller must continue from onConfirm or
			// onCancel, not from this return value.
			return false;
		}

		return true;
	}
}
