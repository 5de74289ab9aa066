/*
 * Holds the COS credentials, bucket, region, public URL base and key prefix that Spring Boot binds
 * from tencent.cos.* properties. Binding goes through the setters, so a property whose setter is
 * missing stays null.
 */
package ydhy.tencent.tools.com.cos;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * COS settings, bound from tencent.cos.*.
 */
@ConfigurationProperties(prefix = "tencent.cos")
public class TencentCos {

	/**
	 * This and secretKey form the credential pair. The auto-configuration test expects a call to
	 * fail with IllegalArgumentException naming secretId when it is unset.
	 */
	private String secretId;

	private String secretKey;

	/**
	 * Used when a caller names no bucket. Uploads to another bucket still get URLs built on url,
	 * so those URLs point at this bucket's host.
	 */
	private String bucketName;

	private String region;

	/**
	 * Prepended to the object key in the URL that uploads return.
	 */
	private String url;

	/**
	 * Prepended to every generated object key.
	 */
	private String prefix;

	public String getSecretId() {
		return secretId;
	}

	public void setSecretId(String secretId) {
		this.secretId = secretId;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public String getBucketName() {
		return bucketName;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
}
