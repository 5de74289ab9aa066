package ydhy.tencent.tools.com.message;

/**
 * 腾讯云短信发送
 */
public interface TencentToolsMessageService {

	/**
	 * 发送短信
	 * @param phone
	 * @param msg
	 * @return
	 */
	boolean sendMessage(String phone, String msg);

	/**
	 * 自定义模板短信
	 * @param phone
	 * @param msg
	 * @param templateId 模板id，填写创建好的模板id
	 * @return
	 */
	boolean sendToTemplateIdMessage(String phone, String msg, Integer templateId);


	/**
	 * 自定义签名发送短信
	 * @param phone
	 * @param msg
	 * @param sign 自定义签名
	 * @return
	 */
	boolean sendToSignMessage(String phone, String msg,String sign);


	/**
	 * 自定义签名和自定义模板发送短信
	 * @param phone
	 * @param msg
	 * @param sign 自定义签名
	 * @param templateId 模板id，填写创建好的模板id
	 * @return
	 */
	boolean sendToSignTemplateIdMessage(String phone, String msg,String sign,Integer templateId);

}
