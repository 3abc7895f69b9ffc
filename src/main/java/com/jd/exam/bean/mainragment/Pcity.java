package com.jd.exam.bean.mainragment;

/**
 * 城市 (Province holds a list of these; no caller reads a member)
 */
public class Pcity {
}
