/*
 * Builds the three graph.qq.com URLs of the QQ login flow as plain strings. The code buys an
 * access token, the token buys an openid, and token plus openid buy the profile, so each URL needs
 * the previous answer.
 */
package ydhy.tencent.tools.com.qq;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * GET URLs of QQ's OAuth 2.0 API. fmt=json makes graph.qq.com answer JSON, which the callers
 * parse.
 */
public final class QqOptions {

    private static final String HOST = "https://graph.qq.com";

    private QqOptions() {
    }

    public static String getToken(String appId, String appKey, String code, String redirectUri) {
        return HOST + "/oauth2.0/token?grant_type=authorization_code&client_id=" + appId
                + "&client_secret=" + appKey + "&code=" + code
                + "&redirect_uri=" + URLEncoder.encode(redirectUri, StandardCharsets.UTF_8) + "&fmt=json";
    }

    public static String getOpenId(String accessToken) {
        return HOST + "/oauth2.0/me?access_token=" + accessToken + "&fmt=json";
    }

    public static String getUserInfo(String accessToken, String appId, String openId) {
        return HOST + "/user/get_user_info?access_token=" + accessToken + "&oauth_consumer_key=" + appId
                + "&openid=" + openId;
    }
}
