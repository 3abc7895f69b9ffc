/*
 * Carries a phone number and a numeric captcha as HttpParams request data, set through the
 * constructor or the setters.
 */
package com.jd.exam.activity.lginrgister;

import com.jd.exam.bean.request.HttpParams;

/**
 * 手机验证码类
 *
 */
public class PhoneCode implements HttpParams {
	/**
	 * A boxed Long, so it stays null after the no-argument constructor, while captcha defaults to
	 * 0.
	 */
	private Long phone;//手机号
	private int captcha;//验证码
	
	public PhoneCode(Long phone,int captcha){
		this.phone = phone;
		this.captcha = captcha;
	}

	public PhoneCode() {
		
	}

	public Long getPhone() {
		return phone;
	}

	public void setPhone(Long phone) {
		this.phone = phone;
	}

	public int getCaptcha() {
		return captcha;
	}

	public void setCaptcha(int captcha) {
		this.captcha = captcha;
	}
}
