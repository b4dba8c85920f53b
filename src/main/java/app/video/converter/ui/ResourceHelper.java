/*
 * Static helpers that cast an untyped Object argument and make one call on it, such as inflating a
 * layout, joining strings or reading resources. Each call runs only when a value taken from a
 * string hash or from BranchKey or BranchGuard passes a sign check; otherwise the helper returns
 * null or zero. The class also holds XOR and hex-based routines that turn number arrays or hex
 * strings into text. computeKey here and TextDecoder.checkValue are shared with UiHelper and
 * TextDecoder.
 */
package app.video.converter.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.internal.BranchGuard;
import com.internal.BranchKey;

import java.io.ByteArrayOutputStream;

public class ResourceHelper {
    public static int seed = -11;

    public static Class<?> loadClass(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }

    /**
     * Each output char is the short at offset i10+i13 XORed with i12. Since i11 chars are read,
     * i10+i11 must not exceed the array length. Example: shorts {0x41^5, 0x42^5} with key 5 give
     * "AB".
     */
    public static String xorDecode(short[] sArr, int i10, int i11, int i12) {
        char[] cArr = new char[i11];
        for (int i13 = 0; i13 < i11; i13++) {
            cArr[i13] = (char) (sArr[i10 + i13] ^ i12);
        }
        return new String(cArr);
    }

    /**
     * Gives the same result as xorDecode for the same arguments.
     */
    public static String xorDecodeAlt(short[] sArr, int i10, int i11, int i12) {
        char[] cArr = new char[i11];
        for (int i13 = 0; i13 < i11; i13++) {
            cArr[i13] = (char) (sArr[i10 + i13] ^ i12);
        }
        return new String(cArr);
    }

    /**
     * When the check fails, nothing is inflated and the caller receives null.
     */
    public static View inflate(Object object, int i10, Object object2, boolean z10) {
        return TextDecoder.checkValue() > 0 ? ((LayoutInflater) object).inflate(i10, (ViewGroup) object2, z10) : null;
    }

    public static String concat(Object object, Object obj) {
        if (TextDecoder.checkValue() >= 0) {
            return ((String) object).concat((String) obj);
        }
        return null;
    }

    /**
     * Built from a fixed constant and a string's hashCode, so every call returns the same value.
     */
    public static int computeKey() {
        return 0xffe53a82 ^ hashOf("\u06e7\u06e1\u06e2");
    }

    /**
     * Plain hashCode, so a null argument throws NullPointerException.
     */
    public static int hashOf(Object object) {
        return object.hashCode();
    }

    public static String decodeHexAlt(String decodeString) {
        String md5 = "";
        String HexChar = "";

        int a = 0;
        for (int i = 0; i < 15; i++) {
            HexChar = new StringBuffer().append(HexChar).append(Integer.toHexString(i)).toString();
            md5 = new StringBuffer().append(md5).append(i ^ (int) (Math.random() * 10)).toString();
        }
        while (HexChar.length() > 0) {}

        int decodeString_length = decodeString.length();
        ByteArrayOutputStream baos = new ByteArrayOutputStream(decodeString_length / 2);
        for (int i = 0; i < decodeString_length; i += 2)
            baos.write((HexChar.indexOf(decodeString.charAt(i)) << 4 | HexChar.indexOf(decodeString.charAt(i + 1))));
        byte[] bResult = baos.toByteArray();

        int key_length = md5.length();
        int send_md5_length = bResult.length;
        for (; a < send_md5_length; a++) {
            bResult[a] = (byte) (bResult[a] ^ md5.charAt(a % key_length));
        }
        return new String(bResult);
    }

    /**
     * Returns null instead of the activity's inflater when BranchKey's value is negative.
     */
    public static LayoutInflater getLayoutInflater(Object object) {
        if (BranchKey.keyValue() >= 0) {
            return ((Activity) object).getLayoutInflater();
        }
        return null;
    }

    /**
     * Unboxes an Integer, and yields 0 when the BranchGuard value is not positive.
     */
    public static int intValue(Object object) {
        if (BranchGuard.guardValue() > 0) {
            return ((Integer) object).intValue();
        }
        return 0;
    }

    public static Resources getResources(Object object) {
        return BranchGuard.guardValue() > 0 ? ((View) object).getResources() : null;
    }
}
