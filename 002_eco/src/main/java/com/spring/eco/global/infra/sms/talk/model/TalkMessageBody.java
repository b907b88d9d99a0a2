/*
 * Holds the fields of one talk message and serialises them into the JSON string stored as the DTO
 * body. Values are set once through the nested Builder, whose constructor takes the three required
 * codes. toJsonMessageBody writes type, b_type, code, datas, an optional links array and msg,
 * stripping leading and trailing whitespace from every string it writes.
 */
package com.spring.eco.global.infra.sms.talk.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.spring.eco.global.utils.object.EcoStringUtil;

import java.util.ArrayList;
import java.util.Optional;

public class TalkMessageBody {

    private final String type; // 메시지 타입
    private final String b_type; // 실패시 기본문자 타입
    private final String code; //  친구톡 템플릿 코드

    /**
     * Keeps the same list object the caller passed rather than a copy, so later changes to that
     * list show up in the JSON.
     */
    ArrayList<String> datas     ;

    ArrayList<String> links ;
    String b_msg             ; // 실패시 전송하는 기본 문자 메시지


    TalkMessageBody(Builder builder){
        this.type           = builder.type;
        this.b_type         = builder.b_type;
        this.code           = builder.code;
        this.datas          = builder.datas;
        this.b_msg          = builder.b_msg;
        this.links          = builder.links;
    }


    public static class Builder {
        private final String type;
        private final String b_type;
        private final String code;

        ArrayList<String> datas ;
        ArrayList<String> links ;
        String b_msg            ;

        public Builder(String type, String b_type, String code) {
            this.type   = type;
            this.b_type = b_type;
            this.code   = code;
        }

        public Builder datas(ArrayList<String> datas){
            this.datas = datas;
            return this;
        }

        /**
         * A null or empty link leaves links null, so the JSON gets no links key; otherwise links
         * becomes a one-element list.
         */
        public Builder link(String link){
            if (EcoStringUtil.isEmpty(link)) {
                this.links = null;
            }else {
                this.links = new ArrayList<>();
                this.links.add(link);
            }
            return this;
        }
        public Builder b_msg(String b_msg){
            this.b_msg = b_msg;
            return this;
        }

        public TalkMessageBody build() {
            return new TalkMessageBody(this);
        }
    }

    public String toJsonMessageBody() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type",   type.strip());
        jsonObject.addProperty("b_type", b_type.strip());
        jsonObject.addProperty("code",   code.strip());


        // Keeps the datas key present even without template data, writing "datas":[].
        if (datas == null) {
            jsonObject.add("datas", new JsonArray());
        } else {
            JsonArray jsonArray = new JsonArray();
            for (String data : datas) {
                jsonArray.add(data.strip());
            }
            jsonObject.add("datas", jsonArray);
        }


        // Omits the links key entirely instead of writing an empty array.
        if (links != null && !links.isEmpty()) {
            JsonArray jsonArray = new JsonArray();
            for (String link : links) {
                jsonArray.add(link.strip());
            }
            jsonObject.add("links", jsonArray);
        }

        // The msg key is always written; a null fallback text becomes an empty string, and " hi "
        // becomes "hi".
        jsonObject.addProperty("msg", Optional.ofNullable(this.b_msg).orElse("").strip());

        return jsonObject.toString();
    }



}
