/*
 * Singleton that turns popup command strings into popups on the current activity. dispatch routes
 * a string by prefix to handleCommand or handleClose. parseCommand splits the body into at least
 * eight fields and picks a popup kind from the first, recording it in activeCmd. The popup is kept
 * either in activeView or in one of three dedicated fields. Close commands dismiss a dedicated
 * popup, or the active view through closeView when the command matches.
 */
package com.tencent.tp;

import android.app.Activity;
import android.content.Context;
import com.tencent.tp.ui.ActionPopup;
import com.tencent.tp.ui.ConfirmPopup;
import com.tencent.tp.ui.RatingPopup;
import com.tencent.tp.ui.TipPopup;

public class CmdHandler {
	String activeCmd;
	PopupView activeView;
	private ActionPopup actionPopup;
	private ConfirmPopup confirmPopup;
	/**
	 * Shared by every DialogPopup and AlertPopup started here; CmdCallback is given this handler.
	 */
	public PopupCallback callback = new CmdCallback(this);
	private static volatile CmdHandler handler = null;
	private RatingPopup ratingPopup;


	/**
	 * get singleton command handler
	 *
	 * @return the command handler
	 */
	public static CmdHandler getInstance() {
		// Double-checked locking; the volatile field keeps other threads from seeing a partly
		// built instance.
		if (handler == null) {
			synchronized (CmdHandler.class) {
				if (handler == null) {
					handler = new CmdHandler();
				}
			}
		}
		return handler;
	}

	private void showTip(final Context context, final String title) {
		// Tip popups are not stored, so no close command can reach them.
		new TipPopup(context, title).show();

	}

	private void startActionPopup(final Context context, final String cmd, final String target,
								  final String title, final String confirm, final String cancel, final String timeout) {
		this.actionPopup = new ActionPopup(context, cmd, target, title, confirm, cancel, timeout);
		actionPopup.show();
	}

	private void startConfirmPopup(final Context context, final String cmd, final String target,
								   final String title, final String detail, final String confirm, final String cancel, final String timeout) {


		this.confirmPopup = new ConfirmPopup(context, cmd, target, title, detail, confirm, cancel,
				timeout);
		this.confirmPopup.show();
	}


	private void startDialog(final Context context, final String target, final String title,
							 final String confirm, final PopupCallback popupCallback) {
		// Overwrites activeView without dismissing the old one; parseCommand closes it beforehand
		// when one is open.
		this.activeView = new DialogPopup(context, target, title, confirm, popupCallback);
		this.activeView.show();
	}

	/**
	 * Dismisses only if view is still the active one and, when cmd is given, it equals activeCmd;
	 * a null cmd skips that check, which parseCommand relies on when replacing.
	 */
	private void closeView(PopupView view, String cmd) {
		if (view == null) {
			return;
		}
		if (this.activeView != view) {
			return;
		}
		if (cmd != null) {
			if (!cmd.equals(this.activeCmd)) {
				return;
			}
		}
		this.activeView = null;
		view.dismiss();
	}

	private void showAlertPopup(final Context context, final String title, final String label,
								final String spec, final PopupCallback callback) {
		String[] parts = spec.split("");
		if (parts == null || parts.length < 3) {
			Logs.log(StringHelper.decode(""));
			return;
		}
		final String detail = parts[0];
		// parseInt throws on non-numeric parts; the exception reaches handleCommand, which
		// swallows it.
		int current = Integer.parseInt(parts[1]);
		int level = Integer.parseInt(parts[2]);
		// A level above current shows nothing, e.g. current 3 with level 5.
		if (level > current) {
			return;
		}
		this.activeView = new AlertPopup(context, title, label, detail, current, level, callback);
		this.activeView.show();
	}

	private void startRatingPopup(final Context context, final String cmd, final String target,
							final String title, final String detail, final String confirm, final String cancel, final String timeout) {
		this.ratingPopup = new RatingPopup(context, cmd, target, title, detail, confirm, cancel,
				timeout);
		this.ratingPopup.show();
	}

	private void handleClose(String command) {
		String sid = command.substring("".length());

		if (sid.equals("") && this.actionPopup != null) {
			this.actionPopup.dismiss();
			this.actionPopup = null;
		} else if (sid.equals("") && this.confirmPopup != null) {
			this.confirmPopup.dismiss();
			this.confirmPopup = null;

		} else if (sid.equals("") && this.ratingPopup != null) {
			this.ratingPopup.dismiss();
			this.ratingPopup = null;

		} else {
			// Falls back to the generic view, which closes only when sid equals activeCmd.
			closeView(this.activeView, sid);
		}
	}

	private void handleCommand(String command) {

		// Parse errors, bad indexes and any other throwable are dropped, so a malformed command
		// never reaches the caller.
		try {
			parseCommand(command);
		} catch (Throwable ignored) {
		}
	}

	private void parseCommand(final String command) {
		String params = null;
		String target = null;
		String title = null;
		String detail = null;
		String confirm = null;
		String cancel = null;
		String sid = null;
		String replaceFlag = null;
		String timeout = null;
		String cmd;

		if (!command.startsWith(StringHelper.decode(""))) {
			return;
		}

		// The first 7 characters are taken as the command prefix and skipped.
		params = command.substring(7);
		final String[] paramArray = params.split("");
		// Fields 0 to 7 are required: kind, target, title, detail, confirm, cancel, sid and
		// replace flag. Field 8, the timeout, is optional and stays null when absent.
		if (paramArray == null || paramArray.length < 8) {
			Logs.log(StringHelper.decode(""));
			return;
		}

		cmd = paramArray[0];
		target = paramArray[1];
		title = paramArray[2];
		detail = paramArray[3];
		confirm = paramArray[4];
		cancel = paramArray[5];
		sid = paramArray[6];
		replaceFlag = paramArray[7];
		if (paramArray.length >= 9) {
			timeout = paramArray[8];
		}
		final Activity activity = ActivityTracker.getCurrentActivity();
		if (activity == null) {
			Logs.log(StringHelper.decode(""));
			return;
		}

		// an open view is only replaced when the flag allows it
		if (this.activeView != null) {
			if (!replaceFlag.equals("")) {
				return;
			}
			closeView(activeView, null);
		}

		// Set before branching so later close commands can be matched against it, even for kinds
		// not held in activeView.
		activeCmd = cmd;
		if (activeCmd.equals("")) {
			startDialog(activity, target, title, confirm, this.callback);
		} else if (activeCmd.equals("")) {
			showAlertPopup(activity, target, title, detail, this.callback);
		} else if (activeCmd.equals("")) {
			showTip(activity, title);
		} else if (activeCmd.equals("")) {
			startActionPopup(activity, activeCmd, null, title, confirm, cancel, timeout);
		} else if (activeCmd.equals("")) {
			startConfirmPopup(activity, activeCmd, target, title, detail, confirm, cancel, timeout);
		} else if (activeCmd.equals("")) {
			startRatingPopup(activity, activeCmd, null, title, detail, confirm, cancel, timeout);
		}

	}


	public void dispatch(final String command) {
		// Strings matching neither prefix are ignored.
		if (command.startsWith(StringHelper.decode(""))) {
			handleCommand(command);
			return;
		}

		if (command.startsWith(StringHelper.decode(""))) {
			handleClose(command);
			return;
		}

	}


}
