/*
 * Feeds hand-built XML to ScholarshipUtil.parsingResponse and checks the ApiResponse it returns,
 * and checks isExpire against the current clock. The helpers nest item elements, each a metaCode
 * and a content, inside record elements, and the records inside a MetaData document. That document
 * has a fixed status 200, curPage 2 and rowCount 10 and a chosen TotalCount, so each case changes
 * only the count and the record list.
 */
package com.spring.eco.global.infra.scholarship.util;

import static org.assertj.core.api.Assertions.assertThat;

import com.spring.eco.domain.search.model.ScholarshipVo;
import com.spring.eco.global.infra.scholarship.model.response.ApiResponse;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

class ScholarshipUtilTest {

    /**
     * The test expects the metaCode text, such as Title or Author, to pick the ScholarshipVo field
     * the content goes into.
     */
    private static String item(String code, String content) {
        return "<item><metaCode>" + code + "</metaCode><content>" + content + "</content></item>";
    }

    private static String record(String items) {
        return "<record><rownum>1</rownum>" + items + "</record>";
    }

    private static ApiResponse parse(int total, String recordList) {
        return ScholarshipUtil.parsingResponse("<MetaData><resultSummary><statusCode>200</statusCode><statusMessage>OK</statusMessage>"
                + "<TotalCount>" + total + "</TotalCount></resultSummary><parameterData><curPage>2</curPage><rowCount>10</rowCount>"
                + "</parameterData><recordList>" + recordList + "</recordList></MetaData>");
    }

    @Test
    void parsesRecordsSummaryAndParameters() {
        // With two records, record becomes a repeated element; the second record's empty
        // JournalName must come out null, not as an empty string.
        ApiResponse response = parse(2, record(item("Title", "논문 A") + item("Author", "Kim"))
                + record(item("Title", "Paper B") + item("JournalName", "") + item("Pubyear", "2020")));

        assertThat(response.getStatusCode()).isEqualTo(200);
        assertThat(response.getResultSummary().getTotalCount()).isEqualTo("2");
        assertThat(response.getParameterData().getCurPage()).isEqualTo("2");
        assertThat(response.getScholarshipVoList()).extracting(ScholarshipVo::getTitle).containsExactly("논문 A", "Paper B");
        assertThat(response.getScholarshipVoList().get(0).getAuthor()).isEqualTo("Kim");
        ScholarshipVo second = response.getScholarshipVoList().get(1);
        assertThat(second.getJournalName()).isNull();
        assertThat(second.getPubyear()).isEqualTo("2020");
        // The test expects metaCode to hold the code of the record's last item, Pubyear here.
        assertThat(second.getMetaCode()).isEqualTo("Pubyear");
        // a single record arrives as an object
        assertThat(parse(1, record(item("Title", "T") + item("Nation", "KR"))).getScholarshipVoList())
                .singleElement().extracting(ScholarshipVo::getNation).isEqualTo("KR");
    }

    @Test
    void emptyOrBadRecordLists() {
        // An empty recordList gives null when TotalCount is 0, but a status -1 response when the
        // count says records should exist.
        assertThat(parse(0, "")).isNull();
        assertThat(parse(3, "")).extracting(ApiResponse::getStatusCode, ApiResponse::getStatusMessage)
                .containsExactly(-1, "String recordList case not handled");
        // A recordList with no record element is reported through statusMessage, not through an
        // exception.
        assertThat(parse(1, "<other>1</other>").getStatusMessage()).isEqualTo("JSON parsing error");
        assertThat(parse(1, record(item("Title", "T"))).getScholarshipVoList()).singleElement().extracting(ScholarshipVo::getTitle).isEqualTo("T");
    }

    @Test
    void tokenExpiresTenSecondsEarly() {
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // isExpire reads a timestamp with a fractional-seconds suffix; 5 seconds ahead already
        // counts as expired and 60 seconds ahead does not, which fits the ten-second margin in the
        // test name.
        assertThat(ScholarshipUtil.isExpire(LocalDateTime.now().plusSeconds(5).format(format) + ".0")).isTrue();
        assertThat(ScholarshipUtil.isExpire(LocalDateTime.now().plusSeconds(60).format(format) + ".123")).isFalse();
    }
}
