/*
 * Sends SMS through the service and reads back the last line the endpoint appended to its outbox
 * file. Each line must list the mobile, sign, template id and parameters (the message, then
 * validity 5) in that order. The configured template 123456 and sign Shop apply unless the call
 * gives its own, and a null template or sign must give false.
 */
package com.example.app;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import ydhy.tencent.tools.com.message.TencentToolsMessageService;

@SpringBootTest(classes = TestApplication.class)
class MessageTest {

    /**
     * Relative to the working directory. The server, run from the stubs folder, appends one
     * tab-separated line per message here.
     */
    static final Path OUTBOX = Path.of("stubs/data/sms-outbox.txt");

    @Autowired
    TencentToolsMessageService sms;

    @Test
    void sendMessageUsesConfiguredTemplateAndSign() throws Exception {
        assertThat(sms.sendMessage("13800000001", "8848")).isTrue();
        assertThat(lastSent()).isEqualTo("13800000001\tShop\t123456\t8848\t5");
        // A long text must still succeed. With sign Shop and validity 5, the server counts 4 + 80
        // + 1 = 85 characters and bills (85 + 69) / 70 = 2 messages.
        assertThat(sms.sendMessage("13800000005", "x".repeat(80))).isTrue();
    }

    @Test
    void otherFormsSendWithTheGivenTemplateOrSign() throws Exception {
        assertThat(sms.sendToTemplateIdMessage("13800000002", "1111", 777)).isTrue();
        assertThat(lastSent()).isEqualTo("13800000002\tShop\t777\t1111\t5");
        assertThat(sms.sendToSignMessage("13800000003", "2222", "Other")).isTrue();
        assertThat(lastSent()).isEqualTo("13800000003\tOther\t123456\t2222\t5");
        assertThat(sms.sendToSignTemplateIdMessage("13800000004", "3333", "Other", 888)).isTrue();
        assertThat(lastSent()).isEqualTo("13800000004\tOther\t888\t3333\t5");
    }

    @Test
    void missingTemplateOrSignGivesFalse() {
        // A null template or sign yields false rather than an exception.
        assertThat(sms.sendToTemplateIdMessage("13800000006", "1234", null)).isFalse();
        assertThat(sms.sendToSignMessage("13800000007", "1234", null)).isFalse();
        assertThat(sms.sendToSignTemplateIdMessage("13800000008", "1234", "Other", null)).isFalse();
    }

    static String lastSent() throws Exception {
        List<String> lines = Files.readAllLines(OUTBOX, StandardCharsets.UTF_8);
        // Takes only the last line, so each assertion reads what the send just before it appended.
        // readAllLines drops the trailing newline.
        return lines.get(lines.size() - 1);
    }
}
