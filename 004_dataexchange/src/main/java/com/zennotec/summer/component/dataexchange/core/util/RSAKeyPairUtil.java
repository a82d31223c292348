/*
 * Generates a new RSA key pair with a modulus of the given number of bits, through the platform's
 * default KeyPairGenerator.
 */
package com.zennotec.summer.component.dataexchange.core.util;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

/**
 * RSA密钥对工具类
 */
public class RSAKeyPairUtil {

    /**
     * 生成指定位数的RSA密钥对
     */
    public static KeyPair getRSAKeyPair(int bits) throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(bits);
        return kpg.generateKeyPair();
    }
}
