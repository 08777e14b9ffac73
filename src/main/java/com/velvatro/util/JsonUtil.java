/*
 * Reports whether a string parses as a JSON object; any parser exception gives false.
 */
package com.velvatro.util;

import org.json.JSONObject;

public class JsonUtil {

    public static boolean isJSON2(String str) {
        boolean result = false;
        try {
            new JSONObject(str);
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

}
