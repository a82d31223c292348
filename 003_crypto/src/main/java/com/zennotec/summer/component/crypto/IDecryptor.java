package com.zennotec.summer.component.crypto;

public interface IDecryptor {
    /**
     * 解密方法
     * @param enStr
     * @return
     */
    public String decrypt(String enStr);
}
