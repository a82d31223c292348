/*
 * Tests the crypto component from end to end. The command-line Main is started in a separate JVM,
 * and its printed result is compared with CryptUtil's in-process output. File round trips, digests
 * and a wrong key are tested against the library directly. The DESede key printed by -pw is
 * checked with a separate JCE cipher, which ties the printed key to what -en really uses.
 */
package com.zennotec.summer.component.crypto;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CryptoTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Runs the command line in its own JVM, as a user would, and returns what it printed. */
    private static String runMain(String... args) throws Exception {
        // Four slots (java, -cp, the class path and the main class name) come before the user's
        // arguments; the child reuses this JVM's class path, so it runs the classes under test.
        String[] cmd = new String[args.length + 4];
        cmd[0] = System.getProperty("java.home") + "/bin/java";
        cmd[1] = "-cp";
        cmd[2] = System.getProperty("java.class.path");
        cmd[3] = Main.class.getName();
        System.arraycopy(args, 0, cmd, 4, args.length);
        // Merging stderr into stdout lets a single read drain all output, and reading it fully
        // before waitFor keeps the child from blocking on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        InputStream in = p.getInputStream();
        String out = IOUtils.toString(in, "UTF-8");
        // A nonzero exit fails the test with the whole output as the message, so the usage test
        // below also requires bad arguments to exit with 0.
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    private static String result(String out) {
        int i = out.indexOf("The result:");
        assertTrue(out, i >= 0);
        // Takes everything after the first The result: marker, trimmed; output ending in The
        // result:  abc gives abc.
        return out.substring(i + "The result:".length()).trim();
    }

    @Test
    public void commandLineEncryptsAndDecryptsWithEachAlgorithm() throws Exception {
        for (String al : new String[] {"DES", "DESede", "AES"}) {
            String cipher = result(runMain("-en", "-al", al, "-key", "secret", "hello world"));
            assertFalse(cipher.contains("hello"));
            // The child's output must equal an in-process encryption with the same key, so the
            // ciphertext must be the same each time for a given algorithm, text and key.
            assertEquals(cipher, CryptUtil.encrypt(al, "hello world", "secret"));
            assertEquals("hello world", result(runMain("-de", "-al", al, "-key", "secret", cipher)));
        }
        // no -al: DES
        assertEquals(CryptUtil.encrypt("DES", "abc", "k1"), result(runMain("-en", "-key", "k1", "abc")));
    }

    @Test
    public void commandLineMakesDelphiKey() throws Exception {
        String out = runMain("-pw", "-al", "DESede", "-key", "pass", "pass");
        assertTrue(out, out.contains("The byte[] result:"));
        assertTrue(out, out.contains("The String result:" + CryptUtil.buildStrKey4Delphi("DESede", "pass")));
        // 48 hex characters are 24 bytes, the length of a DESede key.
        assertEquals(48, CryptUtil.buildStrKey4Delphi("DESede", "pass").length());
        // the printed key is the one -en uses: another tool decrypts -en's output with it
        String key = out.substring(out.indexOf("The String result:") + "The String result:".length()).trim();
        // Only ECB with PKCS5 padding and the hex-decoded printed key can reproduce the plain
        // text, so this test fixes the mode and key derivation that -en uses for DESede.
        Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Hex.decodeHex(key.toCharArray()), "DESede"));
        String cipher = result(runMain("-en", "-al", "DESede", "-key", "pass", "hello world"));
        assertEquals("hello world", new String(c.doFinal(Base64.decodeBase64(cipher)), "UTF-8"));
    }

    @Test
    public void commandLinePrintsUsageOnBadArguments() throws Exception {
        // Both an unknown option and an option without text must print the usage, recognised by
        // its -en -al fragment.
        assertTrue(runMain("-xx", "-key", "k", "abc").contains("-en -al"));
        assertTrue(runMain("-en").contains("-en -al"));
    }

    @Test
    public void messageDigests() throws Exception {
        // The standard MD5 and SHA-1 test vectors for abc, as lower-case hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MessageDigestUtil.getDigest(MessageDigestUtil.MD5, "abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", new MessageDigestUtil(MessageDigestUtil.SHA1).getDigest("abc"));
        assertTrue(MessageDigestUtil.checkDigest("MD5", "abc", "900150983cd24fb0d6963f7d28e17f72"));
        // abd differs from abc by one letter, so its digest must not match.
        assertFalse(new MessageDigestUtil("MD5").checkDigest("abd", "900150983cd24fb0d6963f7d28e17f72"));
    }

    @Test
    public void filesOfSeveralChunksRoundTrip() throws Exception {
        // 300000 random bytes from the fixed seed 7: enough to span several chunks, and the same
        // on every run.
        byte[] data = new byte[300000];
        new Random(7).nextBytes(data);
        File src = tmp.newFile("src.bin");
        FileUtils.writeByteArrayToFile(src, data);
        for (String al : new String[] {"DES", "DESede", "AES"}) {
            File enc = tmp.newFile(al + ".enc");
            File dec = tmp.newFile(al + ".dec");
            assertTrue(CryptUtil.encrypt(al, src, enc, "file-key"));
            // The encrypted file must differ from the source, which catches a copy that skips the
            // cipher.
            assertFalse(Arrays.equals(data, FileUtils.readFileToByteArray(enc)));
            assertTrue(CryptUtil.decrypt(al, enc, dec, "file-key"));
            assertArrayEquals(data, FileUtils.readFileToByteArray(dec));
        }
    }

    @Test
    public void wrongKeyFailsToDecrypt() throws Exception {
        String cipher = CryptUtil.encrypt("AES", "a secret text", "right");
        try {
            // Decrypting with a different key must end in CryptoException rather than return text.
            CryptUtil.decrypt("AES", cipher, "wrong");
            fail("decrypted with the wrong key");
        } catch (CryptoException expected) {
        }
    }
}
