package com.tencent.oedmobileverifyexample.net;

import java.util.HashMap;

/**
 * 预留接口，供外部应用扩展实现
 * 提供本SDK和TDE交互时相应的协议(如自定义的URL交互协议及请求参数的加密等)
 */
public interface OEDTdeHelper {

    /**
     * tde对网络层修改(例如url和相应信息)
     */
    String getTdeUrl(String url);

    /**
     * 获取在网络层修改URL时所携带的请求头
     * @return 返回的各http header item
     */
    HashMap<String, String> getTdeHead(String url);
}
