// Stand-in for the QQ SDK's listener (com.tencent.tauth.IUiListener), written for this app.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
