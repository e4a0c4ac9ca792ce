/*
 * Portrait counterpart of the landscape sheet wrapper: it switches between the full exercise card
 * and the small sheet, using AnswerSheetTimer.get().isSmallSheet() as the shared flag, with no
 * notch handling. init must be called before any other method, because both views are found and
 * given this object as listener there.
 */
package com.tencent.edu.module.exercisecard;

import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.module.audiovideo.session.RequestInfo;

public class PortraitAnswerSheetWrap implements IAnswerSheetState{

    private RequestInfo requestInfo;
    private PortraitAnswerSheetLayout cardLayout;
    private PortraitSmallAnswerSheet smallSheet;

    public PortraitAnswerSheetWrap(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    public void end() {
        if (AnswerSheetTimer.get().isSmallSheet()){
            smallSheet.end();
        }else{
            cardLayout.end();
        }
    }

    public void hide() {
        if (AnswerSheetTimer.get().isSmallSheet()){
            smallSheet.hide();
        }else{
            cardLayout.hide();
        }
    }

    /**
     * Hides both forms whatever the flag says, whereas hide touches only the active one.
     */
    public void hideAll() {
        smallSheet.hide();
        cardLayout.hide();
    }

    public void init(View view) {
        cardLayout= view.findViewById(R.id.layout_classroom_exercise_card);
        smallSheet= view.findViewById(R.id.layout_small_exercise);
        cardLayout.setListener(this);
        smallSheet.setListener(this);
    }

    public void setAnswerListener(BaseAnswerSheet.OnAnswerListener answerListener) {
        cardLayout.setAnswerListener(answerListener);
    }

    public void setSheetMessage(AnswerSheetMessage message) {
        cardLayout.setSheetMessage(message);
    }

    public void show() {
        if (AnswerSheetTimer.get().isSmallSheet()){
            cardLayout.hide();
            smallSheet.show();
        }else{
            smallSheet.hide();
            cardLayout.show();
        }
    }

    @Override
    public void toBig() {
        // The shared flag is updated before the card is shown, so a later show, hide or end picks
        // the full card.
        AnswerSheetTimer.get().setState(false);
        cardLayout.show();
    }

    @Override
    public void toSmall() {
        AnswerSheetTimer.get().setState(true);
        smallSheet.show();
    }
}
