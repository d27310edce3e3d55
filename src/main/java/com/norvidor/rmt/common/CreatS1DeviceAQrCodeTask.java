/*
 * Runs in the background to get a WeChat device QR ticket for one sub-device of a device, then
 * passes it with an encrypted payload to the WeChat app's official-account profile screen.
 * doInBackground first fetches an encrypted access token. It reuses a ticket cached in a file
 * named by MAC and sub-device id; without one it asks the bind server, and a 201 reply makes it
 * request a new ticket from WeChat and save that ticket on the server and in the cache. It then
 * authorizes the device with WeChat and returns the ticket joined to an AES-encrypted JSON
 * payload. onPostExecute opens the profile or shows a network error. The inner tasks register or
 * delete push for the sub-device and share the outer progress dialog field.
 */
package com.norvidor.rmt.common;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norvidor.rmt.R;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.net.BLS1PushAesHttpAccessor;
import com.norvidor.rmt.net.HttpPostStringParamAccessor;
import com.norvidor.rmt.net.JSONAccessor;
import com.norvidor.rmt.net.data.HeaderParam;
import com.norvidor.rmt.net.data.HttpBaseResult;
import com.norvidor.rmt.net.data.WeixinDeviceAuthorizeParam;
import com.norvidor.rmt.net.data.WeixinDeviceIdQueryParam;
import com.norvidor.rmt.net.data.WeixinDeviceIdQueryResult;
import com.norvidor.rmt.net.data.WeixinDeviceIdSaveParam;
import com.norvidor.rmt.net.data.WeixinDeviceInfo;
import com.norvidor.rmt.net.data.WeixinPushDeleteParam;
import com.norvidor.rmt.net.data.WeixinPushRegisterParam;
import com.norvidor.rmt.net.data.WeixinQrCodeParam;
import com.norvidor.rmt.net.data.WeixinSubDev;
import com.norvidor.rmt.net.data.WeixinTokenInfo;
import com.norvidor.rmt.net.data.WinxinGetDeviceidAndQrticketResult;
import com.norvidor.rmt.view.BLAlert;
import com.norvidor.rmt.view.MyProgressDialog;
import com.google.gson.Gson;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.List;

/**
 * The device comes from the execute argument. The string result is null whenever any step fails,
 * and onPostExecute turns every null into the same toast.
 */
public class CreatS1DeviceAQrCodeTask extends AsyncTask<ManageDevice, Void, String> {

    private Context           mContext;
    /**
     * The inner tasks share this field. Each onPreExecute replaces it with a new dialog, and each
     * onPostExecute dismisses whatever dialog the field holds at that moment.
     */
    private MyProgressDialog  myProgressDialog;

    /**
     * Set only in doInBackground from params[0]; onPostExecute does not read it.
     */
    private ManageDevice      mDevice;

    /**
     * Copied into the WeixinSubDev inside the encrypted payload.
     */
    private int cnt;
    /**
     * Used in the cache file name, the bind-server query and save calls, the payload, and every
     * push register or delete request.
     */
    private String subdevid;
    private long productId;

    public CreatS1DeviceAQrCodeTask(Context context, long productId, int cnt, String subdevid) {
        super();
        mContext = context;
        this.productId = productId;
        this.cnt = cnt;
        this.subdevid = subdevid;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Created on the UI thread before doInBackground starts, and dismissed in onPostExecute on
        // both the success and the failure path.
        myProgressDialog = MyProgressDialog.createDialog(mContext);
        myProgressDialog.show();
    }

    @Override
    protected String doInBackground(ManageDevice... params) {
        // execute must be given at least one device; calling it with none makes params[0] throw.
        mDevice = params[0];
        WinxinGetDeviceidAndQrticketResult getQrcodeResult = null;
        WeixinAuthResult weixinResult = null;
        WeixinDeviceAuthorizeParam authorizeParam = new WeixinDeviceAuthorizeParam();
        // The same accessor serves both the token fetch and the getqrcode call below.
        JSONAccessor jsonAccessor = new JSONAccessor(mContext, 2);
        HttpPostStringParamAccessor accessor = new HttpPostStringParamAccessor(mContext);
        accessor.enableJsonLog(true);

        // Without a token no WeChat call can be made, so a null reply ends the task at once.
        WeixinTokenInfo result = jsonAccessor.execute("http://wechat.vendor.example/control/key", null, WeixinTokenInfo.class);
        if (result == null) {
            return null;
        }
        byte[] bData = result.getBytes();
        // The token arrives as encrypted bytes. The decrypted string is appended to both WeChat
        // URLs below.
        String accessToken = EncryptUnit.aesCBCDecrypt(bData);

        // The cache file is WEIXIN_PATH/<mac>_<subdevid>. For example, a device with MAC m and
        // sub-device "2" reads file "m_2", so each sub-device has its own cached ticket.
        String weixinDeviceInfoJson = FileUtils.getStringByFile(Settings.WEIXIN_PATH + File.separator + mDevice.getDeviceMac() + "_" + subdevid);
        if(weixinDeviceInfoJson != null) {
            getQrcodeResult = new Gson().fromJson(weixinDeviceInfoJson, WinxinGetDeviceidAndQrticketResult.class);
        }

        // The bind server is contacted only when no cached result exists. A cache hit skips
        // straight to authorization.
        if (getQrcodeResult == null) {
            WeixinDeviceIdQueryParam  s1Param = new WeixinDeviceIdQueryParam();
            s1Param.setMac(mDevice.getDeviceMac());
            s1Param.setSubid(subdevid);
            BLS1PushAesHttpAccessor  s1Accessor = new BLS1PushAesHttpAccessor(mContext);
            WeixinDeviceIdQueryResult  s1queryResult = s1Accessor.execute("http://wechat.vendor.example:8090/mydev/querybind", new HeaderParam(), JSON.toJSONString(s1Param), WeixinDeviceIdQueryResult.class);
            // A missing reply ends the task. Any code other than 200 or 201 leaves the result
            // null, so the check before authorization fails and null is returned.
            if(s1queryResult == null) {
                return null;
            }
            // Code 200 means the server already holds a device id and QR code. They are wrapped as
            // a WeChat-style result with errcode 0 so the check before authorization accepts them,
            // and the result is cached.
            if (s1queryResult.getCode() == 200) {
                getQrcodeResult = new WinxinGetDeviceidAndQrticketResult();
                // This assumes a freshly built result already holds a base_resp object, because it
                // is dereferenced without a null check.
                getQrcodeResult.getBase_resp().setErrcode(0);
                getQrcodeResult.setDeviceid(s1queryResult.getDeviceid());
                getQrcodeResult.setQrticket(s1queryResult.getQrcode());
                FileUtils.saveStringToFile(JSON.toJSONString(getQrcodeResult), Settings.WEIXIN_PATH + File.separator + mDevice.getDeviceMac() + "_" + subdevid);
            } else if (s1queryResult.getCode() == 201) {
                String url = "https://api.weixin.qq.com/device/getqrcode?access_token=" + accessToken;
                getQrcodeResult = jsonAccessor.execute(url, null, WinxinGetDeviceidAndQrticketResult.class);
                // Only a WeChat reply with errcode 0 is saved. Any other reply falls through to
                // the check before authorization and ends the task with null.
                if (getQrcodeResult != null && getQrcodeResult.getBase_resp().getErrcode() == 0) {
                    WeixinDeviceIdSaveParam saveParam = new WeixinDeviceIdSaveParam();
                    saveParam.setMac(mDevice.getDeviceMac());
                    saveParam.setSubid(subdevid);
                    saveParam.setDeviceid(getQrcodeResult.getDeviceid());
                    saveParam.setQrcode(getQrcodeResult.getQrticket());
                    // The pair is stored on the bind server before the local cache, so a later run
                    // can find it through querybind even without the file.
                    HttpBaseResult httpBaseResult = s1Accessor.execute("http://wechat.vendor.example:8090/mydev/saveqr", new HeaderParam(), JSON.toJSONString(saveParam), HttpBaseResult.class);
                    // If the server save fails, the new ticket is still used for this run but not
                    // cached, so the next run asks the server again.
                    if (httpBaseResult != null && httpBaseResult.getCode() == 200) {
                        FileUtils.saveStringToFile(JSON.toJSONString(getQrcodeResult), Settings.WEIXIN_PATH + File.separator + mDevice.getDeviceMac() + "_" + subdevid);
                    }
                }
            }
        }

        // A cached, server-supplied or freshly issued result with errcode 0 all reach this point.
        if (getQrcodeResult != null && getQrcodeResult.getBase_resp().getErrcode() == 0) {

            WeixinDeviceInfo deviceInfo = new WeixinDeviceInfo();
            deviceInfo.setMac(mDevice.getDeviceMac());
            deviceInfo.setId(getQrcodeResult.getDeviceid());
            // The authorize request lists exactly one device, pairing this MAC with the WeChat
            // device id.
            authorizeParam.getDevice_list().add(deviceInfo);
            String url = "https://api.weixin.qq.com/device/authorize_device?access_token=" + accessToken;
            weixinResult = accessor.execute(url, JSON.toJSONString(authorizeParam), WeixinAuthResult.class);
            // Success needs a non-empty resp list whose first entry has errcode 0. Any further
            // entries are not checked.
            if (weixinResult != null && weixinResult.getResp() != null && !weixinResult.getResp().isEmpty()
                    && weixinResult.getResp().get(0).getErrcode() == 0) {
                WeixinQrCodeParam    weixinQrCodeParam = new WeixinQrCodeParam();
                weixinQrCodeParam.setDeviceType(mDevice.getDeviceType());
                weixinQrCodeParam.setMac(mDevice.getDeviceMac());
                // The token field is the parsed public key, then "&", then the terminal id.
                weixinQrCodeParam.setToken(String.valueOf(CommonUnit.parseData(mDevice.getPublicKey())) + "&" + mDevice.getTerminalId());

                String devicetoken = XGPushConfig.getToken(mContext);
                // Without a push token the payload cannot be built, so the task returns null and
                // the user sees the network error even though WeChat authorization succeeded.
                if(TextUtils.isEmpty(devicetoken)) {
                    return null;
                }
                weixinQrCodeParam.setDevicetoken(devicetoken);
                WeixinSubDev  subDev = new WeixinSubDev();
                subDev.setCnt(cnt);
                subDev.setSubdevid(subdevid);
                weixinQrCodeParam.setSubdev(subDev);

                // The result has the form ticket + "#" + encrypted payload. The key and IV come
                // only from the device id, so anyone holding that id can rebuild them and decrypt
                // the part after "#".
                String returnCode = getQrcodeResult.getQrticket()+"#"+ CommonUnit.parseData(EncryptUnit.aesCBCEncryptZeroBytePadding(
                        JSON.toJSONString(weixinQrCodeParam), getNewKey(getQrcodeResult.getDeviceid()), getNewIv(getQrcodeResult.getDeviceid())));
                return returnCode;
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(final String result) {
        super.onPostExecute(result);
        // The dialog is dismissed before the branch, so it closes on both outcomes.
        myProgressDialog.dismiss();
        if (result != null) {

            // On success the app registers with WeChat and sends a JumpToBizProfile request with
            // the ticket-and-payload string as extMsg.
            IWXAPI  mWeixinApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID",
                    true);
            mWeixinApi.registerApp("YOUR_WECHAT_APP_ID");
            JumpToBizProfile.Req reqBizProfile = new JumpToBizProfile.Req();
            reqBizProfile.extMsg = result;
            reqBizProfile.profileType = 1;
            reqBizProfile.toUserName = "YOUR_WECHAT_ACCOUNT_ID";
            mWeixinApi.sendReq(reqBizProfile);
        } else {
            // Every failure step in doInBackground ends here with the same network-error toast,
            // whatever the cause.
            CommonUnit.toastShow(mContext, R.string.err_network);
        }
    }

    /**
     * Asks whether to enable push. Button 0 starts RegisterWeixinPushTask and button 1 starts
     * DeleteWeixinPushTask; both open the profile with the ticket when they finish.
     */
    private void showDialog(final ManageDevice  mDevice, final String  ticket) {
        BLAlert.showAlert(mContext, " ", mContext.getString(R.string.weixin_control_push_hint), mContext.getString(R.string.dialog_yes),  mContext.getString(R.string.dialog_no), new BLAlert.OnAlertSelectId() {

            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0:
                        new RegisterWeixinPushTask(ticket).execute(mDevice);
                        break;
                    case 1:
                        new DeleteWeixinPushTask(ticket).execute(mDevice);
                        break;
                }
            }
        }).setCancelable(true);
    }


    /**
     * Sends the same register request as RegisterWeixinPushTask, but shows no toast; its
     * onPostExecute opens the profile whatever the outcome.
     */
    private class QueryWeixinPushTask extends AsyncTask<ManageDevice, Void, HttpBaseResult> {

        private String ticket;

        public QueryWeixinPushTask(String ticket){
            this.ticket = ticket;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            myProgressDialog = MyProgressDialog.createDialog(mContext);
            myProgressDialog.show();
        };

        @Override
        protected HttpBaseResult doInBackground(ManageDevice... params) {
            WeixinPushRegisterParam registerParam = new WeixinPushRegisterParam();
            // An empty push token returns null before any network call. onPostExecute still
            // dismisses the dialog and opens the profile.
            String token = XGPushConfig.getToken(mContext);
            if(TextUtils.isEmpty(token)) {
                return null;
            }
            registerParam.setDeviceToken(token);
            registerParam.setEnabled(true);
            registerParam.setMobileType("1");
            registerParam.setPushtype("wechat");
            registerParam.setSubdev(subdevid);

            // zh_CN is sent only for Chinese locales that are neither Hong Kong nor Taiwan; those
            // two and all other locales get "en".
            if (CommonUnit.isZh(mContext) && !CommonUnit.isZh_HK(mContext) && !CommonUnit.isZh_TW(mContext)) {
                registerParam.setLanguage("zh_CN");
            } else {
                registerParam.setLanguage("en");
            }
            registerParam.setMac(params[0].getDeviceMac());

            BLS1PushAesHttpAccessor accessor = new BLS1PushAesHttpAccessor(mContext);
            HttpBaseResult result = accessor.execute("http://push.vendor.example/push/registerone", new HeaderParam(), JSON.toJSONString(registerParam), HttpBaseResult.class);

            return result;
        }

        @Override
        protected void onPostExecute(HttpBaseResult result) {
            super.onPostExecute(result);

            myProgressDialog.dismiss();
            if (null != result) {
                result.getCode();
            }

            IWXAPI  mWeixinApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID",
                    true);
            mWeixinApi.registerApp("YOUR_WECHAT_APP_ID");
            JumpToBizProfile.Req reqBizProfile = new JumpToBizProfile.Req();
            reqBizProfile.extMsg = ticket;
            reqBizProfile.profileType = 1;
            reqBizProfile.toUserName = "YOUR_WECHAT_ACCOUNT_ID";
            mWeixinApi.sendReq(reqBizProfile);
        }
    }

    /**
     * Registers WeChat push for this MAC and sub-device. A success toast appears only on code 200,
     * a null reply or any other code shows the failure toast, and the profile opens in every case.
     */
    private class RegisterWeixinPushTask extends AsyncTask<ManageDevice, Void, HttpBaseResult> {

        private String ticket;

        public RegisterWeixinPushTask(String ticket){
            this.ticket = ticket;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            myProgressDialog = MyProgressDialog.createDialog(mContext);
            // Unlike the query task, this dialog shows the "setting" message while the request
            // runs.
            myProgressDialog.setMessage(mContext.getString(R.string.setting));
            myProgressDialog.show();
        };

        @Override
        protected HttpBaseResult doInBackground(ManageDevice... params) {
            WeixinPushRegisterParam registerParam = new WeixinPushRegisterParam();
            String token = XGPushConfig.getToken(mContext);
            // An empty push token skips the request. The resulting null shows the failure toast,
            // and the profile still opens.
            if(TextUtils.isEmpty(token)) {
                return null;
            }
            registerParam.setDeviceToken(token);
            registerParam.setEnabled(true);
            registerParam.setMobileType("1");
            registerParam.setPushtype("wechat");
            registerParam.setSubdev(subdevid);

            // Same locale rule as the query task: only non-HK, non-TW Chinese gets zh_CN.
            if (CommonUnit.isZh(mContext) && !CommonUnit.isZh_HK(mContext) && !CommonUnit.isZh_TW(mContext)) {
                registerParam.setLanguage("zh_CN");
            } else {
                registerParam.setLanguage("en");
            }
            registerParam.setMac(params[0].getDeviceMac());

            BLS1PushAesHttpAccessor accessor = new BLS1PushAesHttpAccessor(mContext);
            HttpBaseResult result = accessor.execute("http://push.vendor.example/push/registerone", new HeaderParam(), JSON.toJSONString(registerParam), HttpBaseResult.class);

            return result;
        }

        @Override
        protected void onPostExecute(HttpBaseResult result) {
            super.onPostExecute(result);

            myProgressDialog.dismiss();
            if (null != result) {
                if (result.getCode() == 200) {
                    CommonUnit.toastShow(mContext, mContext.getString(R.string.set_success));
                } else {
                    CommonUnit.toastShow(mContext, mContext.getString(R.string.set_failed));
                }
            } else {
                CommonUnit.toastShow(mContext, mContext.getString(R.string.set_failed));
            }

            IWXAPI  mWeixinApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID",
                    true);
            mWeixinApi.registerApp("YOUR_WECHAT_APP_ID");
            JumpToBizProfile.Req reqBizProfile = new JumpToBizProfile.Req();
            reqBizProfile.extMsg = ticket;
            reqBizProfile.profileType = 1;
            reqBizProfile.toUserName = "YOUR_WECHAT_ACCOUNT_ID";
            mWeixinApi.sendReq(reqBizProfile);
        }
    }

    /**
     * Removes WeChat push for this MAC and sub-device. The request carries only token, push type,
     * sub-device and MAC, with no enabled flag, mobile type or language.
     */
    private class DeleteWeixinPushTask extends AsyncTask<ManageDevice, Void, HttpBaseResult> {

        private String ticket;

        public DeleteWeixinPushTask(String ticket){
            this.ticket = ticket;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            myProgressDialog = MyProgressDialog.createDialog(mContext);
            myProgressDialog.setMessage(mContext.getString(R.string.setting));
            myProgressDialog.show();
        };

        @Override
        protected HttpBaseResult doInBackground(ManageDevice... params) {
            WeixinPushDeleteParam registerParam = new WeixinPushDeleteParam();

            String token = XGPushConfig.getToken(mContext);
            // An empty token skips the delete call, and onPostExecute reports failure.
            if(TextUtils.isEmpty(token)) {
                return null;
            }
            registerParam.setDeviceToken(token);
            registerParam.setPushtype("wechat");
            registerParam.setSubdev(subdevid);
            registerParam.setMac(params[0].getDeviceMac());

            BLS1PushAesHttpAccessor accessor = new BLS1PushAesHttpAccessor(mContext);
            HttpBaseResult result = accessor.execute("http://push.vendor.example/push/deleteone", new HeaderParam(), JSON.toJSONString(registerParam), HttpBaseResult.class);

            return result;
        }

        @Override
        protected void onPostExecute(HttpBaseResult result) {
            super.onPostExecute(result);

            myProgressDialog.dismiss();
            if (null != result) {
                // Only code 200 counts as success; a null reply and every other code both show the
                // failure toast.
                if (result.getCode() == 200) {
                    CommonUnit.toastShow(mContext, mContext.getString(R.string.set_success));
                } else {
                    CommonUnit.toastShow(mContext, mContext.getString(R.string.set_failed));
                }
            } else {
                CommonUnit.toastShow(mContext, mContext.getString(R.string.set_failed));
            }

            IWXAPI  mWeixinApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID",
                    true);
            mWeixinApi.registerApp("YOUR_WECHAT_APP_ID");
            JumpToBizProfile.Req reqBizProfile = new JumpToBizProfile.Req();
            reqBizProfile.extMsg = ticket;
            reqBizProfile.profileType = 1;
            reqBizProfile.toUserName = "YOUR_WECHAT_ACCOUNT_ID";
            mWeixinApi.sendReq(reqBizProfile);
        }
    }

    /**
     * The authorize_device reply is parsed into this shape. doInBackground reads only the errcode
     * of the first resp entry.
     */
    public class WeixinAuthResult {

        private List<Resp> resp;

        public List<Resp> getResp() {
            return resp;
        }

        public void setResp(List<Resp> resp) {
            this.resp = resp;
        }

        /**
         * One entry per device in the authorize request. errcode 0 marks success for that device.
         */
        public class Resp {

            private int errcode;
            private String errmsg;
            private BaseInfo base_info;

            public BaseInfo getBase_info() {
                return base_info;
            }

            public void setBase_info(BaseInfo base_info) {
                this.base_info = base_info;
            }

            public int getErrcode() {
                return errcode;
            }

            public void setErrcode(int errcode) {
                this.errcode = errcode;
            }

            public String getErrmsg() {
                return errmsg;
            }

            public void setErrmsg(String errmsg) {
                this.errmsg = errmsg;
            }

        }

        /**
         * Device type and id echoed back in each resp entry; doInBackground does not read them.
         */
        public class BaseInfo {
            private String device_type;
            private String device_id;

            public String getDevice_type() {
                return device_type;
            }

            public void setDevice_type(String device_type) {
                this.device_type = device_type;
            }

            public String getDevice_id() {
                return device_id;
            }

            public void setDevice_id(String device_id) {
                this.device_id = device_id;
            }
        }
    }

    // AES key: MD5 of the even-indexed characters of the device id plus a salt
    private byte[] getNewKey(String deviceid) {
        String aa = "KEY_SALT_PLACEHOLDER";
        String key = "";

        // For example, device id "abcde" keeps indices 0, 2 and 4, giving "ace", which is then
        // hashed together with the salt.
        for (int i = 0; i < deviceid.length(); i++) {
            if(i % 2 == 0) {
                key = key + deviceid.charAt(i);
            }
        }

        // The key depends only on the device id and the fixed salt, so the same id always yields
        // the same key. parseStringToByte turns the MD5 string into the key bytes.
        key = EncryptUnit.MD5(key + aa);
        return CommonUnit.parseStringToByte(key);
    }

    // AES IV: MD5 of the odd-indexed characters of the device id plus a salt
    private byte[] getNewIv(String deviceid) {
        String aa = "IV_SALT_PLACEHOLDER";
        String iv = "";

        // For "abcde", indices 1 and 3 give "bd". A one-character id contributes nothing, so the
        // IV then comes from the salt alone.
        for (int i = 0; i < deviceid.length(); i++) {
            if(i % 2 != 0) {
                iv = iv + deviceid.charAt(i);
            }
        }

        // The IV uses a different salt and the complementary characters, so it differs from the
        // key for the same device id.
        iv = EncryptUnit.MD5(iv + aa);
        return CommonUnit.parseStringToByte(iv);
    }
}
