package com.jd.exam.bean.result.exam.mainexam;

/**
 * 试卷信息部分 (Data holds one; no caller reads a member)
 */
public class DataExamItem {
}
