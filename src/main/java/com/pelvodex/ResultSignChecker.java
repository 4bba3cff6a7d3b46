/*
 * Checks the signature on a result string: it pulls out the result field, splits off the signed
 * content before the sign_type parameter, and verifies it with RsaSignUtil against an embedded
 * public key when the sign type is RSA.
 */
package com.pelvodex;

import android.util.Log;

import org.json.JSONObject;

public class ResultSignChecker {

    public String responseJson;

    public ResultSignChecker(String json) {
        this.responseJson = json;
    }

    // 返回值：0 解析出错，1 验签未通过，2 验签通过或签名类型不是RSA
    public int verifySign() {
        try {

            String result = DialogUtil.parseQuery(responseJson, ";").getString("result");
            Log.d("pelvodex", "result=" + result);
            // Drops the first and last character of the value; a value shorter than two characters
            // throws, and the method returns 0.
            result = result.substring(1, result.length() - 1);
            Log.d("pelvodex", "result=" + result);
            int signTypeIndex = result.indexOf("&sign_type=");
            Log.d("pelvodex", signTypeIndex + "");
            // Everything before "&sign_type=" is the signed content; if that marker is missing,
            // indexOf gives -1, substring throws and the result is 0.
            String content = result.substring(0, signTypeIndex);
            Log.d("pelvodex", content);
            JSONObject params = DialogUtil.parseQuery(result, "&");
            // Quote characters are stripped from both values, and the sign type is matched
            // case-insensitively.
            String signType = params.getString("sign_type").replace("\"", "");
            String signature = params.getString("sign").replace("\"", "");
            if (signType.equalsIgnoreCase("RSA")) {
                String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhN5r9jnSkD99PjNy+Ky8I/9cJHvx1XrZGB0Mg3Qu2vpkIghbItMBU1WwXkdPPgAVnQlInFUolkgVW5KEes03Idj+yIkPsluoySWYNSchNhBpvDAsR/AqTU2NmIyaqPKQ0QjhTEfWAnaWtWb94GqWuhiA/gdN7yD5x/L9RTGk6UJuWbNsaI/rUwdMx9puxIoEhAIT4wp7QfRcz9BtpPnlzXecjnkZ82hRyFv7u4sWkNMmaLFrhk47M+RD75V8cxg4gzKrpGl9vxXL+2Ri4aAEXiKdEO0BGYAN9yjD+BV0KA/yd+p3Fbt2OTEAC+r6auJ1SF2RQXLyUiYXa60zY5zevQIDAQAB";

                boolean verified = RsaSignUtil.verify(content, signature, publicKey);
                if (verified) {
                    return 2;
                } else {
                    return 1;
                }

            }

            return 2;

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

}
