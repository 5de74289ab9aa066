/*
 * Checks the starter's Spring Boot wiring from an application outside its package. The three
 * settings classes must bind under their tencent.* prefixes, and a service bean the application
 * defines must replace the auto-configured one. Services created without settings must still start
 * and fail only when called, naming the setting that is missing.
 */
package com.example.app;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatIllegalArgumentException;
import static org.mockito.Mockito.mock;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.ApplicationContext;

import ydhy.tencent.tools.com.cos.TencentCos;
import ydhy.tencent.tools.com.cos.TencentCosToolsService;
import ydhy.tencent.tools.com.message.TencentToolsMessage;
import ydhy.tencent.tools.com.message.TencentToolsMessageService;
import ydhy.tencent.tools.com.qq.QQConfig;
import ydhy.tencent.tools.com.qq.TencentQqToolsService;

@SpringBootTest(classes = TestApplication.class)
class AutoConfigurationTest {

    @Autowired
    ApplicationContext context;

    @Test
    void propertiesBindUnderTencentPrefixes() {
        // Reads one bound value per prefix, so a wrong prefix or an unregistered settings class
        // fails here.
        assertThat(context.getBean(TencentCos.class).getPrefix()).isEqualTo("img/");
        assertThat(context.getBean(TencentToolsMessage.class).getTemplateId()).isEqualTo(123456);
        // The redirect URI must come through binding with its own query string intact.
        assertThat(context.getBean(QQConfig.class).getRedirectUri()).isEqualTo("https://example.com/qq/callback?from=login");
    }

    @Test
    void applicationBeanReplacesTheDefault() {
        TencentCosToolsService custom = mock(TencentCosToolsService.class);
        new ApplicationContextRunner().withUserConfiguration(TestApplication.class)
                .withBean(TencentCosToolsService.class, () -> custom).run(app -> {
                    // A single bean that is the mock itself shows the auto-configuration backs off
                    // rather than adding a second TencentCosToolsService.
                    assertThat(app).hasSingleBean(TencentCosToolsService.class);
                    assertThat(app.getBean(TencentCosToolsService.class)).isSameAs(custom);
                });
    }

    @Test
    void missingSettingsThrowBeforeAnyRequest() {
        // ApplicationContextRunner reads no application property files, so the only settings are
        // the two QQ values given here. COS and SMS therefore have nothing, and QQ lacks
        // redirect-uri.
        new ApplicationContextRunner().withUserConfiguration(TestApplication.class)
                .withPropertyValues("tencent.qq.app-id=101000000", "tencent.qq.app-key=qqkey").run(app -> {
                    // getBean succeeding shows the context starts without settings. Each service
                    // then throws IllegalArgumentException on its first call, naming secretId,
                    // appId or redirectUri in turn.
                    assertThatIllegalArgumentException().isThrownBy(() -> app.getBean(TencentCosToolsService.class).deleteFile("a.png"))
                            .withMessageContaining("secretId");
                    assertThatIllegalArgumentException().isThrownBy(() -> app.getBean(TencentToolsMessageService.class).sendMessage("13800000000", "1234"))
                            .withMessageContaining("appId");
                    assertThatIllegalArgumentException().isThrownBy(() -> app.getBean(TencentQqToolsService.class).getAccessToken("code"))
                            .withMessageContaining("redirectUri");
                });
    }
}
