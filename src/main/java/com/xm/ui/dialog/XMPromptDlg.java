/*
 * Static helpers that build and configure alert, custom-view, password-error, edit and list
 * dialogs for an activity. Most prompt helpers first call isRecentlyShown with the message text,
 * or with the device info for password errors. That call records the key in the shared
 * shownTimestamps map. Button handlers and dismiss listeners then call removeShownKey so the same
 * prompt can appear again. The builders return early when XUtils.isTopActivity reports the context
 * is not on top, and they catch and print exceptions, so callers get no dialog, or null, instead
 * of a crash.
 */
package com.xm.ui.dialog;

import app.HomeActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.manager.device.config.PwdErrorManager;
import com.utils.XUtils;
import com.xm.ui.widget.dialog.BaseDlg;
import com.xm.ui.widget.dialog.EditDialog;
import com.xm.ui.widget.dialog.MyAlertDialog;

import demo.xm.com.libxmfunsdk.R;

import java.util.HashMap;
import java.util.List;

public class XMPromptDlg extends BaseDlg{
	/**
	 * Maps a prompt key (message text, Spanned or SDBDeviceInfo object) to the time in
	 * milliseconds it was recorded. Access is guarded by synchronizing on the map itself. Keys are
	 * compared with equals, so two calls with equal strings share one entry.
	 */
	private static HashMap<Object, Long> shownTimestamps = new HashMap<>();

	/**
	 * Drops the key so the next isRecentlyShown call for it returns false at once instead of
	 * waiting out the 5 second window; an absent key is left alone.
	 */
	private static void removeShownKey(Object key) {
		if (shownTimestamps != null) {
			synchronized (shownTimestamps) {
				if (shownTimestamps.containsKey(key)) {
					shownTimestamps.remove(key);
				}
			}
		}
	}

	/**
	 * 是否在5s内执行过同一个操作
	 */
	private static boolean isRecentlyShown(Object key) {
		// Checks and records in one synchronized step. If the key was stored within the last 5000
		// ms it returns true without refreshing the time; otherwise it stores the current time and
		// returns false. Example: a key stored at 1000 and checked at 4000 gives a difference of
		// 3000, so true; checked at 7000 it gives 6000, so the time becomes 7000 and false is
		// returned. Callers invoke it before the top-activity check, so a key recorded for a
		// prompt that is never built stays in the map and blocks that text for 5 seconds.
		if (shownTimestamps != null) {
			synchronized (shownTimestamps) {
				if (shownTimestamps.containsKey(key)) {
					long previousTimestamp = shownTimestamps.get(key);
					long currentTimestamp = System.currentTimeMillis();
					long timeDiff = currentTimestamp - previousTimestamp;

					// 检查是否在5秒内重复显示
					if (timeDiff <= 5000) { // 5 秒
						return true;
					}
				}
				shownTimestamps.put(key, System.currentTimeMillis());
			}
		}
		return false;
	}

	/**
	 * Written from the dialog's not-again checkbox when the negative button of the colour-typed
	 * onShow is tapped; it holds the last such answer for every caller, and nothing in these
	 * helpers resets it.
	 */
	public static boolean mNotAgainIsChecked = false;

	/**
	 * Reports true while any key is still in shownTimestamps. That includes keys recorded for
	 * prompts that returned early, and keys of dialogs closed without a button in the gravity
	 * variant, whose dismiss listener is empty.
	 */
	public static boolean haveDlgShow() {
		if (shownTimestamps != null) {
			synchronized (shownTimestamps) {
				if (shownTimestamps.isEmpty()) {
					return false;
				} else {
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * The text doubles as the deduplication key, so a second call with the same text while the
	 * first prompt is open does nothing. no_text labels the negative button and yes_text the
	 * positive one.
	 */
	public static final void onShow(Context context, String text, String no_text, String yes_text, OnClickListener no_listener, OnClickListener yes_listener, boolean cancelable) {
		if (isRecentlyShown(text)) {
			return;
		}
		try {
			if (!XUtils.isTopActivity(context)) {
				return;
			}
			// Each tap handler calls the caller's listener first, then dismisses and frees the
			// key. The dismiss listener below also frees it, covering any dismissal that does not
			// go through a button.
			final MyAlertDialog dialog = new MyAlertDialog(context);
			dialog.setTitle(text);
			dialog.setNegativeButton(no_text, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (no_listener != null) {
						no_listener.onClick(arg0);
					}
					dialog.dismiss();
					removeShownKey(text);
				}
			});
			dialog.setPositiveButton(yes_text, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (yes_listener != null) {
						yes_listener.onClick(arg0);
					}
					dialog.dismiss();
					removeShownKey(text);
				}
			});
			dialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					removeShownKey(text);
				}
			});
			dialog.setCancelable(cancelable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as the String variant, but the Spanned object itself is the map key, so
	 * deduplication depends on how that Spanned implements equals.
	 */
	public static final void onShow(Context context, Spanned text, String no_text, String yes_text, OnClickListener no_listener, OnClickListener yes_listener, boolean cancelable) {
		if (isRecentlyShown(text)) {
			return;
		}
		try {
			if (!XUtils.isTopActivity(context)) {
				return;
			}
			final MyAlertDialog dialog = new MyAlertDialog(context);
			dialog.setTitle(text);
			dialog.setNegativeButton(no_text, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (no_listener != null) {
						no_listener.onClick(arg0);
					}
					dialog.dismiss();
					removeShownKey(text);
				}
			});
			dialog.setPositiveButton(yes_text, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (yes_listener != null) {
						yes_listener.onClick(arg0);
					}
					dialog.dismiss();
					removeShownKey(text);
				}
			});
			dialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					removeShownKey(text);
				}
			});
			dialog.setCancelable(cancelable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Single-button prompt whose positive label comes from the libfunsdk_ok string resource; a
	 * null okListener makes the button only dismiss.
	 */
	public static final void onShow(Context context, String text, View.OnClickListener okListener, boolean cancelable) {
		if (isRecentlyShown(text)) {
			return;
		}
		try {
			if (!XUtils.isTopActivity(context)) {
				return;
			}
			final MyAlertDialog dialog = new MyAlertDialog(context);
			dialog.setTitle(text);
			dialog.setPositiveButton(context.getString(R.string.libfunsdk_ok), new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (okListener != null) {
						okListener.onClick(arg0);
					}
					dialog.dismiss();
					removeShownKey(text);
				}
			});
			dialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					removeShownKey(text);
				}
			});
			dialog.setCancelable(cancelable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Three buttons: OK, cancel, and a centre button labelled with FunSDK.TS("TR_Never_Show").
	 * Each button runs its listener when non-null, dismisses and frees the key. Cancelable is
	 * forced to true whatever the caller wants.
	 */
	public static final void onShow(Context context, String text, View.OnClickListener okListener, View.OnClickListener cancelListener, View.OnClickListener neverShowListener) {
		if (isRecentlyShown(text)) {
			return;
		}
		try {
			if (!XUtils.isTopActivity(context)) {
				return;
			}
			final MyAlertDialog dialog = new MyAlertDialog(context);
			dialog.setTitle(text);
			dialog.setPositiveButton(context.getString(R.string.libfunsdk_ok), new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (okListener != null) {
						okListener.onClick(arg0);
					}
					dialog.dismiss();
					removeShownKey(text);
				}
			});
			dialog.setNegativeButton(context.getString(R.string.libfunsdk_cancel), new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (cancelListener != null) {
						cancelListener.onClick(arg0);
					}
					dialog.dismiss();
					removeShownKey(text);
				}
			});
			dialog.setCenterButton(FunSDK.TS("TR_Never_Show"), new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (neverShowListener != null) {
						neverShowListener.onClick(arg0);
					}
					dialog.dismiss();
					removeShownKey(text);
				}
			});
			dialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					removeShownKey(text);
				}
			});
			dialog.setCancelable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * OK/cancel prompt that is always cancelable.
	 */
	public static final void onShow(Context context, String text, View.OnClickListener okListener, View.OnClickListener cancelListener) {
		if (isRecentlyShown(text)) {
			return;
		}
		try {
			if (!XUtils.isTopActivity(context)) {
				return;
			}
			final MyAlertDialog dialog = new MyAlertDialog(context);
			dialog.setTitle(text);
			dialog.setPositiveButton(context.getString(R.string.libfunsdk_ok), new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (okListener != null) {
						okListener.onClick(arg0);
					}
					dialog.dismiss();
					removeShownKey(text);
				}
			});
			dialog.setNegativeButton(context.getString(R.string.libfunsdk_cancel), new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (cancelListener != null) {
						cancelListener.onClick(arg0);
					}
					dialog.dismiss();
					removeShownKey(text);
				}
			});
			dialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Here dialog is the DialogInterface parameter, which shadows the outer
					// MyAlertDialog, so dismiss is called on the interface passed to the listener.
					dialog.dismiss();
					removeShownKey(text);
				}
			});
			dialog.setCancelable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the four-argument OK/cancel variant, except that cancelable comes from the caller.
	 */
	public static final void onShow(Context context, String text, View.OnClickListener okListener, View.OnClickListener cancelListener, boolean cancelable) {
		if (isRecentlyShown(text)) {
			return;
		}
		try {
			if (!XUtils.isTopActivity(context)) {
				return;
			}
			final MyAlertDialog dialog = new MyAlertDialog(context);
			dialog.setTitle(text);
			dialog.setPositiveButton(context.getString(R.string.libfunsdk_ok), new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (okListener != null) {
						okListener.onClick(arg0);
					}
					dialog.dismiss();
					removeShownKey(text);
				}
			});
			dialog.setNegativeButton(context.getString(R.string.libfunsdk_cancel), new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (cancelListener != null) {
						cancelListener.onClick(arg0);
					}
					dialog.dismiss();
					removeShownKey(text);
				}
			});
			dialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					removeShownKey(text);
				}
			});
			dialog.setCancelable(cancelable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds title alignment through setTitleGravity, applied after the buttons. The dismiss
	 * listener does nothing, so a dismissal that bypasses both buttons leaves the key in the map.
	 * The same text then stays suppressed until 5 seconds after it was recorded.
	 */
	public static final void onShow(Context context, String text, View.OnClickListener okListener, View.OnClickListener cancelListener, int gravity) {
		if (isRecentlyShown(text)) {
			return;
		}
		try {
			if (!XUtils.isTopActivity(context)) {
				return;
			}
			final MyAlertDialog dialog = new MyAlertDialog(context);
			dialog.setTitle(text);
			dialog.setPositiveButton(context.getString(R.string.libfunsdk_ok), new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (okListener != null) {
						okListener.onClick(arg0);
					}
					dialog.dismiss();
					removeShownKey(text);
				}
			});
			dialog.setNegativeButton(context.getString(R.string.libfunsdk_cancel), new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (cancelListener != null) {
						cancelListener.onClick(arg0);
					}
					dialog.dismiss();
					removeShownKey(text);
				}
			});
			dialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {

				}
			});
			dialog.setCancelable(true);
			dialog.setTitleGravity(gravity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Custom-labelled two-button prompt like the first overload, with cancelable fixed to true.
	 */
	public static final void onShow(Context context, String text, String no_text, String yes_text, OnClickListener no_listener, OnClickListener yes_listener) {
		if (isRecentlyShown(text)) {
			return;
		}
		try {
			if (!XUtils.isTopActivity(context)) {
				return;
			}
			final MyAlertDialog dialog = new MyAlertDialog(context);
			dialog.setTitle(text);
			dialog.setNegativeButton(no_text, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (no_listener != null) {
						no_listener.onClick(arg0);
					}
					dialog.dismiss();
					removeShownKey(text);
				}
			});
			dialog.setPositiveButton(yes_text, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (yes_listener != null) {
						yes_listener.onClick(arg0);
					}
					dialog.dismiss();
					removeShownKey(text);
				}
			});
			dialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					removeShownKey(text);
				}
			});
			dialog.setCancelable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * type is a colour resource id, resolved and used for both button text colours. The positive
	 * button is hidden, leaving the negative button with no_text as the only action.
	 * dlg_show_state and its text drive the not-again row. The checkbox state is copied into
	 * mNotAgainIsChecked before the caller's listener runs, so the listener can read the new
	 * value.
	 */
	public static final void onShow(Context context, String text, String no_text, int type, int dlg_show_state, String dlg_show_state_text, final OnClickListener cancelListener) {
		if (isRecentlyShown(text)) {
			return;
		}
		try {
			if (!XUtils.isTopActivity(context)) {
				return;
			}
			final MyAlertDialog dialog = new MyAlertDialog(context);
			dialog.setTitle(text);
			dialog.setButtonTextColor(context.getResources().getColor(type), context.getResources().getColor(type));
			dialog.HidePositiveButton();
			dialog.setNotAgainVisibility(dlg_show_state, dlg_show_state_text);
			dialog.setNegativeButton(no_text, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mNotAgainIsChecked = dialog.isNotAgainChecked();
					if (cancelListener != null) {
						cancelListener.onClick(arg0);
					}
					dialog.dismiss();
					removeShownKey(text);
				}
			});
			dialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					removeShownKey(text);
				}
			});
			dialog.setCancelable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * OK-only prompt that is always cancelable.
	 */
	public static final void onShow(Context context, String text, View.OnClickListener okListener) {
		if (isRecentlyShown(text)) {
			return;
		}
		try {
			if (!XUtils.isTopActivity(context)) {
				return;
			}
			final MyAlertDialog dialog = new MyAlertDialog(context);
			dialog.setTitle(text);
			dialog.setPositiveButton(context.getString(R.string.libfunsdk_ok), new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (okListener != null) {
						okListener.onClick(arg0);
					}
					dialog.dismiss();
					removeShownKey(text);
				}
			});
			dialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					removeShownKey(text);
				}
			});
			dialog.setCancelable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示带倒计时的对话框,倒计时结束后自动关闭
	 * @param dismisInterval 倒计时时长,不大于0时不显示
	 */
	public static final void onShowAndAutoDismiss(Context context, String text, String no_text,
												  String yes_text, long dismisInterval,
												  final OnClickListener cancelListener,
												  OnClickListener okListener) {
		// Deduplication runs before the interval check, so a call with dismisInterval of 0 or less
		// shows nothing yet still records the text for 5 seconds.
		if (isRecentlyShown(text)) {
			return;
		}
		if (dismisInterval <= 0) {
			return;
		}
		try {
			if (!XUtils.isTopActivity(context)) {
				return;
			}
			final MyAlertDialog dialog = new MyAlertDialog(context);
			dialog.setTitle(text);
			dialog.setNegativeButton(no_text, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (cancelListener != null) {
						cancelListener.onClick(arg0);
					}
					dialog.dismiss();
					removeShownKey(text);
				}
			});
			dialog.setPositiveButton(yes_text, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (okListener != null) {
						okListener.onClick(arg0);
					}
					dialog.dismiss();
					removeShownKey(text);
				}
			});
			dialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					removeShownKey(text);
				}
			});
			// Cancelable is false here, and dismisInterval is passed to showCancelCountDown as
			// given.
			dialog.setCancelable(false);
			dialog.showCancelCountDown(dismisInterval);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param view
	 *            对话框的显示内容
	 */
	public static Dialog onShow(Context context, View view) {
		// Zero width and height keep the window's own size; the dialog is cancelable and no extra
		// dismiss callback is attached.
		return onShow(context, view, 0, 0, true, null);
	}

	/**
	 * Same as the two-argument form, but the caller chooses cancelable and the dismiss callback.
	 */
	public static Dialog onShow(Context context, final View view, boolean cancelable, final DialogInterface.OnDismissListener onDismissListener) {
		return onShow(context, view, 0, 0, cancelable, onDismissListener);
	}

	/**
	 * @param view
	 *            对话框的显示内容
	 * @param width
	 *            限制宽度,为0表示不设置
	 * @param height
	 *            限制高度,为0表示不设置
	 * @param onDismissListener
	 *            对话框dismiss监听
	 */
	public static Dialog onShow(Context context, final View view, int width, int height, boolean cancelable, final DialogInterface.OnDismissListener onDismissListener) {
		// Unlike the text prompts, this path has no deduplication. It returns the Dialog, or null
		// when the context is not the top activity or building throws.
		try {
			if (!XUtils.isTopActivity(context)) {
				return null;
			}
			final Dialog dialog = new Dialog(context, R.style.custom_dialog);
			dialog.setContentView(view);
			Window dialogWindow = dialog.getWindow();
			// A zero dimension is left untouched, and the window is centred only when at least one
			// dimension is set. Example: width 600 and height 0 set lp.width to 600 and keep the
			// default height.
			if (width != 0 || height != 0) {
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.gravity = Gravity.CENTER;
				if (width != 0) {
					lp.width = width;
				}
				if (height != 0) {
					lp.height = height;
				}
				dialogWindow.setAttributes(lp);
			}
			// With a transparent window background, only the supplied view is drawn.
			dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
			dialog.show();
			// The listener is attached after show(). On dismiss it forwards to the caller's
			// listener first, then empties the view's parent, because an Android View that still
			// has a parent cannot be added to another dialog.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					if (onDismissListener != null) {
						onDismissListener.onDismiss(arg0);
					}
					((ViewGroup) view.getParent()).removeAllViews();
				}
			});
			dialog.setCancelable(cancelable);
			return dialog;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Passes no title and dismissActivity true, so cancelling finishes the calling activity.
	 */
	public static final PasswordErrorDlg onShowPasswordErrorDialog(final Activity activity, final SDBDeviceInfo info, final int msg, final PwdErrorManager.OnRepeatSendMsgListener listener) {
		return onShowPasswordErrorDialog(activity, info, msg, null, listener, true);
	}

	/**
	 * Same, but the caller decides whether cancelling finishes the activity.
	 */
	public static final PasswordErrorDlg onShowPasswordErrorDialog(final Activity activity, final SDBDeviceInfo info, final int msg, final PwdErrorManager.OnRepeatSendMsgListener listener, boolean dismissActivity) {
		return onShowPasswordErrorDialog(activity, info, msg, null, listener, dismissActivity);
	}

	/**
	 * Forwards with editFocus 0 and the user-name field hidden.
	 */
	public static final PasswordErrorDlg onShowPasswordErrorDialog(final Activity activity, final SDBDeviceInfo info, final int msg, String title, final PwdErrorManager.OnRepeatSendMsgListener listener, boolean dismissActivity) {
		return onShowPasswordErrorDialog(activity, info, msg, null, 0, false, listener, dismissActivity);
	}

	public static final PasswordErrorDlg onShowPasswordErrorDialog(final Activity activity, final SDBDeviceInfo info, final int msg, String title, int editFocus,
																   boolean isEtDevUserVisible, final PwdErrorManager.OnRepeatSendMsgListener listener,
																   final boolean dismissActivity) {
		// Deduplicated by the SDBDeviceInfo object rather than by text, so a second call with the
		// same info while a prompt is open is ignored. Returns null when suppressed, when not on
		// top, or on failure.
		try {
			if (isRecentlyShown(info)) {
				return null;
			}
			if (!XUtils.isTopActivity(activity)) {
				return null;
			}
			final PasswordErrorDlg dialog = new PasswordErrorDlg(activity);
			dialog.setInputText("");
			dialog.setDevId(G.ToString(info.st_1_Devname));
			if (title != null) {
				dialog.setTitle(title);
			}
			dialog.setTipsClickable(null, "");
			dialog.setEditTextFocus(editFocus);
			dialog.setEtDevUserVisibility(isEtDevUserVisible);
			// When the user field is visible and editFocus is not 2, both fields start empty.
			// Otherwise the locally saved user name for the device MAC is used, falling back to
			// "admin" when none is stored. Example: a visible field with editFocus 2 still gets
			// the saved name.
			if (isEtDevUserVisible && editFocus != 2) {
				dialog.setUserName("");
				dialog.setPwd("");
			} else {
				String userName = FunSDK.DevGetLocalUserName(G.ToString(info.st_0_Devmac));
				if (XUtils.isEmpty(userName)) {
					dialog.setUserName("admin");
				} else {
					dialog.setUserName(userName);
				}
				dialog.setPwd("");
			}
			dialog.setNegativeButton(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Passing !dismissActivity as the positive flag picks the dismiss listener's
					// branch. With dismissActivity true it reports false and the activity is
					// finished, unless it is HomeActivity. With false it reports true and the
					// activity stays.
					dialog.dismiss(!dismissActivity);
					removeShownKey(info);
				}
			});
			dialog.setPositiveButton(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses first, then reads the inputs. The credentials are saved locally
					// against the device MAC only when a user name was entered. The listener then
					// receives msg through onSendMsg.
					dialog.dismiss(true);
					String pwd = dialog.getInputText();
					String userName = dialog.getUserInputText();
					if (!TextUtils.isEmpty(userName)) {
						FunSDK.DevSetLocalPwd(G.ToString(info.st_0_Devmac), userName, pwd);
					}
					if (listener != null) {
						listener.onSendMsg(msg);
					}
					removeShownKey(info);
				}
			});
			dialog.setOnDismissListener(new PasswordErrorDlg.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface, boolean isPositive) {
					// Activities are compared by simple class name, so an activity whose simple
					// name matches HomeActivity is never finished here, even after a cancel.
					if (!isPositive &&
							!StringUtils.contrast(activity.getClass().getSimpleName(), HomeActivity.class.getSimpleName())) {
						activity.finish();
					}
					removeShownKey(info);
				}
			});
			dialog.setCancelable(true);
			dialog.show();
			return dialog;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * No deduplication and no key bookkeeping, so each call builds a new dialog; it is built with
	 * cancelable false.
	 */
	public static final void onShowMoreDlg(Context context, String text, View.OnClickListener okListener, View.OnClickListener cancelListener) {
		try {
			if (!XUtils.isTopActivity(context)) {
				return;
			}

			final MyAlertDialog dialog = new MyAlertDialog(context);
			dialog.setTitle(text);
			dialog.setPositiveButton(context.getString(R.string.libfunsdk_ok), new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (okListener != null) {
						okListener.onClick(arg0);
					}
					dialog.dismiss();
				}
			});
			dialog.setNegativeButton(context.getString(R.string.libfunsdk_cancel), new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (cancelListener != null) {
						cancelListener.onClick(arg0);
					}
					dialog.dismiss();
				}
			});
			dialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
				}
			});
			dialog.setCancelable(false);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 错误意见反馈
	 * @param dialogDismsRemoveActivity 是否关闭当前activity
     */
	public static final void onShowErrorDlg(final Activity activity, final String errorText, final Class<?> jumpClass, final boolean dialogDismsRemoveActivity) {
		// Cancel and confirm both only dismiss and free the key. The dismiss listener finishes the
		// activity when dialogDismsRemoveActivity is set and the activity is not HomeActivity,
		// then frees the key again.
		if (isRecentlyShown(errorText)) {
			return;
		}
		try {
			if (!XUtils.isTopActivity(activity)) {
				return;
			}
			final MyAlertDialog dialog = new MyAlertDialog(activity);
			dialog.setTitle(errorText);
			dialog.setNegativeButton(FunSDK.TS("cancel"), new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					removeShownKey(errorText);
				}
			});
			dialog.setPositiveButton(FunSDK.TS("confirm"), new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					removeShownKey(errorText);
				}
			});
			dialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					if (dialogDismsRemoveActivity) {
						if (!StringUtils.contrast(activity.getClass().getSimpleName(), HomeActivity.class.getSimpleName())) {
							activity.finish();
						}
					}
					removeShownKey(errorText);
				}
			});
			// The feedback button exists only when jumpClass is given. It dismisses and frees the
			// key before starting jumpClass with an Intent from the same activity.
			if (jumpClass != null) {
				dialog.setCenterButton(FunSDK.TS("feedback_title"), new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						removeShownKey(errorText);
						//进入意见反馈界面,Activity跳转
						Intent intent = new Intent(activity, jumpClass);
						activity.startActivity(intent);
					}
				});
			}
			dialog.setCancelable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final void onShowEditDialog(Context context, String title, String def, final EditDialog.OnEditContentListener editContentListener) {
		onShowEditDialog(context, title, def, editContentListener, null);
	}

	/**
	 * Unlike the other helpers, this one has no top-activity check, no deduplication and no
	 * exception handling.
	 */
	public static final void onShowEditDialog(Context context, String title, String def, final EditDialog.OnEditContentListener editContentListener, final EditDialog.OnDismissListener onDismissListener) {
		// Without an instance for the context nothing is shown.
		final EditDialog dialog = EditDialog.getInstance(context);
		if (dialog == null) {
			return;
		}
		dialog.setTitle(title);
		dialog.setInputText(def);
		// Both buttons call dismiss(true). Only the positive one reads the text, after dismissing,
		// and passes it to editContentListener.
		dialog.setNegativeButton(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss(true);
			}
		});
		dialog.setPositiveButton(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss(true);
				String name = dialog.getInputText();
				if (editContentListener != null) {
					editContentListener.onResult(name);
				}
			}
		});
		// The wrapper guards against a null onDismissListener and forwards the isOK flag
		// unchanged.
		dialog.setOnDismissListener(new EditDialog.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface, boolean isOK) {
				if (onDismissListener != null) {
					onDismissListener.onDismiss(dialogInterface, isOK);
				}
			}
		});
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * 展示列表选择对话框
	 * @param title 标题
	 * @param tipStr 提示
	 * @param list 内容列表
	 * @param width 宽度 宽高都为0表示不设置
	 * @param height 高度 宽高都为0表示不设置
	 * @param onItemListener 列表内容点击事件
	 * @param onDismissListener 对话框dismiss监听
	 * @return dialog
	 */
	public static Dialog onShowItemListDialog(Context context, String title, String tipStr, List<String> list, int width, int height, AdapterView.OnItemClickListener onItemListener, DialogInterface.OnDismissListener onDismissListener) {
		// Inflates funsdk_layout_dlg_item_list and fills its RecyclerView with the list through
		// ItemListAdapter. The positive button only dismisses. Tapping an item forwards to
		// onItemListener, then dismisses. Returns null when not on top or on failure.
		try {
			if (!XUtils.isTopActivity(context)) {
				return null;
			}
			View view = LayoutInflater.from(context).inflate(R.layout.funsdk_layout_dlg_item_list, null);
			RecyclerView rvItemList = view.findViewById(R.id.rv_item_list);
			rvItemList.setLayoutManager(new LinearLayoutManager(context));
			ItemListAdapter adapter = new ItemListAdapter();
			adapter.setData(list);
			rvItemList.setAdapter(adapter);
			final Dialog dialog = new Dialog(context, R.style.custom_dialog);
			dialog.setContentView(view);
			Window dialogWindow = dialog.getWindow();
			// Unlike onShow with a view, both values are written as soon as either is nonzero.
			// Example: width 600 and height 0 set lp.width to 600 and lp.height to 0.
			if (width != 0 || height != 0) {
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.gravity = Gravity.CENTER;
				lp.width = width;
				lp.height = height;
				dialogWindow.setAttributes(lp);
			}
			dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
			dialog.show();
			dialog.setOnDismissListener(onDismissListener);
			view.findViewById(R.id.tv_dialog_positive).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (onItemListener != null) {
						onItemListener.onItemClick(parent,view,position,id);
					}
					dialog.dismiss();
				}
			});
			// The tip row is made visible and filled only when StringUtils.isStringNULL rejects
			// tipStr; otherwise its layout visibility is kept.
			if (!StringUtils.isStringNULL(tipStr)) {
				view.findViewById(R.id.tv_dialog_tip).setVisibility(View.VISIBLE);
				TextView textView = view.findViewById(R.id.tv_dialog_tip);
				textView.setText(tipStr);
			}
			TextView title_text = view.findViewById(R.id.tv_dialog_title);
			title_text.setText(title);
			return dialog;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Empty override required by BaseDlg; none of the static helpers call it.
	 */
	@Override
	public void onClick(View view) {

	}

	/**
	 * Ignores the message and always returns 0.
	 */
	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		return 0;
	}

}
