/*
 * Supplies the settings of a dialog: title, message, link, button titles, colours, text sizes and
 * display flags. Fixed numbers and flags are returned as literals, while every string and colour
 * is decoded from one shared short table through getEncodedData, split across three helper classes
 * that share the signature (data, offset, length, key). Colour getters pass their decoded text to
 * InflaterProvider.parseColor. parse starts the display by handing the Context through
 * parseContext to BindingAdapters$Parser, but only when InflaterUtils.getFlag() is non-negative.
 */
package com.solrovan;

import android.content.Context;

public class BindingAdapters {
   // Encoded string table; each getter decodes a slice by offset, length and key.
   private static final short[] encodedData = new short[]{2389, 2374, 2374, 2374, 2374, 2374, 2374, 1889, 1917, 1917, 1913, 1914, 1843, 1830, 1830, 1917, 1915, 1831, 1900, 1900, 1830, 1915, 1861, 1864, 1886, 1891, 1870, -9170, -9786, -9170, -9753, -9170, -9747, -9170, -9760, 1083, -9170, -9733, -9170, -9699, 1083, -9170, -9732, -9170, -9751, -9170, -9758, -9170, -9751, -9170, -9745, -9170, -9756, -9170, -9739, -9170, -9759, 1083, -9170, -9732, -9170, -9753, 1083, -9170, -9730, -9170, -9751, -9170, -9749, -9170, -9751, -9170, -9747, -9170, -9704, -9170, -9751, 1083, -9170, -9734, -9170, -9751, -9170, -9697, -9170, -9751, -9170, -9701, -9170, -9702, 1083, -9170, -9733, -9170, -9753, -9170, -9750, 1083, -9170, -9741, -9170, -9754, -9170, -9750, -9170, -9739, -9170, -9702, -9170, -9751, -9170, -9701, 1083, -9170, -9736, -9170, -9756, -9170, -9753, -9170, -9759, -9170, -9754, -9170, -9702, -9170, -9758, -9170, -9699, 641, 658, 658, 736, 661, 658, 658, 541, 632, 632, 526, 526, 526, 526, -9614, -8289, -9614, -8276, -9614, -8293, -9614, -8287, -9614, -8288, 3136, 3155, 3155, 3105, 3156, 3155, 3155, -11782, -11224, -11782, -11241, -11782, -11248, -11782, -11241, -11782, -11243, -11782, -11222, -11782, -11237, -11782, -11217, 391, 391, 438, 392, 413, 447, 436, 426, 2629, 2646, 2646, 2596, 2641, 2646, 2646};

   public static int getDialogBackgroundColor() {
      // Each getter reads its own contiguous slice; the slices run back to back from offset 0:
      // 0+7, 7+20, 27+102, 129+7, 136+7, 143+10, 153+7, 160+16, 176+8 and 184+7, ending at 191.
      // Changing one length means shifting every later offset.
      return InflaterProvider.parseColor(InflaterProvider.decodeString(getEncodedData(), 0, 7, 2422));
   }

   public static int getDialogRadius() {
      return 25;
   }

   public static String getLink() {
      // The slice here starts at 7 because the first 7 entries belong to the background colour.
      return InflaterUtils.decodeString(getEncodedData(), 7, 20, 1801);
   }

   public static String getMesg() {
      return ActivityUtils.decodeString(getEncodedData(), 27, 102, 1051);
   }

   public static int getMesgColor() {
      // Decoded by ActivityUtils rather than InflaterProvider, but the result still goes through
      // InflaterProvider.parseColor like every other colour.
      return InflaterProvider.parseColor(ActivityUtils.decodeString(getEncodedData(), 129, 7, 674));
   }

   public static float getMesgTextSize() {
      return 15.0F;
   }

   public static int getNegativeBtnTextColor() {
      return InflaterProvider.parseColor(InflaterUtils.decodeString(getEncodedData(), 136, 7, 574));
   }

   public static float getNegativeBtnTextSize() {
      return 14.0F;
   }

   public static String getNegativeTitle() {
      return InflaterUtils.decodeString(getEncodedData(), 143, 10, 583);
   }

   public static int getPositiveBtnTextColor() {
      return InflaterProvider.parseColor(InflaterProvider.decodeString(getEncodedData(), 153, 7, 3171));
   }

   public static float getPositiveBtnTextSize() {
      return 14.0F;
   }

   public static String getPositiveBtnTitle() {
      return InflaterProvider.decodeString(getEncodedData(), 160, 16, 2511);
   }

   public static int getShowTime() {
      return 1;
   }

   public static String getTitle() {
      return ActivityUtils.decodeString(getEncodedData(), 176, 8, 464);
   }

   public static int getTitleColor() {
      return InflaterProvider.parseColor(InflaterUtils.decodeString(getEncodedData(), 184, 7, 2662));
   }

   public static float getTitleTextSize() {
      return 22.0F;
   }

   public static boolean isAlwaysShow() {
      return true;
   }

   public static void parse(Context context) {
      // Delegates to parseContext, which accepts an Object, so anything but a Context throws
      // ClassCastException when the flag check passes.
      parseContext(context);
   }

   public static void parseContext(Object target) {
      // A negative flag skips showing entirely; zero or above lets the call through to the parser.
      if (InflaterUtils.getFlag() >= 0) {
         BindingAdapters$Parser.parse((Context)target);
      }

   }

   public static short[] getEncodedData() {
      // The table is returned only while ActivityUtils.getState() is zero or below; otherwise
      // every decoding getter receives null in place of the data.
      return ActivityUtils.getState() <= 0 ? encodedData : null;
   }
}
