/*
 * Default QQ authorization listener: success is ignored unless a subclass overrides onComplete,
 * while an error or a cancel shows a short toast with the stored context.
 */
package com.jd.exam.listener;

import android.content.Context;

import com.jd.exam.utils.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ登录回调的基类：调用处重写onComplete；出错和取消时只提示
 */
public class BaseUIListener implements IUiListener {
    private Context context;

    public BaseUIListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError e) {
        ToastUtils.show(context, "授权失败");
    }

    @Override
    public void onCancel() {
        ToastUtils.show(context, "取消授权");
    }
}
