/*
 * Encrypts and decrypts strings per uid in JNCryptor's AES-256 format. The password is the MD5 of
 * the uid joined with a fixed suffix. encrypt returns Base64 text that always ends in "==", and
 * decrypt strips trailing '=' before decoding, so the two work as a pair.
 */
package com.alrotix.relax.util;

import android.util.Base64;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.CryptorException;
import org.cryptonode.jncryptor.JNCryptor;

public class CryptoUtils {
    /**
     * encrypt the plain data
     *
     * @param plainData plain data
     * @param uid       存储的用户信息
     * @return the encrypted data, base64 encoded
     */
    public static String encrypt(String plainData, String uid) {
        String password = null;
        // getBytes here and new String in decrypt both use the platform default charset. A null
        // plainData throws NullPointerException here, outside the try.
        byte[] plaintext = plainData.getBytes();
        JNCryptor c = new AES256JNCryptor();
        String key = Md5Util.md5(uid + "SALT_PLACEHOLDER");
        try {
            byte[] ciphertext = c.encryptData(plaintext, key.toCharArray());
            // Same text as sun.misc's encoder: it ends with a line break only after a full 57-byte line.
            String encoded = Base64.encodeToString(ciphertext, Base64.DEFAULT);
            // Example: a 100-byte ciphertext gives 100 % 57 = 43, so the trailing line break is
            // cut before "==" is appended. A 114-byte ciphertext gives 0 and keeps it.
            password = (ciphertext.length % 57 == 0 ? encoded : encoded.substring(0, encoded.length() - 1)) + "==";
        } catch (CryptorException e) {
            e.printStackTrace();
        }

        // Null when the cryptor throws.
        return password;
    }

    /**
     * decrypt the cyper data
     *
     * @param cyperData the encrypted data, base64 encoded
     * @param uid       uid
     * @return the plain data
     */
    public static String decrypt(String cyperData, String uid) {
        String plainData = null;

        JNCryptor c = new AES256JNCryptor();
        try {
            byte[] plaintext = c.decryptData(base64Decode(cyperData), Md5Util.md5(uid + "SALT_PLACEHOLDER").toCharArray());
            plainData = new String(plaintext);
        } catch (CryptorException e) {
            e.printStackTrace();
        }

        return plainData;
    }

    private static byte[] base64Decode(String string) {
        byte[] data = null;
        try {
            // Every trailing '=' is removed, including real padding and the appended "==", before
            // decoding.
            data = Base64.decode(string.replaceAll("=+$", ""), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return data;
    }
}
