/*
 * Static wrappers around single Android calls, such as getting a string, setting text, parsing a
 * color, finishing an activity or reading a resource name. Each one casts its Object argument and
 * depends on the sign of a value from ResourceHelper, TextDecoder, BranchKey or BranchGuard. The
 * class also has an XOR decoder for short arrays and a hex decoder. applyWindowInsets pads the
 * content view by the system bar insets.
 */
package app.video.converter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.internal.BranchGuard;
import com.internal.BranchKey;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

// Indirect call helpers; each call only runs when its guard value passes the check.
public class UiHelper {
    public static boolean flag;

    /**
     * Produces the same string as TextDecoder.decodeChars for the same arguments.
     */
    public static String decodeShorts(short[] cArray, int index, int array_size, int magic) {
        // 定义一个局部变量用于遍历
        int idx;
        //定义一个数组用于存放cArray进行异或解密后的值
        char[] array_dest_c = new char[array_size];

        for (idx = 0; idx < array_size; idx++) {
            // 系统性异或解密
            array_dest_c[idx] = (char) (cArray[index + idx] ^ magic);
        }
        //返回字符串
        return new String(array_dest_c);
    }

    /**
     * Unlike most helpers here, this runs the call only when computeKey is negative. A
     * non-negative key gives null.
     */
    public static String getString(Object object, int i10, Object objArr) {
        return ResourceHelper.computeKey() < 0 ? ((Context) object).getString(i10, (Object[]) objArr) : null;
    }

    /**
     * Returns the Pair's first element under the same negative-key condition as getString.
     */
    public static Object pairFirst(Object object) {
        return ResourceHelper.computeKey() < 0 ? ((Pair) object).first : null;
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a color string it does not recognise. 0
     * comes back only when the BranchGuard check fails.
     */
    public static int parseColor(Object object) {
        return BranchGuard.guardValue() > 0 ? Color.parseColor((String) object) : 0;
    }

    /**
     * Has the same shape as computeKey and checkValue, a constant XORed with a string hash, so it
     * does not change between calls.
     */
    public static int guardKey() {
        return 0x1ab285 ^ ResourceHelper.hashOf("\u06e2\u06e3\u06e1");
    }

    public static String hexDecode(String decodeString) {
        int pos = 0;
        String HexChar = "";
        String md5 = "";

        for (int i = 0; i < 15; i++) {
            HexChar = new StringBuffer().append(HexChar).append(Integer.toHexString(i)).toString();
            md5 = new StringBuffer().append(md5).append((int) (Math.random() * 10) ^ i).toString();
        }

        // Builds one byte from each pair of characters, so an odd-length input throws at charAt(i
        // + 1).
        ByteArrayOutputStream baos = new ByteArrayOutputStream(decodeString.length() / 2);
        for (int i = 0; i < decodeString.length(); i += 2)
            baos.write((HexChar.indexOf(decodeString.charAt(i)) << 4 | HexChar.indexOf(decodeString.charAt(i + 1))));
        byte[] bResult = baos.toByteArray();

        String marker = "a";
        while (marker.length() > 0) {
            marker = "";
            if ("".length() == 0) {
                marker = "a";
            }
        }

        int length = marker.length();
        int key_length = md5.length();
        for (int i = 0; i < length; i++) {
            bResult[i] ^= md5.charAt(i % key_length);
        }
        for (; pos < bResult.length; pos = "".length() + 1) {}
        return new String(bResult);
    }

    /**
     * When BranchKey's value is negative, the text is not set and no error is raised.
     */
    public static void setText(Object object, Object obj) {
        if (BranchKey.keyValue() >= 0) {
            ((TextView) object).setText((CharSequence) obj);
        }
    }

    /**
     * Returns null instead of the element when the check value is negative. Otherwise an
     * out-of-range index throws IndexOutOfBoundsException.
     */
    public static Object listGet(Object object, int i10) {
        return TextDecoder.checkValue() >= 0 ? ((ArrayList) object).get(i10) : null;
    }

    /**
     * This check uses >= 0, so a zero BranchGuard value still finishes the activity, while
     * parseColor requires > 0.
     */
    public static void finishActivity(Object object) {
        if (BranchGuard.guardValue() >= 0) {
            ((Activity) object).finish();
        }
    }

    /** Keeps the screen's content clear of the system bars by padding it with their insets. */
    public static void applyWindowInsets(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        // Returning the insets unconsumed lets them continue on to the view's children.
        ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Replaces any padding the content view already had, and does so again each time the
            // insets change.
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
    }

    /**
     * Returns null when BranchKey's value is negative.
     */
    public static String getResourceName(Object object, int i10) {
        return BranchKey.keyValue() >= 0 ? ((Resources) object).getResourceName(i10) : null;
    }
}
