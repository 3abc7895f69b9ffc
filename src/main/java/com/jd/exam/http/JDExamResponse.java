/*
 * A holder with three independent fields; nothing in the class ties them together, so each reads
 * null until its own setter has been called.
 */
package com.jd.exam.http;

import java.io.InputStream;

/**
 * The outcome of one request: the body as text (result), or as a stream (inputstream, for file
 * downloads), or the exception that stopped it.
 */
public class JDExamResponse {

    private String result;

    private InputStream inputstream;

    private Exception exception;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public InputStream getInputstream() {
        return inputstream;
    }

    public void setInputstream(InputStream inputstream) {
        this.inputstream = inputstream;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
