/*
 * Sends one SMS through qcloudsms SmsSingleSender using app id and key from the injected
 * TencentToolsMessage properties. Each method builds a new sender, fills two template parameters
 * (message text, then the configured valid-time value) and sends to country code "86". The methods
 * differ only in whether template id and sign come from configuration or from arguments. Config
 * asserts before the try throw IllegalArgumentException to the caller, while failures inside the
 * try are printed and turn into false.
 */
package ydhy.tencent.tools.com.message;

import com.github.qcloudsms.SmsSingleSender;
import com.github.qcloudsms.SmsSingleSenderResult;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

public class TencentToolsMessageServiceImpl implements TencentToolsMessageService {

	@Autowired
	private TencentToolsMessage config;


	@Override
	public boolean sendMessage(String phone, String msg) {
		Assert.notNull(config.getAppId(), "message appId未配置");
		Assert.notNull(config.getAppKey(), "message appKey未配置");
		Assert.notNull(config.getTemplateId(), "message templateId未配置");
		Assert.notNull(config.getSign(), "message sign未配置");
		try {
			SmsSingleSender sender = new SmsSingleSender(config.getAppId(), config.getAppKey());
			// Parameters are matched to the template by position: msg fills the first slot, the
			// valid time the second.
			ArrayList<String> params = new ArrayList<>();
			params.add(msg);
            params.add(config.getVaildTime());
			// The two trailing empty strings leave the extend and ext fields blank.
			SmsSingleSenderResult result = sender.sendWithParam("86", phone,
					config.getTemplateId(), params, config.getSign(), "", "");
			// Only a result of 0 counts as success; any other value returns false.
			return result.result == 0;
		} catch (Exception e) {
			// The exception is only printed; the caller sees false.
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean sendToTemplateIdMessage(String phone, String msg,Integer templateId) {
		Assert.notNull(config.getAppId(), "message appId未配置");
		Assert.notNull(config.getAppKey(), "message appKey未配置");
		Assert.notNull(config.getSign(), "message sign未配置");
		try {
			// This assert sits inside the try, so a null templateId is caught and yields false
			// instead of throwing.
			Assert.notNull(templateId, "模版id为空");
			SmsSingleSender sender = new SmsSingleSender(config.getAppId(), config.getAppKey());
			ArrayList<String> params = new ArrayList<>();
			params.add(msg);
			params.add(config.getVaildTime());
			SmsSingleSenderResult result = sender.sendWithParam("86", phone,
					templateId, params, config.getSign(), "", "");
			return result.result == 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean sendToSignMessage(String phone, String msg, String sign) {
		Assert.notNull(config.getAppId(), "message appId未配置");
		Assert.notNull(config.getAppKey(), "message appKey未配置");
		Assert.notNull(config.getTemplateId(), "message templateId未配置");
		try {
			// A null sign is likewise caught here and returns false.
			Assert.notNull(sign, "sign 签名为空");
			SmsSingleSender sender = new SmsSingleSender(config.getAppId(), config.getAppKey());
			ArrayList<String> params = new ArrayList<>();
			params.add(msg);
			params.add(config.getVaildTime());
			SmsSingleSenderResult result = sender.sendWithParam("86", phone,
					config.getTemplateId(), params, sign, "", "");
			return result.result == 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean sendToSignTemplateIdMessage(String phone, String msg, String sign, Integer templateId) {
		Assert.notNull(config.getAppId(), "message appId未配置");
		Assert.notNull(config.getAppKey(), "message appKey未配置");
		try {
			// Both argument checks are inside the try, so either null returns false rather than
			// throwing.
			Assert.notNull(sign, "sign 签名为空");
			Assert.notNull(templateId, "templateId 模版id为空");
			SmsSingleSender sender = new SmsSingleSender(config.getAppId(), config.getAppKey());
			ArrayList<String> params = new ArrayList<>();
			params.add(msg);
			params.add(config.getVaildTime());
			SmsSingleSenderResult result = sender.sendWithParam("86", phone,
					templateId, params, sign, "", "");
			return result.result == 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
