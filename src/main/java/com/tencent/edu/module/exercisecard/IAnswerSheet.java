/*
 * Show, hide and end operations shared by answer sheet views, where end closes the current round.
 */
package com.tencent.edu.module.exercisecard;

public interface IAnswerSheet {
    void show();

    void hide();

    void end();
}
