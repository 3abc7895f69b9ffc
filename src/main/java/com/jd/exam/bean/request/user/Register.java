/*
 * Registration request: exam object, city, province and exam type as ints, plus password, phone
 * and SMS captcha.
 */
package com.jd.exam.bean.request.user;

import com.jd.exam.bean.request.HttpParams;

/**
 * 手机注册. checkPhone and sendSms send a Register with only phone set, so the ints go as 0 and
 * the Strings as "null".
 */
public class Register implements HttpParams {
    private int examination_object;
    private int city;
    private int province;
    private int examination_type;
    private String password;
    /**
     * Boxed Long, so an unset phone is null, unlike the int fields, which default to 0.
     */
    private Long phone;
    private String captcha;

    public Register() {
    }

    public Register(int examination_object, int city, int province, int examination_type,
                    String password, Long phone, String captcha) {
        this.examination_object = examination_object;
        this.city = city;
        this.province = province;
        this.examination_type = examination_type;
        this.password = password;
        this.phone = phone;
        this.captcha = captcha;
    }

    /**
     * The only setter; used with the empty constructor, it builds the phone-only request.
     */
    public void setPhone(Long phone) {
        this.phone = phone;
    }
}
