/*
 * Imports shared remote data from another phone on the local network. searchDevice broadcasts UDP
 * discovery requests and collects replying devices, showSearchDialog lets the user pick one, and
 * DownLoadFileTask fetches that device's root URL into CACHE_PATH/temp.zip. PasreZipTask then
 * unpacks the file into CACHE_PATH and rebuilds the database and app data through JsonAndDBUnit.
 * startDownLoadAppDataFile enters the chain at the download with a given URL, and parseZipToDB at
 * the parse step with the file already in place. Each step is an AsyncTask that shows a dialog, so
 * mContext must be able to show dialogs.
 */
package com.norvidor.rmt.datashare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norvidor.rmt.R;
import com.norvidor.rmt.activity.HomePageActivity;
import com.norvidor.rmt.common.BitMapHelpUnit;
import com.norvidor.rmt.common.FileUtils;
import com.norvidor.rmt.common.Settings;
import com.norvidor.rmt.net.DownLoadAccessser;
import com.norvidor.rmt.net.DownloadParameter;
import com.norvidor.rmt.udp.SocketSendData;
import com.norvidor.rmt.udp.UDPAccesser;
import com.norvidor.rmt.view.BLAlert;
import com.norvidor.rmt.view.BLListAlert;
import com.norvidor.rmt.view.MyProgressDialog;
import com.hu.p7zip.ZipUtils;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class PutInDataUnit {
	private Context mContext;
	
	private JsonAndDBUnit mJsonAndDBUnit;
	
	/**
	 * Its disk and memory caches are cleared after every import attempt, so images loaded before
	 * the import are not reused.
	 */
	private BitmapUtils mBitmapUtils;

	public PutInDataUnit(Context context) {
		mContext = context;
		mJsonAndDBUnit = new JsonAndDBUnit(mContext);
		
		mBitmapUtils = BitMapHelpUnit.getBitmapUtils(mContext);
	}
	
	public void searchDevice() {
		new UDProadCastThreadTask().execute();
	}

	/**
	 * Reads a hex string two characters per byte up to the first 00 pair and decodes those bytes
	 * as UTF-8; for example 414200ff gives the bytes 0x41 and 0x42 and the text AB, with
	 * everything after 00 ignored.
	 */
	public static String decode(String bs) {
		String ret = "";
		try {
			// The first pass only counts bytes before the terminator, so the byte array has
			// exactly the decoded length.
			int len = 0;
			for (int i = 0; i < bs.length()
					&& !bs.substring(i, i + 2).equals("00"); i = i + 2)
				len++;
			byte[] b = new byte[len];
			int pos = 0;
			for (int i = 0; i < bs.length(); i = i + 2) {
				String tp = bs.substring(i, i + 2);
				if (tp.equals("00"))
					break;
				b[pos] = (byte) Integer.parseInt(tp, 16);
				pos = pos + 1;
			}
			ret = new String(b, "UTF-8");
		} catch (Exception e) {
			// An odd length makes substring run past the end and a non-hex pair fails parseInt;
			// either way the result stays the empty string.
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Replies are matched by IP alone, so a second reply from the same address keeps the first
	 * entry and its name.
	 */
	private boolean checkIsExit(List<SearchData> list, SearchData searchData) {
		for(SearchData search : list) {
			if(search.getIp().equals(searchData.getIp())) return true;
		}
		return false;
	}
	
	private void showSearchDialog(final List<SearchData> list) {
		
		String[] stringsArray = new String[list.size()];
		for(int i=0; i<list.size(); i++) {
			stringsArray[i] = list.get(i).getName();
		}
		
		BLListAlert.showAlert(mContext, 
		mContext.getString(R.string.serach_share_device), 
		stringsArray, null, new BLListAlert.OnAlertSelectId() {
			@Override
			public void onClick(int postion) {
				if (postion < list.size()){
					new DownLoadFileTask().execute("http://"+list.get(postion).getIp()+":"+list.get(postion).getPort()+"/");
				} 
			}
		}, 
		null).show();
	}
	
	public void startDownLoadAppDataFile(String url) {
		new DownLoadFileTask().execute(url);
	}
	
	/**
	 * Always parses the fixed path that DownLoadFileTask saves to.
	 */
	public void parseZipToDB() {
		new PasreZipTask().execute(Settings.CACHE_PATH + File.separator + "temp.zip");
	}
	
	
	class DownLoadFileTask extends AsyncTask<String, Integer, Boolean> {
		
		private DownLoadAccessser mDownLoadAccessser;
		
		private ProgressDialog progressDialog;
		
		/**
		 * Set when the progress dialog is cancelled; the download is not stopped, but
		 * onPostExecute then returns without parsing or alerting.
		 */
		private boolean cancelDown = false; 
		@Override
		protected void onPreExecute() {
			mDownLoadAccessser = new DownLoadAccessser(mContext);
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(mContext.getString(R.string.down_data));
			progressDialog.setMax(100);
			progressDialog.show();
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					cancelDown = true;
				}
			});
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			
			DownloadParameter downloadManager = new DownloadParameter();
			// The saved file must be CACHE_PATH/temp.zip because parseZipToDB reads exactly that
			// path; partial data goes under TEMP_PATH.
			downloadManager.setSaveFilePath(Settings.CACHE_PATH     + File.separator + "temp.zip"); 
			downloadManager.setTempFilePath(Settings.TEMP_PATH      + File.separator + "temp.zip");
			
			mDownLoadAccessser.setOnProgressListener(new DownLoadAccessser.OnProgressListener() {
				@Override
				public void onProgress(long currentLength, long total) {
					// Percent done is 100 * current / total in long arithmetic, e.g. 3000 of 12000
					// bytes gives 25.
					publishProgress((int)(100 * currentLength / total));
				}
			}, 300);
			
			Boolean result = mDownLoadAccessser.execute(params[0], downloadManager);
			// The bar is set to 100 once the call returns, whether the download worked or not.
			publishProgress(100);

			// CACHE_PATH/SharedData is removed before the archive is unpacked into CACHE_PATH.
			File file = new File(Settings.CACHE_PATH + File.separator + "SharedData");
			FileUtils.deleteFile(file);

			// A null result counts as failure.
			return (result != null && result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			// The dialog is dismissed first, so it closes even when the result is ignored.
			if(cancelDown) return;
			if (result) {
				parseZipToDB();
			} else {
				BLAlert.showAlert(mContext, R.string.err_get_data_fial, new BLAlert.OnAlertSelectId() {
					
					@Override
					public void onClick(int whichButton) {
						
					}
				});
			}
			
			super.onPostExecute(result);
		}
	}
	
	class PasreZipTask extends AsyncTask<String, Void, Void> {

		MyProgressDialog progressDialog;
		
		private boolean parseFailed = false;
		
		@Override
		protected void onPreExecute() {
			progressDialog = MyProgressDialog.createDialog(mContext);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(mContext.getString(R.string.parse_data));
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			
			try {
				// The archive is unpacked into CACHE_PATH before resetDB runs, and
				// resetApplactionData below runs only when both returned normally.
				ZipUtils.zipDeCompress(params[0], Settings.CACHE_PATH);
				mJsonAndDBUnit.resetDB();
				
			} catch (Exception e1) {
				e1.printStackTrace();
				// the restore failed (e.g. a corrupt archive): nothing more is reset, and the failure is shown
				parseFailed = true;
				return null;
			}
			
			mJsonAndDBUnit.resetApplactionData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// Both bitmap caches are cleared in every outcome, before the dialog closes and the
			// result is shown.
			mBitmapUtils.clearCache();
			mBitmapUtils.clearMemoryCache();
			
			progressDialog.dismiss();
			
			if(parseFailed) {
				BLAlert.showAlert(mContext, R.string.err_get_data_fial, new BLAlert.OnAlertSelectId() {
					
					@Override
					public void onClick(int whichButton) {
						
					}
				});
			} else if(mContext instanceof Activity) {
				// The success dialog appears only when mContext is an Activity; otherwise a
				// successful import shows nothing. Choice 0 opens HomePageActivity, finishes the
				// current screen and plays the roll_down exit animation; other choices just close
				// the alert.
				BLAlert.showAlert(mContext, R.string.backup_recover_success, new BLAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						if(whichButton == 0) {
							Intent intent = new Intent();
							intent.setClass(mContext, HomePageActivity.class);
							mContext.startActivity(intent);
							((Activity)mContext).finish();
							((Activity)mContext).overridePendingTransition(0, R.anim.roll_down);
						}
					}
				});
			}
		}
		
	}
	
	class UDProadCastThreadTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Loop flag for doInBackground, cleared by cancelling the dialog, by the first accepted
		 * reply or by the 10 s limit; a clear takes effect only after the current round finishes.
		 */
		boolean    		inMonitor = true;
		
		UDPAccesser udpAccesser;
		DatagramSocket socket;
		
		MyProgressDialog progressDialog;
		
		/**
		 * Filled in doInBackground and read in onPostExecute, which runs only after the background
		 * step returns.
		 */
		private List<SearchData> list = new ArrayList<SearchData>();
		
		long startTime;
		
		public UDProadCastThreadTask() {
			udpAccesser = new UDPAccesser(mContext);
		}
		
		@Override
		protected void onPreExecute() {
			progressDialog = MyProgressDialog.createDialog(mContext);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(mContext.getString(R.string.serach_devices));
			progressDialog.show();
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					inMonitor = false;
				}
			});
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			startTime = System.currentTimeMillis();
			
			while (inMonitor) {
				try {
					// Each round opens a fresh socket, sends one broadcast request and closes the
					// socket in finally.
					socket = new DatagramSocket();
					SocketSendData sendData1 = udpAccesser.getSendData(socket,"1200", "01000000");
		            InetAddress server1 = InetAddress.getByName("255.255.255.255"); 
		            // The request bytes come from udpAccesser with fixed arguments and go to the
		            // limited-broadcast address on port 48831.
		            DatagramPacket sendSocket = new DatagramPacket(sendData1.getSendDta(), sendData1.getLength(),server1, 48831);
		            socket.send(sendSocket);
		        	// Each receive below waits at most 500 ms for a packet; the resulting
		        	// SocketTimeoutException is an IOException, so the inner catch takes it.
		        	socket.setSoTimeout(500);
		            byte[] buff = new byte[1024];
		            DatagramPacket receivePacket = new DatagramPacket(buff, buff.length);
		            String result;
		            try {
		            	// reads replies until the receive timeout ends the loop
		            	while (true) {
		            		// a received packet shrinks its length: give each receive the whole buffer again
		            		receivePacket.setLength(buff.length);
		            		socket.receive(receivePacket);
		                    byte[] receiverDate = receivePacket.getData();
		                    long receiverLength = receivePacket.getLength();
		        			result = udpAccesser.parseData(receiverDate, receiverLength);
		        			// Only a parsed reply exactly 160 characters long is taken; the device
		        			// name is decoded from character 96 onward, and the port is the fixed
		        			// 48815, not a value from the reply.
		        			if (result.length() == 160) {
		        				SearchData searchData = new SearchData();
		        				searchData.setName(decode(result.substring(96)));
	                            String ip = receivePacket.getAddress().toString().replace("/","");
		        				searchData.setIp(ip);
		        				searchData.setPort(48815);
		        				if(!checkIsExit(list, searchData)) {
		        					list.add(searchData);
		        				}
		        				// The first accepted reply ends searching after this round, but
		        				// the inner loop keeps reading until the timeout, so other devices
		        				// replying in that window are still listed.
		        				inMonitor = false;
		        			}
		                }
		            } catch (IOException e) {
		                e.printStackTrace();
		            }
		        } catch (IOException e) {
		        	e.printStackTrace();
	        	} finally {
	        		if (socket != null) {
	        			socket.close();
	        		}
	        	}
				
				
				// Each round takes at least 500 ms of waiting plus the 1 s sleep, so this check is
				// reached no earlier than 0.5, 2, 3.5 seconds and so on, and at most eight
				// broadcasts go out before the 10 s limit stops the loop.
				if(System.currentTimeMillis() - startTime > 10000) {
					inMonitor = false;
				}

            	try {
					// The sleep runs even after the flag is cleared, so the dialog stays up about
					// one more second after a device answers.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			// An empty list only shows a toast; otherwise the pick dialog leads to the download.
			if(list.isEmpty()) {
				Toast.makeText(mContext, R.string.no_share_device, Toast.LENGTH_SHORT).show();
			}else {
				showSearchDialog(list);
			} 
			super.onPostExecute(result);
		}
		
	}
}
