/*
 * Encrypts and decrypts bytes and strings with 32-round TEA under the four-int key from
 * CipherKey.getKey(). Encryption prefixes the input with 1 to 8 bytes so its length becomes a
 * multiple of 8, and stores that count in byte 0. Decryption reads the count back to strip the
 * prefix. Each 8-byte block is handled on its own as two big-endian ints, with no chaining between
 * blocks.
 */
package com.tencent.exmobwin.core;

public class TeaCipher {
    private static final int TEA_DELTA = 0x9E3779B9;

    private static int toUnsigned(byte b) {
        // Maps a signed byte to 0..255, e.g. -1 to 255, so OR-ing it into an int does not spread
        // sign bits over the higher bytes.
        return b < 0 ? b + 256 : b;
    }

    /**
     * Input length must be a multiple of 8 or the block read runs past the array; empty input
     * returns "". Bytes become text in the platform default charset, as in encryptString.
     */
    public static String decryptToString(byte[] s) {
        byte[] outBytes = new byte[s.length];
        byte[] result = null;
        for (int i = 0; i < s.length; i += 8) {
            result = decryptBlock(s, i, CipherKey.getKey(), 32);
            if (result == null) return "";
            System.arraycopy(result, 0, outBytes, i, 8);
        }
        if (outBytes.length > 0 && result != null) {
            // the first byte holds the padding length
            int padLength = outBytes[0];
            return new String(outBytes, padLength, outBytes.length - padLength);
        } else {
            return "";
        }
    }

    public static byte[] encryptString(String s) {
        byte[] sBytes = s.getBytes();
        // Always 1..8, never 0, so byte 0 is free for the count: 5 bytes get 3, giving 8; 8 bytes
        // get 8, giving 16.
        int padLength = 8 - sBytes.length % 8;

        byte[] sBytes1 = new byte[sBytes.length + padLength];

        sBytes1[0] = (byte) padLength;

        System.arraycopy(sBytes, 0, sBytes1, padLength, sBytes.length);

        byte[] outBytes = new byte[sBytes1.length];
        for (int i = 0; i < outBytes.length; i += 8) {
            byte[] result = encryptBlock(sBytes1, i, CipherKey.getKey(), 32);
            System.arraycopy(result, 0, outBytes, i, 8);
        }
        return outBytes;
    }

    private static byte[] encryptBlock(byte[] in, int offset, int[] key,
                                       int rounds) {
        int[] v = bytesToInts(in, offset);
        int sum = 0;

        int y = v[0];
        int z = v[1];

        int n = rounds;
        while (n-- > 0) {
            sum += TEA_DELTA;
            int a = ((z << 4) + (key[0])) ^ (z + sum);
            int b = (z >> 5) + key[1];
            y += a ^ b;

            int c = ((y << 4) + (key[2])) ^ (y + sum);
            int d = (y >> 5) + key[3];
            z += c ^ d;
        }
        v[0] = y;
        v[1] = z;
        return intsToBytes(v, 0);
    }

    private static byte[] intsToBytes(int[] ints, int offset) {
        byte[] bytes = new byte[ints.length << 2];
        int i = 0;
        offset = offset + 3;
        while (offset < bytes.length) {
            bytes[offset] = (byte) (ints[i] & 0xff);
            bytes[offset - 1] = (byte) (ints[i] >> 8 & 0xff);
            bytes[offset - 2] = (byte) (ints[i] >> 16 & 0xff);
            bytes[offset - 3] = (byte) (ints[i] >> 24 & 0xff);
            i++;
            offset = offset + 4;
        }
        return bytes;
    }

    /**
     * Reads big-endian ints from offset onward; only the top byte stays signed, because shifting
     * it by 24 pushes its sign extension out.
     */
    private static int[] bytesToInts(byte[] bytes, int offset) {
        int[] ints = new int[bytes.length >> 2];
        int i = 0;
        offset = offset + 3;
        while (offset - 3 < bytes.length) {
            ints[i] = (bytes[offset - 3] << 24)
                    | (toUnsigned(bytes[offset - 2]) << 16)
                    | (toUnsigned(bytes[offset - 1]) << 8)
                    | toUnsigned(bytes[offset]);
            i++;
            offset = offset + 4;
        }
        return ints;
    }

    public static byte[] encrypt(byte[] in) {
        int padLength = 8 - in.length % 8;
        byte[] in2 = new byte[in.length + padLength];
        in2[0] = (byte) padLength;
        System.arraycopy(in, 0, in2, padLength, in.length);
        byte[] out = new byte[in2.length];
        for (int i = 0; i < out.length; i += 8) {
            byte[] result = encryptBlock(in2, i, CipherKey.getKey(), 32);
            System.arraycopy(result, 0, out, i, 8);
        }
        return out.length > 0 ? out : null;
    }

    private static byte[] decryptBlock(byte[] in, int offset, int[] key,
                                       int rounds) {
        int[] v = bytesToInts(in, offset);
        int y = v[0];
        int z = v[1];
        int sum;

        // Decryption starts from the sum reached after the last encryption round, rounds *
        // TEA_DELTA modulo 2^32; both constants are that product precomputed.
        if (rounds == 32) {
            sum = 0xC6EF3720;
        } else if (rounds == 16) {
            sum = 0xE3779B90;
        } else {
            sum = rounds * TEA_DELTA;
        }

        int n = rounds;
        // Rounds run in reverse order: z is restored before y, then sum steps back by one delta.
        while (n > 0) {
            int a = (y << 4) + key[2];
            int b = y + sum;
            int c = (y >> 5) + key[3];
            z -= a ^ b ^ c;

            int e = (z << 4) + key[0];
            int f = z + sum;
            int g = (z >> 5) + key[1];
            y -= e ^ f ^ g;

            sum -= TEA_DELTA;
            n--;
        }
        v[0] = y;
        v[1] = z;
        return intsToBytes(v, 0);
    }

    public static byte[] decrypt(byte[] in) {
        byte[] out = new byte[in.length];
        for (int i = 0; i < in.length; i += 8) {
            byte[] result = decryptBlock(in, i, CipherKey.getKey(), 32);
            System.arraycopy(result, 0, out, i, 8);
        }
        byte[] out2;
        // Empty input yields null; otherwise the count in byte 0 gives the start of the data, e.g.
        // 3 for a 13-byte message encrypted to 16 bytes.
        if (out.length > 0) {
            int start = out[0];
            out2 = new byte[out.length - start];
            System.arraycopy(out, start, out2, 0, out2.length);
        } else {
            out2 = null;
        }
        return out2;
    }
}
