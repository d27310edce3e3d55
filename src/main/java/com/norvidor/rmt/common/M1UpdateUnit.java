/*
 * Runs a firmware update of the currently controlled M1 device by repeatedly polling its upgrade
 * status over a JSON socket and showing it in a progress dialog. updateM1Firmware reads the
 * firmware version stored locally for the device's MAC and picks one of two polling tasks. The
 * download task waits for the firmware download to finish and then asks the user to confirm. If
 * the user picks button 0, sendUpdateCommand sends "burning-img" and, on a 200 reply, starts the
 * update task to follow the burn. Both tasks use the single socket accessor, poll every 1.5 s, and
 * end with a toast or an alert.
 */
package com.norvidor.rmt.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.norvidor.rmt.R;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.data.M1Constat;
import com.norvidor.rmt.net.data.HttpBaseResult;
import com.norvidor.rmt.net.data.M1BaseCommandParam;
import com.norvidor.rmt.net.data.M1UpdataProgressResult;
import com.norvidor.rmt.udp.JSONScoketAccessor;
import com.norvidor.rmt.view.BLAlert;

public class M1UpdateUnit {

	/**
	 * Must be an Activity, not a plain Context: the polling threads call runOnUiThread on it, and
	 * the dialogs and alerts are built from it.
	 */
	private Activity                 mContext;

	/**
	 * The one accessor is used by sendUpdateCommand and by both polling tasks, so the dialog flag
	 * and message set on it are applied to the same object.
	 */
	private JSONScoketAccessor       mJsonScoketAccessor;

	public M1UpdateUnit(Activity context) {
		mContext = context;
		mJsonScoketAccessor = new JSONScoketAccessor(context);
	}

	/**
	 * 根据M1当前固件版本号判断更新检查流程
	 */
	public void updateM1Firmware() {
		// The version comes from local settings keyed by the controlled device's MAC, not from a
		// query to the device at this point.
		int currversion = RmtApplaction.mSettingUnit
		        .getM1LocalVersion(RmtApplaction.mControlDevice
		                .getDeviceMac());
		// Versions 0x30 (48) and above start with the download-progress check, so 0x2F (47) goes
		// straight to the update-progress check and never reaches the confirmation alert.
		if (currversion >= 0x30) {
			// 0x30及以上版本M1使用下载进度查询流程
			new QueryDownloadProgressTask().execute();
		} else {
			// 旧版本设备使用旧更新命令查询方式
			new QueryUpdateProgressTask().execute();
		}
	}

	/**
	 * 发送更新命令
	 */
	private void sendUpdateCommand() {
		M1BaseCommandParam m1BaseCommandParam = new M1BaseCommandParam();
		m1BaseCommandParam.setCommand("burning-img");
		mJsonScoketAccessor.setProgressDialogMessage(R.string.setting);
		mJsonScoketAccessor.execute(RmtApplaction.mControlDevice,
		        m1BaseCommandParam, HttpBaseResult.class,
		        new JSONScoketAccessor.AccessListener() {

			        // The result is cast to HttpBaseResult. A null result or any code other than
			        // 200 shows send_fail, and no polling starts.
			        @Override
			        public <T> void complete(T resultObject) {
				        HttpBaseResult result = (HttpBaseResult)resultObject;
				        if (result != null && result.getCode() == 200) {
					        // M1开始更新升级,查询更新进度
					        new QueryUpdateProgressTask().execute();
				        }else{
				        	CommonUnit.toastShow(mContext, R.string.send_fail);
				        }
			        }
		        });
	}

	/**
	 * Polls until the firmware download is done. On success it asks for confirmation instead of
	 * finishing the update.
	 */
	class QueryDownloadProgressTask extends
	        AsyncTask<Void, Integer, Boolean> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Built in onPreExecute on the UI thread before polling begins. The max of 100 matches
			// the upgrade_rate values published later, and the dialog cannot be cancelled, so it
			// stays up until onPostExecute.
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setMessage(mContext
			        .getString(R.string.query_update_state));
			progressDialog
			        .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(false);
			progressDialog.setMax(100);
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			M1BaseCommandParam baseParam = new M1BaseCommandParam();
			baseParam.setCommand("request-upgstatus");
			// The task shows its own progress dialog, so the accessor's dialog is switched off for
			// the blocking access calls below.
			mJsonScoketAccessor.setShowProgressDialog(false);
			boolean query = true;
			int faileCount = 0;
			// The loop leaves only through a return: on a success state, a failure state, a rate
			// of 90 or more, or three failed polls in a row.
			while (query) {
				M1UpdataProgressResult updataProgressResult = mJsonScoketAccessor
				        .access(RmtApplaction.mControlDevice,
				                baseParam,
				                M1UpdataProgressResult.class);
				// Unlike the update task, this also finishes when download_done reports
				// DOWNLOADING_SUCCESS, even if upgrade_status is not SUCCESS.
				if (updataProgressResult != null
				        && (updataProgressResult
				                .getUpgrade_status() == M1Constat.UpdateState.SUCCESS ||
				        updataProgressResult
				                .getDownload_done() == M1Constat.UpdateState.DOWNLOADING_SUCCESS)) {
					return true;
				} else if (updataProgressResult != null
				        && (updataProgressResult
				                .getUpgrade_status() == M1Constat.UpdateState.DOWNLOADING
				                || updataProgressResult
				                        .getUpgrade_status() == M1Constat.UpdateState.ERASE_WRITE)) {
					if (updataProgressResult.getUpgrade_status() == M1Constat.UpdateState.DOWNLOADING) {
						// The dialog text must change on the UI thread. publishProgress carries
						// only the integer rate, so the message is posted separately.
						mContext.runOnUiThread(new Runnable() {

							public void run() {
								progressDialog.setMessage(mContext
								        .getString(R.string.downing));
							}
						});
					} else if (updataProgressResult
					        .getUpgrade_status() == M1Constat.UpdateState.ERASE_WRITE) {
						mContext.runOnUiThread(new Runnable() {

							public void run() {
								progressDialog.setMessage(mContext
								        .getString(R.string.writing));
							}
						});
					}
					// Resetting the count here means only consecutive bad polls count toward the
					// limit. For example, null, null, DOWNLOADING, null leaves the count at 1, not
					// 3.
					faileCount = 0;
					publishProgress(updataProgressResult
					        .getUpgrade_rate());
				} else if (updataProgressResult != null
				        && (updataProgressResult
				                .getUpgrade_status() == M1Constat.UpdateState.DOWNLOAD_FAIL
				                ||
				                updataProgressResult
				                        .getUpgrade_status() == M1Constat.UpdateState.FAIL_CAUSE_BATTERY
				                ||
				                updataProgressResult
				                        .getUpgrade_status() == M1Constat.UpdateState.FAIL_CAUSE_CHECKSUM)) {
					return false;
				} else {
					// A null reply, or any status not handled above, counts as a failed poll.
					faileCount++;
				}

				// 进度到90%以后等待7秒即视为完成
				if (updataProgressResult != null
				        && updataProgressResult.getUpgrade_rate() >= 90) {
					try {
						Thread.sleep(7000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					publishProgress(100);
					return true;
				}

				// UDP失败三次就退出认为升级失败
				if (faileCount == 3) {
					return false;
				}

				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return true;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// values[0] is the upgrade_rate from the device, or 100 from the 90% shortcut.
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result) {
				// Only button 0 starts the burn through sendUpdateCommand. Any other button closes
				// the alert, and nothing else is sent.
				BLAlert.showAlert(
				        mContext,
				        mContext.getString(R.string.download_success_update),
				        new BLAlert.OnAlertSelectId() {

					        @Override
					        public void onClick(int whichButton) {
						        if (whichButton == 0) {
							        sendUpdateCommand();
						        }
					        }
				        });
			} else {
				CommonUnit.toastShow(mContext, R.string.update_fail);
			}
		}
	}

	/**
	 * Follows the burn with the same polling loop, timing and failure limit. Only upgrade_status
	 * SUCCESS ends it early, and the result is shown only as a toast.
	 */
	class QueryUpdateProgressTask extends
	        AsyncTask<Void, Integer, Boolean> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setMessage(mContext
			        .getString(R.string.query_update_state));
			progressDialog
			        .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(false);
			progressDialog.setMax(100);
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			M1BaseCommandParam baseParam = new M1BaseCommandParam();
			baseParam.setCommand("request-upgstatus");
			mJsonScoketAccessor.setShowProgressDialog(false);
			boolean query = true;
			int faileCount = 0;
			while (query) {
				M1UpdataProgressResult updataProgressResult = mJsonScoketAccessor
				        .access(RmtApplaction.mControlDevice,
				                baseParam,
				                M1UpdataProgressResult.class);
				if (updataProgressResult != null
				        && updataProgressResult.getUpgrade_status() == M1Constat.UpdateState.SUCCESS) {
					return true;
				} else if (updataProgressResult != null
				        && (updataProgressResult
				                .getUpgrade_status() == M1Constat.UpdateState.DOWNLOADING || updataProgressResult
				                .getUpgrade_status() == M1Constat.UpdateState.ERASE_WRITE)) {
					if (updataProgressResult.getUpgrade_status() == M1Constat.UpdateState.DOWNLOADING) {
						mContext.runOnUiThread(new Runnable() {

							public void run() {
								progressDialog.setMessage(mContext
								        .getString(R.string.downing));
							}
						});
					} else if (updataProgressResult
					        .getUpgrade_status() == M1Constat.UpdateState.ERASE_WRITE) {
						mContext.runOnUiThread(new Runnable() {

							public void run() {
								progressDialog.setMessage(mContext
								        .getString(R.string.writing));
							}
						});
					}
					faileCount = 0;
					publishProgress(updataProgressResult
					        .getUpgrade_rate());
				} else if (updataProgressResult != null
				        && (updataProgressResult
				                .getUpgrade_status() == M1Constat.UpdateState.DOWNLOAD_FAIL
				                ||
				                updataProgressResult
				                        .getUpgrade_status() == M1Constat.UpdateState.FAIL_CAUSE_BATTERY ||
				                updataProgressResult
				                        .getUpgrade_status() == M1Constat.UpdateState.FAIL_CAUSE_CHECKSUM)) {
					return false;
				} else {
					faileCount++;
				}

				// 进度到90%以后等待7秒即视为完成
				if (updataProgressResult != null
				        && updataProgressResult.getUpgrade_rate() >= 90) {
					try {
						Thread.sleep(7000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					publishProgress(100);
					return true;
				}

				// UDP失败三次就退出认为升级失败
				if (faileCount == 3) {
					return false;
				}

				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return true;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result) {
				// Reached on SUCCESS or through the 90% shortcut, which reports success without
				// seeing SUCCESS.
				CommonUnit.toastShow(mContext, R.string.update_success);
			} else {
				CommonUnit.toastShow(mContext, R.string.update_fail);
			}
		}
	}
}
