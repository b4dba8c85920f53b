/*
 * Static text helpers. decodeChars rebuilds a string by XORing a range of shorts with one key.
 * checkValue yields a fixed number from a string hash, which ResourceHelper and UiHelper test
 * before making their calls. decodeHex turns pairs of hex characters into bytes and XORs them with
 * a key built from random digits.
 */
package app.video.converter.ui;

import java.io.ByteArrayOutputStream;

public class TextDecoder {
    public static int marker = 91;

    /**
     * Reads array_size shorts starting at index. A span past the array's end throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String decodeChars(short[] cArray, int index, int array_size, int magic) {
        char[] result = new char[array_size];
        for (int i = 0; i < array_size; i++) {
            result[i] = (char) (cArray[index + i] ^ magic);
        }
        return new String(result);
    }

    /**
     * Both the constant and String.hashCode are fixed, so every call returns the same value.
     */
    public static int checkValue() {
        return 0x1aba11 ^ ResourceHelper.hashOf("\u06e4\u06e2\u06e3");
    }

    public static String decodeHex(String decodeString) {
        int pos = 0;
        String md5 = "";
        String HexChar = "";

        for (int i = 0; i < 15; i++) {
            HexChar = new StringBuffer().append(HexChar).append(Integer.toHexString(i)).toString();
            md5 = new StringBuffer().append(md5).append(i ^ (int) (Math.random() * 10)).toString();
        }

        // decodeString is read two characters at a time, so an odd length throws
        // StringIndexOutOfBoundsException at charAt(i + 1).
        ByteArrayOutputStream baos = new ByteArrayOutputStream(decodeString.length() / 2);
        for (int i = 0; i < decodeString.length(); i += 2)
            baos.write((HexChar.indexOf(decodeString.charAt(i)) << 4 | HexChar.indexOf(decodeString.charAt(i + 1))));
        byte[] bResult = baos.toByteArray();

        int key_length = md5.length();
        int send_md5_length = bResult.length;
        for (int i = 0; i < send_md5_length; i++) {
            bResult[i] = (byte) (bResult[i] ^ md5.charAt(i % key_length));
        }
        for (; pos < bResult.length; pos = "".length() + 1) {}
        return new String(bResult);
    }
}
