package com.tencent.edu.eduvodsdk.download;

import com.tencent.edu.eduvodsdk.EduVodDataSource;

/**
 * 点播文件校验监听器
 */
public interface IFileVerifyListener {
    /**
     * @param dataSource 待校验的DataSource
     * @return 文件是否存在
     */
    boolean isTaskFileExist(EduVodDataSource dataSource);
}
