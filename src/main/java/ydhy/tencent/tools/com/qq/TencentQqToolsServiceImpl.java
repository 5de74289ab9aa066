/*
 * Implements those calls by building each request URL with QqOptions from the injected QQConfig,
 * sending a blocking HTTP GET through Hutool and parsing the body with fastjson. Every method runs
 * checkConfig first, so a missing app id, key or redirect URI fails before any request is sent.
 */
package ydhy.tencent.tools.com.qq;

import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

public class TencentQqToolsServiceImpl implements TencentQqToolsService {

    @Autowired
    private QQConfig config;

    @Override
    public JSONObject getAccessToken(String code) {
        checkConfig();
        String tokenUrl = QqOptions.getToken(config.getAppId(), config.getAppKey(), code, config.getRedirectUri());
        String resultJson = HttpUtil.get(tokenUrl);
        return JSONObject.parseObject(resultJson);
    }

    @Override
    public JSONObject getOpenId(String accessToken) {
        checkConfig();
        String openIdUrl = QqOptions.getOpenId(accessToken);
        String resultJson = HttpUtil.get(openIdUrl);
        return JSONObject.parseObject(resultJson);
    }

    @Override
    public QqUserInfo getUserInfo(String accessToken, String openId) {
        checkConfig();
        String userInfoUrl = QqOptions.getUserInfo(accessToken, config.getAppId(), openId);
        String resultJson = HttpUtil.get(userInfoUrl);
        // Binds the response fields directly onto QqUserInfo instead of returning a generic
        // JSONObject.
        return JSONObject.parseObject(resultJson, QqUserInfo.class);
    }

    /**
     * Assert.notNull throws IllegalArgumentException with the given message, and it rejects only
     * null, so an empty string still passes.
     */
    private void checkConfig() {
        Assert.notNull(config.getAppId(), "appid cannot be empty");
        Assert.notNull(config.getAppKey(), "appKey cannot be empty");
        Assert.notNull(config.getRedirectUri(), "redirectUri cannot be empty");
    }
}
