/*
 * Hands engine commands to TssJavaMethod.sendCmd, either directly or later on the main thread.
 */
package com.tencent.tp;

import android.os.Handler;
import android.os.Looper;

public class MainThreadDispatcher
{
	public static void sendCmd(String cmd)
	{
		if (cmd.startsWith(StringHelper.decode("")))
		{
			doOnCmd(cmd.substring(4));
			return;
		}
		// Posting means the command runs on the UI thread after sendCmd has returned.
		new Handler(Looper.getMainLooper()).post(onCmdRunnable(cmd));
	}
	
	
	static void doOnCmd(String cmd)
	{
		TssJavaMethod.sendCmd(cmd);
	}
	
	private static Runnable onCmdRunnable(String cmd)
	{
		return new CmdRunnable(cmd);
	}
}
