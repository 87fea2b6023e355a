package com.tencent.tp;

public class CmdCallback implements PopupCallback {
    private CmdHandler handler;

    public CmdCallback(CmdHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(String target, int result) {
        // the answer goes back to the engine under the command that opened the popup
        TssSdk.ioctl(handler.activeCmd + ":" + target + ":" + result);
        handler.activeView = null;
    }
}
