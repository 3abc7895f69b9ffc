/*
 * Holds the eight string parameters of a submission. The field names are themselves snake_case and
 * carry no JSONField annotations, unlike MultipleSubmit. It offers both an empty constructor with
 * setters and an all-fields constructor. Values are stored unchecked, and toString prints all
 * eight, which helps when logging the request.
 */
package com.jd.exam.bean.request;

public class NewMultipleSubmit implements HttpParams {
    private String choose_str;
    private String do_id;
    private String knowledge_id_str;
    private String question_id_str;
    private String score;
    private String time_did;
    /**
     * time_did and time_did_str are separate fields; the constructor and setters keep them
     * independent, so nothing here derives one from the other.
     */
    private String time_did_str;
    private String type;

    /**
     * Leaves all eight fields null until the setters run.
     */
    public NewMultipleSubmit() {
    }

    /**
     * The parameter order matches the field declaration order. Because all eight parameters are
     * String, swapping two arguments compiles without error, so check call sites when reordering.
     */
    public NewMultipleSubmit(String choose_str, String do_id, String knowledge_id_str, String question_id_str, String score, String time_did, String time_did_str, String type) {
        this.choose_str = choose_str;
        this.do_id = do_id;
        this.knowledge_id_str = knowledge_id_str;
        this.question_id_str = question_id_str;
        this.score = score;
        this.time_did = time_did;
        this.time_did_str = time_did_str;
        this.type = type;
    }

    public String getChoose_str() {
        return choose_str;
    }

    public void setChoose_str(String choose_str) {
        this.choose_str = choose_str;
    }

    public String getDo_id() {
        return do_id;
    }

    public void setDo_id(String do_id) {
        this.do_id = do_id;
    }

    public String getKnowledge_id_str() {
        return knowledge_id_str;
    }

    public void setKnowledge_id_str(String knowledge_id_str) {
        this.knowledge_id_str = knowledge_id_str;
    }

    public String getQuestion_id_str() {
        return question_id_str;
    }

    public void setQuestion_id_str(String question_id_str) {
        this.question_id_str = question_id_str;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTime_did() {
        return time_did;
    }

    public void setTime_did(String time_did) {
        this.time_did = time_did;
    }

    public String getTime_did_str() {
        return time_did_str;
    }

    public void setTime_did_str(String time_did_str) {
        this.time_did_str = time_did_str;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Each value is wrapped in single quotes, so a null field prints as 'null' and an empty one as
     * ''.
     */
    @Override
    public String toString() {
        return "NewMultipleSubmit{" +
                "choose_str='" + choose_str + '\'' +
                ", do_id='" + do_id + '\'' +
                ", knowledge_id_str='" + knowledge_id_str + '\'' +
                ", question_id_str='" + question_id_str + '\'' +
                ", score='" + score + '\'' +
                ", time_did='" + time_did + '\'' +
                ", time_did_str='" + time_did_str + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
