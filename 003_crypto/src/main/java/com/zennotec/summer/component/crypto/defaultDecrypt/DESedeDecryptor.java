/*
 * Decrypts strings by delegating to an IDecryptor class that this class loader defines at runtime
 * from an embedded Base64 string. decrypt asks findClass for the class under DECRYPTOR_CLASS_NAME,
 * creates one instance and keeps it in a static field, so every instance of this class shares it.
 * It then forwards each call to that instance. If the class cannot be defined or instantiated, or
 * is not an IDecryptor, decrypt returns its input unchanged instead of throwing.
 */
package com.zennotec.summer.component.crypto.defaultDecrypt;

import com.zennotec.summer.component.crypto.IDecryptor;
import com.zennotec.summer.component.crypto.util.ConversionUtils;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 默认的解密器
 */
public class DESedeDecryptor extends ClassLoader implements IDecryptor {

    /**
     * Base64 text of class-file bytes. findClass decodes it and hands it to defineClass.
     */
    private static final String DECRYPTOR_CLASS = "yv66vgAAAC4AJQcAAgEASWNvbS90aHVuaXNvZnQvc3VtbWVyL2NvbXBvbmVudC9jcnlwdG8vZGVmYXVsdERlY3J5cHQvREVTZWRlRGVjcnlwdG9ySW5uZXIHAAQBABBqYXZhL2xhbmcvT2JqZWN0BwAGAQAwY29tL3RodW5pc29mdC9zdW1tZXIvY29tcG9uZW50L2NyeXB0by9JRGVjcnlwdG9yAQAUUFJPUEVSVFlfRU5DUllQVF9LRVkBABJMamF2YS9sYW5nL1N0cmluZzsBAA1Db25zdGFudFZhbHVlCAALAQAYSHNvMlRoeE5pU29mSHNvMlRoeE5pU29mAQAGPGluaXQ+AQADKClWAQAEQ29kZQoAAwAQDAAMAA0BAA9MaW5lTnVtYmVyVGFibGUBABJMb2NhbFZhcmlhYmxlVGFibGUBAAR0aGlzAQBLTGNvbS90aHVuaXNvZnQvc3VtbWVyL2NvbXBvbmVudC9jcnlwdG8vZGVmYXVsdERlY3J5cHQvREVTZWRlRGVjcnlwdG9ySW5uZXI7AQAHZGVjcnlwdAEAJihMamF2YS9sYW5nL1N0cmluZzspTGphdmEvbGFuZy9TdHJpbmc7CAAYAQAGREVTZWRlCgAaABwHABsBAC9jb20vdGh1bmlzb2Z0L3N1bW1lci9jb21wb25lbnQvY3J5cHRvL0NyeXB0VXRpbAwAFQAdAQBKKExqYXZhL2xhbmcvU3RyaW5nO0xqYXZhL2xhbmcvU3RyaW5nO0xqYXZhL2xhbmcvU3RyaW5nOylMamF2YS9sYW5nL1N0cmluZzsHAB8BABNqYXZhL2lvL0lPRXhjZXB0aW9uAQAPZW5jcnlwdGllZFZhbHVlAQABZQEAFUxqYXZhL2lvL0lPRXhjZXB0aW9uOwEAClNvdXJjZUZpbGUBABlERVNlZGVEZWNyeXB0b3JJbm5lci5qYXZhACEAAQADAAEABQABABoABwAIAAEACQAAAAIACgACAAEADAANAAEADgAAAC8AAQABAAAABSq3AA+xAAAAAgARAAAABgABAAAAFQASAAAADAABAAAABQATABQAAAABABUAFgABAA4AAABiAAMAAwAAAAwSFysSCrgAGbBNK7AAAQAAAAgACQAeAAIAEQAAABYABQAAAB4AAgAfAAUAHgAJACAACgAhABIAAAAgAAMAAAAMABMAFAAAAAAADAAgAAgAAQAKAAIAIQAiAAIAAQAjAAAAAgAk";

    /**
     * The only class name that findClass handles itself. decrypt passes this exact name.
     */
    private static final String DECRYPTOR_CLASS_NAME = "DESedeDecryptorInner";

    private static final Log log = LogFactory.getLog(DESedeDecryptor.class);

    /**
     * Static, so it is shared by every instance. It is written only inside the synchronized block
     * and read without a lock on the fast path.
     */
    private static IDecryptor realDecryptor;

    /**
     * 构造器
     *
     * @param parent parentClassLoader
     */
    public DESedeDecryptor(ClassLoader parent) {
        // References inside the defined class, such as IDecryptor, are resolved through this
        // loader, which delegates to the given parent.
        super(parent);
    }

    /**
     * 构造器
     */
    public DESedeDecryptor() {
        // Using this class's own loader as parent makes the defined class see the same IDecryptor
        // type, which the instanceof check depends on.
        this(DESedeDecryptor.class.getClassLoader());
    }

    /**
     * @see com.zennotec.summer.component.crypto.IDecryptor#decrypt(java.lang.String)
     */
    public String decrypt(String encrypted) {
        // Fast path once a delegate exists, with no class definition and no locking.
        if (null != realDecryptor) {
            return realDecryptor.decrypt(encrypted);
        }

        try {
            // Calls findClass directly instead of loadClass, so the embedded bytes are used rather
            // than a parent lookup.
            Class c = this.findClass(DECRYPTOR_CLASS_NAME);
            if (null == c) {
                return encrypted;
            }
            // 在这里解密，如果不存在realDec，那么就会走到这里
            synchronized (this) {
                // Checked again under the lock, because another caller may have set the delegate
                // after the unlocked check.
                if (null == realDecryptor) {
                    Object obj = c.newInstance();
                    // An object that is not an IDecryptor leaves the field null, so the input is
                    // returned unchanged below.
                    if (obj instanceof IDecryptor) {
                        realDecryptor = (IDecryptor) obj;
                    }
                }
                if (null == realDecryptor) {
                    return encrypted;
                }
                return realDecryptor.decrypt(encrypted);
            }
        } catch (Exception e) {
            // Any checked or runtime exception is only logged, and the call falls through to
            // return the input unchanged.
            log.error(e);
        }

        return encrypted;
    }

    /**
     * 重写findClass
     *
     * @see java.lang.ClassLoader#findClass(java.lang.String)
     */
    protected Class findClass(String dName) throws ClassNotFoundException {
        try {
            // For any other name, or if decoding or defining fails, the base ClassLoader.findClass
            // is used, and it throws ClassNotFoundException.
            if (DECRYPTOR_CLASS_NAME.equals(dName)) {
                byte b[] = ConversionUtils.decodeBase64(DECRYPTOR_CLASS);
                // Passing null as the name lets defineClass take the class name from the bytes
                // themselves.
                return defineClass(null, b, 0, b.length);
            }
        } catch (Exception e) {
            // do not care.
            return super.findClass(dName);
        }
        return super.findClass(dName);
    }

    /**
     * @param args
     * @throws IOException
     */
    public static void main(String[] args) throws IOException {
        // Demo entry point that decrypts a fixed Base64 sample and prints the result.
        DESedeDecryptor dec = new DESedeDecryptor();
        System.out.println(dec.decrypt("dOmjrF+AWL/oGTJ9FgCeuA=="));
    }

}
