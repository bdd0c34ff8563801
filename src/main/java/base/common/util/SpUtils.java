/*
 * Stores and reads single values in one private SharedPreferences file. The runtime type of the
 * value, or of the default, picks the typed editor call or getter.
 */
package base.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写：值的类型跟着传入的值（或默认值）走。
 */
public class SpUtils {
    private static final String FILE_NAME = "sp_common";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    // 保存 Boolean / String / Integer / Long / Float，其它类型按字符串存
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Types are tested one after another. Anything else, for example a Double 1.5, falls
        // through to the string branch and is stored as "1.5".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value goes to putString with null, which removes the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a get
        // right after sees the new value.
        editor.apply();
    }

    // 读取，返回值与 defaultValue 同类型；defaultValue 为 null 或其它类型时按字符串读
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        // The default's type decides which getter runs. If the key holds another type, the getter
        // throws ClassCastException: after put(ctx, "n", 5L), get(ctx, "n", 0) fails.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else {
            return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
        }
    }
}
