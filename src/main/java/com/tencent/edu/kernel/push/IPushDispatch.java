package com.tencent.edu.kernel.push;

import com.tencent.edu.kernel.push.model.PushMsgInfo;

import java.util.List;

/**
 * Takes the messages a push fetcher pulled, sorted by seq.
 */
public interface IPushDispatch {
    void dispatch(List<PushMsgInfo> pushMsgInfos);
}
