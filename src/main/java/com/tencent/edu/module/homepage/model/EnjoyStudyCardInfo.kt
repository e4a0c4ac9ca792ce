/*
 * Serializable grant state of a study card, with Boolean views over its integer flags.
 */
package com.tencent.edu.module.homepage.model

import java.io.Serializable

class EnjoyStudyCardInfo : Serializable {
      /**
       * 是否是今天新发放的、1：是 0：否
       */
      var is_new_grant: Int = 0

      /**
       * 是否已发放、1：是 0：否
       */
      var is_granted: Int = 0

      /**
       * 学习卡有效期剩余天数
       */
      var remain_days: Int = 0

      val isGranted: Boolean
            get() = is_granted == 1

      val isNewGrant: Boolean
            get() = is_new_grant == 1

      /**
       * True only when the card is granted and remain_days is exactly 0, so an ungranted card with
       * 0 days is not expired.
       */
      val isExpired: Boolean
            get() = isGranted && remain_days == 0

      override fun toString(): String {
            return "EnjoyStudyCardInfo(isNewGrant='$is_new_grant', isGranted=$is_granted , remain_days=$remain_days)"
      }
}
