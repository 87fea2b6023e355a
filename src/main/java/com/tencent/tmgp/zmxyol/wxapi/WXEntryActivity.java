/*
 * Inherits all WeChat entry handling from YSDKWXEntryActivity unchanged.
 */
package com.tencent.tmgp.zmxyol.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity extends YSDKWXEntryActivity {

}
