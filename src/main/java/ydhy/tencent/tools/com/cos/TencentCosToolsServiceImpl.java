/*
 * Uploads files to Tencent Cloud COS and deletes objects there, reading secret id and key, region,
 * default bucket, key prefix and public URL from the injected TencentCos properties. Multipart
 * uploads copy the file to a temp file, push it through a TransferManager made for that call, and
 * return the configured URL joined to a generated key. Base64 uploads decode an image data string
 * into a temp file and call putObject directly. Each call builds its own COSClient rather than
 * sharing one.
 */
package ydhy.tencent.tools.com.cos;

import com.qcloud.cos.COSClient;
import com.qcloud.cos.ClientConfig;
import com.qcloud.cos.auth.BasicCOSCredentials;
import com.qcloud.cos.auth.COSCredentials;
import com.qcloud.cos.model.DeleteObjectRequest;
import com.qcloud.cos.model.PutObjectRequest;
import com.qcloud.cos.region.Region;
import com.qcloud.cos.transfer.TransferManager;
import com.qcloud.cos.transfer.Upload;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

import java.util.Base64;

public class TencentCosToolsServiceImpl implements TencentCosToolsService {

	@Autowired
	private TencentCos tencentCos;

	@Override
	public String uploadFile(MultipartFile file) {
		Assert.notNull(file, "file is not null");
		String fileName = file.getOriginalFilename();
		ExecutorService threadPool = Executors.newFixedThreadPool(32);
		TransferManager transferManager = new TransferManager(getCosClient(), threadPool);
		try {
			// The suffix runs from the last dot, so "a.b.jpg" gives ".jpg"; a name without a dot
			// makes substring(-1) throw, and a null name throws NPE, both wrapped as "上传失败".
			String suffix = fileName.substring(fileName.lastIndexOf("."));
			File localFile = File.createTempFile(String.valueOf(System.currentTimeMillis()), suffix);
			file.transferTo(localFile);
			Random random = new Random();
			// Key is prefix + random 0..9999 + current millis + suffix, e.g. prefix "img/", random
			// 42, millis 1000, ".jpg" gives "img/421000.jpg".
			fileName = tencentCos.getPrefix() + random.nextInt(10000) + System.currentTimeMillis() + suffix;
			PutObjectRequest objectRequest = new PutObjectRequest(tencentCos.getBucketName(), fileName,
					localFile);
			Upload upload = transferManager.upload(objectRequest);
			// Blocks until the upload finishes, so the temp file is deleted only after its bytes
			// are sent and the method returns only once the object is stored.
			upload.waitForUploadResult();
			localFile.delete();
		} catch (Exception e) {
			throw new RuntimeException("上传失败", e);
		} finally {
			// Runs on success and failure alike, stopping the transfer manager and its 32-thread
			// pool.
			transferManager.shutdownNow();
		}
		// No separator is inserted between URL and key, so any slash must come from the configured
		// url or prefix.
		return tencentCos.getUrl() + fileName;
	}

	@Override
	public String uploadFile(MultipartFile file, String bucketName) {
		// Same flow as the single-argument overload but into the given bucket; getCosClient still
		// requires a default bucket name to be configured.
		Assert.notNull(file, "file is not null");
		ExecutorService threadPool = Executors.newFixedThreadPool(32);
		TransferManager transferManager = new TransferManager(getCosClient(), threadPool);
	    String fileName = file.getOriginalFilename();
		try {
			String suffix = fileName.substring(fileName.lastIndexOf("."));
			File localFile = File.createTempFile(String.valueOf(System.currentTimeMillis()), suffix);
			file.transferTo(localFile);
			Random random = new Random();
			fileName = tencentCos.getPrefix() + random.nextInt(10000) + System.currentTimeMillis() + suffix;
			PutObjectRequest objectRequest = new PutObjectRequest(bucketName, fileName,
					localFile);
			Upload upload = transferManager.upload(objectRequest);
			upload.waitForUploadResult();
			localFile.delete();
		} catch (Exception e) {
			throw new RuntimeException("上传失败", e);
		} finally {
			transferManager.shutdownNow();
		}
		return tencentCos.getUrl() + fileName;
	}

	/**
	 * Spring Assert throws IllegalArgumentException for any of the five missing properties, so a
	 * bad configuration fails before any network call.
	 */
	private COSClient getCosClient() {
		Assert.notNull(tencentCos.getSecretId(), "secretId 未配置");
		Assert.notNull(tencentCos.getSecretKey(), "secretKey 未配置");
		Assert.notNull(tencentCos.getBucketName(), "未配置存储桶名称");
		Assert.notNull(tencentCos.getRegion(), "未配置 cos上传区域 ");
		Assert.notNull(tencentCos.getUrl(), "未配置 cos上传地址 ");
		COSCredentials credentials = new BasicCOSCredentials(tencentCos.getSecretId(),tencentCos.getSecretKey());
		ClientConfig clientConfig = new ClientConfig(new Region(tencentCos.getRegion()));
		return new COSClient(credentials, clientConfig);
	}


	@Override
	public String uploadFile(String base64, String bucketName) {
		Assert.notNull(base64, "base64 is not null");
		// Accepts only strings containing "base64," plus one of the listed image subtypes
		// anywhere, such as "data:image/png;base64,AAAA"; anything else is rejected without
		// contacting COS.
		if (base64.indexOf("base64,") != -1
				&& (base64.indexOf("/png") != -1
				|| base64.indexOf("/jpg") != -1
				|| base64.indexOf("/jpeg") != -1
				|| base64.indexOf("/bmp") != -1
				|| base64.indexOf("/ico") != -1
				|| base64.indexOf("/gif") != -1)
		) {
			COSCredentials credentials = new BasicCOSCredentials(tencentCos.getSecretId(),tencentCos.getSecretKey());
			ClientConfig clientConfig = new ClientConfig(new Region(tencentCos.getRegion()));
			COSClient cosClient = new COSClient(credentials, clientConfig);
			String base64string = base64.trim();
			// Skips past the 7-character marker: in "data:image/png;base64,AAAA" the marker starts
			// at 15, so index is 22 and newImage is "AAAA".
			int index = base64string.indexOf("base64,") + 7;
			String newImage = base64string.substring(index,
					base64string.length());
			// The MIME decoder ignores line breaks and other non-alphabet characters, so wrapped
			// base64 text still decodes.
			Base64.Decoder decoder = Base64.getMimeDecoder();
			try {
				byte[] b = decoder.decode(newImage);
				for (int i = 0; i < b.length; ++i) {
					if (b[i] < 0) {
						b[i] += 256;
					}
				}
				Random random = new Random();
				File localFile = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".png");
				FileOutputStream out = new FileOutputStream(localFile);
				out.write(b);
				out.flush();
				out.close();
				// The key ends with the whole temp file name, including its millis prefix, the
				// digits the JDK adds and ".png".
				String fileName = tencentCos.getPrefix()+ random.nextInt(10000) + System.currentTimeMillis() + localFile.getName();
				// A null bucketName falls back to the configured default bucket.
				PutObjectRequest objectRequest = new PutObjectRequest(
						!Objects.isNull(bucketName)?bucketName:tencentCos.getBucketName(), fileName, localFile);
				// 上传文件
				cosClient.putObject(objectRequest);
				localFile.delete();
				return tencentCos.getUrl() + fileName;
			} catch (Exception e) {
				throw new RuntimeException("上传失败", e);
			} finally {
				// The client is shut down whether the put succeeded or threw.
				cosClient.shutdown();
			}
		} else {
			throw new RuntimeException("上传失败，请输入有效的base64字符串");
		}
	}

	@Override
	public String deleteFile(String key) {
		// "success" only means deleteObject did not throw; errors from COS propagate to the
		// caller.
		DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest(tencentCos.getBucketName(), key);
		COSClient cosClient = getCosClient();
		cosClient.deleteObject(deleteObjectRequest);
		cosClient.shutdown();
		return "success";
	}

	@Override
	public String deleteFile(String key, String bucketName) {
		// The given bucket is used for the delete, yet getCosClient still asserts that a default
		// bucket is configured.
		COSClient cosClient = getCosClient();
		DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest(bucketName, key);
		cosClient.deleteObject(deleteObjectRequest);
		cosClient.shutdown();
		return "success";
	}
}
