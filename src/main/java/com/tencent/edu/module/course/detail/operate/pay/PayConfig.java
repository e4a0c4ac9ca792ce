/*
 * Declares PayConfig as a PersistentAppComponent subclass adding no members.
 */
package com.tencent.edu.module.course.detail.operate.pay;

import com.tencent.edu.framework.component.PersistentAppComponent;

public class PayConfig extends PersistentAppComponent {

}
