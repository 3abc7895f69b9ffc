package com.jd.exam.bean.request.exam;

import com.jd.exam.bean.request.HttpParams;

/**
 * 考点详情
 */
public abstract class GetPointExam  implements HttpParams{
}
