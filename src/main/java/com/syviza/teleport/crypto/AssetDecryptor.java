package com.syviza.teleport.crypto;

import com.syviza.teleport.utils.HexUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.io.ByteStreamsKt;
import kotlin.text.Charsets;

/**
 * Used to decrypt encrypted assets
 */

public final class AssetDecryptor {

    /**
     * Single shared instance
     */
    public static final AssetDecryptor instance;

    /**
     * Private initializer
     */
    private AssetDecryptor() {
    }

    /**
     * Decrypt input stream and return as byte array
     *
     * @param inputStream   content stream to decrypt
     * @param secret        hex encoded key, XORed with the package signature
     * @param packageSHA    Package signature
     * @param ivKey         Desired IV
     * @param encoding      Cipher transformation
     * @param encodingType  Key algorithm
     */
    public final byte[] decrypt(InputStream inputStream, String secret, byte[] packageSHA, String ivKey,
            String encoding, String encodingType) throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // The transformation string comes from the caller; getInstance throws
        // NoSuchAlgorithmException or NoSuchPaddingException if it is not supported.
        Cipher cipher = Cipher.getInstance(encoding);
        byte[] secretBytes = HexUtils.hexStringToByteArray(secret);
        byte[] secretXorBytes = new byte[secretBytes.length];
        int i = 0;
        // The key is the secret XORed with the signature, and the signature repeats as needed. For
        // a 32-byte secret and a 20-byte signature, key byte 20 uses signature byte 0. A non-empty
        // secret with an empty signature throws ArithmeticException from the modulo.
        for (byte b : secretBytes) {
            secretXorBytes[i] = (byte) (b ^ packageSHA[i % packageSHA.length]);
            i++;
        }
        // secretBytes now holds the IV bytes. Their length must suit the transformation, or init
        // throws InvalidAlgorithmParameterException.
        secretBytes = ivKey.getBytes(Charsets.UTF_8);
        SecretKeySpec secretKeySpec = new SecretKeySpec(secretXorBytes, encodingType);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(secretBytes);
        // The XORed key length must be valid for encodingType, or init throws InvalidKeyException.
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
        CipherInputStream cipherInputStream = new CipherInputStream(inputStream, cipher);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ByteStreamsKt.copyTo(cipherInputStream, baos, 8 * 1024);
        cipherInputStream.close();
        inputStream.close();
        // The whole plaintext is kept in memory, so memory use grows with the asset size.
        byte[] byteArray = baos.toByteArray();
        return byteArray;
    }

    static {
        // The single instance is created eagerly when the class loads.
        AssetDecryptor assetDecryptor =
                new AssetDecryptor();
        instance = assetDecryptor;
    }
}
