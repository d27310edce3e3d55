/*
 * Builds a share package for one sub-IR remote and uploads it. The sub-IR record, its buttons,
 * each button's IR codes and the images they name are written as JSON files and copies under
 * Settings.SHARE_RM_PATH. That folder is zipped to CACHE_PATH/temp.zip, and the zip is posted to
 * the URL of the stored UploadTemParam. startShareTemp puts the device and upload parameters into
 * fields and starts ZipCompressTask, whose background step reads them, so they must stay set until
 * the task ends. The outcome is shown as a toast.
 */
package com.norvidor.rmt.common;

import android.content.Context;
import android.os.AsyncTask;

import com.norvidor.rmt.R;
import com.norvidor.rmt.datashare.JsonFileUnit;
import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.dao.ButtonDataDao;
import com.norvidor.rmt.db.dao.CodeDataDao;
import com.norvidor.rmt.db.dao.SubIRTableDataDao;
import com.norvidor.rmt.db.data.ButtonData;
import com.norvidor.rmt.db.data.CodeData;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.db.data.SubIRTableData;
import com.norvidor.rmt.net.JSONAccessor;
import com.norvidor.rmt.net.data.HttpBaseResult;
import com.norvidor.rmt.net.data.UploadTemFileParam;
import com.norvidor.rmt.net.data.UploadTemParam;
import com.norvidor.rmt.view.MyProgressDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hu.p7zip.ZipUtils;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareTempUnit {
	
	private DatabaseHelper        mHelper;

	private Context               mContext;
	
	/**
	 * Its MAC names the per-device folder under IR_DATA_PATH from which the sub-IR icon and the
	 * button backgrounds are copied.
	 */
	private ManageDevice  		  mDevice;
	
	private UploadTemParam        mUploadTemParam;
	
	public ShareTempUnit(Context context, DatabaseHelper helper) {
		mContext = context;
		mHelper = helper;
	}
	
	/**
	 * subIrId is the database id of the sub-IR row to share; it is passed on as the task's only
	 * parameter.
	 */
	public void startShareTemp(ManageDevice manageDevice, UploadTemParam uploadTemParam, long subIrId) {
		
		mDevice            = manageDevice;
		mUploadTemParam    = uploadTemParam;
		new ZipCompressTask().execute(subIrId);
	}
	
	
	/**
	 * The dialog is shown on the UI thread before the work, and all file, database and network
	 * work runs in doInBackground; a null result stands for any failure.
	 */
	class ZipCompressTask extends AsyncTask<Long, Void, HttpBaseResult>{

		MyProgressDialog myProgressDialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = MyProgressDialog.createDialog(mContext);
			myProgressDialog.setMessage(R.string.data_compressing);
			myProgressDialog.show();
		}

		@Override
		protected HttpBaseResult doInBackground(Long... params) {

			// The export folder is deleted before writing, and mkdirs recreates it with its images
			// subfolder, so only this share's files end up in the zip.
			FileUtils.deleteFile(new File(Settings.SHARE_RM_PATH));
			
			String imgPath = Settings.SHARE_RM_PATH + File.separator + "images";
			File imgDir = new File(imgPath);
			imgDir.mkdirs();
			
			try {
				
				ButtonDataDao  buttonDataDao  = new ButtonDataDao(mHelper);
				CodeDataDao    codeDataDao    = new CodeDataDao(mHelper);
				SubIRTableDataDao subIRTableDataDao = new SubIRTableDataDao(mHelper);
				
				//subIR
				SubIRTableData subIRTableData = subIRTableDataDao.queryForId(params[0]);
				// An unknown id returns null at once: nothing is zipped or uploaded, and
				// onPostExecute shows share_fail.
				if(subIRTableData == null) return null;
				// The icon keeps the file name stored in the record, so the ICON value in
				// jsonSubIr matches the copy under images.
				FileUtils.copyFile(
				new File(Settings.IR_DATA_PATH + File.separator + mDevice.getDeviceMac() + File.separator + subIRTableData.getIcon()),// sourceFile
				new File(imgPath + File.separator + subIRTableData.getIcon())); //destFile
				
				JSONObject subIRJsonObject = new JSONObject();
				subIRJsonObject.put(JsonFileUnit.ID, subIRTableData.getId());
				subIRJsonObject.put(JsonFileUnit.DEVICE_ID, subIRTableData.getDeviceId());
				subIRJsonObject.put(JsonFileUnit.NAME, subIRTableData.getName());
				subIRJsonObject.put(JsonFileUnit.TYPE, subIRTableData.getType());
				subIRJsonObject.put(JsonFileUnit.ICON, subIRTableData.getIcon());
				subIRJsonObject.put(JsonFileUnit.ORDER, subIRTableData.getOrder());
				FileUtils.saveStringToFile(subIRJsonObject.toString(), Settings.SHARE_RM_PATH + File.separator + "jsonSubIr");
				
				// When this query gives null, no button, code or phone_dpi files are written, yet
				// the zip is still made and uploaded with the sub-IR file alone.
				List<ButtonData> buttonDatas = buttonDataDao.queryButtonBySubId(params[0]);
				if(buttonDatas != null) {
				
					JSONArray buttonJsonArray = new JSONArray();
					for(ButtonData buttonData : buttonDatas) {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put(JsonFileUnit.ID, buttonData.getId());
						jsonObject.put(JsonFileUnit.SUB_IR_ID, buttonData.getSubIRId());
						// Null names and backgrounds are written as empty strings because org.json
						// drops a key whose put value is null.
						jsonObject.put(JsonFileUnit.NAME, buttonData.getName() == null ? "" : buttonData.getName());
						jsonObject.put(JsonFileUnit.INDEX, buttonData.getIndex());
						jsonObject.put(JsonFileUnit.X, buttonData.getX());
						jsonObject.put(JsonFileUnit.Y, buttonData.getY());
						jsonObject.put(JsonFileUnit.TYPE, buttonData.getType());
						jsonObject.put(JsonFileUnit.ORDER, buttonData.getOrder());
						jsonObject.put(JsonFileUnit.GALLERY_DRAWABLE_NAME, buttonData.getGalleryDrawableName());
						jsonObject.put(JsonFileUnit.GALLERY_SKINID, buttonData.getGallerySkinId());
						jsonObject.put(JsonFileUnit.BACK_GROUND, buttonData.getBackground() == null ? "" : buttonData.getBackground());
						
						buttonJsonArray.put(jsonObject);
						
						
						// Codes go into one file per button named jsonIrCode plus the button id,
						// e.g. button 7 gives jsonIrCode7; an empty list still writes [], a null
						// list writes no file.
						JSONArray codeJsonArray = new JSONArray();
						List<CodeData> codeDatas = codeDataDao.queryCodeByButtonId(buttonData.getId());
						if (codeDatas != null) {
							for(CodeData codeData : codeDatas) {
								JSONObject codeJsonObject = new JSONObject();
								codeJsonObject.put(JsonFileUnit.ID, codeData.getId());
								codeJsonObject.put(JsonFileUnit.BUTTON_ID, codeData.getButtonId());
								codeJsonObject.put(JsonFileUnit.NAME, codeData.getName() == null ? "" : codeData.getName());
								codeJsonObject.put(JsonFileUnit.ORDER, codeData.getOrder());
								codeJsonObject.put(JsonFileUnit.DELAY, codeData.getDelay());
		
								JSONArray codeArray = new JSONArray();
								// Each byte widens to a signed int, so the array holds values from
								// -128 to 127; a raw byte 0xFF is written as -1.
								byte[] bs = codeData.getIrCode();
								for(byte b : bs) {
									codeArray.put(b);
								}
								codeJsonObject.put(JsonFileUnit.CODE, codeArray);
								
								codeJsonArray.put(codeJsonObject);
							}
							
							FileUtils.saveStringToFile(codeJsonArray.toString(), Settings.SHARE_RM_PATH + File.separator + "jsonIrCode" + buttonData.getId());
						}
						
						// 保存图片文件
						FileUtils.copyFile(
						new File(Settings.IR_DATA_PATH + File.separator + mDevice.getDeviceMac() + File.separator + buttonData.getBackground()),// sourceFile
						new File(imgPath + File.separator + buttonData.getBackground())                                                           //destFile
						);
					}
					FileUtils.saveStringToFile(buttonJsonArray.toString(), Settings.SHARE_RM_PATH + File.separator + "jsonButton");
					
					
					// Gson writes one array holding a single object with the screen height and
					// width from Settings; the literal keys equal JsonFileUnit.WINDOW_HEIGHT and
					// WINDOW_WIDTHE.
					JsonArray jsonArray2 = new JsonArray();
					JsonObject jsonObject2 = new JsonObject();
					jsonObject2.addProperty("window_h", Settings.P_HEIGHT);
					jsonObject2.addProperty("window_w", Settings.P_WIDTH);
					jsonArray2.add(jsonObject2);
					String final_dpi = jsonArray2.toString();
					FileUtils.saveStringToFile(final_dpi, Settings.SHARE_RM_PATH + File.separator + "phone_dpi");
				}
				
				
				// This path must match the folder and archive name given to zipCompress below,
				// since the upload reads the file from here.
				String tempZipPath = Settings.CACHE_PATH + File.separator + "temp.zip";
				// 压缩
				ZipUtils.zipCompress(Settings.SHARE_RM_PATH, Settings.CACHE_PATH, "temp");//zip路径，要生成zip文件的路径，zip文件的名字
				
				// 取得zip文件
				UploadTemFileParam uploadTemFileParam = new UploadTemFileParam();
				uploadTemFileParam.setmTemlFile(new File(tempZipPath));
				
				JSONAccessor jsonAccessor = new JSONAccessor(mContext, 3);
				jsonAccessor.enableJsonLog(true);
				
				// Any exception from JSON building, copying, zipping or the request lands in the
				// catch below and returns null, the same as a missing record.
				HttpBaseResult baseResult =jsonAccessor.execute(mUploadTemParam.toUrlString(), uploadTemFileParam, HttpBaseResult.class);
				return baseResult;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}

		@Override
		protected void onPostExecute(HttpBaseResult result) {
			super.onPostExecute(result);
			myProgressDialog.dismiss();
			// Any non-null result shows the server's message, whatever status it carries; only
			// null shows share_fail.
			if (result != null){
				CommonUnit.toastShow(mContext, result.getMsg());
			} else {
				CommonUnit.toastShow(mContext, R.string.share_fail);
			}
		}
		
	}
}
