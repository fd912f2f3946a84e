/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, and exchanges the
 * ciphertext as unwrapped Base64 text. Each instance carries a key and an 8-byte IV. getInstance()
 * hands out one shared instance set to KEY_DEFAULT, while getInstance(String) builds a new
 * instance on each call. sign and deSign reverse each other only when both use the same key and
 * IV.
 */
package com.welronia.general.commonbiz.http.signature;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import java.util.Arrays;

public class SignatureUtil {
    public final static String KEY_DEFAULT="changeme";

    private String key;
    private byte[] ivBytes;
    private static SignatureUtil mInstance;

    public static SignatureUtil getInstance(){
        if(mInstance==null){
            synchronized (SignatureUtil.class){
                if(mInstance==null)
                    mInstance=new SignatureUtil();
            }
        }
        // Key and IV are overwritten on every call, so the shared instance always ends up holding
        // the default values, whatever was set before.
        mInstance.key=KEY_DEFAULT;
        mInstance.ivBytes=KEY_DEFAULT.getBytes();
        return mInstance;
    }

    public static SignatureUtil getInstance(String key){
        SignatureUtil instance=new SignatureUtil();
        instance.key=key;
        // The IV is cut or zero-padded to the 8 bytes that DES CBC needs; for example, the key
        // "abcde" gives an IV of those five bytes plus three zero bytes. The key itself is not
        // padded, so DESKeySpec throws in sign or deSign for any key shorter than 8 bytes.
        instance.ivBytes=Arrays.copyOf(key.getBytes(), 8);
        return instance;
    }


    public String sign(String str) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        byte[] keys = key.getBytes();
        // DESKeySpec uses only the first 8 key bytes, so any bytes after those have no effect on
        // the result.
        DESKeySpec desKeySpec = new DESKeySpec(keys);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        byte[] encodeData=Base64.encode(cipher.doFinal(str.getBytes("UTF-8")),Base64.NO_WRAP);
        return new String(encodeData, "UTF-8");
    }

    public String deSign(String str) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        byte[] keys = key.getBytes();
        DESKeySpec desKeySpec = new DESKeySpec(keys);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        // The input must be the NO_WRAP Base64 text that sign produces; it is decoded before
        // decryption.
        byte[] data = cipher.doFinal(Base64.decode(str.getBytes("UTF-8"),Base64.NO_WRAP));
        return new String(data, "UTF-8");
    }
}
