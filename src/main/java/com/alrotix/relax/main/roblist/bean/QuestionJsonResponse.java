/*
 * A mutable model of one question and its possible answers. The question has an id, an optional
 * flag, text, a type, a separate type_for_ios and a list of AnswerBean. Unlike the read-only reply
 * beans, it has setters at both levels, so code can build or edit questions and answers rather
 * than only read them.
 */
package com.alrotix.relax.main.roblist.bean;

import java.util.List;

public class QuestionJsonResponse {

    private String id;
    /**
     * is_optional is a String, not a boolean, so its accepted values are whatever the source
     * supplies.
     */
    private String is_optional;
    private String text;
    private String type;
    /**
     * type_for_ios is a second type string kept beside type. Nothing here keeps the two
     * consistent.
     */
    private String type_for_ios;
    private List<AnswerBean> answer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_optional() {
        return is_optional;
    }

    public void setIs_optional(String is_optional) {
        this.is_optional = is_optional;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_for_ios() {
        return type_for_ios;
    }

    public void setType_for_ios(String type_for_ios) {
        this.type_for_ios = type_for_ios;
    }

    public List<AnswerBean> getAnswer() {
        return answer;
    }

    public void setAnswer(List<AnswerBean> answer) {
        this.answer = answer;
    }

    /**
     * Represents one answer. Some fields can only be written through this class: id, value,
     * dataRaw and duration have setters but no getters, while text and hint have getters but no
     * setters. Code holding an AnswerBean can therefore set the first group but not read it back
     * through this API.
     */
    public static class AnswerBean {

        private String id;
        private String type;
        private String text;
        private String hint;
        private String display_name;
        private String value;
        /**
         * input and value are separate fields, and only input can be both read and written here.
         */
        private String input;
        private String dataRaw;
        private String dateStamp;
        /**
         * durationRaw and duration are independent fields; setting one does not update the other.
         */
        private String durationRaw;
        private String duration;

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public String getHint() {
            return hint;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public void setDisplay_name(String display_name) {
            this.display_name = display_name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getInput() {
            return input;
        }

        public void setInput(String input) {
            this.input = input;
        }

        public void setDataRaw(String dataRaw) {
            this.dataRaw = dataRaw;
        }

        public String getDateStamp() {
            return dateStamp;
        }

        public void setDateStamp(String dateStamp) {
            this.dateStamp = dateStamp;
        }

        public String getDurationRaw() {
            return durationRaw;
        }

        public void setDurationRaw(String durationRaw) {
            this.durationRaw = durationRaw;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }
    }
}
