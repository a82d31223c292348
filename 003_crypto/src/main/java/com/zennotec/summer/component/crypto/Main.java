/*
 * Command-line entry point: the first argument picks encryption (-en), decryption (-de) or
 * password conversion (-pw). Option pairs set the algorithm and the key, and the last argument is
 * the text to process. Encryption and decryption go through CryptUtil's string methods and print
 * the result, while -pw prints the derived key and exits.
 */
package com.zennotec.summer.component.crypto;

import com.zennotec.summer.component.crypto.util.ConversionUtils;

import java.io.IOException;

/**
 * <p>
 * Main 
 * </p>
 * 
 */
public class Main {
    
    /**
     * main函数
     * 
     * @param args
     * @throws IOException
     */
    public static void main(String[] args) throws IOException {
        
        int l = args.length; // 参数个数
        // Two to six arguments are accepted; any other count prints usage and ends the process
        // with status 0.
        if (l < 2 || l > 6) { // 参数个数不对
            printUsageAndExit();
        }
        
        boolean en = false;
        boolean pw = false;
        String al = null; // 算法名称
        String key = null; // 密码
        String infostr = null; // 要加密、解密的字符
        // The text is always taken from the last argument; the -pw path never uses it.
        infostr = args[l - 1]; // 要加密、解密的字符
        // 操作类型
        if ("-en".equals(args[0].toLowerCase())) {
            en = true;
        }
        else if ("-de".equals(args[0].toLowerCase())) {
            en = false;
        }
        else if ("-pw".equals(args[0].toLowerCase())) {
            pw = true;
        }
        else {
            System.out.println("不支持的参数：" + args[0]);
            printUsageAndExit();
        }
        
        // 密码、算法名称设定
        for (int i = 1; i < l - 1; i += 2) {
            if ("-al"
                    .equals(args[i].toLowerCase())) {
                al = args[i + 1];
            }
            else if ("-key"
                    .equals(args[i].toLowerCase())) {
                key = args[i + 1];
            }
            else {
                System.out.println("不支持的参数：" + args[i]);
                printUsageAndExit();
            }
        }
        
        String result = "";
        
        // 算法未输入的场合，默认为DES
        if (al == null) {
            // With no -al the algorithm is DES; with no -key the key stays null and CryptUtil
            // rejects it with IllegalArgumentException.
            al = CryptConsts.ALGORITHM_DES;
        }
        
        if (en) {
            result = CryptUtil.encrypt(al, infostr, key);
        }
        else {
            // Both -de and -pw leave en false, so pw is what separates password conversion from
            // decryption.
            if (pw) {
                makePass4Delphi(al, key);
            }
            else {
                result = CryptUtil.decrypt(al, infostr, key);
            }
        }
        
        System.out.println("The result:" + result);
    }
    
    private static void makePass4Delphi(String al, String key) {
        // Prints the derived key as bytes and as hex text, then exits at once, so the result line
        // at the end of main is never printed for -pw.
        byte[] rawkey = CryptUtil.buildByteKey4Delphi(al, key);
        String byteresult = ConversionUtils.byte2Str(rawkey);
        String hexstr = ConversionUtils.btyeToHex(rawkey);
        System.out.println("The byte[] result:" + byteresult);
        System.out.println("The String result:" + hexstr);
        System.exit(0);
    }
    
    /**
     * 打印使用说明
     */
    private static void printUsageAndExit() {
        System.out.println("使用说明:");
        System.out
                .println("  -en -al <DES or DESede or AES> -key <密码字符串> <要加密的字符串> ");
        System.out
                .println("           使用指定密码、算法（如果没有，则默认为DES，目前支持DES、3DES和AES）对字符串进行加密");
        System.out
                .println("  -de -al <DES or DESede or AES> -key <密码字符串> <要解密的密文字符串>");
        System.out
                .println("           使用指定密码、算法（如果没有，则默认为DES，目前支持DES、3DES和AES）对字符串进行加密");
        System.out
                .println("  -pw -al <DES or DESede or AES> -key <密码字符串> ");
        System.out
                .println("         根据指定算法名称，转换对应的密码为Delphi适用的密码字符串。");
        System.out.println("  注意：参数的顺序不能交换，算法名称区分大小写");
        System.out.println("Example:");
        System.out
                .println("  java -jar summer-crypto.jar -en -al DES -key key 123213213213");
        System.out
                .println("  java -jar summer-crypto.jar -de -al DES -key key 123213213213");
        System.out
                .println("  java -jar summer-crypto.jar -pw -al DES -key password");
        // Exiting here stops main, so no branch that calls this method continues parsing
        // afterwards.
        System.exit(0);
    }
    
}
