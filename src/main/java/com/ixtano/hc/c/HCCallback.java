/*
 * Callback contract the host implements to receive login, account-switch, exit, payment and H5
 * query results, one method per outcome.
 */
package com.ixtano.hc.c;

import java.util.HashMap;

public interface HCCallback {
    public void loginSuccess(HashMap<String, String> hashMap);
    public void loginFailure(String errorCode);
    public void switchAccount();
    public void exit();
    public void paySuccess();
    public void payFailure(String errorCode);
    public void payCancel();
    public void queryH5Success(String jsonStr);
    public void queryH5Failure();
}
