/*
 * Holds the QQ login app id, app key and callback address that Spring Boot binds from tencent.qq.*
 * properties.
 */
package ydhy.tencent.tools.com.qq;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * QQ login settings, bound from tencent.qq.*.
 */
@ConfigurationProperties(prefix = "tencent.qq")
public class QQConfig {

    private String appId;

    private String appKey;

    /**
     * May carry a query string of its own, as in the test's ?from=login, because
     * QqOptions.getToken percent-encodes it before adding it to the token URL.
     */
    private String redirectUri;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }
}
