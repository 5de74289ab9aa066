/*
 * Holds the SMS app credentials, the default template and sign, and the validity value sent with
 * each message, all bound by Spring Boot from tencent.message.* properties.
 */
package ydhy.tencent.tools.com.message;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * SMS settings, bound from tencent.message.*.
 */
@ConfigurationProperties(prefix = "tencent.message")
public class TencentToolsMessage {

	/**
	 * Bound as Integer, so a non-numeric app-id fails binding when the context starts, and a
	 * missing one stays null.
	 */
	private Integer appId;

	private String appKey;

	/**
	 * The default template. MessageTest expects 123456 in the outbox whenever a send names no
	 * template of its own.
	 */
	private Integer templateId;

	private String sign;

	/**
	 * Second template parameter of every send, after the message text.
	 */
	private String vaildTime;

	public Integer getAppId() {
		return appId;
	}

	public void setAppId(Integer appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public Integer getTemplateId() {
		return templateId;
	}

	public void setTemplateId(Integer templateId) {
		this.templateId = templateId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getVaildTime() {
		return vaildTime;
	}

	public void setVaildTime(String vaildTime) {
		this.vaildTime = vaildTime;
	}
}
