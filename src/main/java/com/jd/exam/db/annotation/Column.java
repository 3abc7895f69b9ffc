/*
 * Runtime-retained field annotation carrying one optional string, readable by reflection; defaults
 * to empty.
 */
package com.jd.exam.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    public String value() default "";
}
