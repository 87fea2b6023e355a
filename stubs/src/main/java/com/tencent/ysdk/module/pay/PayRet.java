/* Stand-in for the store's SDK (sign-in and billing service), which cannot be had here. */
package com.tencent.ysdk.module.pay;

/** A fresh one is the unpaid answer: ret 0, payState -1 (result unknown), nothing saved. */
public class PayRet {
    public int ret = 0;
    public int flag = 0;
    public int payState = -1;
    public int realSaveNum = 0;
    public String msg = "";
    public int payChannel = 0;
    public int provideState = -1;
    public String extendInfo = "";

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + ", realSaveNum=" + realSaveNum
                + ", msg=" + msg + ", payChannel=" + payChannel + ", provideState=" + provideState
                + ", extendInfo=" + extendInfo + "}";
    }
}
