/*
 * A message of kind 3 with no fields of its own, which the see-teacher list always keeps.
 */
package com.tencent.edu.module.coursemsg.msg;

public class FrequencyCtrlMessage extends BaseMessage {

    public FrequencyCtrlMessage() {
        super(3);
    }
}
