/*
 * Screen with a resource title, its right-hand title area hidden and content from a fixed layout.
 */
package com.tencent.edu.module.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.commonview.BaseActivity;

public class PersonalLearningPlaneActivity extends BaseActivity {
	/**
	 * Starts the screen with a plain intent and no extras, so the context given should be an
	 * Activity.
	 */
	public static void startPersonalLearningPlaneActivity(Context context) {
		Intent i = new Intent(context, PersonalLearningPlaneActivity.class);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setShowTitle(true);
		this.setTitle(R.string.personalcenter_learning_plane_name);
		getRightLayout().setVisibility(View.GONE);
		setContentView(R.layout.personalcenter_learning_plane_activity);
	}
}
