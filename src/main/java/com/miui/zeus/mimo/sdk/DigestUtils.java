/*
 * Computes message digests of strings, byte arrays and files, and a 32-bit non-cryptographic hash
 * over a byte range. Each digest path feeds bytes into a MessageDigest and renders the result in
 * one of three ways: per byte through toHexString and byteToHex, through a BigInteger passed to
 * String.format, or as URL-safe Base64. The methods keep no state and share only the static log
 * tag and the hexDigits table. Failures return null, or an empty string in bytesDigestHex, instead
 * of throwing.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * digest工具类
 */
public final class DigestUtils {
    public static final int DEFAULT_FLAG = 131;

    private DigestUtils() {
    }

    /**
     * Tag passed to every Logger.error call in this class.
     */
    private static final String logTag = mimo_1011.s.s.s.d(new byte[]{}, "");

    public static final String stringDigest(String s) {
        // Null and empty input both return null, the same result as an unavailable algorithm.
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        MessageDigest digester;
        try {
            digester = MessageDigest.getInstance(mimo_1011.s.s.s.d(new byte[]{}, ""));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        // getBytes() uses the platform default charset, so the same text can give different
        // digests where the default differs.
        digester.update(s.getBytes());

        //to hex string;
        byte[] mdbyte = digester.digest();

        return toHexString(mdbyte);
    }

    /**
     * Any failure, including a null array, leaves the empty string, so the result is never null; a
     * successful result is lowercased after formatting.
     */
    public static String bytesDigestHex(byte[] bytes) {
        String digestStr = "";
        try {
            //1.获得MessageDigest对象
            MessageDigest digester = MessageDigest.getInstance(mimo_1011.s.s.s.d(new byte[]{}, ""));
            //2.刷新加密对象
            digester.update(bytes);
            //3.生成加密后的结果,将digest的整数数组转换成BigInteger格式
            BigInteger bigInt = new BigInteger(1, digester.digest());
            //4.格式化
            digestStr = String.format(mimo_1011.s.s.s.d(new byte[]{}, ""), bigInt);
        } catch (Exception e) {
            digestStr = "";
        }
        //5.返回对象
        return digestStr.toLowerCase();
    }

    /**
     * 将文件的字节序列计算摘要，生成大数后格式化为字符串。
     *
     * @return 格式化后的摘要；文件无效或读取出错时返回null。
     */
    public static String fileDigestBigHex(File f) {
        // Returns null before opening any stream when FileUtils.isFileValid rejects the file.
        if (!FileUtils.isFileValid(f)) {
            return null;
        }
        String digestStr = null;
        //1.获得MessageDigest对象
        MessageDigest digester = null;
        InputStream in = null;
        //获得FileInputStream
        try {
            in = new FileInputStream(f);
            byte[] buf = new byte[1024 * 4];
            // The loop below ends only when read returns -1, and a zero-length read adds nothing
            // to the digest.
            int readCount = 0;
            digester = MessageDigest.getInstance(mimo_1011.s.s.s.d(new byte[]{}, ""));
            //读取文件字节
            while ((readCount = in.read(buf)) >= 0) {
                //将文件字节使用给定的byte数组更新摘要
                digester.update(buf, 0, readCount);
            }

            //3.生成加密后的结果,将digest的整数数组转换成BigInteger格式
            BigInteger bigInt = new BigInteger(1, digester.digest());
            //4.格式化
            digestStr = String.format(mimo_1011.s.s.s.d(new byte[]{}, ""), bigInt).toString();
        } catch (Exception e) {
            // digestStr stays null here, so any open, algorithm or read error returns null.
            Logger.error(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        } finally {
            // Runs on success and on failure; in is still null if the stream could not be opened.
            IoUtils.closeQuietly(in);
        }
        //5.返回对象
        return digestStr;
    }

    /**
     * stringDigestHex.
     *
     * @return 取给定的字符串，并转换成byte[]后，使用{@code bytesDigestHex}的结果。
     */
    public static String stringDigestHex(String content) {
        // Null is treated as empty content, so it digests zero bytes rather than failing.
        if (content == null) {
            content = "";
        }
        return bytesDigestHex(content.getBytes());
    }

    /**
     * fileDigestHex.
     * 计算指定文件的摘要。
     *
     * @return 指定文件的摘要值，如果文件读取不正确，则返回null。
     */
    public static final String fileDigestHex(File file) {
        return digestFile(file, mimo_1011.s.s.s.d(new byte[]{}, ""));
    }

    /**
     * Follows the same path as fileDigestHex with its own algorithm name; both return null when
     * digestFile fails.
     */
    public static final String fileDigest(File file) {
        return digestFile(file, mimo_1011.s.s.s.d(new byte[]{}, ""));
    }

    /**
     * 对给定文件的内容计算指定的摘要算法的摘要信息。
     *
     * @param file             要计算摘要的文件。
     * @param digestAlgorithm 摘要算法字符串。
     * @return 指定文件的摘要。此时该摘要跟传入的摘要算法有关。
     */
    private static final String digestFile(File file, String digestAlgorithm) {
        byte[] buffer = new byte[1024];
        int len = 0;
        InputStream bis;
        try {
            bis = new FileInputStream(file);
        } catch (FileNotFoundException fne) {
            Logger.error(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), fne);
            // The stream was never opened, so nothing needs closing on this path.
            return null;
        }
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(digestAlgorithm);

            // Stops at the first read that returns 0 or -1.
            while ((len = bis.read(buffer)) > 0) {
                md.update(buffer, 0, len);
            }
        } catch (NoSuchAlgorithmException e) {
            Logger.error(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
            return null;
        } catch (IOException ioe) {
            Logger.error(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), ioe);
            return null;
        } finally {
            // Closes the stream on success and on both error returns.
            IoUtils.closeQuietly(bis);
        }

        // Reached only after reading finished normally, so md is always assigned here.
        return toHexString(md.digest());
    }


    public static String digestBase64(String s) {
        String base64Str = null;
        try {
            MessageDigest md = MessageDigest.getInstance(mimo_1011.s.s.s.d(new byte[]{}, ""));
            md.update(s.getBytes(mimo_1011.s.s.s.d(new byte[]{}, "")));
            // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_PADDING drops trailing '='
            // characters.
            base64Str = Base64.encodeToString(md.digest(), Base64.NO_PADDING | Base64.URL_SAFE);
        } catch (Exception ex) {
            // On any exception, including a null s, base64Str stays null and null is returned.
            Logger.error(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), ex);
        }

        return base64Str;
    }

    // Lookup table used to turn each half-byte into its text form
    private static final String[] hexDigits = {
            mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""),
            mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""),
            mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""),
            mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""),
            mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""),
            mimo_1011.s.s.s.d(new byte[]{}, "")
    };

    /**
     * Appends two table entries per byte in array order, so a 16-byte digest gives 32 entries.
     */
    private static String toHexString(byte[] mdbyte) {
        StringBuffer hexcode = new StringBuffer();
        for (int ii = 0; ii < (mdbyte.length); ii++) {
            hexcode.append(byteToHex(mdbyte[ii]));
        }
        return hexcode.toString();
    }

    private static String byteToHex(byte bt) {
        // Maps the signed byte to 0..255. For bt = -1, d = 255, d1 = 15 and d2 = 15, so index 15
        // is used twice; for bt = 26, d1 = 1 and d2 = 10.
        int d = bt < 0 ? bt + 256 : (int) bt;
        int d1 = d / 16;
        int d2 = d % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * Hashes the first len bytes of data with the given seed; len must not exceed data.length or
     * indexing throws. The same bytes and seed always give the same value.
     */
    public static int murmurHash3(final byte[] data, int len, int seed) {
        final int mix1 = 0xcc9e2d51;
        final int mix2 = 0x1b873593;

        int h1 = seed;
        int k1;
        // Clears the low two bits to get the length covered by whole 4-byte blocks; for len 7,
        // blocks is 4 and 3 tail bytes remain.
        final int blocks = len & ~3;

        for (int i = 0; i < blocks; i += 4) {
            // Combines the bytes little-endian, so data[i] supplies the lowest 8 bits.
            k1 = ((int) data[i] & 0xff)
                    | (((int) data[i + 1] & 0xff) << 8)
                    | (((int) data[i + 2] & 0xff) << 16)
                    | (((int) data[i + 3] & 0xff) << 24);
            k1 *= mix1;
            k1 = (k1 << 15) | (k1 >>> 17); // ROTL32(k1,15);
            k1 *= mix2;

            h1 ^= k1;
            h1 = (h1 << 13) | (h1 >>> 19); // ROTL32(h1,13);
            h1 = h1 * 5 + 0xe6546b64;
        }

        k1 = 0;
        // The cases fall through on purpose. With 3 tail bytes, case 3 sets bits 16-23, case 2
        // adds bits 8-15, and case 1 adds bits 0-7 and mixes once; with no tail bytes nothing is
        // mixed.
        switch (len & 0x03) {
            case 3:
                k1 = ((int) data[blocks + 2] & 0xff) << 16;
            case 2:
                k1 |= ((int) data[blocks + 1] & 0xff) << 8;
            case 1:
                k1 |= ((int) data[blocks] & 0xff);
                k1 *= mix1;
                k1 = (k1 << 15) | (k1 >>> 17); // ROTL32(k1,15);
                k1 *= mix2;
                h1 ^= k1;
        }

        // Folds in the length, then the shifts and multiplies spread every input bit across the
        // whole word.
        h1 ^= len;
        h1 ^= h1 >>> 16;
        h1 *= 0x85ebca6b;
        h1 ^= h1 >>> 13;
        h1 *= 0xc2b2ae35;
        h1 ^= h1 >>> 16;

        // Clears the sign bit so the result always lies in 0..2^31-1.
        return h1 & 0x7fffffff;
    }
}
