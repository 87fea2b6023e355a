/* Stand-in for the store's SDK (sign-in and billing service), which cannot be had here. */
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
