package com.example.app;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;

import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockMultipartFile;

import ydhy.tencent.tools.com.cos.TencentCosToolsService;

@SpringBootTest(classes = TestApplication.class)
class CosTest {

    static final String URL = "https://files-1250000000.cos.ap-guangzhou.myqcloud.com/";

    static final String OTHER_BUCKET = "images-1250000000";

    static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, (byte) 0xff};

    @Autowired
    TencentCosToolsService cos;

    @Test
    void uploadFileStoresItUnderPrefixDigitsAndExtension() {
        String url = cos.uploadFile(new MockMultipartFile("file", "photo.v2.png", "image/png", PNG));

        assertThat(url).matches(URL + "img/\\d+\\.png");
        assertThat(get(url).bodyBytes()).isEqualTo(PNG);
    }

    @Test
    void uploadFileToNamedBucket() {
        String url = cos.uploadFile(new MockMultipartFile("file", "photo.png", "image/png", PNG), OTHER_BUCKET);

        assertThat(get(url).getStatus()).isEqualTo(404);
        assertThat(get(inBucket(OTHER_BUCKET, url)).bodyBytes()).isEqualTo(PNG);
    }

    @Test
    void uploadBase64StoresTheDecodedBytes() {
        String base64 = "data:image/png;base64," + Base64.getEncoder().encodeToString(PNG);

        String url = cos.uploadFile(base64, null);
        assertThat(url).startsWith(URL + "img/").endsWith(".png");
        assertThat(get(url).bodyBytes()).isEqualTo(PNG);

        String other = cos.uploadFile(base64, OTHER_BUCKET);
        assertThat(get(inBucket(OTHER_BUCKET, other)).bodyBytes()).isEqualTo(PNG);

        assertThatThrownBy(() -> cos.uploadFile(Base64.getEncoder().encodeToString(PNG), null))
                .isExactlyInstanceOf(RuntimeException.class);
    }

    @Test
    void deleteFileRemovesTheObject() {
        String url = cos.uploadFile(new MockMultipartFile("file", "a.png", "image/png", PNG));
        assertThat(cos.deleteFile(url.substring(URL.length()))).isEqualTo("success");
        assertThat(get(url).getStatus()).isEqualTo(404);

        String other = inBucket(OTHER_BUCKET, cos.uploadFile(new MockMultipartFile("file", "a.png", "image/png", PNG), OTHER_BUCKET));
        assertThat(cos.deleteFile(other.substring(other.indexOf("img/")), OTHER_BUCKET)).isEqualTo("success");
        assertThat(get(other).getStatus()).isEqualTo(404);
    }

    static String inBucket(String bucket, String url) {
        return url.replace("files-1250000000", bucket);
    }

    static HttpResponse get(String url) {
        return HttpRequest.get(url).execute();
    }
}
