package com.tencent.edu.module.homepage;

/**
 * 首页 tab
 */
enum CourseHomePageActivity$HomePageTabInfo {
	/**
	 * Declaration order gives ordinals 0, 1 and 2, matching the TabIndex values.
	 */
	HomePage_Tab_Recommend(R.string.course_home_tab_recommend),
	HomePage_Tab_StudyTribe(R.string.course_home_tab_study_tribe),
	HomePage_Tab_PersonalCenter(R.string.course_home_tab_personal_center);

	int mTitleResId;
	CourseHomePageActivity$HomePageTabInfo(int i) {
		mTitleResId = i;
	}
}
