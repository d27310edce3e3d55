/*
 * Finds cloud air-conditioner codes for a device, lets the user pick one when several match,
 * downloads the chosen code and records a new IR sub-device for it. checkCloudAcTemp keeps the
 * device and listener in fields and hands off to CloudCodeCheckoutUnit. A chosen URL goes to
 * downLoadCode, and its success starts SaveDeviceTask, which writes the folder, rows and icon in
 * the background and reports to the listener on the main thread. One progress dialog spans these
 * steps: it is dismissed for the choice list and shown again while saving.
 */
package com.norvidor.rmt.common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import cn.com.broadlink.blirdaconlib.BLIrdaConMatchClass;

import com.norvidor.rmt.R;
import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.dao.CloudCodeDataDao;
import com.norvidor.rmt.db.dao.SubIRTableDataDao;
import com.norvidor.rmt.db.data.CloudCodeData;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.db.data.SubIRTableData;
import com.norvidor.rmt.udp.CloudCodeCheckoutUnit;
import com.norvidor.rmt.view.BLListAlert;
import com.norvidor.rmt.view.MyProgressDialog;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CheckCloudAcUint {

	private MyProgressDialog    mMyProgressDialog;
	private Context             mContext;
	private DownLoadCloudListener mDownLoadCloudListener;
	private ManageDevice            mDevice;
	
	private DatabaseHelper mDatabaseHelper;
	/**
	 * The single dialog made here is shared by every lookup and save this object runs.
	 */
	public CheckCloudAcUint(Context context,DatabaseHelper databaseHelper) {
		this.mContext = context;
		mMyProgressDialog = null;
		mMyProgressDialog = MyProgressDialog.createDialog(context);
		this.mDatabaseHelper = databaseHelper;
	}
	
	public void checkCloudAcTemp(ManageDevice device,DownLoadCloudListener downLoadCloudListener){	
		this.mDownLoadCloudListener = downLoadCloudListener;
		this.mDevice = device;
		final CloudCodeCheckoutUnit checkoutUnit = new CloudCodeCheckoutUnit(mContext,mMyProgressDialog,mDevice);
		checkoutUnit.checkOutCloudCode(new CloudCodeCheckoutUnit.CheckOutListener() {
			@Override
			public void success(final BLIrdaConMatchClass acCodeResult) {
				// Only the first count names are copied, so the list holds just the matches.
				final String[] showName = new String[acCodeResult.count];
				System.arraycopy(acCodeResult.name, 0, showName, 0, acCodeResult.count);
				// One match downloads at once. Otherwise the dialog closes so the list can show,
				// and the tapped position picks the URL at the same index.
				if (acCodeResult.count == 1) {
					Log.e("url", acCodeResult.url[0]+"");
					downLoadCode(checkoutUnit, acCodeResult.url[0]);
				}else{
					mMyProgressDialog.dismiss();
					BLListAlert.showAlert(mContext, "", showName, null, new BLListAlert.OnAlertSelectId() {
						@Override
						public void onClick(int postion) {
							// A position at or past count is ignored and nothing downloads.
							if (postion < showName.length) {
								downLoadCode(checkoutUnit, acCodeResult.url[postion]);
							}
						}
					}, null);
				}
			}
			@Override
			public void fail() {
				mDownLoadCloudListener.fail();
			}
			
		});
	}
	
	/**
	 * Same flow as the other overload, except that listener is passed on to checkOutCloudCode.
	 */
	public void checkCloudAcTemp(ManageDevice device,View.OnClickListener listener,DownLoadCloudListener downLoadCloudListener){	
		this.mDownLoadCloudListener = downLoadCloudListener;
		this.mDevice = device;
		final CloudCodeCheckoutUnit checkoutUnit = new CloudCodeCheckoutUnit(mContext,mMyProgressDialog,mDevice);
		checkoutUnit.checkOutCloudCode(new CloudCodeCheckoutUnit.CheckOutListener() {
			@Override
			public void success(final BLIrdaConMatchClass acCodeResult) {
				final String[] showName = new String[acCodeResult.count];
				System.arraycopy(acCodeResult.name, 0, showName, 0, acCodeResult.count);
				if (acCodeResult.count == 1) {
					Log.e("url", acCodeResult.url[0]+"");
					downLoadCode(checkoutUnit, acCodeResult.url[0]);
				}else{
					mMyProgressDialog.dismiss();
					BLListAlert.showAlert(mContext, "", showName, null, new BLListAlert.OnAlertSelectId() {
						@Override
						public void onClick(int postion) {
							if (postion < showName.length) {
								downLoadCode(checkoutUnit, acCodeResult.url[postion]);
							}
						}
					}, null);
				}
			}
			@Override
			public void fail() {
				mDownLoadCloudListener.fail();
			}
			
		},listener);
	}
	
	private void downLoadCode(CloudCodeCheckoutUnit checkoutUnit, final String url){
		// Saving starts only on a successful download; the file name taken from the URL is the
		// task's one parameter.
		checkoutUnit.downLoadCloudCode(url, new CloudCodeCheckoutUnit.DownLoaderListener() {
			@Override
			public void success() {
				new SaveDeviceTask().execute(FileUtils.getFileNameByUrl(url));
			}
		});
	}
	
	public interface DownLoadCloudListener {
		public void success(SubIRTableData irDevice);
		public void fail();
	}
	class SaveDeviceTask extends AsyncTask<String, Void, Void> {
		
		SubIRTableData mIrDevice;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mMyProgressDialog.setMessage(R.string.saving);
			if (!mMyProgressDialog.isShowing()) {
				mMyProgressDialog.show();
			}
		}

		
		@Override
		protected Void doInBackground(String... params) {
			// Each device has a folder named by its MAC; a newly made folder also gets a .nomedia
			// directory inside it.
			String macFilePath = Settings.IR_DATA_PATH + File.separator + mDevice.getDeviceMac();
			File file = new File(macFilePath);
			if (!file.exists()) {
				file.mkdirs();
				new File(macFilePath,".nomedia").mkdirs();
			}
			
			try {
				SubIRTableDataDao dao = new SubIRTableDataDao(mDatabaseHelper);
				List<SubIRTableData> list = new ArrayList<SubIRTableData>();
				list.addAll(dao.queryAllorderById());
				mIrDevice = new SubIRTableData();
				mIrDevice.setDeviceId(mDevice.getId());
				mIrDevice.setName(mContext.getResources().getStringArray(R.array.ir_array)[0]);
				mIrDevice.setType(0);
				
				// The new id is one past the id of the last row from queryAllorderById: a last id
				// of 7 gives 8, and an empty table gives 1.
				if (list.isEmpty()) {
					mIrDevice.setId(1L);
				} else {
					mIrDevice.setId(list.get(list.size() - 1).getId() + 1L);
				}
				
				// This is set after the id because the name uses it: id 8 gives device_8.png.
				mIrDevice.setIcon("device_" + mIrDevice.getId() + ".png");
				// A null or empty file name skips the cloud code row; the sub-device is still
				// saved.
				if (params[0] != null && !params[0].isEmpty())
				{
					CloudCodeDataDao cloudCodeDataDao = new CloudCodeDataDao(mDatabaseHelper);
					CloudCodeData cloudCodeData = new CloudCodeData();
					cloudCodeData.setCodeName(params[0]);
					cloudCodeData.setSubIRId(mIrDevice.getId());
					cloudCodeDataDao.createOrUpdate(cloudCodeData);
				}
				
				dao.createOrUpdate(mIrDevice);
				
				// Writes the stock AC drawable as this sub-device's icon inside the device folder.
				FileUtils.saveBitmapToFile(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.icon_ac),macFilePath+ File.separator + mIrDevice.getIcon());
			} catch (SQLException e) {
				e.printStackTrace();
				// not saved: onPostExecute reports fail
				mIrDevice = null;
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mIrDevice != null) {
				mDownLoadCloudListener.success(mIrDevice);
			} else {
				mDownLoadCloudListener.fail();
			}
			// Dismissed after the listener runs, on success and on fail alike.
			mMyProgressDialog.dismiss();
		}
		
	}
}
