/*
 * Wraps request parameters for sending. It serializes the map to JSON, encrypts that with
 * ContentCipher, signs the ciphertext with RequestUtil, and returns a new map holding sign,
 * content and a generated token under "p".
 */
package com.bravatro.dragon.network.sign;

import android.util.Log;

import com.google.gson.Gson;
import com.bravatro.dragon.util.ContentCipher;
import com.bravatro.dragon.util.RequestUtil;

import java.util.HashMap;

public class ParamSigner {

    public static HashMap<String,String> buildSignedParams(HashMap params){
        HashMap<String,String> signedParams = new HashMap<>();

        Gson gson = new Gson();
        String jsonString = gson.toJson(params);

        Log.d("zyl", "params = " + jsonString);

        String encryptedString = ContentCipher.encrypt(jsonString);
        String sign = RequestUtil.sign(encryptedString);

        signedParams.put("sign", sign);
        signedParams.put("content", encryptedString);
        signedParams.put("p", RequestUtil.generateToken());

        return signedParams;
    }
}
