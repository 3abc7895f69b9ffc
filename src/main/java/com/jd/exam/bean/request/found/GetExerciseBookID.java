/*
 * Wraps a single test_id String as an HttpParams request object. The no-argument constructor is
 * for filling it by setter, and the one-argument constructor sets the id directly.
 */
package com.jd.exam.bean.request.found;

import com.jd.exam.bean.request.HttpParams;

//测试结束：测试id
public class GetExerciseBookID  implements HttpParams{
    private String test_id;

    public GetExerciseBookID() {
    }

    @Override
    public String toString() {
        return "GetExerciseBookID{" +
                "test_id='" + test_id + '\'' +
                '}';
    }

    public String getTest_id() {
        return test_id;
    }

    public void setTest_id(String test_id) {
        this.test_id = test_id;
    }

    public GetExerciseBookID(String test_id) {
        this.test_id = test_id;
    }
}
