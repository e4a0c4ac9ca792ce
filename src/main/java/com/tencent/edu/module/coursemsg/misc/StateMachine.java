/*
 * StateMachine is a process-wide singleton that keeps room restrictions as bit flags: 1 forbids
 * speech, 2 pictures and 4 flowers. Each setter sets or clears only its own bit and returns the
 * whole mask, so flags combine; for example, forbidding speech and flowers gives 5. setState
 * overwrites every flag at once.
 */
package com.tencent.edu.module.coursemsg.misc;

public class StateMachine {
    public static final int FORBID_FLOWER = 4;
    public static final int FORBID_PIC = 2;
    public static final int FORBID_SPEECH = 1;
    private static StateMachine instance;
    public static final int STATE_NORMAL = 0;
    private int state = 0;

    public static synchronized StateMachine getInstance() {
        StateMachine stateMachine;
        synchronized (StateMachine.class) {
            if (instance == null) {
                instance = new StateMachine();
            }
            stateMachine = instance;
        }
        return stateMachine;
    }

    public final int getState() {
        return this.state;
    }

    public final boolean hasForbidFlower() {
        if ((this.state & 4) != 0) {
            return true;
        }
        return false;
    }

    public final boolean hasForbidPic() {
        if ((this.state & 2) != 0) {
            return true;
        }
        return false;
    }

    public final boolean hasForbidSpeech() {
        if ((this.state & 1) != 0) {
            return true;
        }
        return false;
    }

    public int setForbidFlower(boolean isForbid) {
        if (isForbid) {
            this.state |= 4;
        } else {
            // -5 is ~4, so only the flower bit is cleared. The other setters use -3 (~2) and -2
            // (~1) in the same way.
            this.state &= -5;
        }
        return this.state;
    }

    public int setForbidPic(boolean isForbid) {
        if (isForbid) {
            this.state |= 2;
        } else {
            this.state &= -3;
        }
        return this.state;
    }

    public int setForbidSpeech(boolean isForbid) {
        if (isForbid) {
            this.state |= 1;
        } else {
            this.state &= -2;
        }
        return this.state;
    }

    public final void setState(int st) {
        this.state = st;
    }
}
