/*
 * Activity that the WeChat SDK opens with a login result. It hands the intent to the SDK, which
 * calls back as an IWXAPIEventHandler, then closes itself at once. A successful SendAuth response
 * leaves its code in the static ThirdConstant.WX_CODE. Any other response leaves that field empty.
 */
package com.jd.jdexam.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.jd.exam.common.ThirdConstant;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调页：收到微信登录授权的结果后，把code交给登录页（ThirdConstant.WX_CODE），登录页在onResume里读取
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The IWXAPI instance is built for this one intent and not kept.
		WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Clearing first means a cancelled, failed or non-login response never leaves an earlier
		// code behind for the login page.
		ThirdConstant.WX_CODE = "";
		if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
			ThirdConstant.WX_CODE = ((SendAuth.Resp) resp).code;
		}
	}
}
