/*
 * Declares the sign operations that SecretUtilImpl carries out; each takes its key entry as a
 * DataContext and yields lower-case hex there, or null when the DataContext is null.
 */
package mtopsdk.security.util;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * Computes the signs of SignImpl with the key entry of a DataContext.
 */
public interface ISecretUtil {

    public String getMtopSign(HashMap<String, String> params, DataContext dataContext);

    public String getMtopSignApi4(HashMap<String, String> params, DataContext dataContext);

    public String getGameCenterMtopSign(HashMap<String, String> params, DataContext dataContext);

    public String getLoginTopToken(String userName, String time, DataContext dataContext);

    public String getTopSign(TreeMap<String, String> params, DataContext dataContext);
}
