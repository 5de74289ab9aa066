/*
 * Runs the COS service against the configured endpoint. Uploads from a multipart file or a base64
 * data URL, to the default or a named bucket, are downloaded over HTTPS and compared byte for
 * byte, then deleted. The tests also require that uploads leave no .png files in the temp
 * directory and that no COS idle-connection threads survive the deletes.
 */
package com.example.app;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;

import com.qcloud.cos.http.IdleConnectionMonitorThread;

import java.io.File;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockMultipartFile;

import ydhy.tencent.tools.com.cos.TencentCosToolsService;

@SpringBootTest(classes = TestApplication.class)
class CosTest {

    /**
     * The default bucket's public URL base. Each upload URL starts with it, and the object key is
     * whatever follows.
     */
    static final String URL = "https://files-1250000000.cos.ap-guangzhou.myqcloud.com/";

    static final String OTHER_BUCKET = "images-1250000000";

    /**
     * The payload of every upload, compared again after each download.
     */
    static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, (byte) 0xff};

    @Autowired
    TencentCosToolsService cos;

    @Test
    void uploadFileStoresItUnderPrefixDigitsAndExtension() {
        // Counts the .png files in java.io.tmpdir before uploading. An equal count afterwards
        // shows that any temporary copy was removed.
        int temps = temps();
        String url = cos.uploadFile(new MockMultipartFile("file", "photo.v2.png", "image/png", PNG));

        // The extension is taken from after the last dot, so photo.v2.png gives a key like
        // img/1234567.png, never one ending in .v2.png.
        assertThat(url).matches(URL + "img/\\d+\\.png");
        assertThat(get(url).bodyBytes()).isEqualTo(PNG);
        assertThat(temps()).isEqualTo(temps);
        // A file name with no dot has no extension, and the upload must throw.
        assertThatThrownBy(() -> cos.uploadFile(new MockMultipartFile("file", "photo", "image/png", PNG)))
                .isInstanceOf(RuntimeException.class);
    }

    @Test
    void uploadFileToNamedBucket() {
        String url = cos.uploadFile(new MockMultipartFile("file", "photo.png", "image/png", PNG), OTHER_BUCKET);

        // The returned URL is built on the default bucket's base, so it gives 404. The object is
        // found only after inBucket swaps the bucket name into the host.
        assertThat(get(url).getStatus()).isEqualTo(404);
        assertThat(get(inBucket(OTHER_BUCKET, url)).bodyBytes()).isEqualTo(PNG);
        // Uploading to a bucket that does not exist must throw.
        assertThatThrownBy(() -> cos.uploadFile(new MockMultipartFile("file", "a.png", "image/png", PNG), "none-1250000000"))
                .isInstanceOf(RuntimeException.class);
    }

    @Test
    void uploadBase64StoresTheDecodedBytes() {
        int temps = temps();
        // A data URL: the type comes before the comma and the base64 bytes after it.
        String base64 = "data:image/png;base64," + Base64.getEncoder().encodeToString(PNG);

        // A null bucket means the default bucket.
        String url = cos.uploadFile(base64, null);
        assertThat(url).startsWith(URL + "img/").endsWith(".png");
        assertThat(get(url).bodyBytes()).isEqualTo(PNG);

        String other = cos.uploadFile(base64, OTHER_BUCKET);
        assertThat(get(inBucket(OTHER_BUCKET, other)).bodyBytes()).isEqualTo(PNG);
        assertThat(temps()).isEqualTo(temps);

        // Plain base64 without the data: header must throw exactly RuntimeException, not a
        // subclass of it.
        assertThatThrownBy(() -> cos.uploadFile(Base64.getEncoder().encodeToString(PNG), null))
                .isExactlyInstanceOf(RuntimeException.class);
    }

    @Test
    void deleteFileRemovesTheObject() throws Exception {
        String url = cos.uploadFile(new MockMultipartFile("file", "a.png", "image/png", PNG));
        // deleteFile takes the key, for example img/123.png, not the full URL, and answers the
        // string success.
        assertThat(cos.deleteFile(url.substring(URL.length()))).isEqualTo("success");
        assertThat(get(url).getStatus()).isEqualTo(404);

        String other = inBucket(OTHER_BUCKET, cos.uploadFile(new MockMultipartFile("file", "a.png", "image/png", PNG), OTHER_BUCKET));
        // The key is cut from img/ onward here, because the host now names the other bucket and
        // URL's length no longer matches.
        assertThat(cos.deleteFile(other.substring(other.indexOf("img/")), OTHER_BUCKET)).isEqualTo("success");
        assertThat(get(other).getStatus()).isEqualTo(404);
        // Waits up to 3 s for each COS idle-connection monitor thread to end. The next assertion
        // then requires that none is left running.
        for (Thread client : Thread.getAllStackTraces().keySet()) {
            if (client instanceof IdleConnectionMonitorThread) client.join(3000);
        }
        assertThat(Thread.getAllStackTraces().keySet()).noneMatch(IdleConnectionMonitorThread.class::isInstance);
    }

    static int temps() {
        // Counts only names ending in .png, so other temp files do not change the result.
        return new File(System.getProperty("java.io.tmpdir")).list((dir, name) -> name.endsWith(".png")).length;
    }

    static String inBucket(String bucket, String url) {
        // Replaces the default bucket name in the host and keeps the key unchanged.
        return url.replace("files-1250000000", bucket);
    }

    static HttpResponse get(String url) {
        // Hutool returns the response for any status, so a 404 reaches the assertions instead of
        // throwing.
        return HttpRequest.get(url).execute();
    }
}
