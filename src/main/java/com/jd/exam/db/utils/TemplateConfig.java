/*
 * Declares an empty public class with no fields or methods.
 */
package com.jd.exam.db.utils;

public class TemplateConfig {
}
