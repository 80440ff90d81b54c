package mtopsdk.security;

import android.content.Context;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * Security interface encapsulates Signature information for a platform system
 */
public interface ISign {

    /**
     * Carries which key entry to sign with; both implementations use a non-null appkey in place of
     * the index lookup.
     */
    public static class SignCtx {

        /**
         * Selects the key entry. In SignImpl it is the key in appKeyMap; in SecuritySignImpl it is
         * only used to look up the app key.
         */
        public int index;
        /**
         * When non-null, it overrides the index for the app key. In SecuritySignImpl it is also
         * handed to the security library as bytes.
         */
        public String appkey;

        public SignCtx(int index, String appkey){
            this.index = index;
            this.appkey = appkey;
        }

        /**
         * Leaves index at 0 and appkey null, so lookups fall back to entry 0.
         */
        public SignCtx(){}

    }

    /**
     *
     * init ISign
     *
     */
    public void init(Context context, int env);


    /**
     *
     * get Appkey
     *
     * @param signCtx --SignCtx
     *
     * @return String appkey
     *
     */
    public String getAppkey(SignCtx signCtx);

    /**
     *
     * get Mtop sign
     *
     * @param params --Map<String, String> parameters involved in the sign
     * @param signCtx
     *
     * @return String sign
     *
     */
    public String getMtopSignApi3(HashMap<String, String> params, SignCtx signCtx);


    /**
     *
     * get Mtop api3 sign
     *
     * @param api --String
     * @param v --String
     * @param imei --String
     * @param imsi --String
     * @param data --String
     * @param time --String
     * @param ecode --String
     * @param signCtx
     *
     * @return String sign
     *
     */
    public String getMtopSignApi3(String api, String v, String imei, String imsi, String data, String time, String ecode, SignCtx signCtx);


    /**
     *
     * get top token
     *
     * @param userName
     * @param time
     * @param signCtx
     *
     * @return String top-token
     *
     */
    public String getTopToken(String userName, String time, SignCtx signCtx);


    /**
     *
     * get top sign
     *
     * @param params
     * @param signCtx
     *
     * @return String top-sign
     *
     */
    public String getTopSign(TreeMap<String,String> params, SignCtx signCtx);

    /**
     *
     * get GameCenterMtop sign
     *
     * @param params --Map<String, String> parameters involved in the sign
     * @param signCtx
     *
     * @return String sign
     *
     */
    public String getGameCenterMtopSign(HashMap<String, String> params, SignCtx signCtx);
    

    /**
     *
     * get Mtop api4 sign
     *
     * @param params --Map<String, String> parameters involved in the sign
     * @param signCtx
     *
     * @return String sign
     *
     */
    public String getMtopSignApi4(HashMap<String, String> params, SignCtx signCtx);
    
    /**
     *
     * encode data
     *
     * @param origindata
     * @param signCtx
     *
     * @return encoded data
     *
     */
	String encodeParam(String origindata, SignCtx signCtx);

    /**
     * decode data
     *
     * @param cipherdata
     * @param signCtx
     * @return decoded data
     */
	String decodeParam(String cipherdata, SignCtx signCtx);
	
	
    /**
     *
     * get secBody data
     *
     * @param time
     * @param signCtx
     *
     * @return secBody data
     *
     */
    String getSecBodyData(String time, SignCtx signCtx);
    
    /**
     *
     * unInitialize ISign
     *
     */
    public void unInit();
}
