/*
 * Holds string prefixes used to build log tags by area.
 */
package com.tencent.edu.module.launch.impl;

public interface Trace {

    String LAUNCH_TAG = "EDU-Launch.";
    String GUEST_TAG = "EDU-GUEST.";
    String LOGIN_TAG = "EDU-LOGIN.";
    String CLASSROOM_TAG = "EDU-CLASSROOM.";
}
