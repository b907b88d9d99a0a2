/*
 * Turns an XML search-API response into an ApiResponse, and checks whether a timestamped token is
 * about to expire. parsingResponse converts the XML to JSON, reads resultSummary, parameterData
 * and the optional errorDetail under MetaData, and normalises recordList so that records and items
 * are always walked as arrays. Each record becomes one ScholarshipVo, filled item by item through
 * populateScholarshipVo. A zero total count returns null. A recordList of the wrong shape, or a
 * JSON error while reading records, returns one of three fixed error responses with status -1 and
 * an empty list.
 */
package com.spring.eco.global.infra.scholarship.util;

import com.spring.eco.domain.search.model.ScholarshipVo;
import com.spring.eco.global.infra.scholarship.model.response.ApiResponse;
import com.spring.eco.global.utils.object.EcoDateUtil;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

@Slf4j
public class ScholarshipUtil {

    /**
     * Pattern for the part of a token before its first dot, which holds the token's timestamp.
     */
    private final static String TOKEN_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Treats the token as expired when its timestamp falls before now plus ten seconds. A token
     * stamped 5 seconds ahead already counts as expired, while one stamped 30 seconds ahead does
     * not.
     */
    public static boolean isExpire(@NonNull String token) {

        // Splits on a literal dot, so any fraction after it is dropped; a token without a dot is
        // parsed whole.
        String onlySecondsStr = token.split("\\.")[0];
        LocalDateTime tokenDate = EcoDateUtil.getDateTimeFromString(onlySecondsStr, TOKEN_DATE_FORMAT);
        LocalDateTime now = LocalDateTime.now();

        return tokenDate.isBefore(now.plusSeconds(10));
    }

    public static ApiResponse parsingResponse(String response) {

        JSONObject json = ScholarshipUtil.toJsonOfXml(response);

        JSONObject metaData = json.getJSONObject("MetaData");

        JSONObject resultSummary = metaData.getJSONObject("resultSummary");
        JSONObject parameterData = metaData.getJSONObject("parameterData");
        JSONObject errorDetail = metaData.has("errorDetail") ? metaData.getJSONObject("errorDetail") : null;

        // The cast relies on XML conversion having turned the numeric text into an Integer. A
        // missing key throws JSONException here, outside the try, so it reaches the caller instead
        // of becoming an error response.
        Integer statusCode = (Integer) resultSummary.get("statusCode");
        String statusMessage = resultSummary.has("statusMessage") ? resultSummary.get("statusMessage").toString() : "";
        Integer TotalCount = (Integer) resultSummary.get("TotalCount");

        // Returns before recordList is read, so an empty result gives the caller null rather than
        // an ApiResponse with an empty list.
        if (TotalCount == 0)
            return null;

        // These summary objects are built before the records are parsed, and a missing curPage,
        // rowCount or count field fails here, outside the try.
        ScholarshipVo resultSummaryVo = buildResultSummaryVo(resultSummary);
        ScholarshipVo parameterDataVo = buildParameterDataVo(parameterData);

        // recordList의 경우 여러 개일 때 list값이 들어오고, '0'일 때, ""값이 들어오고, 하나일 때 바로 안에 데이터가 들어옴.
        Object recordListObject = metaData.get("recordList");

        List<ScholarshipVo> scholarshipVoList = new ArrayList<>();

        // These two variables carry an error response out of both the type checks and the catch,
        // so each path ends at a single early return.
        boolean isParsingError = false;
        ApiResponse apiResponse = null;

        try {
            JSONArray records = null;

            // recordList가 JSONObject 타입인지 확인
            if (recordListObject instanceof JSONObject) {
                JSONObject recordListJsonObject = (JSONObject) recordListObject;

                // "record" 필드가 있는지 확인
                if (recordListJsonObject.has("record")) {
                    // A lone record converts to a JSONObject instead of an array; wrapping it lets
                    // the loop below treat one record and many records the same way.
                    if (recordListJsonObject.get("record") instanceof JSONObject) {
                        records = new JSONArray();
                        records.put(recordListJsonObject.get("record")); // JSONObject를 JSONArray로 변환
                    } else {
                        records = recordListJsonObject.getJSONArray("record"); // "record" 필드에 접근
                    }
                } else {
                    // "record" 필드가 없는 경우에 대한 처리
                    log.warn("recordList has no \"record\" field");
                    isParsingError = true;
                    apiResponse = handleJsonParsingError();
                }
            } else if (recordListObject instanceof String) {
                log.warn("recordList is String type");
                isParsingError = true;
                // Reached only when TotalCount is non-zero but recordList converted to text, since
                // a zero count has already returned null.
                apiResponse = handleStringRecordListCase();

            } else {
                // recordList가 다른 타입인 경우에 대한 처리
                log.warn("Unexpected recordList type: " + recordListObject.getClass().getSimpleName());
                isParsingError = true;
                apiResponse = handleUnexpectedRecordListType();
            }

            // Stops before the record loop, so no partial list is returned along with an error.
            if (isParsingError) {
                return apiResponse;
            }

            if (records != null) {
                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.getJSONObject(i);

                    ScholarshipVo scholarshipVo = new ScholarshipVo();

                    // getInt throws JSONException when rownum is absent or not numeric, and the
                    // catch turns that into the parsing-error response.
                    int rownum = record.getInt("rownum");
                    // A single item arrives as an object rather than an array, and is wrapped like a
                    // single record.
                    JSONArray items = record.get("item") instanceof JSONObject ? new JSONArray().put(record.get("item")) : record.getJSONArray("item");

                    // Every item writes into the same ScholarshipVo, so metaCode and content end
                    // up holding the values of the last item with non-empty content.
                    for (int j = 0; j < items.length(); j++) {
                        JSONObject item = items.getJSONObject(j);
                        // A missing metaCode throws JSONException, which fails the whole parse
                        // rather than skipping the item.
                        String metaCode = item.getString("metaCode");
                        populateScholarshipVo(metaCode, item, scholarshipVo);
                    }

                    scholarshipVoList.add(scholarshipVo);
                }
            }

        } catch (JSONException e) {
            log.error("JSON 파싱 오류: " + e);

            // Any JSONException in any record discards all records read so far.
            isParsingError = true;
            apiResponse = handleJsonParsingError();
        }

        if (isParsingError) {
            return apiResponse;
        }

        String errorCode = null;
        String errorMessage = null;

        // errorDetail is optional, but once it is present, a missing errorCode or errorMessage
        // throws outside the try.
        if (errorDetail != null) {
            errorCode = errorDetail.get("errorCode").toString();
            errorMessage = errorDetail.get("errorMessage").toString();
        }

        ApiResponse.Builder builder = new ApiResponse.Builder(statusCode, statusMessage).scholarshipVoList(scholarshipVoList).resultSummary(resultSummaryVo).parameterData(parameterDataVo).errorCode(errorCode).errorMessage(errorMessage);

        // Only the success path passes metaData to build; each error helper passes null.
        return builder.build(metaData);
    }

    /**
     * XML.toJSONObject makes repeated sibling elements a JSONArray and a single one a JSONObject,
     * and it stores the text of an element that also has attributes under the key content. The
     * type checks in parsingResponse and the content lookup in populateScholarshipVo depend on
     * this.
     */
    private static JSONObject toJsonOfXml(String str) {
        JSONObject json = XML.toJSONObject(str);
        return json;
    }

    /**
     * getInt also accepts numeric strings, and the value is stored as its decimal text.
     */
    private static ScholarshipVo buildResultSummaryVo(JSONObject resultSummary) {

        ScholarshipVo resultSummaryVo = new ScholarshipVo();
        resultSummaryVo.setTotalCount(String.valueOf(resultSummary.getInt("TotalCount")));
        resultSummaryVo.setStatusCode(String.valueOf(resultSummary.getInt("statusCode")));

        return resultSummaryVo;
    }

    private static ScholarshipVo buildParameterDataVo(JSONObject parameterData) {

        ScholarshipVo parameterDataVo = new ScholarshipVo();
        parameterDataVo.setCurPage(String.valueOf(parameterData.getInt("curPage")));
        parameterDataVo.setRowCount(String.valueOf(parameterData.getInt("rowCount")));

        return parameterDataVo;
    }

    /**
     * Copies one item's content into the field that its metaCode names. An item whose content is
     * missing or empty leaves the ScholarshipVo unchanged, including its metaCode.
     */
    private static void populateScholarshipVo(String metaCode, JSONObject item, ScholarshipVo scholarshipVo) {

        // item에 content 필드가 있고 그 값이 빈 문자열이 아닌 경우에만 처리
        if (item.has("content")) {
            Object content = item.get("content");
            // Content may be a number after XML conversion, which is why it is read through
            // toString.
            if (content != null && !content.toString().isEmpty()) {
                scholarshipVo.setMetaCode(metaCode);
                scholarshipVo.setContent(content.toString());

                // A metaCode that no case names still sets metaCode and content, but no dedicated
                // field.
                switch (metaCode) {
                    case "ContentURL":
                        scholarshipVo.setContentURL(content.toString());
                        break;
                    case "MobileURL":
                        scholarshipVo.setMobileURL(content.toString());
                        break;
                    case "JournalName":
                        scholarshipVo.setJournalName(content.toString());
                        break;
                    case "Author":
                        scholarshipVo.setAuthor(content.toString());
                        break;
                    case "Publisher":
                        scholarshipVo.setPublisher(content.toString());
                        break;
                    case "Pubyear":
                        scholarshipVo.setPubyear(content.toString());
                        break;
                    case "Nation":
                        scholarshipVo.setNation(content.toString());
                        break;
                    case "NationCode":
                        scholarshipVo.setNationCode(content.toString());
                        break;
                    case "Applicants":
                        scholarshipVo.setApplicants(content.toString());
                        break;
                    case "ApplNum":
                        scholarshipVo.setApplNum(content.toString());
                        break;
                    case "ApplDate":
                        scholarshipVo.setApplDate(content.toString());
                        break;
                    case "Title":
                        scholarshipVo.setTitle(content.toString());
                        break;
                    case "Subject":
                        scholarshipVo.setSubject(content.toString());
                        break;
                    case "RegDate":
                        scholarshipVo.setRegDate(content.toString());
                        break;
                }
            }
        }
    }

    /**
     * All three error builders share status -1 and CUSTOM_ERROR_CODE and differ only in their
     * messages.
     */
    private static ApiResponse handleStringRecordListCase() {
        return new ApiResponse.Builder(-1, "String recordList case not handled").scholarshipVoList(Collections.emptyList()).errorCode("CUSTOM_ERROR_CODE").errorMessage("Custom error message for string recordList case").build(null);
    }

    private static ApiResponse handleUnexpectedRecordListType() {
        return new ApiResponse.Builder(-1, "Unexpected recordList type not handled").scholarshipVoList(Collections.emptyList()).errorCode("CUSTOM_ERROR_CODE").errorMessage("Custom error message for unexpected recordList type").build(null);
    }

    private static ApiResponse handleJsonParsingError() {
        return new ApiResponse.Builder(-1, "JSON parsing error").scholarshipVoList(Collections.emptyList()).errorCode("CUSTOM_ERROR_CODE").errorMessage("Custom error message for JSON parsing error").build(null);
    }

}
