/*
 * Declares three QQ login calls: code to access token, token to openid, then profile.
 */
package ydhy.tencent.tools.com.qq;

import com.alibaba.fastjson.JSONObject;

public interface TencentQqToolsService {

    JSONObject getAccessToken(String code);


    JSONObject getOpenId(String accessToken);


    QqUserInfo getUserInfo(String accessToken, String openId);

}
