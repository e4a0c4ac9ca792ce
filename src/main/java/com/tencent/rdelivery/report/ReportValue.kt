/*
 * On/off flags as the strings "1" and "0", not booleans or Ints.
 */
package com.tencent.rdelivery.report

class ReportValue {

    companion object {

        /**
         * on
         */
        const val FLAG_ON = "1"

        /**
         * off
         */
        const val FLAG_OFF = "0"
    }

}
