/*
 * Shows the landscape answer sheet either as the full card or as the small sheet, with
 * AnswerSheetTimer.get().isSmallSheet() as the shared flag deciding which form show, hide and end
 * act on. init must run first: it finds both views and makes this object their listener, after
 * which the views call toBig or toSmall to show a form and update the flag. Showing the full card
 * also posts a check: when NotchScreenUtils reports the card covered, the card's left margin is
 * set to the reported landscape notch distance.
 */
package com.tencent.edu.module.exercisecard;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.utils.NotchScreenUtils;

public class LandscapeAnswerSheetWrap implements IAnswerSheetState {
    private final static String TAG = "LandscapeAnswerSheetWrap";
    private RequestInfo requestInfo;
    private LandscapeSmallSheet smallSheet;
    private LandscapeAnswerSheetLayout cardLayout;
    private View rootView;

    public LandscapeAnswerSheetWrap(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    public void end() {
        if (AnswerSheetTimer.get().isSmallSheet()) {
            smallSheet.end();
        } else {
            cardLayout.end();
        }

    }

    public void hide() {
        if (AnswerSheetTimer.get().isSmallSheet()) {
            smallSheet.hide();
        } else {
            cardLayout.hide();
        }
    }

    /**
     * Unlike hide, this ignores the flag and hides both forms.
     */
    public void hideAll() {
        smallSheet.hide();
        cardLayout.hide();
    }

    /**
     * Both views are used without null checks, so the given root must contain both ids; rootView
     * is kept so the notch check can reach the hosting Activity.
     */
    public void init(View view) {
        rootView = view;

        cardLayout = view.findViewById(R.id.layout_landscape_card);
        cardLayout.setListener(this);
        cardLayout.setInfo(requestInfo);

        smallSheet = view.findViewById(R.id.layout_landscape_small);
        smallSheet.setListener(this);
    }

    public void setAnswerListener(BaseAnswerSheet.OnAnswerListener answerListener) {
        cardLayout.setAnswerListener(answerListener);
    }

    public void setSheetMessage(AnswerSheetMessage message){
        cardLayout.setSheetMessage(message);
    }

    public void show() {
        if (AnswerSheetTimer.get().isSmallSheet()) {
            // small sheet
            cardLayout.hide();
            smallSheet.show();
        } else {
            smallSheet.hide();
            cardLayout.show();
            adaptNotchScreen();
        }
    }

    @Override
    public void toBig() {
        cardLayout.show();
        adaptNotchScreen();
        AnswerSheetTimer.get().setState(false);
    }

    @Override
    public void toSmall() {
        smallSheet.show();
        AnswerSheetTimer.get().setState(true);
    }

    private void adaptNotchScreen() {
        if (cardLayout != null) {
            // Posting runs the check later on the view's UI thread queue rather than inside show
            // or toBig.
            cardLayout.post(() -> {
                try {
                    Activity ac = (Activity) rootView.getContext();
                    boolean covered = NotchScreenUtils.isViewCovered(ac, cardLayout);
                    LogUtils.d(TAG, "adaptNotchScreen covered: " + covered);
                    if (covered) {
                        int distance = NotchScreenUtils.getNotchLandDistance(ac);
                        // A distance of 0 or less leaves the margin unchanged; for example a
                        // distance of 80 sets leftMargin to 80.
                        if (distance > 0) {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cardLayout.getLayoutParams();
                            layoutParams.leftMargin = distance;
                            cardLayout.setLayoutParams(layoutParams);
                        }
                        LogUtils.d(TAG, "adaptNotchScreen distance: " + distance);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "adaptNotchScreen err: " + e.getMessage());
                }

            });
        }
    }
}
