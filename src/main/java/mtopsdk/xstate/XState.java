/*
 * Process-wide static map, so a value set once stays visible to every later caller, tests
 * included.
 */
package mtopsdk.xstate;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A process-wide string store. A null value removes the key.
 */
public class XState {

    private static final ConcurrentHashMap<String, String> states = new ConcurrentHashMap<>();

    public static void setValue(String key, String value) {
        // ConcurrentHashMap rejects null values, hence remove; a null key throws in either branch
        // and in getValue.
        if (value == null) {
            states.remove(key);
        } else {
            states.put(key, value);
        }
    }

    public static String getValue(String key) {
        return states.get(key);
    }
}
