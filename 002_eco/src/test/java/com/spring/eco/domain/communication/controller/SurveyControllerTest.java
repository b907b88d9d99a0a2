package com.spring.eco.domain.communication.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.spring.eco.global.code.AuthConstants;
import com.spring.eco.global.utils.jwt.JwtUser;
import com.spring.eco.global.utils.jwt.TokenUtils;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Survey list, detail and answer, through the controller, SurveyService and SurveyMapper
 * against MariaDB, with a survey and a user row inserted per test and the login cookie made by
 * TokenUtils.
 */
@SpringBootTest
@AutoConfigureMockMvc
class SurveyControllerTest {

    private static final String LOGIN_FIRST = "로그인 후 이용해주세요.";

    @Autowired
    private MockMvc mvc;
    @Autowired
    private JdbcTemplate jdbc;

    private long userKey;
    private Cookie login;
    private long board;
    private long mainSection;
    private long subSection;
    // q1: required choice question (answers a1, a2); q2: optional text question
    private long q1;
    private long q2;
    private long a1;
    private long a2;

    @BeforeEach
    void setUp() {
        userKey = ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
        jdbc.update("INSERT INTO cb_user (cb_user_key, user_level_code, user_status_code) VALUES (?, '1', 'OK')", userKey);
        JwtUser user = new JwtUser() {
            public Map<String, Object> createClaims() {
                return Collections.emptyMap();
            }

            public String getUniqueIdentifier() {
                return String.valueOf(userKey);
            }
        };
        login = new Cookie(AuthConstants.JWT_KEY_NAME,
                new TokenUtils<JwtUser>().generateJwtToken(user, new Date(System.currentTimeMillis() + 600_000)));

        board = insert("INSERT INTO cb_survey (survey_title, survey_content, survey_start_date, survey_end_date)"
                + " VALUES (?, 'content', NOW() - INTERVAL 1 DAY, NOW() + INTERVAL 1 DAY)", "survey " + userKey);
        mainSection = insert("INSERT INTO cb_survey_section (board_key, section_title) VALUES (?, 'main')", board);
        subSection = insert("INSERT INTO cb_survey_section (board_key, parent_section_key, section_title) VALUES (?, ?, 'sub')",
                board, mainSection);
        q1 = insert("INSERT INTO cb_survey_question (board_key, section_key, question_title, question_type, essential_yn)"
                + " VALUES (?, ?, 'q1', 'S', 'Y')", board, subSection);
        q2 = insert("INSERT INTO cb_survey_question (board_key, section_key, question_title, question_type, essential_yn)"
                + " VALUES (?, ?, 'q2', 'T', 'N')", board, mainSection);
        a1 = insert("INSERT INTO cb_survey_answer (question_key, answer_title) VALUES (?, 'a1')", q1);
        a2 = insert("INSERT INTO cb_survey_answer (question_key, answer_title) VALUES (?, 'a2')", q1);
    }

    @Test
    void listGivesOnePageWithPagination() throws Exception {
        int total = jdbc.queryForObject("SELECT COUNT(*) FROM cb_survey WHERE survey_prev_hash_code IS NULL", Integer.class);

        mvc.perform(get("/api/bbs/survey").param("page", "1").param("sizePerPage", "1"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.listData.length()").value(1))
                .andExpect(jsonPath("$.listData[0].boardKey").value(board))
                .andExpect(jsonPath("$.listData[0].surveyTitle").value("survey " + userKey))
                .andExpect(jsonPath("$.listData[0].resultYn").value("N"))
                .andExpect(jsonPath("$.pagination.currentPageNo").value(1))
                .andExpect(jsonPath("$.pagination.totalRecordCount").value(total));
    }

    @Test
    void pageThatIsNotANumberGetsAnError() {
        // no handler maps it, so the servlet container answers it with its 500 error page
        assertThatThrownBy(() -> mvc.perform(get("/api/bbs/survey").param("page", "x").param("sizePerPage", "10")))
                .hasRootCauseInstanceOf(NumberFormatException.class);
    }

    @Test
    void detailGivesSurveySectionsQuestionsAndCountsTheView() throws Exception {
        detail(login, board)
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.surveyTitle").value("survey " + userKey))
                .andExpect(jsonPath("$.sectionList.length()").value(1))
                .andExpect(jsonPath("$.sectionList[0].sectionKey").value(mainSection))
                .andExpect(jsonPath("$.sectionList[0].subSectionList[0].sectionKey").value(subSection))
                .andExpect(jsonPath("$.questionList[0].questionKey").value(q1))
                .andExpect(jsonPath("$.questionList[0].essentialYn").value("Y"))
                .andExpect(jsonPath("$.questionList[0].answerList[1].answerKey").value(a2))
                .andExpect(jsonPath("$.questionList[1].answerList.length()").value(0))
                .andExpect(jsonPath("$.resultList").doesNotExist());

        assertThat(jdbc.queryForObject("SELECT view_count FROM cb_survey WHERE board_key = ?", Integer.class, board))
                .isEqualTo(1);
    }

    @Test
    void detailWithoutLoginOfUnknownBoardOrWithoutItsHashCodeIs404() throws Exception {
        detail(null, board)
                .andExpect(status().isNotFound())
                .andExpect(jsonPath("$.message").value(LOGIN_FIRST));
        detail(login, board + 1_000_000)
                .andExpect(status().isNotFound());

        // a pre-survey with a hash code is found only with that code
        jdbc.update("UPDATE cb_survey SET survey_prev_hash_code = ? WHERE board_key = ?", "h" + userKey, board);
        detail(login, board)
                .andExpect(status().isNotFound());
        mvc.perform(get("/api/bbs/survey/{board}/{hash}", board, "h" + userKey).cookie(login))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.boardKey").value(board));
    }

    @Test
    void answerIsStoredAndAnsweringTwiceKeepsOneSet() throws Exception {
        regist("{\"questionKey\":" + q1 + ",\"answerKey\":" + a1 + "},{\"questionKey\":" + q2 + ",\"answerText\":\"text\"}")
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.status").value("OK"));
        assertThat(storedAnswers()).containsExactly(a1, null);

        regist("{\"questionKey\":" + q1 + ",\"answerKey\":" + a2 + "}")
                .andExpect(status().isOk());
        assertThat(storedAnswers()).containsExactly(a2);
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cb_survey_user WHERE cb_user_key = ?", Integer.class, userKey))
                .isEqualTo(1);

        // the detail now carries the user's answer
        detail(login, board)
                .andExpect(jsonPath("$.resultList.length()").value(1))
                .andExpect(jsonPath("$.resultList[0].answerKey").value(a2));
    }

    @Test
    void answerWithUnknownKeyOrWithoutRequiredQuestionIsRefused() throws Exception {
        refused("{\"questionKey\":" + Integer.MAX_VALUE + ",\"answerKey\":" + a1 + "}", "존재하지 않는 설문 문항입니다.");
        refused("{\"questionKey\":" + q1 + ",\"answerKey\":" + Integer.MAX_VALUE + "}", "존재하지 않는 설문 보기입니다.");
        refused("{\"questionKey\":" + q2 + ",\"answerText\":\"text\"}", "필수 문항에 응답해주세요.");
        // an answer of another question
        refused("{\"questionKey\":" + q1 + ",\"answerKey\":" + a1 + "},{\"questionKey\":" + q2 + ",\"answerKey\":" + a1 + "}",
                "설문 문항과 보기가 맞지 않습니다.");

        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cb_survey_user WHERE cb_user_key = ?", Integer.class, userKey))
                .isZero();
    }

    @Test
    void answerOfAnotherLevelOverTheLimitOrOutsideThePeriodIsRefused() throws Exception {
        String answer = "{\"questionKey\":" + q1 + ",\"answerKey\":" + a1 + "}";
        jdbc.update("UPDATE cb_survey SET survey_user_level_code = '9' WHERE board_key = ?", board);
        refused(answer, "설문조사 응답 대상이 아닙니다.");

        jdbc.update("UPDATE cb_survey SET survey_user_level_code = NULL, survey_limit = 1 WHERE board_key = ?", board);
        jdbc.update("INSERT INTO cb_survey_user (board_key, cb_user_key) VALUES (?, ?)", board, userKey + 1);
        refused(answer, "설문조사 응답 인원이 마감되었습니다.");

        jdbc.update("UPDATE cb_survey SET survey_end_date = NOW() - INTERVAL 1 HOUR WHERE board_key = ?", board);
        refused(answer, "설문조사 응답 기간이 아닙니다.");
    }

    private ResultActions detail(Cookie cookie, long boardKey) throws Exception {
        return mvc.perform(cookie == null
                ? get("/api/bbs/survey/{board}/null", boardKey)
                : get("/api/bbs/survey/{board}/null", boardKey).cookie(cookie));
    }

    private ResultActions regist(String results) throws Exception {
        return mvc.perform(post("/api/bbs/survey/regist").cookie(login).with(csrf().asHeader())
                .contentType(MediaType.APPLICATION_JSON)
                .content("{\"boardKey\":" + board + ",\"resultList\":[" + results + "]}"));
    }

    private void refused(String results, String message) throws Exception {
        regist(results)
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value(message));
    }

    private List<Long> storedAnswers() {
        return jdbc.queryForList("SELECT r.answer_key FROM cb_survey_result r JOIN cb_survey_user u"
                + " ON u.survey_user_key = r.survey_user_key WHERE u.cb_user_key = ? ORDER BY r.survey_result_key",
                Long.class, userKey);
    }

    private long insert(String sql, Object... args) {
        GeneratedKeyHolder keys = new GeneratedKeyHolder();
        jdbc.update(con -> {
            PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            return ps;
        }, keys);
        return keys.getKey().longValue();
    }
}
