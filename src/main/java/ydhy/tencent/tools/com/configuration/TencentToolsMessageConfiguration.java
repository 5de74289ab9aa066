/*
 * Registers default Spring beans for the SMS, COS storage and QQ services, binds TencentCos,
 * TencentToolsMessage and QQConfig as configuration properties, and scans the
 * ydhy.tencent.tools.com package. Each bean method is guarded by @ConditionalOnMissingBean, so an
 * application that defines its own bean of that interface type replaces the default here.
 */
package ydhy.tencent.tools.com.configuration;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

import ydhy.tencent.tools.com.cos.TencentCos;
import ydhy.tencent.tools.com.cos.TencentCosToolsService;
import ydhy.tencent.tools.com.cos.TencentCosToolsServiceImpl;
import ydhy.tencent.tools.com.message.TencentToolsMessage;
import ydhy.tencent.tools.com.message.TencentToolsMessageService;
import ydhy.tencent.tools.com.message.TencentToolsMessageServiceImpl;
import ydhy.tencent.tools.com.qq.QQConfig;
import ydhy.tencent.tools.com.qq.TencentQqToolsService;
import ydhy.tencent.tools.com.qq.TencentQqToolsServiceImpl;

@Configuration
@ComponentScan(basePackages= {"ydhy.tencent.tools.com"})
@EnableConfigurationProperties({TencentCos.class, TencentToolsMessage.class, QQConfig.class})
public class TencentToolsMessageConfiguration {

    // Skipped when the context already holds a TencentToolsMessageService; the new impl then gets
    // its TencentToolsMessage properties through field injection.
    @Bean
    @ConditionalOnMissingBean(TencentToolsMessageService.class)
    public TencentToolsMessageService tencentToolsMessageService() {
        return new TencentToolsMessageServiceImpl();
    }

    @Bean
    @ConditionalOnMissingBean(TencentCosToolsService.class)
    public TencentCosToolsService tencentCosToolsService() {
        return new TencentCosToolsServiceImpl();
    }

    // The same override rule applies to the QQ service.
    @Bean
    @ConditionalOnMissingBean(TencentQqToolsService.class)
    public TencentQqToolsService tencentQqToolsService() {
        return new TencentQqToolsServiceImpl();
    }
}
