package com.tencent.edu.module.courselist;

import com.tencent.pbcoursegeneral.PbCourseGeneral;

import java.util.List;

/**
 * Codes passed to OnFailed: the fetcher sends ERR_NETWORK when the transport fails and ERR_RESULT
 * when the response head carries a nonzero result.
 */
public interface SearchListFetcher$ISearchListEvt {

    /** ===  错误码 === */
    /** 无错误 */
    public static final int ERR_NONE = 0;
    /** 网络错误 */
    public static final int ERR_NETWORK = 1;
    /** 服务器错误 */
    public static final int ERR_SERVER = 2;
    /** 服务器返回错误*/
    public static final int ERR_RESULT = 3;

    public abstract void OnFailed(int nErrCode);

    public abstract void OnComplete(List<PbCourseGeneral.TeacherDetailInfo> teacherDetailInfos,
                                       List<PbCourseGeneral.FamousTeacherInfo> famousTeacherInfos,
                                       List<PbCourseGeneral.AgencyInfo> agencyInfos,
                                       List<PbCourseGeneral.MixCourseDetailInfo> mixCourseDetailInfos);

}
