/*
 * Walks the QQ login flow in its required order. The code is exchanged for an access token, the
 * token for an openid, and both for the user's profile, whose avatar URLs must contain the openid.
 */
package com.example.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import ydhy.tencent.tools.com.qq.QqUserInfo;
import ydhy.tencent.tools.com.qq.TencentQqToolsService;

@SpringBootTest(classes = TestApplication.class)
class QqTest {

    @Autowired
    TencentQqToolsService qq;

    @Test
    void codeGivesTokenOpenIdAndUserInfo() {
        // The answer is JSON because the token URL asks for fmt=json, so access_token can be read
        // as a field.
        String token = qq.getAccessToken("auth-code").getString("access_token");
        assertThat(token).isNotBlank();

        JSONObject me = qq.getOpenId(token);
        String openId = me.getString("openid");
        assertThat(openId).isNotBlank();

        QqUserInfo user = qq.getUserInfo(token, openId);
        assertThat(user.getRet()).isZero();
        assertThat(user.getNickname()).isNotBlank();
        assertThat(user.getFigureurl_qq_1()).contains(openId);
        assertThat(user.getFigureurl_qq_2()).contains(openId);
    }
}
