package com.tencent.edu.module.homepage;

public interface CourseHomePageActivity$TabIndex {
	/**
	 * selectTab accepts only these three values and ignores any others.
	 */
	int TAB_RECOMMEND = 0;
	int TAB_STUDY_TRIBE = 1;
	int TAB_PERSONAL_CENTER = 2;
}
