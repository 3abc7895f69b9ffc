package com.jd.exam.bean.result.found;

/**
 * 考点热度榜的一项 (HeadPointList holds these; no caller reads a member)
 */
public class HeadPoint {
}
