/*
 * Represents one exam question that is parsed from a fastjson JSONObject and passed between
 * Android components as a Parcelable. The JSON constructor reads the question text, the right
 * answer and three wrong answers, four option strings, the analysis, the type, optional material
 * and usage counts. In the text fields it rewrites a kindeditor path prefix into an absolute URL.
 * writeToParcel and the Parcel constructor must handle fields in the same sequence. finished,
 * right and time_did never come from JSON; callers set them through setters.
 */
package com.jd.exam.bean.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class Question implements Parcelable,Serializable {
    private int questionID; //题目 ID
    private String detail; //题目详情
    private String rightAns; //正确答案
    private String wrongAns1;
    private String wrongAns2;
    private String wrongAns3;
    /**
     * Both arrays start with four slots, and the JSON constructor writes into them in place, so
     * the selections path expects at most four entries.
     */
    private String[] selectionArray = new String[4];  //选项信息
    /**
     * Holds each option's original_order and is filled only when the JSON carries selections
     * rather than choose; otherwise its slots stay at their default 0.
     */
    private int[] selectionOrder = new int[4];
    private String analysis; //题目解析
    private String type;  //题型
    private int materialID; //材料id
    private String material; //材料
    private String origin;     //题目来源信息
    private String question_use_num;//使用人数
    private String question_pass_num;//合格人数
    private String is_wrong_question;//是否是错题

    private double score;
    private int knowledge_id;  //知识点的id
    private int time_did;   //做题花费的时间


    private int is_collected; //是否已收藏


    /**
     * These two flags start false and change only through setRight, setFinished or a Parcel; they
     * are not read from JSON.
     */
    private boolean finished = false; //该道题目是否已经做了
    private boolean right = false; //是否正确完成了该题目


    /**
     * Reads values in exactly the sequence writeToParcel writes them: the id, the answer strings,
     * the two arrays, the other fields, the two flag bytes, and last origin and the three usage
     * strings. Changing the order on one side only would shift every later value.
     * createStringArray and createIntArray rebuild the arrays at their written lengths.
     */
    protected Question(Parcel in) {
        questionID = in.readInt();
        detail = in.readString();
        rightAns = in.readString();
        wrongAns1 = in.readString();
        wrongAns2 = in.readString();
        wrongAns3 = in.readString();
        selectionArray = in.createStringArray();
        selectionOrder = in.createIntArray();
        analysis = in.readString();
        type = in.readString();
        materialID = in.readInt();
        material = in.readString();
        score = in.readDouble();
        knowledge_id = in.readInt();
        time_did = in.readInt();
        is_collected = in.readInt();
        // Any nonzero byte decodes as true, which matches the 1 or 0 that writeToParcel writes for
        // finished and right.
        finished = in.readByte() != 0;
        right = in.readByte() != 0;
        origin=in.readString();
        question_use_num=in.readString();
        question_pass_num=in.readString();
        is_wrong_question=in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild Question objects, singly or as arrays, from
     * a Parcel.
     */
    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    /**
     * Leaves every string null and every number 0, but selectionArray and selectionOrder still
     * hold their four default slots.
     */
    public Question() {

    }

    /**
     * fastjson's getIntValue returns 0 for a missing key, while getString returns null.
     * question_detail, question_analysis and question_type must therefore be present, or the
     * contains and equals calls below throw NullPointerException.
     */
    public Question(JSONObject jsonObject) {
        questionID = jsonObject.getIntValue("question_id");
        detail = jsonObject.getString("question_detail");
        // The contains check only skips the replace when the marker is absent. Only the exact
        // prefix "/jd_front/plugin/kindeditor/php/../" is rewritten, so
        // "/jd_front/plugin/kindeditor/php/../attached/a.png" becomes the style host's
        // /plugin/kindeditor/attached/a.png. Other text that contains jd_front is left unchanged.
        if(detail.contains("jd_front")){
            detail = detail.replace("/jd_front/plugin/kindeditor/php/../", "http://style.exam-site.example/plugin/kindeditor/");
        }
        rightAns = jsonObject.getString("question_right_ans");
        wrongAns1 = jsonObject.getString("question_wrong_ans_1");
        wrongAns2 = jsonObject.getString("question_wrong_ans_2");
        wrongAns3 = jsonObject.getString("question_wrong_ans_3");
        knowledge_id = jsonObject.getIntValue("question_knowledge_point_id");
        is_collected = jsonObject.getIntValue("is_collected");
        // getDouble returns a boxed Double that is null for a missing key; the check avoids
        // unboxing null and leaves score at 0.0.
        if (jsonObject.getDouble("question_score") != null) {
            score = jsonObject.getDouble("question_score");
        }
        //问题的选项
        JSONArray jsonSelectionArray = jsonObject.getJSONArray("choose");
        // Options come from choose when that array exists, and otherwise from selections. If
        // neither key exists, seJsonArray is null and the size() call throws NullPointerException.
        if (jsonSelectionArray!=null){
            for (int i = 0; i < selectionArray.length; i++) {        //选项默认是4个
                // Exactly four entries are read by index, so a choose array with fewer entries
                // makes getString throw, and a null entry makes contains throw.
                selectionArray[i] = jsonSelectionArray.getString(i);
                if (selectionArray[i].contains("jd_front")) {
                    selectionArray[i] = selectionArray[i].replace("/jd_front/plugin/kindeditor/php/../", "http://style.exam-site.example/plugin/kindeditor/");
                }
            }
        }else {
            JSONArray seJsonArray = jsonObject.getJSONArray("selections");
            for (int i = 0; i < seJsonArray.size(); i++) {
                JSONObject seJsonObj = seJsonArray.getJSONObject(i);
                // original_order arrives as a string and is parsed, so "2" stores 2; a non-numeric
                // value throws NumberFormatException.
                selectionOrder[i] = Integer.parseInt(seJsonObj.getString("original_order"));
                selectionArray[i] = seJsonObj.getString("detail");
                if (selectionArray[i].contains("jd_front")) {
                    selectionArray[i] = selectionArray[i].replace("/jd_front/plugin/kindeditor/php/../", "http://style.exam-site.example/plugin/kindeditor/");
                }

            }
        }
        analysis = jsonObject.getString("question_analysis");
        if (analysis.contains("jd_front")) {
            analysis = analysis.replace("/jd_front/plugin/kindeditor/php/../", "http://style.exam-site.example/plugin/kindeditor/");
        }
        type = jsonObject.getString("question_type");
        // For type "0", material stays null, and getMaterial then returns null.
        if (!type.equals("0")) {         //非 "0" 题型带有材料
            material = jsonObject.getString("question_materia_detail");
        }
        // Read whatever the type is; a missing key gives 0 through getIntValue.
        materialID = jsonObject.getIntValue("question_material_index_id");
        origin=jsonObject.getString("origin");
        question_use_num=jsonObject.getString("question_use_num");
        question_pass_num=jsonObject.getString("question_pass_num");
        is_wrong_question=jsonObject.getString("is_wrong_question");

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written here in the sequence the Parcel constructor reads them back.
        dest.writeInt(questionID);
        dest.writeString(detail);
        dest.writeString(rightAns);
        dest.writeString(wrongAns1);
        dest.writeString(wrongAns2);
        dest.writeString(wrongAns3);
        dest.writeStringArray(selectionArray);
        dest.writeIntArray(selectionOrder);
        dest.writeString(analysis);
        dest.writeString(type);
        dest.writeInt(materialID);
        dest.writeString(material);
        dest.writeDouble(score);
        dest.writeInt(knowledge_id);
        dest.writeInt(time_did);
        dest.writeInt(is_collected);
        // The booleans travel as single bytes, 1 for true and 0 for false.
        dest.writeByte((byte) (finished ? 1 : 0));
        dest.writeByte((byte) (right ? 1 : 0));
        dest.writeString(origin);
        dest.writeString(question_use_num);
        dest.writeString(question_pass_num);
        dest.writeString(is_wrong_question);
    }

    public int getKnowledge_id() {
        return knowledge_id;
    }

    public void setQuestionID(int questionID) {
        this.questionID = questionID;
    }

    public int getQuestionID() {
        return questionID;
    }

    public String getDetail() {
        return detail;
    }

    public String getRightAns() {
        return rightAns;
    }

    /**
     * Returns the internal array itself, so a caller writing into it changes this Question and
     * anything later parceled from it.
     */
    public String[] getSelectionArray() {
        return selectionArray;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getType() {
        return type;
    }

    public String getMaterial() {
        return material;
    }

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getTime_did() {
        return time_did;
    }

    public void setTime_did(int time_did) {
        this.time_did = time_did;
    }

    public String getOrigin() {
        return origin;
    }

    public String getIs_wrong_question() {
        return is_wrong_question;
    }

    public String getQuestion_use_num() {
        return question_use_num;
    }

    public String getQuestion_pass_num() {
        return question_pass_num;
    }

    public int getIs_collected() {
        return is_collected;
    }

    public String getWrongAns1() {
        return wrongAns1;
    }

    public void setWrongAns1(String wrongAns1) {
        this.wrongAns1 = wrongAns1;
    }

    public String getWrongAns2() {
        return wrongAns2;
    }

    public void setWrongAns2(String wrongAns2) {
        this.wrongAns2 = wrongAns2;
    }

    public String getWrongAns3() {
        return wrongAns3;
    }

    public void setWrongAns3(String wrongAns3) {
        this.wrongAns3 = wrongAns3;
    }

    public int getMaterialID() {
        return materialID;
    }

    public void setMaterialID(int materialID) {
        this.materialID = materialID;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setRightAns(String rightAns) {
        this.rightAns = rightAns;
    }

    /**
     * Stores the caller's array as given, so its length replaces the four-slot default and later
     * writes by the caller show through.
     */
    public void setSelectionArray(String[] selectionArray) {
        this.selectionArray = selectionArray;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setKnowledge_id(int knowledge_id) {
        this.knowledge_id = knowledge_id;
    }

    public void setIs_collected(int is_collected) {
        this.is_collected = is_collected;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setQuestion_use_num(String question_use_num) {
        this.question_use_num = question_use_num;
    }

    public void setQuestion_pass_num(String question_pass_num) {
        this.question_pass_num = question_pass_num;
    }

    public void setIs_wrong_question(String is_wrong_question) {
        this.is_wrong_question = is_wrong_question;
    }

    /**
     * Returns the internal order array itself; with choose-based JSON its entries are all 0.
     */
    public int[] getSelectionOrder() {
        return selectionOrder;
    }
}
