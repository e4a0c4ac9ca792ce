package com.tencent.edu.module.exam;

/**
 * Moves on to the next question shortly after a single-choice option was picked.
 */
class AutoNextRunnable implements Runnable {
    private final ChoiceFragment fragment;

    AutoNextRunnable(ChoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.nextCallback != null) {
            fragment.nextCallback.onNextClick();
        }
    }
}
