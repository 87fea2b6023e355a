/*
 * Static facade that forwards game-side calls to TssSdk. Startup passes a game id through init.
 * Lifecycle and login calls build status or user-info records and hand them to TssSdk. Text
 * commands such as the locale id go through ioctl as strings. Report data is fetched by filling a
 * TssIOCtlResult and reading its data buffer back. The int-returning calls other than
 * setPopupOptions return 0 whatever TssSdk does.
 */
package com.tencent.tersafe2;

import com.tencent.tp.Logs;
import com.tencent.tp.StringHelper;
import com.tencent.tp.TssIOCtlResult;
import com.tencent.tp.TssInfoPublisher.TssInfoReceiver;
import com.tencent.tp.TssSdk;
import com.tencent.tp.TssSdkGameStatusInfo;
import com.tencent.tp.TssSdkInitInfo;
import com.tencent.tp.TssSdkUserInfoEx;

public class TP2Sdk {

	public static final int APP_OBJECT_ACTIVITY = 1;
	public static final int APP_OBJECT_CONTEXT = 2;

	public static final int ACE_LOCALE_CN = 1;
	public static final int ACE_LOCALE_EN = 2;
	public static final int ACE_LOCALE_RU = 3;
	public static final int ACE_LOCALE_US = 4;
	public static final int ACE_LOCALE_EU = 5;
	public static final int ACE_LOCALE_IN = 6;
	public static final int ACE_LOCALE_JP = 7;
	public static final int ACE_LOCALE_KR = 8;
	public static final int ACE_LOCALE_TW = 9;
	public static final int ACE_LOCALE_VN = 10;

	public static final int ACE_LOCAL_GLOBAL = 998;
	public static final int ACE_LOCAL_OTHERS = 999;

	public static String decTssInfo(String info) {
		return TssSdk.decTssInfo(info);
	}

	public static void enableGameChannel() {
		String msg = "EnableGameReport";
		TP2Sdk.ioctl(msg);
	}

	public static byte[] getReportData() {
		TssIOCtlResult result = new TssIOCtlResult();
		result.cmd = StringHelper.decode("");
		// getsdkantidata fills result.data in place; any nonzero status makes this return null
		// instead of a buffer, so callers must handle null.
		if (TssSdk.getsdkantidata(result) != 0) {
			return null;
		}
		return result.data;
	}

	public static byte[] getReportData2() {
		TssIOCtlResult result = new TssIOCtlResult();
		result.cmd = "";
		if (TssSdk.getsdkantidata(result) != 0) {
			return null;
		}
		return result.data;
	}

	/**
	 * The return value is fixed at 0 and does not reflect whether TssSdk.init succeeded.
	 */
	public static int init(int game_id) {
		TssSdkInitInfo initinfo = new TssSdkInitInfo();
		initinfo.game_id = game_id;
		TssSdk.init(initinfo);
		return 0;
	}

	/**
	 * ext_info is only logged, then discarded; the outcome is exactly that of init(game_id).
	 */
	public static int initEx(int game_id, String ext_info) {
		Logs.log(StringHelper.decode("") + ext_info);
		return init(game_id);
	}

	public static String ioctl(String cmd) {
		return TssSdk.ioctl(cmd);
	}

	public static int onAppPause() {
		TssSdkGameStatusInfo info = new TssSdkGameStatusInfo();
		// Pause reports status 2 and resume reports 1; these are the only two game states sent
		// from this class.
		info.game_status = 2;
		TssSdk.setgamestatus(info);
		return 0;
	}

	public static int onAppResume() {
		TssSdkGameStatusInfo info = new TssSdkGameStatusInfo();
		info.game_status = 1;
		TssSdk.setgamestatus(info);
		return 0;
	}

	public static int onUserLogin(int entry_id, int world_id, String uin_str, String role_id) {
		TssSdkUserInfoEx info = new TssSdkUserInfoEx();
		info.entry_id = entry_id;
		// The integer forms of the user and app ids are zeroed, so identity travels only in
		// uin_str and the empty app_id_str.
		info.uin_type = 2;
		info.uin_int = 0;
		info.uin_str = uin_str;
		info.app_id_type = 2;
		info.app_id_int = 0;
		info.app_id_str = "";
		info.world_id = world_id;
		info.role_id = role_id;
		TssSdk.setuserinfoex(info);
		return 0;
	}

	public static void registTssInfoReceiver(TssInfoReceiver receiver) {
		TssSdk.registTssInfoReceiver(receiver);
	}

	public static void setAppObject(int type, Object app_obj) {
		TssSdk.setAppObject(type, app_obj);
	}

	public static void setLocaleId(int locale_id) {
		// The id is appended in decimal, e.g. ACE_LOCALE_JP gives "SetLocaleId:7".
		String msg = "SetLocaleId:" + locale_id;
		TP2Sdk.ioctl(msg);
	}

	public static int setPopupOptions(int opts) {
		// Always returns -1 and ignores opts.
		return -1;
	}

}
