/*
 * Annotation kept at run time and allowed only on fields, whose optional string value defaults to
 * empty and can be read by reflection.
 */
package com.jd.exam.http.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
public @interface JSONField {

	public String value() default "";
	
}
