/*
 * Sends questionnaire answers and requests a voucher email for the signed-in account. Each request
 * is a background POST of a JSON body through BLS1PushAesHttpAccessor, with a progress dialog
 * shown while it runs. Both tasks read the account info first. If there is none they return null,
 * which the UI reports as a network error. A code of 200 stores a per-email flag in SettingUnit
 * and opens the next screen. Any other code shows the server's message.
 */
package com.norvidor.rmt.common;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norvidor.rmt.R;
import com.norvidor.rmt.activity.HomePageActivity;
import com.norvidor.rmt.activity.QuestionnaireGetGift1SuccessActivity;
import com.norvidor.rmt.data.AccountInfo;
import com.norvidor.rmt.net.BLS1PushAesHttpAccessor;
import com.norvidor.rmt.net.data.HeaderParam;
import com.norvidor.rmt.net.data.HttpBaseResult;
import com.norvidor.rmt.net.data.QueryQuestionnaireStateParam;
import com.norvidor.rmt.net.data.QuestionnaireAnswers;
import com.norvidor.rmt.view.MyProgressDialog;

public class QuestionnaireUtil {

	private Context                  mContext;

	/**
	 * Supplied by the caller and changed in place: SaveAnswersTask writes the account email into
	 * it before it is serialised.
	 */
	private QuestionnaireAnswers     mQuestionnaireAnswers;

	private UserInfoUnit             mUserInfoUnit;
	
	private SettingUnit              mSettingUnit;

	public QuestionnaireUtil(Context context, QuestionnaireAnswers param) {
		mContext = context;
		mQuestionnaireAnswers = param;
		mUserInfoUnit = new UserInfoUnit(context);
		mSettingUnit = new SettingUnit(context);
	}

	/**
	 * Each call runs a new task instance, so repeated calls send the answers again.
	 */
	public void saveAnswer() {
		new SaveAnswersTask().execute();
	}

	public void SendVouchersToEmail() {
		new SendVouchersToEmailTask().execute();
	}

	private class SaveAnswersTask extends
	        AsyncTask<Void, Void, HttpBaseResult> {

		MyProgressDialog myProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = MyProgressDialog.createDialog(mContext);
			myProgressDialog.setMessage(R.string.saving);
			myProgressDialog.show();
		}

		@Override
		protected HttpBaseResult doInBackground(Void... params) {
			AccountInfo mAccountInfo = mUserInfoUnit.getAccoutInfo();
			// With no account there is no username to send, so no request is made. onPostExecute
			// then shows err_network, the same as a failed request.
			if(mAccountInfo == null){
				return null;
			}
			// The username is set just before serialising, so the JSON sent always carries the
			// current account email.
			mQuestionnaireAnswers.setUsername(mAccountInfo.getEmail());
			BLS1PushAesHttpAccessor httpPostStringParamAccessor = new BLS1PushAesHttpAccessor(mContext);
			HttpBaseResult  httpBaseResult = httpPostStringParamAccessor.execute(
					                                     "http://wechat.vendor.example:11002/ykapp/saveans"
	                                                     ,new HeaderParam()
		                                                 ,JSON.toJSONString(mQuestionnaireAnswers)
					                                     ,HttpBaseResult.class);
			return httpBaseResult;
		}

		@Override
		protected void onPostExecute(HttpBaseResult result) {
			super.onPostExecute(result);
			myProgressDialog.dismiss();
			if (result != null &&  result.getCode() == 200) {
				// A 200 result means an account was found in the background step. The email is
				// read again here to key the stored completed flag.
				mSettingUnit.setQuestionnaireState(mUserInfoUnit.getAccoutInfo().getEmail(), true);
				Toast.makeText(mContext, R.string.questionnaire_commit_success, Toast.LENGTH_LONG).show();
				CommonUnit.toActivityRollLeft(mContext,HomePageActivity.class);	
			}else if(result == null){
				CommonUnit.toastShow(mContext, R.string.err_network);
			}else{
				// Server-side failures show the server's msg text instead of a fixed string.
				CommonUnit.toastShow(mContext, result.getMsg());
			}
		}
	}

	private class SendVouchersToEmailTask extends
	        AsyncTask<Void, Void, HttpBaseResult> {

		MyProgressDialog myProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This dialog has no message, unlike the save dialog.
			myProgressDialog = MyProgressDialog.createNoContentDialog(mContext);
			myProgressDialog.show();
		}

		@Override
		protected HttpBaseResult doInBackground(Void... params) {
			AccountInfo mAccountInfo = mUserInfoUnit.getAccoutInfo();
			if(mAccountInfo == null){
				return null;
			}
			QueryQuestionnaireStateParam queryQuestionnaireStateParam = new QueryQuestionnaireStateParam();
			// Only the username is sent. The server works out which voucher to email from the
			// account.
			queryQuestionnaireStateParam.setUsername(mAccountInfo.getEmail());
			BLS1PushAesHttpAccessor httpPostStringParamAccessor = new BLS1PushAesHttpAccessor(mContext);
			HttpBaseResult  httpBaseResult = httpPostStringParamAccessor.execute(
					                                     "http://wechat.vendor.example:11002/ykapp/sendtm"
	                                                     ,new HeaderParam()
		                                                 ,JSON.toJSONString(queryQuestionnaireStateParam)
					                                     ,HttpBaseResult.class);
			return httpBaseResult;
		}

		@Override
		protected void onPostExecute(HttpBaseResult result) {
			super.onPostExecute(result);
			myProgressDialog.dismiss();
			if (result != null && result.getCode() == 200) {
				// Records that the voucher was sent for this email, then opens the success screen.
				mSettingUnit.setGift1State(mUserInfoUnit.getAccoutInfo().getEmail(), true);
				Toast.makeText(mContext, R.string.questionnaire_getgift1_success, Toast.LENGTH_LONG).show();
				CommonUnit.toActivityRollLeft(mContext,QuestionnaireGetGift1SuccessActivity.class);	
			}else if(result == null){
				CommonUnit.toastShow(mContext, R.string.err_network);
			}else{
				CommonUnit.toastShow(mContext, result.getMsg());
			}
		}
	}
}
