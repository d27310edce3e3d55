/*
 * Runs the first state query ("login") for each supported device family and hands the filled-in
 * ManageDevice to a LoginCallBack. Each public method either starts one of the inner AsyncTasks on
 * the shared FULL_TASK_EXECUTOR pool or passes an AsyncTaskCallBack to a network unit. In both
 * forms a progress dialog opens first, a query goes to the device, and the reply is parsed and
 * written onto the ManageDevice. Name, lock and the new-device flag are saved through
 * ManageDeviceDao when they change. On success the callback fires, and several paths also start a
 * background server time-difference refresh; on failure a toast is shown, and HomePageActivity is
 * opened only when setFailToHomePage(true) was called.
 */
package com.norvidor.rmt.udp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import cn.com.broadlink.blnetworkdataparse.BLNetworkDataParse;
import cn.com.broadlink.blnetworkdataparse.BLRM1Info;
import cn.com.broadlink.blnetworkdataparse.BLRM2Info;
import cn.com.broadlink.blnetworkdataparse.BLRM2TimerConfig;
import cn.com.broadlink.blnetworkdataparse.BLSP1Info;
import cn.com.broadlink.blnetworkdataparse.BLSP2Info;
import cn.com.broadlink.blnetworkdataparse.BLeAir1Info;
import cn.com.broadlink.blnetworkdataparse.DooyaInfo;
import cn.com.broadlink.blnetworkdataparse.S1SensorInfo;
import cn.com.broadlink.blnetworkdataparse.SpminiInfo;
import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.norvidor.bllightmatesdataparse.BLLightmatesDataParser;
import com.norvidor.bllightmatesdataparse.LightStateInfo;
import com.norvidor.bllightparse.BLLightParse;
import com.norvidor.blsuperappparse.BLSuperAppParse;
import com.norvidor.blsuperappparse.data.SuperAcOffsetInfo;
import com.norvidor.blsuperappparse.data.SuperAcRealData;
import com.norvidor.blsuperappparse.data.SuperAirOffsetInfo;
import com.norvidor.blsuperappparse.data.SuperAirRealData;
import com.norvidor.deyepaser.BLDeyeParser;
import com.norvidor.deyepaser.data.DehumidifierInfo;
import com.norvidor.ms3jni.BLHonyarDataParse;
import com.norvidor.ms3jni.HonyarMs3ResultInfo;
import com.norvidor.ms3jni.HonyarSlResultInfo;
import com.norvidor.rmt.R;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.activity.HomePageActivity;
import com.norvidor.rmt.common.CheckSerDataUnit;
import com.norvidor.rmt.common.CommonUnit;
import com.norvidor.rmt.common.DataPassthroughtUnit;
import com.norvidor.rmt.common.FileUtils;
import com.norvidor.rmt.common.Settings;
import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.dao.DeviceRelateDao;
import com.norvidor.rmt.db.dao.ManageDeviceDao;
import com.norvidor.rmt.db.dao.ShortcutDataDao;
import com.norvidor.rmt.db.dao.SpminiPhoneChargeDataDao;
import com.norvidor.rmt.db.data.DeviceRelateData;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.db.data.SpminiPhoneChargeData;
import com.norvidor.rmt.net.PLCRouterAccessor;
import com.norvidor.rmt.net.data.M1BindSourceResult;
import com.norvidor.rmt.net.data.M1Info;
import com.norvidor.rmt.net.data.M1PalyInfoResult;
import com.norvidor.rmt.net.data.M1QueryDeviceInfoResult;
import com.norvidor.rmt.net.data.M1QueryInfoParam;
import com.norvidor.rmt.net.data.M1SourceNumResult;
import com.norvidor.rmt.plc.data.PLCBaseInfo;
import com.norvidor.rmt.plc.data.PLCBaseParam;
import com.norvidor.rmt.view.MyProgressDialog;
import com.example.bljnitest.BLHoneyWellDataParse;
import com.example.bljnitest.HoneyWellSwitchResultInfo;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoginUnit {

	/**
	 * Passed as the repeat-count argument of every mBlNetworkUnit.sendData call in this class,
	 * except the Honyar SL and MS3 refreshes, which pass 1.
	 */
	public static final int		REPEAT_COUNT		= 2;
	/**
	 * Remote timeout argument of every sendData call in this class; LOCAL_TIME_OUT below is passed
	 * alongside it as the local one.
	 */
	public static final int		REMOTE_TIME_OUT		= 3;
	public static final int		LOCAL_TIME_OUT		= 2;
	/**
	 * Static, so all LoginUnit instances share one pool reference. Each constructor call replaces
	 * it with a new cached pool, and a pool replaced this way is not shut down here. A cached pool
	 * adds a thread per concurrent task, so several logins can run at once.
	 */
	private static ExecutorService	FULL_TASK_EXECUTOR;
	/**
	 * When true, each failure path that calls toHomePageActivity opens HomePageActivity. The
	 * Honyar SL, MS3 and Lightmates tasks never call it, so their failures only toast.
	 */
	private boolean			mFailToHomePage		= false;

	/**
	 * success is called only after a reply with result code 0 (for the PLC path, after any
	 * non-null reply), once the device object carries the parsed state. Failures never reach this
	 * interface; they toast or end silently instead.
	 */
	public interface LoginCallBack {
		public void success(ManageDevice manageDevice);
	}

	/**
	 * Used for every dialog, toast and activity start. The wait-for-initialization paths cast it
	 * to Activity to reach runOnUiThread, so those logins need an Activity context.
	 */
	private Context			mContext;
	private DatabaseHelper		mDatabaseHelper;
	/**
	 * Builds the binary queries and parses the replies for the RM, SP, A1, Dooya and S1 families
	 * used below.
	 */
	private BLNetworkDataParse	mBroadLinkNetworkData;

	public LoginUnit(Context context, DatabaseHelper databaseHelper) {
		mContext = context;
		// The field is always null on a fresh instance, so this branch always runs and both the
		// parser and the database helper are always assigned.
		if (mBroadLinkNetworkData == null) {
			mBroadLinkNetworkData = BLNetworkDataParse.getInstance();
			mDatabaseHelper = databaseHelper;
		}
		FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();
	}

	/**
	 * Read only when a reply is handled, in toHomePageActivity, so changing it while a task is
	 * running also affects that task.
	 */
	public void setFailToHomePage(boolean failToHomePage) {
		mFailToHomePage = failToHomePage;
	}

	/**
	 * Device Login.
	 *
	 * @param manageDevice
	 *            device
	 * @param on
	 *            callback function.
	 */
	public void rm2LoginMoth(ManageDevice manageDevice, LoginCallBack on) {

		// RM2 flow: a refresh query, an optional wait for device initialization, then a timer-list
		// query, all inside Rm2QueryStateTask.
		Rm2QueryStateTask task = new Rm2QueryStateTask(on);
		// executeOnExecutor exists from API level 11, so older systems fall back to execute().
		// Every AsyncTask-based login below uses the same two-branch start.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(FULL_TASK_EXECUTOR, manageDevice);
		} else {
			task.execute(manageDevice);
		}
	}

	public void rm1Login(ManageDevice manageDevice, final LoginCallBack loginCallBack) {
		// The new flag is cleared and saved before authentication starts. The later comparison
		// therefore saves only on a real name or lock change.
		if (manageDevice.isNews()) {
			manageDevice.setNews(false);
			try {
				ManageDeviceDao mManageDeviceDao = new ManageDeviceDao(mDatabaseHelper);
				mManageDeviceDao.createOrUpdate(manageDevice);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
		// The authentication exchange calls onPreExecute before sending and onPostExecute with the
		// result. A null result is treated as a network error.
		OldModuleAuthUnit mOldModuleUnit = new OldModuleAuthUnit();
		mOldModuleUnit.startModunleAuth(manageDevice, new AsyncTaskCallBack() {
			MyProgressDialog	myProgressDialog;

			@Override
			public void onPreExecute() {
				myProgressDialog = MyProgressDialog.createDialog(mContext);
				myProgressDialog.setMessage(R.string.logining);
				myProgressDialog.show();
			}

			@Override
			public void onPostExecute(SendDataResultInfo result) {
				if (result != null) {
					if (result.resultCode == 0) {
						// Only a non-null parse continues. A null parse ends with the dialog
						// dismissed but with no callback and no toast.
						BLRM1Info rmStatus = mBroadLinkNetworkData.BLRM1AuthResultParse(result.data);
						if (rmStatus != null) {
							manageDevice.setTemp(rmStatus.temp);
							// The callback fires before the name and lock are compared and saved,
							// so the listener sees the new temperature but may still see the
							// previous name.
							loginCallBack.success(manageDevice);
							String deviceName = null;
							try {
								// Replies handled through this authentication channel decode the
								// name as GB2312, here and in sp1Login; every AsyncTask below
								// decodes UTF-8.
								deviceName = new String(rmStatus.deviceName, "gb2312");
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							/**
							 * update content if not equals
							 */
							if (!deviceName.equals(manageDevice.getActualDeviceName()) || rmStatus.deviceLock != manageDevice.getDeviceLock()
								|| manageDevice.isNews()) {
								// Saved only when the device reports a different name or lock. For
								// example, a reply with deviceLock 1 against a stored 0 rewrites
								// the row even if the name is unchanged.
								try {
									manageDevice.setNews(false);
									manageDevice.setDeviceName(deviceName);
									manageDevice.setDeviceLock(rmStatus.deviceLock);
									ManageDeviceDao mManageDeviceDao = new ManageDeviceDao(mDatabaseHelper);
									mManageDeviceDao.createOrUpdate(manageDevice);
								} catch (SQLException e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						// ErrCodeParseUnit turns the non-zero code into a message; the toast comes
						// before the optional jump to the home page.
						CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, result.getResultCode()));
						toHomePageActivity();
					}
				} else {
					CommonUnit.toastShow(mContext, R.string.err_network);
					toHomePageActivity();
				}
				// Dismissed last here, after the callback and any toast, whereas sp1Login
				// dismisses first.
				myProgressDialog.dismiss();
			}

		});
	}

	public void sp1Login(ManageDevice manageDevice, final LoginCallBack on) {
		// A new SP1 also gets a shortcut entry keyed by its id, with 0L. Any exception from either
		// DAO is swallowed, so a failed save does not stop the login.
		if (manageDevice.isNews()) {
			try {
				manageDevice.setNews(false);
				ManageDeviceDao manageDeviceDao = new ManageDeviceDao(mDatabaseHelper);
				manageDeviceDao.createOrUpdate(manageDevice);
				ShortcutDataDao shortcutDataDao = new ShortcutDataDao(mDatabaseHelper);
				shortcutDataDao.createShortcut(manageDevice.getId(), 0L);
			} catch (Exception e) {
			}
		}
		OldModuleAuthUnit mOldModuleUnit = new OldModuleAuthUnit();
		mOldModuleUnit.startModunleAuth(manageDevice, new AsyncTaskCallBack() {
			MyProgressDialog myProgressDialog;

			@Override
			public void onPreExecute() {
				myProgressDialog = MyProgressDialog.createDialog(mContext);
				myProgressDialog.setMessage(R.string.logining);
				myProgressDialog.show();
			}

			@Override
			public void onPostExecute(SendDataResultInfo result) {
				// Dismissed before anything else, so the dialog is gone before a toast or
				// navigation.
				myProgressDialog.dismiss();
				if (result != null) {
					if (result.resultCode == 0) {
						// A null parse skips the callback without a toast, as in rm1Login.
						BLSP1Info sp1GetStatus = mBroadLinkNetworkData.BLSP1RefreshResultParse(result.data);
						if (sp1GetStatus != null) {
							// Periodic tasks and switch state are copied onto the device before
							// success, so the listener can show them right away.
							manageDevice.setSp1PeriodicTaskList(sp1GetStatus.periodicTaskList);
							manageDevice.setSwitchState(sp1GetStatus.switchState);
							on.success(manageDevice);
							String deviceName = null;
							try {
								deviceName = new String(sp1GetStatus.deviceName, "gb2312");
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							/**
							 * update content if not equals
							 */
							if (!deviceName.equals(manageDevice.getActualDeviceName()) || sp1GetStatus.deviceLock != manageDevice.getDeviceLock()
								|| manageDevice.isNews()) {
								try {
									manageDevice.setNews(false);
									manageDevice.setDeviceName(deviceName);
									manageDevice.setDeviceLock(sp1GetStatus.deviceLock);
									ManageDeviceDao mManageDeviceDao = new ManageDeviceDao(mDatabaseHelper);
									mManageDeviceDao.createOrUpdate(manageDevice);
								} catch (SQLException e) {
									e.printStackTrace();
								}
							}
						}
						// The server time difference is fetched on a plain thread only while
						// RmtApplaction.mTimeDiff is still 0. This runs for any result code 0,
						// even when the status did not parse.
						if (RmtApplaction.mTimeDiff == 0) {
							new Thread(new Runnable() {

								@Override
								public void run() {
									CheckSerDataUnit mSerDataUnit = new CheckSerDataUnit();
									mSerDataUnit.getSerDateDiff();// 更新时间差
								}
							}).start();
						}
					} else {
						CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, result.getResultCode()));
						toHomePageActivity();
					}
				} else {
					CommonUnit.toastShow(mContext, R.string.err_network);
					toHomePageActivity();
				}
			}

		});
	}

	public void Sp2Login(ManageDevice manageDevice, LoginCallBack on) {

		// The SP2 task takes the device in its constructor, so it is started with an empty Void
		// array.
		Sp2LoginTask sp2LoginTask = new Sp2LoginTask(manageDevice, on);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			sp2LoginTask.executeOnExecutor(FULL_TASK_EXECUTOR, new Void[0]);
		} else {
			sp2LoginTask.execute(new Void[0]);
		}
	}

	public void SpMiniLogin(ManageDevice manageDevice, LoginCallBack on) {

		SpMiniLoginTask spMiniLoginTask = new SpMiniLoginTask(manageDevice, on);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			spMiniLoginTask.executeOnExecutor(FULL_TASK_EXECUTOR, new Void[0]);
		} else {
			spMiniLoginTask.execute(new Void[0]);
		}
	}

	public void a1Login(ManageDevice manageDevice, LoginCallBack on) {

		QueryA1StateTask queryA1StateTask = new QueryA1StateTask(on);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			queryA1StateTask.executeOnExecutor(FULL_TASK_EXECUTOR, manageDevice);
		} else {
			queryA1StateTask.execute(manageDevice);
		}
	}

	public void dooyaLogin(final ManageDevice manageDevice, final LoginCallBack onAuthLisnter) {
		// The parser builds the Dooya query from the arguments 6 and 0; it is logged as text
		// before it is sent through the passthrough unit.
		byte[] sendData = mBroadLinkNetworkData.dooyaControl(6, 0);
		Log.i("send data", CommonUnit.parseData(sendData));
		// Wraps the shared mBlNetworkUnit; sendData drives the callback's onPreExecute and
		// onPostExecute around the exchange.
		DataPassthroughNetUnit mDataPassthroughNetUnit = new DataPassthroughNetUnit(RmtApplaction.mBlNetworkUnit);
		mDataPassthroughNetUnit.sendData(manageDevice, sendData, new AsyncTaskCallBack() {
			MyProgressDialog	myProgressDialog;

			@Override
			public void onPreExecute() {
				myProgressDialog = MyProgressDialog.createDialog(mContext);
				myProgressDialog.setMessage(R.string.logining);
				myProgressDialog.show();
			}

			@Override
			public void onPostExecute(SendDataResultInfo result) {
				// Here the new flag is cleared and saved after the reply, whatever its outcome, so
				// a failed first login still marks the device as no longer new.
				if (manageDevice.isNews()) {
					manageDevice.setNews(false);
					try {
						ManageDeviceDao mManageDeviceDao = new ManageDeviceDao(mDatabaseHelper);
						mManageDeviceDao.createOrUpdate(manageDevice);
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
				}
				myProgressDialog.dismiss();
				if (result != null) {
					if (result.resultCode == 0) {
						// Whatever dooyaParseResultInfo returns is stored on the device and passed
						// on with the success callback.
						DooyaInfo mDooyaInfo = mBroadLinkNetworkData.dooyaParseResultInfo(result.data);
						manageDevice.setDooyaInfo(mDooyaInfo);

						onAuthLisnter.success(manageDevice);
					} else {
						CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, result.getResultCode()));
						toHomePageActivity();
					}
				} else {
					CommonUnit.toastShow(mContext, R.string.err_network);
					toHomePageActivity();
				}

			}
		});
	}

	/**
	 * SuperAcLoginTask needs the device's DNA description files in local storage before any query
	 * is sent.
	 */
	public void loginSuperAc(ManageDevice manageDevice, LoginCallBack onAuthLisnter) {
		SuperAcLoginTask superAcLoginTask = new SuperAcLoginTask(onAuthLisnter);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			superAcLoginTask.executeOnExecutor(FULL_TASK_EXECUTOR, manageDevice);
		} else {
			superAcLoginTask.execute(manageDevice);
		}
	}

	/**
	 * Same requirement as loginSuperAc, with the SuperAir file contents and parser calls.
	 */
	public void loginSuperAir(ManageDevice manageDevice, LoginCallBack onAuthLisnter) {
		SuperAirLoginTask superAirLoginTask = new SuperAirLoginTask(onAuthLisnter);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			superAirLoginTask.executeOnExecutor(FULL_TASK_EXECUTOR, manageDevice);
		} else {
			superAirLoginTask.execute(manageDevice);
		}
	}

	/**
	 * Queries the light state and reports it as the login result.
	 */
	public void queryLightInfo(final ManageDevice device, final LoginCallBack onAuthLisnte) {
		// The light query goes over the old-module channel with message type 0x65 and a payload
		// built by BLLightParse.
		OldModuleNetUnit mOldModuleNetUnit = new OldModuleNetUnit();
		// Final so that onPostExecute parses the reply with the same instance that built the
		// query.
		final BLLightParse blLightParse = BLLightParse.getInstance();
		mOldModuleNetUnit.sendData(device, (short) 0x65, blLightParse.queryLightInfo(), new AsyncTaskCallBack() {
			MyProgressDialog	myProgressDialog;

			@Override
			public void onPreExecute() {
				myProgressDialog = MyProgressDialog.createDialog(mContext);
				myProgressDialog.setMessage(R.string.logining);
				myProgressDialog.show();
			}

			@Override
			public void onPostExecute(SendDataResultInfo result) {
				// The new flag is cleared after any reply, success or not.
				if (device.isNews()) {
					try {
						device.setNews(false);
						ManageDeviceDao mManageDeviceDao = new ManageDeviceDao(mDatabaseHelper);
						mManageDeviceDao.createOrUpdate(device);
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
				}
				myProgressDialog.dismiss();
				if (result != null) {
					if (result.resultCode == 0) {
						device.setLightInfo(blLightParse.parseLightInfo(result.data));
						onAuthLisnte.success(device);
					} else {
						CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, result.getResultCode()));
						toHomePageActivity();
					}
				} else {
					CommonUnit.toastShow(mContext, R.string.err_network);
					toHomePageActivity();
				}
			}
		});

	}

	/**
	 * M1 devices are queried with JSON commands over JSONScoketAccessor instead of the binary
	 * protocol; the whole request chain runs in M1LoginTask.
	 */
	public void m1Login(final ManageDevice manageDevice, LoginCallBack onAuthLisnte) {

		M1LoginTask m1LoginTask = new M1LoginTask(onAuthLisnte);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			m1LoginTask.executeOnExecutor(FULL_TASK_EXECUTOR, manageDevice);
		} else {
			m1LoginTask.execute(manageDevice);
		}
	}

	public void honyarSlLogin(ManageDevice manageDevice, LoginCallBack on) {
		honyarSlLoginTask task = new honyarSlLoginTask(manageDevice, on);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(FULL_TASK_EXECUTOR, new Void[0]);
		} else {
			task.execute(new Void[0]);
		}
	}

	/**
	 * The silent variant passes true, so no dialog is created or dismissed; failures still show a
	 * toast.
	 */
	public void honyarSlLogin_silently(ManageDevice manageDevice, LoginCallBack on) {
		honyarSlLoginTask task = new honyarSlLoginTask(manageDevice, true, on);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(FULL_TASK_EXECUTOR, new Void[0]);
		} else {
			task.execute(new Void[0]);
		}
	}

	public void honaryMs3Login(ManageDevice manageDevice, LoginCallBack on) {
		Ms3LoginTask task = new Ms3LoginTask(manageDevice, on);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(FULL_TASK_EXECUTOR, new Void[0]);
		} else {
			task.execute(new Void[0]);
		}
	}

	/**
	 * Same as honaryMs3Login but without a progress dialog.
	 */
	public void honaryMs3Login_silently(ManageDevice manageDevice, LoginCallBack on) {
		Ms3LoginTask task = new Ms3LoginTask(manageDevice, true, on);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(FULL_TASK_EXECUTOR, new Void[0]);
		} else {
			task.execute(new Void[0]);
		}
	}

	public void honyarSwitchLogin(ManageDevice manageDevice, LoginCallBack onAuthLisnte) {
		HonyarLoginTask honyarLoginTask = new HonyarLoginTask(onAuthLisnte);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			honyarLoginTask.executeOnExecutor(FULL_TASK_EXECUTOR, manageDevice);
		} else {
			honyarLoginTask.execute(manageDevice);
		}
	}

	/**
	 * No dialog is created or dismissed, but failures still toast and may open the home page.
	 */
	public void honyarSwitchLogin_silently(ManageDevice manageDevice, LoginCallBack onAuthLisnte) {
		HonyarLoginTask honyarLoginTask = new HonyarLoginTask(onAuthLisnte, true);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			honyarLoginTask.executeOnExecutor(FULL_TASK_EXECUTOR, manageDevice);
		} else {
			honyarLoginTask.execute(manageDevice);
		}
	}

	/**
	 * Asks an S1 hub for its sensor list; see S1LoginTask.
	 */
	public void s1Login(ManageDevice manageDevice, LoginCallBack onAuthLisnte) {

		S1LoginTask s1LoginTask = new S1LoginTask(onAuthLisnte);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			s1LoginTask.executeOnExecutor(FULL_TASK_EXECUTOR, manageDevice);
		} else {
			s1LoginTask.execute(manageDevice);
		}
	}

	/**
	 * Queries router device info through PLCRouterAccessor; see PLCLoginTask.
	 */
	public void PLCLogin(ManageDevice manageDevice, LoginCallBack onAuthLisnte) {
		PLCLoginTask task = new PLCLoginTask(onAuthLisnte);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(FULL_TASK_EXECUTOR, manageDevice);
		} else {
			task.execute(manageDevice);
		}
	}

	/**
	 * Always uses the non-silent constructor, so a cancellable dialog is shown.
	 */
	public void lightmatesLogin(ManageDevice manageDevice, LoginCallBack on) {
		LightmatesLoginTask task = new LightmatesLoginTask(manageDevice, on);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(FULL_TASK_EXECUTOR, new Void[0]);
		} else {
			task.execute(new Void[0]);
		}
	}

	public void deyeDehumidifierLogin(final ManageDevice manageDevice, final LoginCallBack onAuthLisnter) {
		// Final so that the callback parses the reply with the same parser that built the query.
		final BLDeyeParser mBLDeyeParser = BLDeyeParser.getInstance();
		byte[] sendData = mBLDeyeParser.queryDehumidifierState();
		Log.i("send data", CommonUnit.parseData(sendData));
		DataPassthroughNetUnit mDataPassthroughNetUnit = new DataPassthroughNetUnit(RmtApplaction.mBlNetworkUnit);
		mDataPassthroughNetUnit.sendData(manageDevice, sendData, new AsyncTaskCallBack() {
			MyProgressDialog	myProgressDialog;

			@Override
			public void onPreExecute() {
				myProgressDialog = MyProgressDialog.createDialog(mContext);
				myProgressDialog.setMessage(R.string.logining);
				myProgressDialog.show();
			}

			@Override
			public void onPostExecute(SendDataResultInfo result) {
				// As in dooyaLogin, the flag is cleared and saved after any reply, including
				// failures.
				if (manageDevice.isNews()) {
					manageDevice.setNews(false);
					try {
						ManageDeviceDao mManageDeviceDao = new ManageDeviceDao(mDatabaseHelper);
						mManageDeviceDao.createOrUpdate(manageDevice);
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
				}
				myProgressDialog.dismiss();
				if (result != null) {
					if (result.resultCode == 0) {
						DehumidifierInfo mDehumidifierInfo = mBLDeyeParser.parseDehumidifierInfo(result.data);
						manageDevice.setDehumidifierInfo(mDehumidifierInfo);
						onAuthLisnter.success(manageDevice);
					} else {
						CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, result.getResultCode()));
						toHomePageActivity();
					}
				} else {
					CommonUnit.toastShow(mContext, R.string.err_network);
					toHomePageActivity();
				}

			}
		});
	}

	/**
	 * A1 query: saves a new device together with its shortcut, then sends the refresh. If the
	 * device answers -7 while its net state is 1, it polls again every two seconds, up to five
	 * times. Only -7 triggers the wait here, whereas the RM2 and SP2 tasks also wait on -103.
	 */
	class QueryA1StateTask extends AsyncTask<ManageDevice, Void, SendDataResultInfo> {
		/**
		 * Set in doInBackground from params[0] and read in onPostExecute, which AsyncTask always
		 * runs afterwards.
		 */
		ManageDevice		manageDevice;
		LoginCallBack		loginCallBack;
		MyProgressDialog	myProgressDialog;

		public QueryA1StateTask(LoginCallBack loginCallBack) {
			super();
			this.loginCallBack = loginCallBack;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			myProgressDialog = MyProgressDialog.createDialog(mContext);
			myProgressDialog.setMessage(R.string.query_state);
			myProgressDialog.show();
		}

		@Override
		protected SendDataResultInfo doInBackground(ManageDevice... params) {
			manageDevice = params[0];
			if (manageDevice.isNews()) {
				try {
					manageDevice.setNews(false);
					ManageDeviceDao mManageDeviceDao = new ManageDeviceDao(mDatabaseHelper);
					mManageDeviceDao.createOrUpdate(manageDevice);
					ShortcutDataDao shortcutDataDao = new ShortcutDataDao(mDatabaseHelper);
					// Any exception from the two DAOs is swallowed, so the query still goes out.
					shortcutDataDao.createShortcut(manageDevice.getId(), 0L);
				} catch (Exception e) {
				}
			}
			byte[] refreshData = mBroadLinkNetworkData.BLeAirRefreshBytes();
			// One blocking send with the class-wide repeat count and timeouts; the MAC selects the
			// device inside mBlNetworkUnit.
			SendDataResultInfo result = RmtApplaction.mBlNetworkUnit.sendData(manageDevice.getDeviceMac(), refreshData, REPEAT_COUNT, REMOTE_TIME_OUT,
				LOCAL_TIME_OUT);

			// A -7 reply with a net state other than 1 is returned at once. A -7 reply with net
			// state 1 switches the dialog to the initializing message and enters the wait.
			if (result != null && result.resultCode == -7 && RmtApplaction.mBlNetworkUnit.getDeviceNetState(manageDevice.getDeviceMac()) != 1) {
				// keep the result without waiting for initialization
			} else if (result != null && result.resultCode == -7) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						myProgressDialog.setMessage(R.string.initing);
					}
				});
				// At most five retries, 2000 ms apart, so roughly ten seconds. The first non-null
				// reply whose code is not -7 replaces the result. If all five are null or still
				// -7, the original -7 result is returned.
				for (int i = 0; i < 5; i++) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					SendDataResultInfo resultWaitInit = RmtApplaction.mBlNetworkUnit.sendData(manageDevice.getDeviceMac(), refreshData, REPEAT_COUNT,
						REMOTE_TIME_OUT, LOCAL_TIME_OUT);
					if (resultWaitInit != null && resultWaitInit.resultCode != -7) {
						result = resultWaitInit;
						break;
					}
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(SendDataResultInfo result) {
			myProgressDialog.dismiss();
			if (result != null) {
				if (result.resultCode == 0) {
					// A reply that does not parse leaves the dialog closed with no callback and no
					// toast.
					BLeAir1Info fa_1Info = mBroadLinkNetworkData.BLeAirRefreshResultParse(result.data);
					if (fa_1Info != null) {
						manageDevice.setbLeAir1Info(fa_1Info);
						/**
						 * update content if not equals
						 */
						try {
							// Decoding and the save share one catch, so a DAO failure is logged
							// and the callback below still runs.
							String deviceName = new String(fa_1Info.deviceName, "utf-8");

							// isNews() is already false here because doInBackground cleared it, so
							// only a changed name or lock triggers a save.
							if (!deviceName.equals(manageDevice.getActualDeviceName()) || fa_1Info.deviceLock != manageDevice.getDeviceLock()
								|| manageDevice.isNews()) {
								manageDevice.setNews(false);
								manageDevice.setDeviceName(deviceName);
								manageDevice.setDeviceLock(fa_1Info.deviceLock);
								ManageDeviceDao mManageDeviceDao = new ManageDeviceDao(mDatabaseHelper);
								mManageDeviceDao.createOrUpdate(manageDevice);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						loginCallBack.success(manageDevice);
					}
				} else {
					CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, result.resultCode));
					toHomePageActivity();
				}
			} else {
				CommonUnit.toastShow(mContext, R.string.err_network);
				toHomePageActivity();
			}
		}

	}

	/**
	 * Lightmates query sent through DataPassthroughNetUnit on the worker thread. Unlike most
	 * tasks, it never saves the new flag and never calls toHomePageActivity.
	 */
	class LightmatesLoginTask extends AsyncTask<Void, Void, SendDataResultInfo> {
		MyProgressDialog	myProgressDialog;
		/**
		 * Set by the dialog's cancel listener. When true, onPostExecute drops the result without a
		 * toast or callback; the request itself is not interrupted.
		 */
		boolean			cancel			= false;
		/**
		 * When true no dialog exists, so every use of myProgressDialog is guarded by this flag.
		 */
		boolean			silently		= false;
		LoginCallBack		loginCallBack;
		ManageDevice		manageDevice;

		public LightmatesLoginTask(ManageDevice md, LoginCallBack oc) {
			loginCallBack = oc;
			manageDevice = md;
			silently = false;
		}

		public LightmatesLoginTask(ManageDevice md, Boolean isSilentLogin, LoginCallBack oc) {
			loginCallBack = oc;
			manageDevice = md;
			silently = isSilentLogin;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!silently) {
				myProgressDialog = MyProgressDialog.createDialog(mContext);
				myProgressDialog.setMessage(R.string.query_state);
				myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						cancel = true;
					}

				});
				myProgressDialog.show();
			}
		}

		@Override
		protected SendDataResultInfo doInBackground(Void... params) {
			byte[] refreshData = BLLightmatesDataParser.sendCmd(64);
			DataPassthroughNetUnit mDataPassthroughNetUnit = new DataPassthroughNetUnit(RmtApplaction.mBlNetworkUnit);
			// execut blocks on the worker thread and hands its reply, which may be null, straight
			// to onPostExecute.
			return mDataPassthroughNetUnit.execut(manageDevice, manageDevice.getDeviceType(), refreshData);
		}

		@Override
		protected void onPostExecute(SendDataResultInfo result) {
			if (!silently) {
				myProgressDialog.dismiss();
			}
			if (!cancel) {
				if (result != null) {
					if (result.resultCode == 0) {
						LightStateInfo mInfo = BLLightmatesDataParser.queryState(result.data);

						// A state that does not parse is reported as a network error without
						// leaving the current screen.
						if (mInfo == null) {
							CommonUnit.toastShow(mContext, R.string.err_network);
						} else {
							manageDevice.setLightmatesInfo(mInfo);

							loginCallBack.success(manageDevice);

							if (RmtApplaction.mTimeDiff == 0) {
								new Thread(new Runnable() {// 若当前设备时间差为0，获取一次时间差。

									@Override
									public void run() {
										CheckSerDataUnit mSerDataUnit = new CheckSerDataUnit();
										mSerDataUnit.getSerDateDiff();// 更新时间差
									}
								}).start();
							}
						}

					} else {
						CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, result.resultCode));
					}
				} else {
					CommonUnit.toastShow(mContext, R.string.err_network);
				}
			}
		}

	}

	/**
	 * RM2 query in two requests: the refresh reply supplies temperature, name and lock, and a
	 * second request fetches the timer list. Both the wait for initialization and the parsing run
	 * on the worker thread.
	 */
	class Rm2QueryStateTask extends AsyncTask<ManageDevice, Void, SendDataResultInfo> {
		ManageDevice		manageDevice;
		LoginCallBack		loginCallBack;
		MyProgressDialog	myProgressDialog;
		/**
		 * Checked between the refresh and the timer query, and again in onPostExecute. A cancel
		 * after the refresh skips the timer request and returns null.
		 */
		boolean			cancel	= false;

		public Rm2QueryStateTask(LoginCallBack loginCallBack) {
			super();

			this.loginCallBack = loginCallBack;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = MyProgressDialog.createDialog(mContext);
			myProgressDialog.setMessage(R.string.query_state);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancel = true;
				}

			});
			myProgressDialog.show();
		}

		@Override
		protected SendDataResultInfo doInBackground(ManageDevice... params) {
			manageDevice = params[0];
			// Clearing the flag first means the later name and lock comparison saves only on real
			// changes.
			if (manageDevice.isNews()) {
				manageDevice.setNews(false);
				try {
					ManageDeviceDao manageDeviceDao = new ManageDeviceDao(mDatabaseHelper);
					manageDeviceDao.createOrUpdate(manageDevice);
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}

			byte[] getInfoData = mBroadLinkNetworkData.BLRM2RefreshBytes();
			SendDataResultInfo result = RmtApplaction.mBlNetworkUnit.sendData(params[0].getDeviceMac(), getInfoData, REPEAT_COUNT, REMOTE_TIME_OUT,
				LOCAL_TIME_OUT);
			// A -7 reply with a net state other than 1 is kept. With net state 1, or on -103, the
			// task waits for initialization below.
			if (result != null && result.resultCode == -7 && RmtApplaction.mBlNetworkUnit.getDeviceNetState(params[0].getDeviceMac()) != 1) {
				// keep the result without waiting for initialization
			} else
				/**
				 * wait for the device to finish initializing and query again.
				 */
				if (result != null && (result.resultCode == -7 || result.resultCode == -103)) {
					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							myProgressDialog.setMessage(R.string.initing);
						}
					});
					// Up to five polls 2000 ms apart; a non-null reply other than -7 or -103
					// replaces the result, otherwise the first failure code stands. Example: an
					// initial -103 followed by polls answering -7, -103 and then 0 stops at the
					// third poll, about six seconds in, with the 0 reply.
					for (int i = 0; i < 5; i++) {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						SendDataResultInfo resultWaitInit = RmtApplaction.mBlNetworkUnit.sendData(manageDevice.getDeviceMac(), getInfoData, REPEAT_COUNT,
							REMOTE_TIME_OUT, LOCAL_TIME_OUT);
						if (resultWaitInit != null && resultWaitInit.resultCode != -7 && resultWaitInit.resultCode != -103) {
							result = resultWaitInit;
							break;
						}
					}

				}
			if (result != null && result.resultCode == 0) {
				// If the refresh does not parse, the timer query still runs; only the temperature
				// and the name update are skipped.
				BLRM2Info rmStatus = mBroadLinkNetworkData.BLRM2RefreshResultParse(result.data);
				if (rmStatus != null) {
					manageDevice.setTemp(rmStatus.temp);
					String deviceName = null;
					try {
						deviceName = new String(rmStatus.deviceName, "utf-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					/**
					 * update device when not equals.
					 */
					if (!deviceName.equals(manageDevice.getActualDeviceName()) || rmStatus.deviceLock != manageDevice.getDeviceLock() || manageDevice.isNews()) {
						try {
							manageDevice.setDeviceName(deviceName);
							manageDevice.setDeviceLock(rmStatus.deviceLock);
							manageDevice.setNews(false);
							ManageDeviceDao manageDeviceDao = new ManageDeviceDao(mDatabaseHelper);
							manageDeviceDao.createOrUpdate(manageDevice);
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}
				// A cancel seen here turns even a good refresh reply into null, which
				// onPostExecute then ignores because cancel is set.
				if (cancel) {
					result = null;
				} else {
					byte[] getTimersData = mBroadLinkNetworkData.BLRM2GetTimerTaskListBytes();
					// The timer reply replaces result, so from here on it decides the outcome: a
					// failing timer query reports its own code.
					result = RmtApplaction.mBlNetworkUnit.sendData(params[0].getDeviceMac(), getTimersData, REPEAT_COUNT, REMOTE_TIME_OUT, LOCAL_TIME_OUT);
					/**
					 * try to get timers' config.
					 */
					if (result != null && result.resultCode == 0) {
						BLRM2TimerConfig blrm2TimerConfig = null;
						// Type 10039 is parsed with BLRmMIniTimerTaskListResultParse; any other
						// type uses the RM2 timer parser.
						if (manageDevice.getDeviceType() == 10039) {
							blrm2TimerConfig = mBroadLinkNetworkData.BLRmMIniTimerTaskListResultParse(result.data);
						} else {
							blrm2TimerConfig = mBroadLinkNetworkData.BLRM2TimerTaskListResultParse(result.data);
						}

						// A timer list that does not parse turns the whole login into a network
						// error, even though the refresh succeeded.
						if (blrm2TimerConfig == null) {
							result = null;
						} else {
							manageDevice.setRm2TimerTaskInfoList(blrm2TimerConfig.timerList);
							Log.i("queryTimerList", "queryTimerList_success size:" + blrm2TimerConfig.timerList.size());
						}
					}
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(SendDataResultInfo result) {
			super.onPostExecute(result);
			// When cancelled, the dialog has already closed through its cancel, so nothing is
			// dismissed or shown.
			if (!cancel) {
				myProgressDialog.dismiss();
				if (result != null) {
					if (result.resultCode == 0) {
						loginCallBack.success(manageDevice);
						if (RmtApplaction.mTimeDiff == 0) {
							new Thread(new Runnable() {// 若当前设备时间差为0，获取一次时间差。

								@Override
								public void run() {
									CheckSerDataUnit mSerDataUnit = new CheckSerDataUnit();
									mSerDataUnit.getSerDateDiff();// 更新时间差
								}
							}).start();
						}
					} else {
						CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, result.resultCode));
						toHomePageActivity();
					}
				} else {
					CommonUnit.toastShow(mContext, R.string.err_network);
					toHomePageActivity();
				}
			}

		}

	}

	/**
	 * SP2 query with the same wait-for-initialization handling as RM2. Here the reply is parsed on
	 * the UI thread in onPostExecute, and the name and lock are saved before success is called.
	 */
	class Sp2LoginTask extends AsyncTask<Void, Void, SendDataResultInfo> {
		MyProgressDialog	myProgressDialog;
		LoginCallBack		loginCallBack;
		ManageDevice		manageDevice;
		boolean			cancel	= false;

		public Sp2LoginTask(ManageDevice md, LoginCallBack oc) {
			loginCallBack = oc;
			manageDevice = md;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = MyProgressDialog.createDialog(mContext);
			myProgressDialog.setMessage(R.string.query_state);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancel = true;
				}

			});
			myProgressDialog.show();
		}

		@Override
		protected SendDataResultInfo doInBackground(Void... params) {
			if (manageDevice.isNews()) {
				try {
					/**
					 * 如果是新设备
					 */
					manageDevice.setNews(false);
					ManageDeviceDao mManageDeviceDao = new ManageDeviceDao(mDatabaseHelper);
					mManageDeviceDao.createOrUpdate(manageDevice);
					ShortcutDataDao shortcutDataDao = new ShortcutDataDao(mDatabaseHelper);
					shortcutDataDao.createShortcut(manageDevice.getId(), 0L);
				} catch (Exception e) {
				}
			}

			byte[] refreshData = mBroadLinkNetworkData.BLSP2RefreshBytes();
			SendDataResultInfo result = RmtApplaction.mBlNetworkUnit.sendData(manageDevice.getDeviceMac(), refreshData, REPEAT_COUNT, REMOTE_TIME_OUT,
				LOCAL_TIME_OUT);

			if (result != null && result.resultCode == -7 && RmtApplaction.mBlNetworkUnit.getDeviceNetState(manageDevice.getDeviceMac()) != 1) {
				// keep the result without waiting for initialization
			} else if (result != null && (result.resultCode == -7 || result.resultCode == -103)) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						myProgressDialog.setMessage(R.string.initing);
					}
				});
				// The cancel flag is checked once, before the loop. A cancel during the polls does
				// not stop them but is honoured in onPostExecute.
				if (!cancel) {
					for (int i = 0; i < 5; i++) {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						SendDataResultInfo resultWaitInit = RmtApplaction.mBlNetworkUnit.sendData(manageDevice.getDeviceMac(), refreshData, REPEAT_COUNT,
							REMOTE_TIME_OUT, LOCAL_TIME_OUT);
						if (resultWaitInit != null && resultWaitInit.resultCode != -7 && resultWaitInit.resultCode != -103) {
							result = resultWaitInit;
							break;
						}
					}
				} else {
					// Already cancelled, so waiting is skipped and null is returned.
					result = null;
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(SendDataResultInfo result) {
			// Dismissed before the cancel check, so the dialog closes on every outcome.
			myProgressDialog.dismiss();
			if (!cancel) {
				if (result != null) {
					if (result.resultCode == 0) {
						BLSP2Info sp2GetStatus = mBroadLinkNetworkData.BLSP2RefreshResultParse(result.data);
						// A status that does not parse ends the login as a network error right
						// away, skipping the callback and the time sync.
						if (sp2GetStatus == null) {
							CommonUnit.toastShow(mContext, R.string.err_network);
							toHomePageActivity();
							return;
						}

						// Switch state and both task lists are copied onto the device before
						// success, whether or not the name and lock save below happens.
						manageDevice.setSwitchState(sp2GetStatus.switchState);
						manageDevice.setSp2PeriodicTaskList(sp2GetStatus.periodicTaskList);
						manageDevice.setSp2TimerTaskInfoList(sp2GetStatus.timerTaskList);
						try {
							String deviceName = new String(sp2GetStatus.deviceName, "utf-8");
							/**
							 * update device if not equals.
							 */
							if (!deviceName.equals(manageDevice.getActualDeviceName()) || sp2GetStatus.deviceLock != manageDevice.getDeviceLock()
								|| manageDevice.isNews()) {
								manageDevice.setNews(false);
								manageDevice.setDeviceName(deviceName);// 获取到设备的名称
								manageDevice.setDeviceLock(sp2GetStatus.deviceLock);// 获取到设备的锁定状态
								ManageDeviceDao mManageDeviceDao = new ManageDeviceDao(mDatabaseHelper);
								mManageDeviceDao.createOrUpdate(manageDevice);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						loginCallBack.success(manageDevice);

						if (RmtApplaction.mTimeDiff == 0) {
							new Thread(new Runnable() {// 若当前设备时间差为0，获取一次时间差。

								public void run() {
									CheckSerDataUnit mSerDataUnit = new CheckSerDataUnit();
									mSerDataUnit.getSerDateDiff();// 更新时间差
								}
							}).start();
						}
					} else {
						CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, result.resultCode));
						toHomePageActivity();
					}
				} else {
					CommonUnit.toastShow(mContext, R.string.err_network);
					toHomePageActivity();
				}
			}
		}

	}

	/**
	 * SPmini query using the SP2 refresh bytes. Unlike SP2, the reply is parsed, saved and
	 * mirrored into the phone-charge table on the worker thread, so onPostExecute only checks the
	 * code and the cancel flag. There is no wait-for-initialization step, so -7 or -103 go
	 * straight to ErrCodeParseUnit.
	 */
	class SpMiniLoginTask extends AsyncTask<Void, Void, SendDataResultInfo> {
		MyProgressDialog	myProgressDialog;
		LoginCallBack		loginCallBack;
		ManageDevice		manageDevice;
		boolean			cancel	= false;

		public SpMiniLoginTask(ManageDevice md, LoginCallBack oc) {
			loginCallBack = oc;
			manageDevice = md;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = MyProgressDialog.createDialog(mContext);
			myProgressDialog.setMessage(R.string.query_state);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancel = true;
				}

			});
			myProgressDialog.show();
		}

		@Override
		protected SendDataResultInfo doInBackground(Void... params) {
			if (manageDevice.isNews()) {
				try {
					/**
					 * 如果是新设备
					 */
					manageDevice.setNews(false);
					ManageDeviceDao mManageDeviceDao = new ManageDeviceDao(mDatabaseHelper);
					mManageDeviceDao.createOrUpdate(manageDevice);
					ShortcutDataDao shortcutDataDao = new ShortcutDataDao(mDatabaseHelper);
					shortcutDataDao.createShortcut(manageDevice.getId(), 0L);
				} catch (Exception e) {
				}
			}

			byte[] refreshData = mBroadLinkNetworkData.BLSP2RefreshBytes();
			SendDataResultInfo result = RmtApplaction.mBlNetworkUnit.sendData(manageDevice.getDeviceMac(), refreshData, REPEAT_COUNT, REMOTE_TIME_OUT,
				LOCAL_TIME_OUT);
			if (result != null && result.resultCode == 0) {
				SpminiInfo spminiInfo = mBroadLinkNetworkData.spminiRefreshInfo(result.data);
				// A reply that does not parse turns into null and shows the network error toast.
				if (spminiInfo == null) {
					return null;
				}
				// The parsed info and its switch state are stored on the device in the background,
				// before the UI thread sees the result.
				manageDevice.setSpminiInfo(spminiInfo);
				manageDevice.setSwitchState(spminiInfo.switchState);
				try {
					String deviceName = new String(spminiInfo.deviceName, "utf-8");
					/**
					 * update device if not equals
					 */
					if (!deviceName.equals(manageDevice.getActualDeviceName()) || spminiInfo.deviceLock != manageDevice.getDeviceLock()
						|| manageDevice.isNews()) {
						manageDevice.setNews(false);
						manageDevice.setDeviceName(deviceName);// 获取到设备的名称
						manageDevice.setDeviceLock(spminiInfo.deviceLock);// 获取到设备的锁定状态
						ManageDeviceDao mManageDeviceDao = new ManageDeviceDao(mDatabaseHelper);
						mManageDeviceDao.createOrUpdate(manageDevice);
					}
					// The phone-charge row is looked up by MAC, so it follows the protection
					// setting in this reply.
					SpminiPhoneChargeDataDao mSpminiPhoneChargeDataDao = new SpminiPhoneChargeDataDao(mDatabaseHelper);
					SpminiPhoneChargeData spminiPhoneChargeData = mSpminiPhoneChargeDataDao.querySpminiPhoneChargeByMac(manageDevice.getDeviceMac());
					// An eleProtect of 0x01 creates the row if it is missing and stores enabled
					// plus eleProtectTime. Any other value only clears the flag on an existing
					// row, leaving its time untouched, and creates nothing when no row exists.
					if (spminiInfo.eleProtect == 0x01) {
						if (spminiPhoneChargeData == null) {
							spminiPhoneChargeData = new SpminiPhoneChargeData();
						}
						spminiPhoneChargeData.setMac(manageDevice.getDeviceMac());
						spminiPhoneChargeData.setSetEleProtect(true);
						spminiPhoneChargeData.setEleProtectTime(spminiInfo.eleProtectTime);
						mSpminiPhoneChargeDataDao.createOrUpdate(spminiPhoneChargeData);
					} else {
						if (spminiPhoneChargeData != null) {
							spminiPhoneChargeData.setSetEleProtect(false);
							mSpminiPhoneChargeDataDao.createOrUpdate(spminiPhoneChargeData);
						}
					}
				} catch (Exception e) {
					// One catch covers both the name save and the charge-table update. A failure
					// in the name save therefore skips the charge update, but the result is still
					// returned as a success.
					e.printStackTrace();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(SendDataResultInfo resultData) {
			myProgressDialog.dismiss();
			if (!cancel) {
				if (resultData != null) {
					if (resultData.resultCode == 0) {
						loginCallBack.success(manageDevice);

						if (RmtApplaction.mTimeDiff == 0) {
							new Thread(new Runnable() {// 若当前设备时间差为0，获取一次时间差。

								public void run() {
									CheckSerDataUnit mSerDataUnit = new CheckSerDataUnit();
									mSerDataUnit.getSerDateDiff();// 更新时间差
								}
							}).start();
						}
					} else {
						CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, resultData.resultCode));
						toHomePageActivity();
					}
				} else {
					CommonUnit.toastShow(mContext, R.string.err_network);
					toHomePageActivity();
				}
			}
		}

	}

	/**
	 * Super-AC login: loads the device's DNA description files from storage, configures
	 * BLSuperAppParse with the offsets and real-data description, then sends the stored query
	 * code. onPostExecute parses the reply with that configured parser.
	 */
	class SuperAcLoginTask extends AsyncTask<ManageDevice, Void, SendDataResultInfo> {
		private ManageDevice		mDevice;
		private MyProgressDialog	myProgressDialog;
		private BLSuperAppParse	mBlSuperAppParse;
		private LoginCallBack		onAuthLisnter;

		public SuperAcLoginTask(LoginCallBack onAuthLisnter) {
			super();
			this.onAuthLisnter = onAuthLisnter;
		}

		@Override
		public void onPreExecute() {
			// Fetched on the UI thread and used by both the worker and onPostExecute, so
			// initParseAcInfo must run before parseSuperAcInfo.
			mBlSuperAppParse = BLSuperAppParse.getInstance();
			myProgressDialog = MyProgressDialog.createDialog(mContext);
			myProgressDialog.setMessage(R.string.logining);
			myProgressDialog.show();
		}

		@Override
		protected SendDataResultInfo doInBackground(ManageDevice... params) {
			SendDataResultInfo result = null;
			mDevice = params[0];
			if (mDevice.isNews()) {
				try {
					/*
					 * 如果是新设备
					 */
					mDevice.setNews(false);
					ManageDeviceDao mManageDeviceDao = new ManageDeviceDao(mDatabaseHelper);
					mManageDeviceDao.createOrUpdate(mDevice);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			/*
			 * 先加载出dna基本信息
			 */
			Gson mgGson = new Gson();
			// Each file lives under Settings.DNA_PATA/<deviceType>/; for device type 10 the first
			// path ends in DNA_PATA/10/dnaInfo. dnaInfo is only checked for presence, never
			// parsed.
			String dnaInfoString = FileUtils.getStringByFile(Settings.DNA_PATA + File.separator + mDevice.getDeviceType() + File.separator + "dnaInfo");
			String dnaRealDatatString = FileUtils.getStringByFile(Settings.DNA_PATA + File.separator + mDevice.getDeviceType() + File.separator
				+ "dnaRealInfo");
			String dnaPositiontString = FileUtils.getStringByFile(Settings.DNA_PATA + File.separator + mDevice.getDeviceType() + File.separator
				+ "dnaPositionInfo");
			// If any of the three files is missing, result stays null and the login reports a
			// network error without sending anything.
			if (dnaInfoString != null && dnaRealDatatString != null && dnaPositiontString != null) {
				SuperAcOffsetInfo superAcOffsetInfo = mgGson.fromJson(dnaPositiontString, SuperAcOffsetInfo.class);
				SuperAcRealData superAcRealData = mgGson.fromJson(dnaRealDatatString, SuperAcRealData.class);
				mBlSuperAppParse.initParseAcInfo(superAcOffsetInfo, superAcRealData);
				String querCode = FileUtils.readQueryDeviceCodeFile(Settings.DNA_PATA + File.separator + mDevice.getDeviceType() + File.separator
					+ "dnaControlInfo");
				// A missing query-code file also yields null. The stored text is turned into bytes
				// by CommonUnit.parseStringToByte.
				if (querCode != null) {
					DataPassthroughtUnit mDataPassthroughtUnit = new DataPassthroughtUnit(RmtApplaction.mBlNetworkUnit);
					// Uses DataPassthroughtUnit from the common package, while the SuperAir task
					// uses the udp package's DataPassthroughNetUnit; both expose execut(device,
					// type, bytes).
					result = mDataPassthroughtUnit.execut(mDevice, mDevice.getDeviceType(), CommonUnit.parseStringToByte(querCode));

				}
			}
			return result;
		}

		@Override
		public void onPostExecute(SendDataResultInfo resultData) {
			myProgressDialog.dismiss();
			if (resultData != null) {
				if (resultData.resultCode == 0) {
					// Whatever parseSuperAcInfo returns is stored as the current AC state before
					// the callback.
					mDevice.setSuperAcCurrentInfo(mBlSuperAppParse.parseSuperAcInfo(resultData.data));
					onAuthLisnter.success(mDevice);
				} else {
					CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, resultData.getResultCode()));
					toHomePageActivity();
				}
			} else {
				CommonUnit.toastShow(mContext, R.string.err_network);
				toHomePageActivity();
			}
		}

	}

	/**
	 * Same flow as SuperAcLoginTask, with the SuperAir offset and real-data classes, initAicInfo
	 * and parseSuperAirInfo.
	 */
	class SuperAirLoginTask extends AsyncTask<ManageDevice, Void, SendDataResultInfo> {
		private ManageDevice		mDevice;
		private MyProgressDialog	myProgressDialog;
		private BLSuperAppParse	mBlSuperAppParse;
		private LoginCallBack		onAuthLisnter;

		public SuperAirLoginTask(LoginCallBack onAuthLisnter) {
			super();
			this.onAuthLisnter = onAuthLisnter;
		}

		@Override
		public void onPreExecute() {
			mBlSuperAppParse = BLSuperAppParse.getInstance();
			myProgressDialog = MyProgressDialog.createDialog(mContext);
			myProgressDialog.setMessage(R.string.logining);
			myProgressDialog.show();
		}

		@Override
		protected SendDataResultInfo doInBackground(ManageDevice... params) {
			SendDataResultInfo result = null;
			mDevice = params[0];
			if (mDevice.isNews()) {
				try {
					/*
					 * 如果是新设备
					 */
					mDevice.setNews(false);
					ManageDeviceDao mManageDeviceDao = new ManageDeviceDao(mDatabaseHelper);
					mManageDeviceDao.createOrUpdate(mDevice);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			/*
			 * 先加载出dna基本信息
			 */
			Gson mgGson = new Gson();
			String dnaInfoString = FileUtils.getStringByFile(Settings.DNA_PATA + File.separator + mDevice.getDeviceType() + File.separator + "dnaInfo");
			String dnaRealDatatString = FileUtils.getStringByFile(Settings.DNA_PATA + File.separator + mDevice.getDeviceType() + File.separator
				+ "dnaRealInfo");
			String dnaPositiontString = FileUtils.getStringByFile(Settings.DNA_PATA + File.separator + mDevice.getDeviceType() + File.separator
				+ "dnaPositionInfo");
			// The same three files must all be present before the parser is configured and the
			// query is sent.
			if (dnaInfoString != null && dnaRealDatatString != null && dnaPositiontString != null) {
				SuperAirOffsetInfo superAcOffsetInfo = mgGson.fromJson(dnaPositiontString, SuperAirOffsetInfo.class);
				SuperAirRealData superAcRealData = mgGson.fromJson(dnaRealDatatString, SuperAirRealData.class);
				mBlSuperAppParse.initAicInfo(superAcOffsetInfo, superAcRealData);
				String querCode = FileUtils.readQueryDeviceCodeFile(Settings.DNA_PATA + File.separator + mDevice.getDeviceType() + File.separator
					+ "dnaControlInfo");
				if (querCode != null) {
					DataPassthroughNetUnit mDataPassthroughNetUnit = new DataPassthroughNetUnit(RmtApplaction.mBlNetworkUnit);
					result = mDataPassthroughNetUnit.execut(mDevice, mDevice.getDeviceType(), CommonUnit.parseStringToByte(querCode));
				}
			}
			return result;
		}

		@Override
		public void onPostExecute(SendDataResultInfo resultData) {
			myProgressDialog.dismiss();
			if (resultData != null) {
				if (resultData.resultCode == 0) {
					mDevice.setSuperAirCurrentInfo(mBlSuperAppParse.parseSuperAirInfo(resultData.data));
					onAuthLisnter.success(mDevice);
				} else {
					CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, resultData.getResultCode()));
					toHomePageActivity();
				}
			} else {
				CommonUnit.toastShow(mContext, R.string.err_network);
				toHomePageActivity();
			}
		}

	}

	/**
	 * M1 login over JSONScoketAccessor: a chain of request-dev, request-pb and requestSourceNum,
	 * then one requestSource per source. The result is null when any reply is missing, the first
	 * non-zero code when the device refuses a step, or 0 once M1Info has been assembled and
	 * stored.
	 */
	class M1LoginTask extends AsyncTask<ManageDevice, Void, Integer> {
		MyProgressDialog	myProgressDialog;
		LoginCallBack		onAuthLisnte;
		ManageDevice		manageDevice;

		M1LoginTask(LoginCallBack onAuthLisnte) {
			this.onAuthLisnte = onAuthLisnte;
		}

		@Override
		protected void onPreExecute() {
			myProgressDialog = MyProgressDialog.createDialog(mContext);
			myProgressDialog.setMessage(R.string.logining);
			myProgressDialog.show();
		}

		@Override
		protected Integer doInBackground(ManageDevice... params) {
			Integer result = null;
			manageDevice = params[0];
			// Each access call sends a param object and maps the reply to the given class; a null
			// return is treated as a network error.
			JSONScoketAccessor accessor = new JSONScoketAccessor(mContext);

			// One param object is reused, and only its command changes between the first three
			// requests.
			M1QueryInfoParam param = new M1QueryInfoParam();
			param.setCommand("request-dev");
			M1QueryDeviceInfoResult m1QueryDeviceInfoResult = accessor.access(manageDevice, param, M1QueryDeviceInfoResult.class);
			if (m1QueryDeviceInfoResult != null) {
				if (m1QueryDeviceInfoResult.getCode() != 0) {
					result = m1QueryDeviceInfoResult.getCode();
				} else {
					param.setCommand("request-pb");
					M1PalyInfoResult m1PalyInfoResult = accessor.access(manageDevice, param, M1PalyInfoResult.class);
					if (m1PalyInfoResult != null) {
						if (m1PalyInfoResult.getCode() != 0) {
							result = m1PalyInfoResult.getCode();
						} else {
							param.setCommand("requestSourceNum");
							M1SourceNumResult m1SourceNumResult = accessor.access(manageDevice, param, M1SourceNumResult.class);
							if (m1SourceNumResult != null) {
								if (m1SourceNumResult.getCode() != 0) {
									result = m1SourceNumResult.getCode();
								} else {
									M1BindSourceResult m1BindSourceResult = new M1BindSourceResult();
									// One requestSource per source index. For a source count of 3
									// the requests carry values 0, 1 and 2, and their maps are
									// appended in that order. A count of 0 sends none and still
									// succeeds with an empty bind result.
									for (int i = 0; i < m1SourceNumResult.getValue(); i++) {
										M1SourceNumResult m1SourceNumResults = new M1SourceNumResult();
										m1SourceNumResults.setValue(i);
										m1SourceNumResults.setCommand("requestSource");
										M1BindSourceResult m1BindSourceResults = accessor.access(manageDevice, m1SourceNumResults, M1BindSourceResult.class);
										if (m1BindSourceResults == null) {
											// result is still null at this point, so a missing
											// reply inside the loop is reported as a network
											// error.
											return result;
										}
										if (m1BindSourceResults.getCode() != 0) {
											// A refused source aborts the chain, and its code is
											// shown after the ipc_error_code text.
											return m1BindSourceResults.getCode();
										}
										m1BindSourceResult.getMap().addAll(m1BindSourceResults.getMap());
									}

									M1Info m1Info = new M1Info();
									m1Info.setM1BindSourceResult(m1BindSourceResult);
									m1Info.setM1PalyInfoResult(m1PalyInfoResult);
									m1Info.setM1QueryDeviceInfoResult(m1QueryDeviceInfoResult);
									// M1Info is stored only when every step returned code 0.
									manageDevice.setM1Info(m1Info);
									result = 0;
								}
							}
						}
					}
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			myProgressDialog.dismiss();
			/**
			 * if it's a new device never logged in, clear the new flag and
			 * save it.
			 */
			if (manageDevice.isNews()) {
				// Cleared even when the chain failed.
				try {
					manageDevice.setNews(false);
					ManageDeviceDao mManageDeviceDao = new ManageDeviceDao(mDatabaseHelper);
					mManageDeviceDao.createOrUpdate(manageDevice);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (result == null) {
				CommonUnit.toastShow(mContext, R.string.err_network);
				toHomePageActivity();
			} else if (result == 0) {
				onAuthLisnte.success(manageDevice);
			} else {
				// The code is appended as a number, so a code of -3 shows as the ipc_error_code
				// text followed by -3.
				CommonUnit.toastShow(mContext, mContext.getString(R.string.ipc_error_code) + result);
				toHomePageActivity();
			}

		}

	}

	/**
	 * Honyar switch login: sends the SP2 refresh bytes and parses the reply with a new
	 * BLHoneyWellDataParse on the UI thread. The new-device state is saved after any reply.
	 */
	class HonyarLoginTask extends AsyncTask<ManageDevice, Void, SendDataResultInfo> {
		MyProgressDialog	myProgressDialog;
		LoginCallBack		onAuthLisnte;
		ManageDevice		manageDevice;
		/**
		 * Silent mode skips only the dialog; failures still toast and may open the home page.
		 */
		boolean			silently	= false;

		HonyarLoginTask(LoginCallBack onAuthLisnte) {
			this.onAuthLisnte = onAuthLisnte;
		}

		HonyarLoginTask(LoginCallBack onAuthLisnte, boolean silently) {
			this.onAuthLisnte = onAuthLisnte;
			this.silently = silently;
		}

		@Override
		protected void onPreExecute() {
			if (!silently) {
				myProgressDialog = MyProgressDialog.createDialog(mContext);
				myProgressDialog.setMessage(R.string.logining);
				myProgressDialog.show();
			}
		}

		@Override
		protected SendDataResultInfo doInBackground(ManageDevice... params) {
			manageDevice = params[0];
			byte[] refreshData = mBroadLinkNetworkData.BLSP2RefreshBytes();
			// A single blocking send. No new-device save happens before it, unlike the A1 and SP2
			// tasks.
			SendDataResultInfo result = RmtApplaction.mBlNetworkUnit.sendData(manageDevice.getDeviceMac(), refreshData, REPEAT_COUNT, REMOTE_TIME_OUT,
				LOCAL_TIME_OUT);
			return result;

		}

		@Override
		protected void onPostExecute(SendDataResultInfo result) {
			super.onPostExecute(result);
			if (!silently) {
				myProgressDialog.dismiss();
			}
			if (manageDevice.isNews()) {
				try {
					/**
					 * 如果是新设备
					 */
					manageDevice.setNews(false);
					ManageDeviceDao mManageDeviceDao = new ManageDeviceDao(mDatabaseHelper);
					mManageDeviceDao.createOrUpdate(manageDevice);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (result != null) {
				if (result.resultCode == 0) {
					// A new parser object is created per reply, and nothing from it is kept on the
					// task.
					BLHoneyWellDataParse mDataParse = new BLHoneyWellDataParse();
					HoneyWellSwitchResultInfo mSwitchResultInfo = mDataParse.honeywell_refresh_result_parse(result.data);
					manageDevice.setHoneyWellSwitchResultInfo(mSwitchResultInfo);
					onAuthLisnte.success(manageDevice);

				} else {
					CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, result.getResultCode()));
					toHomePageActivity();
				}
			} else {
				CommonUnit.toastShow(mContext, R.string.err_network);
				toHomePageActivity();
			}

		}

	}

	/**
	 * S1 hub login: requests the sensor list and stores it on the device. A list that does not
	 * parse is reported as a network error without leaving the screen; the other failures also go
	 * through toHomePageActivity.
	 */
	class S1LoginTask extends AsyncTask<ManageDevice, Void, SendDataResultInfo> {
		private ManageDevice		manageDevice;
		private MyProgressDialog	myProgressDialog;
		private LoginCallBack		onAuthLisnte;

		private S1LoginTask(LoginCallBack onAuthLisnte) {
			this.onAuthLisnte = onAuthLisnte;
		}

		@Override
		protected void onPreExecute() {
			myProgressDialog = MyProgressDialog.createDialog(mContext);
			myProgressDialog.setMessage(R.string.logining);
			myProgressDialog.show();
		}

		@Override
		protected SendDataResultInfo doInBackground(ManageDevice... params) {
			manageDevice = params[0];
			byte[] data = mBroadLinkNetworkData.s1GetSensorList();

			SendDataResultInfo result = RmtApplaction.mBlNetworkUnit.sendData(manageDevice.getDeviceMac(), data, REPEAT_COUNT, REMOTE_TIME_OUT,
				LOCAL_TIME_OUT);

			return result;
		}

		@Override
		protected void onPostExecute(SendDataResultInfo result) {
			super.onPostExecute(result);
			myProgressDialog.dismiss();

			if (manageDevice.isNews()) {
				try {
					manageDevice.setNews(false);
					ManageDeviceDao mManageDeviceDao = new ManageDeviceDao(mDatabaseHelper);
					mManageDeviceDao.createOrUpdate(manageDevice);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (result != null) {
				if (result.resultCode == 0) {
					ArrayList<S1SensorInfo> listData = mBroadLinkNetworkData.s1ParseSensorList(result.data);
					if (listData == null) {
						CommonUnit.toastShow(mContext, R.string.err_network);
					} else {
						manageDevice.setS1SensorInfoList(listData);
						// The time-difference refresh starts before the callback here, the reverse
						// of the order in the SP2 and SPmini tasks.
						if (RmtApplaction.mTimeDiff == 0) {
							new Thread(new Runnable() {// 若当前设备时间差为0，获取一次时间差。

								public void run() {
									CheckSerDataUnit mSerDataUnit = new CheckSerDataUnit();
									mSerDataUnit.getSerDateDiff();// 更新时间差
								}
							}).start();
						}

						onAuthLisnte.success(manageDevice);
					}
				} else {
					CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, result.getResultCode()));
					toHomePageActivity();
				}

			} else {
				CommonUnit.toastShow(mContext, R.string.err_network);
				toHomePageActivity();
			}
		}

	}

	/**
	 * PLC router login: queries device info through PLCRouterAccessor. It uses the stored admin
	 * password when a DeviceRelateData row exists for this device id, and null otherwise. Any
	 * non-null PLCBaseInfo counts as success; no result code is checked.
	 */
	class PLCLoginTask extends AsyncTask<ManageDevice, Void, PLCBaseInfo> {
		private ManageDevice		manageDevice;
		private MyProgressDialog	myProgressDialog;
		private LoginCallBack		onAuthLisnte;

		private PLCLoginTask(LoginCallBack onAuthLisnte) {
			this.onAuthLisnte = onAuthLisnte;
		}

		@Override
		protected void onPreExecute() {
			myProgressDialog = MyProgressDialog.createDialog(mContext);
			myProgressDialog.setMessage(R.string.logining);
			myProgressDialog.show();
		}

		@Override
		protected PLCBaseInfo doInBackground(ManageDevice... params) {
			manageDevice = params[0];
			PLCRouterAccessor mPLCRouterAccessor = new PLCRouterAccessor(mContext);
			try {
				DeviceRelateDao mDeviceRelateDao = new DeviceRelateDao(mDatabaseHelper);
				DeviceRelateData mDeviceRelateData = mDeviceRelateDao.queryForId(manageDevice.getId());
				PLCBaseParam baseParam = null;
				if (mDeviceRelateData != null) {
					// Each request carries a fresh random UUID as the first PLCBaseParam argument.
					baseParam = new PLCBaseParam(UUID.randomUUID().toString(), mDeviceRelateData.getPlcAdminPassword());
				} else {
					baseParam = new PLCBaseParam(UUID.randomUUID().toString(), null);
				}
				// The path selects the router's device-info method, and the reply is mapped
				// directly into PLCBaseInfo.
				PLCBaseInfo mBaseInfo = mPLCRouterAccessor.execute(manageDevice, "/view/router?method=get_devinfo", baseParam, PLCBaseInfo.class);
				return mBaseInfo;
			} catch (SQLException e) {
				// A database error while looking up the password falls through to null, which is
				// shown as a network error.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(PLCBaseInfo result) {
			super.onPostExecute(result);
			myProgressDialog.dismiss();

			if (manageDevice.isNews()) {
				try {
					manageDevice.setNews(false);
					ManageDeviceDao mManageDeviceDao = new ManageDeviceDao(mDatabaseHelper);
					mManageDeviceDao.createOrUpdate(manageDevice);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (result != null) {
				manageDevice.setPlcBaseInfo(result);
				onAuthLisnte.success(manageDevice);
			} else {
				CommonUnit.toastShow(mContext, R.string.err_network);
				toHomePageActivity();
			}
		}

	}

	/**
	 * Honyar SL login: the SP2 refresh bytes are sent in a single attempt, and BLHonyarDataParse
	 * parses the reply into the SL config and the SP2-style task lists. Failures only toast; this
	 * task never calls toHomePageActivity.
	 */
	class honyarSlLoginTask extends AsyncTask<Void, Void, SendDataResultInfo> {
		MyProgressDialog	myProgressDialog;
		boolean			cancel	= false;
		boolean			silently	= false;
		LoginCallBack		loginCallBack;
		ManageDevice		manageDevice;

		public honyarSlLoginTask(ManageDevice md, LoginCallBack oc) {
			loginCallBack = oc;
			manageDevice = md;
			silently = false;
		}

		public honyarSlLoginTask(ManageDevice md, Boolean isSilentLogin, LoginCallBack oc) {
			loginCallBack = oc;
			manageDevice = md;
			silently = isSilentLogin;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!silently) {
				myProgressDialog = MyProgressDialog.createDialog(mContext);
				myProgressDialog.setMessage(R.string.query_state);
				myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						cancel = true;
					}

				});
				myProgressDialog.show();
			}
		}

		@Override
		protected SendDataResultInfo doInBackground(Void... params) {
			byte[] refreshData = mBroadLinkNetworkData.BLSP2RefreshBytes();
			// A repeat count of 1 instead of REPEAT_COUNT, for both the normal and the silent
			// variant.
			SendDataResultInfo result = RmtApplaction.mBlNetworkUnit.sendData(manageDevice.getDeviceMac(), refreshData, 1, REMOTE_TIME_OUT,
				LOCAL_TIME_OUT);
			return result;
		}

		@Override
		protected void onPostExecute(SendDataResultInfo result) {
			if (!silently) {
				myProgressDialog.dismiss();
			}
			if (!cancel) {
				if (result != null) {
					if (result.resultCode == 0) {
						BLHonyarDataParse mBLHonyarDataParse = new BLHonyarDataParse();
						HonyarSlResultInfo mSlResultInfo = mBLHonyarDataParse.parseHonyarSlResultInfo(result.data);
						if (mSlResultInfo == null) {
							CommonUnit.toastShow(mContext, R.string.err_network);
						} else {
							manageDevice.setHonyarSlconfig(mSlResultInfo.getHonyarSlconfig());
							manageDevice.setSp2PeriodicTaskList(mSlResultInfo.periodicTaskList);
							manageDevice.setSp2TimerTaskInfoList(mSlResultInfo.timerTaskList);

							// Saved when the name or lock differs or the device is still new.
							// isNews can be true here because nothing earlier in this task clears
							// it.
							try {
								String deviceName = new String(mSlResultInfo.deviceName, "utf-8");
								/**
								 * update device if not equals.
								 */
								if (!deviceName.equals(manageDevice.getActualDeviceName()) || mSlResultInfo.deviceLock != manageDevice.getDeviceLock()
									|| manageDevice.isNews()) {
									manageDevice.setNews(false);
									manageDevice.setDeviceName(deviceName);// 获取到设备的名称
									manageDevice.setDeviceLock(mSlResultInfo.deviceLock);// 获取到设备的锁定状态
									ManageDeviceDao mManageDeviceDao = new ManageDeviceDao(mDatabaseHelper);
									mManageDeviceDao.createOrUpdate(manageDevice);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							loginCallBack.success(manageDevice);

							if (RmtApplaction.mTimeDiff == 0) {
								new Thread(new Runnable() {// 若当前设备时间差为0，获取一次时间差。

									public void run() {
										CheckSerDataUnit mSerDataUnit = new CheckSerDataUnit();
										mSerDataUnit.getSerDateDiff();// 更新时间差
									}
								}).start();
							}
						}

					} else {
						CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, result.resultCode));
					}
				} else {
					CommonUnit.toastShow(mContext, R.string.err_network);
				}
			}
		}

	}

	/**
	 * MS3 login: the same single-attempt SP2 refresh as the SL task, parsed with
	 * honyarMs3_refresh_result_parse. It starts the time-difference refresh after every successful
	 * reply, without the mTimeDiff == 0 test used elsewhere.
	 */
	class Ms3LoginTask extends AsyncTask<Void, Void, SendDataResultInfo> {
		MyProgressDialog	myProgressDialog;
		boolean			cancel	= false;
		boolean			silently	= false;
		LoginCallBack		loginCallBack;
		ManageDevice		manageDevice;

		public Ms3LoginTask(ManageDevice md, LoginCallBack oc) {
			loginCallBack = oc;
			manageDevice = md;
			silently = false;
		}

		public Ms3LoginTask(ManageDevice md, boolean isSilentLogin, LoginCallBack oc) {
			loginCallBack = oc;
			manageDevice = md;
			silently = isSilentLogin;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!silently) {
				myProgressDialog = MyProgressDialog.createDialog(mContext);
				myProgressDialog.setMessage(R.string.query_state);
				myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						cancel = true;
					}

				});
				myProgressDialog.show();
			}
		}

		@Override
		protected SendDataResultInfo doInBackground(Void... params) {
			byte[] refreshData = mBroadLinkNetworkData.BLSP2RefreshBytes();
			SendDataResultInfo result = RmtApplaction.mBlNetworkUnit.sendData(manageDevice.getDeviceMac(), refreshData, 1, REMOTE_TIME_OUT,
				LOCAL_TIME_OUT);
			return result;

		}

		@Override
		protected void onPostExecute(SendDataResultInfo result) {
			if (!silently) {
				myProgressDialog.dismiss();
			}
			if (!cancel) {
				if (result != null) {
					if (result.resultCode == 0) {
						BLHonyarDataParse mBLHonyarDataParse = new BLHonyarDataParse();
						HonyarMs3ResultInfo mHonyarMs3ResultInfo = mBLHonyarDataParse.honyarMs3_refresh_result_parse(result.data);
						manageDevice.setHonyarMs3ResultInfo(mHonyarMs3ResultInfo);
						// Decoding, comparison and save share one catch; if anything in it throws,
						// the save is skipped but success is still called.
						try {
							String stringDeviceName = new String(mHonyarMs3ResultInfo.deviceName, "utf-8");
							if (!stringDeviceName.equals(manageDevice.getActualDeviceName()) || mHonyarMs3ResultInfo.deviceLock != manageDevice.getDeviceLock()
								|| manageDevice.isNews()) {
								manageDevice.setNews(false);
								manageDevice.setDeviceName(stringDeviceName);
								manageDevice.setDeviceLock(mHonyarMs3ResultInfo.deviceLock);
								ManageDeviceDao mManageDeviceDao = new ManageDeviceDao(mDatabaseHelper);
								mManageDeviceDao.createOrUpdate(manageDevice);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						loginCallBack.success(manageDevice);
						new Thread(new Runnable() {

							public void run() {
								CheckSerDataUnit mSerDataUnit = new CheckSerDataUnit();
								mSerDataUnit.getSerDateDiff();// 更新时间差
							}
						}).start();
					} else {
						CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, result.resultCode));
					}
				} else {
					CommonUnit.toastShow(mContext, R.string.err_network);
				}
			}
		}

	}

	/**
	 * Starts HomePageActivity from mContext only when setFailToHomePage(true) was called;
	 * otherwise a failure leaves the user on the current screen with just the toast.
	 */
	private void toHomePageActivity() {
		if (mFailToHomePage) {
			Intent mIntent = new Intent();
			mIntent.setClass(mContext, HomePageActivity.class);
			mContext.startActivity(mIntent);
		}

	}

}
