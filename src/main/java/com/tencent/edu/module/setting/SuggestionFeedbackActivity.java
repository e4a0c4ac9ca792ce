package com.tencent.edu.module.setting;

import android.os.Bundle;

/**
 * The suggestion-feedback page (route suggestionfeedback): the feedback page on the Tucao address.
 */
public class SuggestionFeedbackActivity extends CourseFeedbackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(EXTRA_FEED_BACK_URL, Tucao.getUrl());
        super.onCreate(savedInstanceState);
    }
}
