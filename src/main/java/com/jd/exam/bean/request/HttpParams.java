package com.jd.exam.bean.request;

import java.io.Serializable;

/**
 * Marker type for request parameter objects; extending Serializable makes every implementer
 * serializable.
 */
public interface HttpParams extends Serializable {
}
