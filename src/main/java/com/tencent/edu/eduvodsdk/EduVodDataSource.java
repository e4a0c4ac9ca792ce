/*
 * Describes one on-demand video by its main and sub file ids, local file paths for both, and
 * fallback ids, on top of the fields kept by the base data source. Only the main file id, the
 * definition and the source type decide equality, so sources that differ only in paths, sub ids or
 * fallback ids compare equal. toString includes base fields such as the direct play path, term and
 * course ids for logging, but leaves out the fallback ids.
 */
package com.tencent.edu.eduvodsdk;

import android.text.TextUtils;

import com.tencent.edu.eduvodsdk.player.datasource.BaseVodDataSource;

public class EduVodDataSource extends BaseVodDataSource {
    /**
     * The main and sub ids are the two ids equals and hashCode read from this class. Only
     * videoFileId takes part in equality.
     */
    private String videoFileId;
    private String subVideoFileId;
    private String localVideoPath;
    private String subLocalVideoPath;
    /**
     * The fallback ids are stored and returned here but take no part in equality or toString.
     */
    private String vodDowngradeFileId;
    private String vodDowngradeSubFileId;

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two null ids or definitions as equal, so two sources that have
        // not been filled in yet can compare equal when their types match.
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof EduVodDataSource)) {
            return false;
        }

        EduVodDataSource dataSource = (EduVodDataSource) obj;
        return TextUtils.equals(dataSource.videoFileId, videoFileId)
                && TextUtils.equals(dataSource.getVideoDefinition(), getVideoDefinition())
                && dataSource.getVodDataSourceType() == getVodDataSourceType();
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public String getSubLocalVideoPath() {
        return subLocalVideoPath;
    }

    public String getSubVideoFileId() {
        return subVideoFileId;
    }

    public String getVideoFileId() {
        return videoFileId;
    }

    public String getVodDowngradeFileId() {
        return vodDowngradeFileId;
    }

    public String getVodDowngradeSubFileId() {
        return vodDowngradeSubFileId;
    }

    /**
     * Uses the same three fields as equals to keep the equals/hashCode contract. Unlike equals, it
     * needs the definition and the type to be non-null, e.g. before use as a map key.
     */
    @Override
    public int hashCode() {
        // 17 and 37 are the seed and multiplier. A null file id adds 0, so after that step the
        // hash is 17 * 37 = 629 before the definition is mixed in.
        int hash = 17;
        hash = hash * 37 + (videoFileId == null ? 0 : videoFileId.hashCode());
        hash = hash * 37 + getVideoDefinition().hashCode();
        hash = hash * 37 + getVodDataSourceType().hashCode();
        return hash;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    public void setSubLocalVideoPath(String subLocalVideoPath) {
        this.subLocalVideoPath = subLocalVideoPath;
    }

    public void setSubVideoFileId(String subVideoFileId) {
        this.subVideoFileId = subVideoFileId;
    }

    public void setVideoFileId(String videoFileId) {
        this.videoFileId = videoFileId;
    }

    public void setVodDowngradeFileId(String vodDowngradeFileId) {
        this.vodDowngradeFileId = vodDowngradeFileId;
    }

    public void setVodDowngradeSubFileId(String vodDowngradeSubFileId) {
        this.vodDowngradeSubFileId = vodDowngradeSubFileId;
    }

    @Override
    public String toString() {
        // Field labels keep an "m" prefix that differs from the field names, so log searches
        // should use these labels.
        return "EduVodDataSource{"
                + "mVodDataSourceType=" + getVodDataSourceType()
                + ", mVideoFileId='" + videoFileId + '\''
                + ", mSubVideoFileId='" + subVideoFileId + '\''
                + ", mDirectPlayPath='" + directPlayPath + '\''
                + ", mIsLocalVideo=" + isLocalVideo()
                + ", mTermId=" + getTermId()
                + ", mCourseId=" + getCourseId()
                + ", mLocalVideoPath='" + localVideoPath + '\''
                + ", mSubLocalVideoPath='" + subLocalVideoPath + '\''
                + ", mVideoDefinition='" + getVideoDefinition() + '\''
                + '}';
    }


}
