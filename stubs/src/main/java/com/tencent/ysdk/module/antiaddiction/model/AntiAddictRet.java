/* Stand-in for the store's SDK (sign-in and billing service), which cannot be had here. */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public int flag;
    public int type;
    public int modal;
    public String title = "";
    public String content = "";
    public String url = "";
    public String msg = "";
}
