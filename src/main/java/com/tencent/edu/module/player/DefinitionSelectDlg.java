/*
 * Right-docked dialog listing video definitions to pick from. setDefinitionInfo must run before
 * the dialog is first created, because onCreate builds one tagged row per definition from that
 * list. Clicking a row stores its definition in mSelectDefinition and dismisses the dialog. The
 * caller reads getSelectDefinition afterwards, which is null if no row was ever clicked.
 */
package com.tencent.edu.module.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
import com.tencent.edu.module.utils.Utils;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

import java.util.ArrayList;

/**
 * 设置视频清晰度对话框
 * 
 */
public class DefinitionSelectDlg extends Dialog {
	/**
	 * show casts this to Activity, so the dialog must be built with an Activity context.
	 */
	private Context mContext;
	private LinearLayout mContainer;
	private TVK_IMediaPlayer.VideoDefinition mCurDefinition;
	private ArrayList<TVK_IMediaPlayer.VideoDefinition> mOptionalDefinitionList;
	/**
	 * Stays null until a row is clicked and is not cleared between showings.
	 */
	TVK_IMediaPlayer.VideoDefinition mSelectDefinition;

	public DefinitionSelectDlg(Context context) {
		super(context);
		mContext = context;
	}

	public DefinitionSelectDlg(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public TVK_IMediaPlayer.VideoDefinition getSelectDefinition() {
		return mSelectDefinition;
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.courseplayer_definition_select_layout);

		mContainer = (LinearLayout) findViewById(R.id.definition_cont);

		// A null list leaves the dialog with no rows.
		if (null != mOptionalDefinitionList) {
			for (TVK_IMediaPlayer.VideoDefinition definition : mOptionalDefinitionList) {
				// 为每个清晰度加载一个选项view，添加到Layout中去
				View view = LayoutInflater.from(mContext).inflate(R.layout.courseplayer_definitionitem_layout, null);
				TextView definitionName = (TextView) view.findViewById(R.id.definition_name);
				// Labels come from DefinitionDef, so a name it does not know shows empty text.
				definitionName.setText(DefinitionDef.getDefinitionString(definition.getName()));
				mContainer.addView(view);
				// The click handler reads the definition back from this tag.
				view.setTag(definition);
                                                       
				// With a non-null list, mCurDefinition must be set. The row whose name matches it
				// ignoring case is highlighted blue.
				if (mCurDefinition.getName().compareToIgnoreCase(definition.getName()) == 0) {
					definitionName.setTextColor(0xFF1888EE);
				}
                                                       

				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mSelectDefinition = (TVK_IMediaPlayer.VideoDefinition) v.getTag();
						dismiss();
					}

				});
			}
                                      
		}

	}

	/**
	 * Dialog onCreate runs once per instance, so calling this after the first show does not
	 * rebuild the rows.
	 */
	public void setDefinitionInfo(TVK_IMediaPlayer.VideoDefinition curDefinition,
			ArrayList<TVK_IMediaPlayer.VideoDefinition> list) {
		mCurDefinition = curDefinition;
		mOptionalDefinitionList = list;
	}

	@Override
	public void show() {
		// 调整对话框的位置和大小
		Activity activity = (Activity) mContext;

		Display d = activity.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高 　
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

		lp.gravity = Gravity.RIGHT;

		// Fills the full screen height; width is 270 dp converted to pixels with the application's
		// resources.
		lp.height = (int) (d.getHeight() * 1.0); // 高度设置为屏幕的1.0
		lp.width = Utils.dp2px(270, AppRunTime.getInstance().getApplication().getResources());
		lp.alpha = 1f; // 设置窗口明暗透明度

		dialogWindow.setAttributes(lp);
		// Touching outside cancels the dialog and leaves the previous selection as it was.
		setCanceledOnTouchOutside(true);
		super.show();
	}

}
