package com.zenrotor.huounion.sdk.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class RSAUtils {

    /**
     * 用公钥校验 SHA1withRSA 签名
     *
     * @param data      被签名的数据
     * @param publicKey Base64 的 X.509 公钥
     * @param sign      Base64 的签名
     */
    public static boolean verify(byte[] data, String publicKey, String sign) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Util.decode(publicKey)));
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initVerify(key);
        signature.update(data);
        return signature.verify(Base64Util.decode(sign));
    }
}
