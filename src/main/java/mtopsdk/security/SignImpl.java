/*
 * Signs requests without the security SDK: init creates a SecretUtilImpl, stores one DataContext
 * at index 0 holding appKey and appSecret in appKeyMap, and publishes appKey to XState. Each
 * signing method looks up the DataContext for SignCtx.index and passes it to secretUtil; an index
 * with no entry passes null. init reads appKey and appSecret once, so setAppKeyPair must be called
 * before init for its values to be used. encodeParam and decodeParam return their input unchanged,
 * and getSecBodyData returns null.
 */
package mtopsdk.security;

import android.content.Context;
import android.util.Base64;

import java.util.HashMap;
import java.util.TreeMap;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.security.util.DataContext;
import mtopsdk.security.util.ISecretUtil;
import mtopsdk.security.util.SecretUtilImpl;
import mtopsdk.xstate.XState;

/**
 * Security signature default implementation schemes, encrypt data directly, not encrypt model data
 */
public class SignImpl implements ISign {

    private static final String TAG = "mtopsdk.SignImp";
    private String appKey = "YOUR_APP_KEY";
    // Base64-encoded app secret
    private String appSecret = "YOUR_APP_SECRET";
    /**
     * Maps SignCtx.index to credentials; init adds index 0, and setAppKeyMap replaces the whole
     * map.
     */
    private HashMap<Integer,DataContext> appKeyMap = new HashMap<>();
	private ISecretUtil secretUtil;

    @Override
    public void init(Context context, int index) {
    	 // secretUtil is assigned only here, so the signing methods rely on init having run first.
    	 this.secretUtil = new SecretUtilImpl();
    	 // The credentials always go in at index 0; the index parameter of init is not used.
    	 DataContext dataContext = new DataContext(0, appKey, appSecret);
        this.appKeyMap.put(dataContext.getIndex(), dataContext);
        TBSdkLog.i(TAG, "put " + dataContext.toString() + " in appKeyMap");
        XState.setValue("appKey", appKey);
    }

    @Override
    public String getAppkey(SignCtx signCtx) {
        if(null == signCtx) {
            return null;
        }
        if(null != signCtx.appkey) {
            return signCtx.appkey;
        }
        // A map entry is used only when the SignCtx carries no appkey of its own; an unknown index
        // gives null.
        if(null != this.appKeyMap.get(signCtx.index)){
            return this.appKeyMap.get(signCtx.index).getAppKey();
        }
    	return null;
    }

    @Override
    public String getMtopSignApi3(HashMap<String, String> params, SignCtx signCtx) {
    	if(params == null || signCtx == null){
            TBSdkLog.e(TAG, "Params involved in sign is invalid");
            return null;
    	}
       // Unlike SecuritySignImpl, SignCtx.appkey is ignored for signing; only the index chooses
       // the credentials.
       DataContext dataCtx = this.appKeyMap.get(signCtx.index);
        return this.secretUtil.getMtopSign(params, dataCtx);
    }

	@Override
	public String getMtopSignApi3(String api, String v, String imei, String imsi,
			String data, String time, String ecode, SignCtx signCtx) {

		if(signCtx == null || api == null || v == null || imei == null || imsi == null || data == null || time == null){
            TBSdkLog.e(TAG, "Params involved in sign is invalid");
            return null;
    	}

		HashMap<String, String> paramsMap = new HashMap<>();
		// Keys are lower-case here, with time under "t", the same names convertMapKey2UpperCase
		// reads in the other implementation; ecode is left out when null.
		paramsMap.put("api",api);
		paramsMap.put("v", v);

		paramsMap.put("imei", imei);
		paramsMap.put("imsi",imsi);
		paramsMap.put("data",data);
		if(ecode != null){
            paramsMap.put("ecode",ecode);
        }
		paramsMap.put("t",time);

        DataContext dataCtx = this.appKeyMap.get(signCtx.index);
        return this.secretUtil.getMtopSign(paramsMap,dataCtx);
	}

	@Override
	public String getTopToken(String userName, String time, SignCtx signCtx) {

        if(StringUtils.isBlank(userName)|| StringUtils.isBlank(time)||signCtx  == null){
            return null;
    	}

        DataContext dataCtx = this.appKeyMap.get(signCtx.index);
        return this.secretUtil.getLoginTopToken(userName,time, dataCtx);
	}

	@Override
	public String getTopSign(TreeMap<String, String> params, SignCtx signCtx) {

		if(signCtx == null ||params == null){
            return null;
        }

        DataContext dataCtx = this.appKeyMap.get(signCtx.index);
        return this.secretUtil.getTopSign(params, dataCtx);
	}


    @Override
    public void unInit() { }

    /**
     * Does nothing; the appkey can only be changed through setAppKeyPair.
     */
    @Deprecated
    public void setAppKey(String appKey) { }

    @Deprecated
    public void setAppSecret(String appSecret) {
    	if(appSecret != null){
    		// Stores the Base64 form of the raw secret, matching the encoded form appSecret is
    		// kept in.
    		this.appSecret =new String(Base64.encode(appSecret.getBytes(), Base64.DEFAULT));
    	}
    }

	public void setAppKeyPair(String appKey,String appSecret){
		// If either value is blank, the error is logged and both fields stay unchanged.
		if(StringUtils.isBlank(appKey)||StringUtils.isBlank(appSecret)) {
			TBSdkLog.e(TAG, "appkey or appSecret is blank");
			return;
		}
		this.appKey = appKey;
		this.appSecret = new String(Base64.encode(appSecret.getBytes(), Base64.DEFAULT));
	}

	public HashMap<Integer,DataContext> getAppKeyMap() {
		// Returns the live map, so changes made by the caller affect later lookups.
		return appKeyMap;
	}

	public void setAppKeyMap(HashMap<Integer,DataContext> appKeyMap) {
		this.appKeyMap = appKeyMap;
	}
	@Override
	public String getGameCenterMtopSign(HashMap<String, String> params,
			SignCtx signCtx) {

		if(params == null || signCtx == null){
            TBSdkLog.e(TAG, "Params involved in sign is invalid");
            return null;
    	}

        DataContext dataCtx = this.appKeyMap.get(signCtx.index);
        return this.secretUtil.getGameCenterMtopSign(params,dataCtx);
	}

	@Override
	public String getMtopSignApi4(HashMap<String, String> params,
			SignCtx signCtx) {

		if(params == null || signCtx == null){
            TBSdkLog.e(TAG, "Params involved in sign is invalid");
            return null;
    	}

        DataContext dataCtx = this.appKeyMap.get(signCtx.index);
        return this.secretUtil.getMtopSignApi4(params,dataCtx);
	}

	@Override
	public String encodeParam(String origindata, SignCtx signCtx) {
		// Data is passed through without encoding, and decodeParam likewise returns its input as
		// is.
		return origindata;
	}

	@Override
	public String decodeParam(String cipherdata, SignCtx signCtx) {
		return cipherdata;
	}

	@Override
	public String getSecBodyData(String time, SignCtx signCtx) {
		return null;
	}

}
