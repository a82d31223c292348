/*
 * Manages a JKS keystore file for the data exchange component. It creates a self-signed RSA server
 * certificate when one is missing, and it reads, imports, replaces and deletes certificates by
 * alias. Every file-based method loads the whole store from the given path with the given
 * password. The file must already exist, because it is opened with FileInputStream before anything
 * else. Methods that change the store write it back to the same path in full. On failure the open
 * streams are closed and the exception is rethrown.
 */
package com.zennotec.summer.component.dataexchange.core.util;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.jce.X509Principal;
import org.bouncycastle.x509.X509V3CertificateGenerator;

/**
 * 证书工具类
 * 
 */
public class CertificateUtil {

    /**
     * 证书的Subject格式
     */
    public static String keyDNTemplate = "CN=%S,OU=TUSC,O=TUSC,L=TUSC,ST=TUSC,C=CN";
    
    /**
     * 服务端证书的名称
     */
    public static String serverKeyName = "DATAEXCHANGE_SERVER_CA";
    
    /**
     * 校验服务端证书是否存在，若不存在则生成根证书
     * 
     * @param keyStorePath
     * @param keyStorePassWord
     * @throws Exception
     */
    public static void checkServerCert(String keyStorePath,
            String keyStorePassWord) throws Exception {
        
        // The detected IPv4 address becomes the CN of the generated certificate.
        String hostName = SystemUtil.getLocalhostIp();
        
        System.out.println("host ip : " + hostName);
        
        // Validity in days passed to generateRootCert: 3650 days, which is ten years of 365 days.
        int deadline = 3650;
        
        // Only the alias is checked, so an existing entry under serverKeyName is kept whatever its
        // type or expiry.
        boolean isContain = CertificateUtil.isContainCert(serverKeyName, keyStorePath,
                keyStorePassWord);
        if (!isContain) {
            CertificateUtil.generateRootCert(serverKeyName, hostName, deadline,
                    keyStorePath, keyStorePassWord);
        }
    }

    /**
     * 向JKS证书库中生产一张根证书
     * 
     * @param keyName
     *            生成证书的名称
     * @param hostName
     *            所属主机
     * @param deadline
     *            证书有效期 单位天
     * @param keyStorePath
     * @param keyStorePassWord
     * @throws Exception
     */
    public static void generateRootCert(String keyName, String hostName,
            int deadline, String keyStorePath, String keyStorePassWord)
            throws Exception {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            // Security.addProvider leaves an already installed provider of the same name in place,
            // so calling it on each method does not add duplicates.
            Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());

            in = new FileInputStream(keyStorePath);

            // The store is both read and written as JKS, so a keystore in another format fails to
            // load here.
            KeyStore ks = KeyStore.getInstance("JKS");
            ks.load(in, keyStorePassWord.toCharArray());
            in.close();

            X509V3CertificateGenerator v3CertGen = new X509V3CertificateGenerator();
            // A fresh 2048-bit RSA key pair. Its private key both signs the certificate and is
            // stored with it.
            KeyPair KPair = RSAKeyPairUtil.getRSAKeyPair(2048);
            // The serial number is the creation time in milliseconds.
            v3CertGen.setSerialNumber(BigInteger.valueOf(System
                    .currentTimeMillis()));

            // %S upper-cases the argument: a hostName of myhost gives CN=MYHOST followed by the
            // fixed attributes, while a numeric IPv4 address is unchanged.
            String dn = String.format(keyDNTemplate, hostName);

            // Issuer and subject use the same DN, and the certificate is signed with its own key
            // pair, which makes it self-signed.
            v3CertGen.setIssuerDN(new X509Principal(dn));
            v3CertGen.setNotBefore(new Date(System.currentTimeMillis()));

            // 24L turns the product into a long before the day count is applied. 86,400,000 ms per
            // day times 3650 gives 315,360,000,000, which is beyond the int range.
            long tl = 1000 * 60 * 60 * 24L * deadline;
            v3CertGen.setNotAfter(new Date(System.currentTimeMillis() + tl));
            v3CertGen.setSubjectDN(new X509Principal(dn));
            v3CertGen.setPublicKey(KPair.getPublic());
            v3CertGen.setSignatureAlgorithm("SHA256WithRSA");

            X509Certificate cert = v3CertGen.generateX509Certificate(KPair
                    .getPrivate());

            Certificate[] array = new Certificate[] { cert };

            // Stored as a key entry with a one-certificate chain. The private key is protected by
            // the keystore password, and an existing entry under keyName is overwritten.
            ks.setKeyEntry(keyName, KPair.getPrivate(),
                    keyStorePassWord.toCharArray(), array);

            // FileOutputStream truncates the file, so the store is rewritten in full from the
            // loaded copy plus the new entry.
            out = new FileOutputStream(keyStorePath);
            ks.store(out, keyStorePassWord.toCharArray());
            out.close();
        } catch (Exception e) {
            // These calls close streams left open by a failure. Close errors are printed by
            // FileUtil and the original exception is rethrown.
            FileUtil.closeInputStream(in);
            FileUtil.closeOutputStream(out);
            throw e;
        }
    }

    /**
     * 根据证书名称拿到证书
     * 
     * @param keyName
     * @param keyStorePath
     * @param keyStorePassWord
     * @return Certificate
     * @throws Exception
     */
    public static Certificate getCert(String keyName, String keyStorePath,
            String keyStorePassWord) throws Exception {
        FileInputStream in = null;
        try {
            Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());

            in = new FileInputStream(keyStorePath);

            KeyStore ks = KeyStore.getInstance("JKS");
            ks.load(in, keyStorePassWord.toCharArray());
            in.close();

            // Returns null when keyName is absent. For a key entry it gives the first certificate
            // of the chain.
            return ks.getCertificate(keyName);
        } catch (Exception e) {
            FileUtil.closeInputStream(in);
            throw e;
        }
    }

    /**
     * 将证书字节数组转成Certificate
     * 
     * @param data
     * @return Certificate
     */
    public static Certificate byteToCert(byte[] data) throws Exception {

        // Parses one X.509 certificate from the bytes in memory; no keystore file is touched.
        CertificateFactory cf = CertificateFactory.getInstance("X509");

        ByteArrayInputStream byteStream = new ByteArrayInputStream(data);

        Certificate x509Cert = cf.generateCertificate(byteStream);

        return x509Cert;
    }

    /**
     * 向密钥库中添加Certificate证书<br>
     * 不替换
     * 
     * @param keyName
     * @param cert
     * @param keyStorePath
     * @param keyStorePassWord
     * @throws Exception
     */
    public static void addCert(String keyName, Certificate cert,
            String keyStorePath, String keyStorePassWord) throws Exception {

        // Passes isReplace as false, so an existing certificate under keyName raises an exception
        // instead of being overwritten.
        addCert(keyName, cert, keyStorePath, keyStorePassWord, false);
    }

    /**
     * 向密钥库中添加Certificate证书
     * 
     * @param keyName
     * @param cert
     * @param keyStorePath
     * @param keyStorePassWord
     * @param isReplace
     * @throws Exception
     */
    public static void addCert(String keyName, Certificate cert,
            String keyStorePath, String keyStorePassWord, boolean isReplace)
            throws Exception {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());

            in = new FileInputStream(keyStorePath);

            KeyStore ks = KeyStore.getInstance("JKS");
            ks.load(in, keyStorePassWord.toCharArray());
            in.close();
            
            //如果允许替换，则先删除原来的
            if (isReplace) {
                // Deleting first lets the alias be reused even when it currently holds a private
                // key entry, which setCertificateEntry would not overwrite.
                ks.deleteEntry(keyName);
            } else {
                //不允许替换，判断该key是否已存在
                Certificate c = ks.getCertificate(keyName);

                // getCertificate also returns the certificate of a key entry, so a key entry under
                // the same alias blocks the add as well.
                if (c != null) {
                    throw new Exception(String.format(
                            "The name of [%s] Certificate already exist !",
                            keyName));
                }
            }
            
            // Adds the certificate as a trusted certificate entry with no private key.
            ks.setCertificateEntry(keyName, cert);

            out = new FileOutputStream(keyStorePath);
            ks.store(out, keyStorePassWord.toCharArray());
            out.close();
        } catch (Exception e) {
            FileUtil.closeInputStream(in);
            FileUtil.closeOutputStream(out);
            throw e;
        }
    }

    /**
     * 替换密钥库中的Certificate证书
     * 
     * @param keyName
     * @param cert
     * @param keyStorePath
     * @param keyStorePassWord
     * @throws Exception
     */
    public static void replaceCert(String keyName, Certificate cert,
            String keyStorePath, String keyStorePassWord) throws Exception {

        // Same as addCert with isReplace true: the old entry under keyName is deleted before the
        // new certificate is stored.
        addCert(keyName, cert, keyStorePath, keyStorePassWord, true);
    }

    /**
     * 判断密钥库中是否存在keyName的证书
     * 
     * @param keyName
     * @param keyStorePath
     * @param keyStorePassWord
     * @return boolean true :存在 false :不存在
     * @throws Exception
     */
    public static boolean isContainCert(String keyName, String keyStorePath,
            String keyStorePassWord) throws Exception {
        FileInputStream in = null;
        try {
            Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());

            in = new FileInputStream(keyStorePath);

            KeyStore ks = KeyStore.getInstance("JKS");
            ks.load(in, keyStorePassWord.toCharArray());
            in.close();

            // True for an alias of any entry type, key or certificate.
            return ks.containsAlias(keyName);
        } catch (Exception e) {
            FileUtil.closeInputStream(in);
            throw e;
        }
    }

    /**
     * 删除keyName 的证书
     * 
     * @param keyName
     * @param keyStorePath
     * @param keyStorePassWord
     * @throws Exception
     */
    public static void removeCert(String keyName, String keyStorePath,
            String keyStorePassWord) throws Exception {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());

            in = new FileInputStream(keyStorePath);

            KeyStore ks = KeyStore.getInstance("JKS");
            ks.load(in, keyStorePassWord.toCharArray());
            in.close();

            // Removes the entry whatever its type; the store is then written back without it.
            ks.deleteEntry(keyName);

            out = new FileOutputStream(keyStorePath);
            ks.store(out, keyStorePassWord.toCharArray());
            out.close();
        } catch (Exception e) {
            FileUtil.closeInputStream(in);
            FileUtil.closeOutputStream(out);
            throw e;
        }
    }

}
