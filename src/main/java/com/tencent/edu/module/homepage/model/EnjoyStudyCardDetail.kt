/*
 * Serializable holder for a study card's state on one course, using integer flags where 1 means
 * yes and 0 means no, plus studied and required seconds, two string ids and gift-pack flags.
 */
package com.tencent.edu.module.homepage.model

import java.io.Serializable

class EnjoyStudyCardDetail : Serializable {
    /**
     * 是否首次播放、1：是 0：否
     */
    var is_first_play: Int = 0

    /**
     * 学习卡是否过期、1：过期 0：否
     */
    var is_study_card_expired: Int = 0

    /**
     * 是否学习卡课程、1：是 0：否
     */
    var is_study_course: Int = 0

    /**
     * 是否已领取、1：是 0：否
     */
    var is_granted: Int = 0

    /**
     * 已学习时长、单位秒
     */
    var already_study_sec: Int = 0

    /**
     * 满足学习时长要求、单位秒
     */
    var need_study_sec: Int = 0

    var termId: String = ""

    var cid: String = ""

    /**
     * 是否显示赠品转移入口 1是，0否
     **/
    var has_gift_pack: Int = 0

    /**
     * 赠品包是否已被领取
     **/
    var gift_pack_granted: Int = 0
}
