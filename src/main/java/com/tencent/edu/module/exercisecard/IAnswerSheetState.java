/*
 * Callbacks that ask the owner to switch between the full answer sheet and its collapsed countdown
 * strip.
 */
package com.tencent.edu.module.exercisecard;

public interface IAnswerSheetState {
    void toBig();

    void toSmall();
}
