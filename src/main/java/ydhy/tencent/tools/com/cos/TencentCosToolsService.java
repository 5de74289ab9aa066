package ydhy.tencent.tools.com.cos;

import org.springframework.web.multipart.MultipartFile;

/**
 * Upload methods return the configured url joined to the generated object key; delete methods
 * return "success".
 */
public interface TencentCosToolsService {

	/**
	 * 自动上传文件
	 * @param file
	 * @return
	 */
	String uploadFile(MultipartFile file);

	/**
	 * 自动上传文件到 指定的 bucketName 存储桶
	 * @param file
	 * @param bucketName
	 * @return
	 */
	String uploadFile(MultipartFile file,String bucketName);

	/**
	 * 上传 base64 编码 文件 到指定 bucketName
	 * @param base64
	 * @param bucketName 存储桶名字
	 * @return
	 */
    String uploadFile(String base64,String bucketName);


	/**
	 * 删除存储 的默认存储桶的对象
	 * @param key
	 * @return
	 */
	String deleteFile(String key);


	/**
	 * 删除指定 存储桶的对象
	 * @param key
	 * @param bucketName 存储桶的名字
	 * @return
	 */
	String deleteFile(String key, String bucketName);
}
