/*
 * Signs and encodes request parameters by handing them to security SDK helper objects (SecretUtil,
 * StaticDataStore, UtilWX, SecBody), which init builds from a ContextWrapper. Until init has run
 * with a non-null context those fields stay null, so every method that needs one returns null.
 * Each call builds a DataContext with index 0 and, when the SignCtx carries an appkey, puts that
 * appkey's bytes in extData; only getAppkey reads SignCtx.index. Api3 parameters are renamed to
 * upper-case keys before signing. getGameCenterMtopSign returns null and unInit does nothing.
 */
package mtopsdk.security;

import android.content.Context;
import android.content.ContextWrapper;

import com.taobao.securityjni.GlobalInit;
import com.taobao.securityjni.SecBody;
import com.taobao.securityjni.SecretUtil;
import com.taobao.securityjni.StaticDataStore;
import com.taobao.securityjni.UtilWX;
import com.taobao.securityjni.tools.DataContext;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.XState;

/**
 * Security signature implementation based on the security sdk
 */
public class SecuritySignImpl implements ISign {

    private static final String TAG = "mtopsdk.SecuritySignImpl";
    private SecretUtil secretUtil = null;
    private UtilWX wxUtil = null;
    private SecBody secBody = null;
    private StaticDataStore dataStore = null;


    public void init(Context context, int env){
        // With a null context nothing is built, and every later call that needs a helper returns
        // null.
        if(context == null){
            return;
        }
        ContextWrapper contextWrapper = new ContextWrapper(context);
        //the security sdk printing log switch
        if(TBSdkLog.isPrintLog()){
            GlobalInit.setEnableOutPutExpInfo(true);
        }
        // The SDK's global init runs on the wrapper before any helper is built from that same
        // wrapper.
        GlobalInit.GlobalSecurityInitAsyncSo(contextWrapper);
        this.secretUtil = new SecretUtil(contextWrapper);
        this.dataStore = new StaticDataStore(contextWrapper);
        this.wxUtil = new UtilWX(contextWrapper);
        this.secBody = new SecBody(contextWrapper);
        // Publishes the appkey found for this env index under "appKey" in XState; the null appkey
        // in the SignCtx makes getAppkey look it up in dataStore, which must already be built at
        // this point.
        XState.setValue("appKey", getAppkey(new SignCtx(env, null)));
    }

    /**
     *
     * get appkey
     *
     * */

    public String getAppkey(SignCtx signCtx){
        if(null == signCtx){
            return null;
        }
        // An appkey set on the SignCtx wins over any lookup; otherwise the stored appkey for
        // signCtx.index is returned, or null if init has not built dataStore.
        if(null != signCtx.appkey){
            return signCtx.appkey;
        }
        DataContext dataCtx = new DataContext(signCtx.index, null);
        return null == this.dataStore ? null : this.dataStore.getAppKey(dataCtx);
    }

    /**
     *
     * get sign Api3
     *
     * */

    public String getMtopSignApi3(HashMap<String, String> params, SignCtx signCtx){
        if(params == null || signCtx == null || this.secretUtil == null){
            return null;
    	}
        // Index 0 is used whatever signCtx.index holds; the caller's appkey reaches the signer
        // only through extData.
        DataContext dataCtx = new DataContext(0, null);
        if(null != signCtx.appkey){
            dataCtx.extData = signCtx.appkey.getBytes();
        }
        // The caller's lower-case keys are renamed first, e.g. "t" is signed as "TIME"; an empty
        // map converts to null, and that null is what getSign receives.
        return this.secretUtil.getSign(convertMapKey2UpperCase(params), dataCtx);
    }

    /**
     *
     * get sign Api3
     *
     * */

    public String getMtopSignApi3(String api, String v, String imei, String imsi, String data, String time, String ecode, SignCtx signCtx){

        // ecode is the only optional value; any other null argument returns null before signing.
        if(this.secretUtil == null ||signCtx == null || api == null || v == null || imei == null || imsi == null || data == null || time == null){
            return null;
    	}

    	HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("API", api);
        paramsMap.put("V", v);
		paramsMap.put("IMEI", imei);

		paramsMap.put("IMSI", imsi);
		paramsMap.put("DATA",data );
		paramsMap.put("TIME",time);

		// ECODE is left out when null, whereas convertMapKey2UpperCase always adds an ECODE entry,
		// even one whose value is null.
		if(ecode != null){
            paramsMap.put("ECODE",ecode);
        }
        DataContext dataCtx = new DataContext(0, null);
        if(null != signCtx.appkey){
            dataCtx.extData = signCtx.appkey.getBytes();
        }
        return this.secretUtil.getSign(paramsMap, dataCtx);
    }

    /*
     *
     * get top token
     *
     * */
    public String getTopToken(String userName, String time, SignCtx signCtx){
    	if(this.secretUtil == null || StringUtils.isBlank(userName)|| StringUtils.isBlank(time)||signCtx  == null){
                return null;
         	}
    	DataContext dataCtx = new DataContext(0, null);
        if(null != signCtx.appkey){
            dataCtx.extData = signCtx.appkey.getBytes();
        }
        return this.secretUtil.getLoginTopToken(userName,time, dataCtx);
    }

    /*
     *
     * get top sign
     *
     * */
    public String getTopSign(TreeMap<String,String> params, SignCtx signCtx){
        if(this.secretUtil == null || signCtx == null || params == null){
            return null;
        }
        DataContext dataCtx = new DataContext(0, null);
        if(null != signCtx.appkey){
            dataCtx.extData = signCtx.appkey.getBytes();
        }
        return this.secretUtil.getTopSign(params, dataCtx);
    }


    /**
    *
    * unInit
    *
    * */
    public void unInit(){}
    
    /**
     * Copies only seven known keys, renaming each, and drops the rest. A key that is absent
     * becomes a null value, so {"api":"a","t":"1"} gives API=a, TIME=1 and V, IMEI, IMSI, DATA,
     * ECODE all null. A null or empty map returns null.
     */
    public static HashMap<String,String> convertMapKey2UpperCase(Map<String, String> originMap){
		if(originMap == null || originMap.size() < 1){
			return null;
		}
		
		HashMap<String,String> paramsMap = new HashMap<>();
		paramsMap.put("API", originMap.get("api"));
		paramsMap.put("V", originMap.get("v"));
		paramsMap.put("IMEI", originMap.get("imei"));
		paramsMap.put("IMSI", originMap.get("imsi"));
		paramsMap.put("DATA", originMap.get("data"));
		paramsMap.put("TIME", originMap.get("t"));
		paramsMap.put("ECODE", originMap.get("ecode"));
		
		return paramsMap;
	}
    
	@Override
	public String getGameCenterMtopSign(HashMap<String, String> params,
			SignCtx signCtx) {
		return null;
	}
	
	@Override
    public String getMtopSignApi4(HashMap<String, String> params, SignCtx signCtx){
		if(params == null || signCtx == null || this.secretUtil == null){
			return null;
		}
		
		DataContext dataCtx = new DataContext(0, null);
		if(null != signCtx.appkey) {
			dataCtx.extData = signCtx.appkey.getBytes();
		}

		// Each missing field becomes "" so the signer never receives null, e.g. a request without
		// "lat" signs lat as "". The argument order must match getMtopV4Sign's parameter list.
		String ecode = convertNull2Default(params.get("ecode"));
		String data = convertNull2Default(params.get("data"));
		String time = convertNull2Default(params.get("t"));
		String api = convertNull2Default(params.get("api"));
		String version = convertNull2Default(params.get("v"));
		String sid = convertNull2Default(params.get("sid"));
		String ttid = convertNull2Default(params.get("ttid"));
		String deviceId = convertNull2Default(params.get("deviceId"));
		String lat = convertNull2Default(params.get("lat"));
		String lng = convertNull2Default(params.get("lng"));
		
		return secretUtil.getMtopV4Sign(ecode, data, time, api, version, sid, ttid, deviceId, lat, lng, dataCtx);
	}
    
    /**
     * A null signCtx, or no helper before init, gives null; origindata is passed on as is.
     */
    public String encodeParam(String origindata, SignCtx signCtx){
    	if(null == signCtx || null == this.wxUtil) {
    		return null;
    	}
        DataContext dataCtx = new DataContext(0, null);
        if(null != signCtx.appkey){
            dataCtx.extData = signCtx.appkey.getBytes();
        }
        return wxUtil.Put(origindata, dataCtx);
    }

    /**
     * Mirrors encodeParam: null signCtx or no wxUtil gives null, and cipherdata is passed to
     * wxUtil.Get as is.
     */
    public String decodeParam(String cipherdata, SignCtx signCtx){
    	if(null == signCtx || null == this.wxUtil) {
    		return null;
    	}
        DataContext dataCtx = new DataContext(0, null);
        if(null != signCtx.appkey){
            dataCtx.extData = signCtx.appkey.getBytes();
        }
        return wxUtil.Get(cipherdata, dataCtx);
    }
    
	private String convertNull2Default(String param) {
		return (null == param) ? "" : param;
	}
	
	public String getSecBodyData(String time, SignCtx signCtx){
		// A blank time returns null, as does a call made before init has built secBody.
		if(this.secBody == null || signCtx == null || StringUtils.isBlank(time)){
            return null;
    	}
		DataContext dataCtx = new DataContext(0, null);
        if(null != signCtx.appkey){
            dataCtx.extData = signCtx.appkey.getBytes();
        }
        return this.secBody.getSecBodyData(time, dataCtx);
	}
}
