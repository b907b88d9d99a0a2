/*
 * Runs the common utility endpoints through MockMvc against the full Spring Boot context and
 * checks their status, headers and bodies. The file tests put their own files under the upload
 * roots from EnvironmentUtil, using random names, and then expect the endpoints to serve those
 * files back. The captcha tests read the answer the endpoint stored in the session. They then
 * check that a wrong try leaves the answer in place and a right one removes it.
 */
package com.spring.eco.domain.common.controller.util;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.communication.model.qna.QnaDto;
import com.spring.eco.global.utils.captcha.SimpleCaptcha;
import com.spring.eco.global.utils.captcha.SimpleCaptchaUtil;
import com.spring.eco.global.utils.spring.EnvironmentUtil;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

import nl.captcha.Captcha;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/** Health, captcha, file download, image view, attached files, excel code. */
@SpringBootTest
@AutoConfigureMockMvc
class CommonUtilControllerTest {

    @Autowired MockMvc mvc;
    @Autowired WebApplicationContext wac;
    /**
     * Supplies the upload root folders; tests append section folder names to them and write files
     * there for the endpoints to find.
     */
    @Autowired EnvironmentUtil env;
    @Autowired SimpleCaptcha simpleCaptcha;

    /**
     * The first four bytes of any PNG file; checking them shows that real image data came back,
     * beyond the content type header.
     */
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G'};

    /**
     * Creates missing parent folders, then writes the text as UTF-8, replacing any earlier file of
     * that name. It returns the text so the caller can compare it with the response body.
     */
    private static String write(String dir, String name, String text) throws IOException {
        Path file = Paths.get(dir, name);
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
        return text;
    }

    /**
     * A random UUID without its dashes, 32 hex characters, so each test uses a file name no
     * earlier run has written.
     */
    private static String unique() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    @Test
    void healthAnswersOkJson() throws Exception {
        mvc.perform(get("/health"))
           .andExpect(status().isOk())
           .andExpect(jsonPath("$.status").value("OK"));
    }

    @Test
    void captchaImagesKeepTheAnswerInTheSession() throws Exception {
        // Both paths must behave alike, so each one gets a fresh session and the same checks.
        for (String path : new String[]{"/captchaImg", "/common/captcha"}) {
            MockHttpSession session = new MockHttpSession();
            MvcResult result = mvc.perform(get(path).session(session))
                                  .andExpect(status().isOk())
                                  .andExpect(content().contentType("image/png"))
                                  .andReturn();
            assertThat(result.getResponse().getContentAsByteArray()).startsWith(PNG_SIGNATURE);

            Captcha captcha = (Captcha) session.getAttribute("simpleCaptcha");
            // The stored answer is exactly six digits.
            assertThat(captcha.getAnswer()).matches("\\d{6}");
            // A wrong answer fails, and the next line shows it leaves the same captcha in the
            // session, so the user can try again.
            assertThat(SimpleCaptchaUtil.isValidCaptcha(session, "x" + captcha.getAnswer())).isFalse();
            assertThat(session.getAttribute("simpleCaptcha")).isSameAs(captcha);
            assertThat(SimpleCaptchaUtil.isValidCaptcha(session, captcha.getAnswer())).isTrue();
            // A correct answer passes once and clears the attribute, so the same answer cannot be
            // used a second time.
            assertThat(session.getAttribute("simpleCaptcha")).isNull();
        }
        // This path answers the plain string "captcha" rather than an image.
        mvc.perform(get("/captcha")).andExpect(content().string("captcha"));
    }

    @Test
    void processCaptchaChecksTheAnswerOfTheSession() throws Exception {
        MockHttpSession session = new MockHttpSession();
        mvc.perform(get("/common/captcha").session(session)).andExpect(status().isOk());
        String answer = ((Captcha) session.getAttribute(Captcha.NAME)).getAnswer();

        QnaDto qna = new QnaDto();
        BaseDto<QnaDto> param = BaseDto.<QnaDto>builder().data(qna).session(session).build();
        // With no captcha string set yet the result is "300", the same code as a wrong answer; an
        // empty string gives "" instead.
        assertThat(simpleCaptcha.processCaptcha(param)).isEqualTo("300");
        qna.setCaptchaString("");
        assertThat(simpleCaptcha.processCaptcha(param)).isEqualTo("");
        qna.setCaptchaString(answer + "1");
        assertThat(simpleCaptcha.processCaptcha(param)).isEqualTo("300");
        qna.setCaptchaString(answer);
        // Only the exact answer gives "200", and it also removes the captcha from the session.
        assertThat(simpleCaptcha.processCaptcha(param)).isEqualTo("200");
        assertThat(session.getAttribute(Captcha.NAME)).isNull();
    }

    @Test
    void fileDownloadSendsTheSectionFileAsAttachment() throws Exception {
        String uuid = unique();
        // The section code bd in the URL reads from the board folder under the upload root.
        String text = write(env.getFileUploadRootDir() + "board", uuid, "board file " + uuid);

        // The Korean name with a space must come back URL-encoded in both filename and filename*,
        // with the space as %20 and not +.
        mvc.perform(get("/api/common/file/download/bd/{uuid}", uuid).param("fileName", "공지 사항.txt"))
           .andExpect(status().isOk())
           .andExpect(header().string("Content-Disposition",
                   "attachment; filename=\"%EA%B3%B5%EC%A7%80%20%EC%82%AC%ED%95%AD.txt\"; "
                   + "filename*=UTF-8''%EA%B3%B5%EC%A7%80%20%EC%82%AC%ED%95%AD.txt"))
           .andExpect(content().string(text));
    }

    @Test
    void fileDownloadErrorsAreNotFound() throws Exception {
        String uuid = unique();
        write(env.getFileUploadRootDir() + "board", uuid, "x");

        // An unknown section code fails before any file lookup, with its own message, even though
        // the file exists under board.
        mvc.perform(get("/api/common/file/download/zz/{uuid}", uuid).param("fileName", "a.txt"))
           .andExpect(status().isNotFound())
           .andExpect(jsonPath("$.message").value("sectionCode 가 존재하지 않습니다."));
        // A known section code with a file that does not exist is also 404.
        mvc.perform(get("/api/common/file/download/bd/{uuid}", unique()).param("fileName", "a.txt"))
           .andExpect(status().isNotFound());
    }

    @Test
    void imageViewSendsTheFileWithYearLongCache() throws Exception {
        String name = unique() + ".png";
        // The body is plain text, so the image/png type the test expects comes from the .png name,
        // not from the bytes.
        String text = write(env.getFileUploadRootDir() + "image", name, "image " + name);

        mvc.perform(get("/upload/image/image/{fileName}", name))
           .andExpect(status().isOk())
           .andExpect(header().string("Cache-Control", "max-age=31536000"))
           .andExpect(content().contentType("image/png"))
           .andExpect(content().string(text));
    }

    @Test
    void imageViewErrorsAreNotFound() throws Exception {
        String name = unique() + ".png";
        write(env.getFileUploadRootDir() + "image", name, "x");
        // An unknown section folder is 404 even when the file exists in the image folder.
        mvc.perform(get("/upload/image/nosuch/{fileName}", name)).andExpect(status().isNotFound());
        mvc.perform(get("/upload/image/image/{fileName}", unique() + ".png")).andExpect(status().isNotFound());

        // A path that leaves the section folder: the security firewall refuses it (404), and behind
        // it the controllers' own folder check answers 404 (plain MVC, no firewall).
        mvc.perform(get(URI.create("/upload/image/image/%2e%2e%2F" + name))).andExpect(status().isNotFound());
        MockMvc plain = MockMvcBuilders.webAppContextSetup(wac).build();
        // Built without the security filter chain, so this request reaches the controller's own
        // folder check.
        plain.perform(get("/upload/image/image/..")).andExpect(status().isNotFound());
        plain.perform(get("/attachfile/download/bbs/..")).andExpect(status().isNotFound());
    }

    @Test
    void attachedFilesAreServedFromTheAttachFolder() throws Exception {
        String root = env.getAttachfileFileUploadRootDir();
        String name = unique() + ".txt";
        // The same name is written under bbs/board and under bbs, so each URL below proves which
        // folder it reads.
        String two = write(root + "bbs/board", name, "two sections " + name);
        String one = write(root + "bbs", name, "one section " + name);

        // The two-section URL with bd reads from bbs/board; the one-section URL reads from bbs.
        mvc.perform(get("/attachfile/bbs/bd/{f}", name)).andExpect(status().isOk()).andExpect(content().string(two));
        mvc.perform(get("/attachfile/bbs/{f}", name)).andExpect(status().isOk()).andExpect(content().string(one));
        // This download header is the plain, unquoted filename= form, unlike the encoded form of
        // the other download endpoint.
        mvc.perform(get("/attachfile/download/bbs/{f}", name))
           .andExpect(status().isOk())
           .andExpect(header().string("Content-Disposition", "attachment; filename=" + name))
           .andExpect(content().string(one));
        mvc.perform(get("/attachfile/download/bbs/{f}", unique() + ".txt")).andExpect(status().isNotFound());
        // An unknown second section code gives 404 although the file exists in bbs.
        mvc.perform(get("/attachfile/bbs/zz/{f}", name)).andExpect(status().isNotFound());
    }

    @Test
    void excelCodeIsAnsweredAsWritten() throws Exception {
        // The first commit resolves the code and answers null: an empty 200.
        mvc.perform(get("/api/common/excel/download/EXL01"))
           .andExpect(status().isOk())
           .andExpect(content().string(""));
    }
}
