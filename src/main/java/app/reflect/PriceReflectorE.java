/*
 * Reads a price from an object whose simple class name is am. extractPrice takes a Function from
 * field xj and finds the first of its field values whose encrypted class name matches one of two
 * ciphertexts. That value goes to readPriceChainW or readPriceChainVh. Each chain reads a field
 * declared two superclasses up, takes the first item of a list and returns one number from that
 * item's JSON string. Field lookups are cached in fieldCache, and any caught exception gives 0.0.
 */
package app.reflect;

import android.os.Build;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import org.json.JSONObject;

import xyz.calretra.common.tool.security.AesUtil;
import xyz.calretra.common.tool.security.KeyGenerator;

public final class PriceReflectorE {
    /**
     * Entries are keyed className#fieldName and exist only for fields that were found.
     */
    public static final ConcurrentHashMap<String, Field> fieldCache = new ConcurrentHashMap<>();
    public static double extractPrice(Object feedback) {
        try {
            Function<?, ?> func = null;
            if (feedback.getClass().getSimpleName().equals("am")) {
                Field xjField = feedback.getClass().getDeclaredField("xj");
                xjField.setAccessible(true);
                // Before API 24 func stays null and the loop throws, so the result is 0.0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    func = (Function<?, ?>) xjField.get(feedback);
                }
            }
            // 非匹配类型时 func 为 null，抛出的异常由下方统一捕获
            for (Field field : func.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                Object value = field.get(func);
                if (value == null) continue;
                String className = value.getClass().getName();
                String key = "";
                try {
                    // Comparison needs encrypt to return the same text for the same name and key;
                    // a failed encryption leaves key unmatched, so the loop moves on to the next
                    // field.
                    key = AesUtil.encrypt(KeyGenerator.generateAesKey(), className);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                switch (key) {
                    case "Vwz7MKL3BDiz9KZnRi/YZ2AZPXhTineLWkatxCox5oY=":
                        return readPriceChainW(value);   // w 分支
                    case "Vwz7MKL3BDiz9KZnRi/YZ0oMvBP3imtOM2EJ4HtjrZ8=":
                        return readPriceChainVh(value);  // vh 分支
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0;
    }

    /**
     * No step is checked here: any missing field, null value, non-list u or empty list throws, and
     * the catch returns 0.0.
     */
    public static double readPriceChainW(Object wObj) {
        try {
            Object obj = wObj;
            // w must be declared exactly two superclasses above the runtime class, because
            // getDeclaredField does not see inherited fields.
            Class<?> aClass = obj.getClass().getSuperclass().getSuperclass();
            Field wField = getCachedField(aClass, "w");
            Object wValue = wField.get(obj);

            Field uField = getCachedField(wValue.getClass(), "u");
            Object uArray = uField.get(wValue);
            CopyOnWriteArrayList<?> list = (CopyOnWriteArrayList<?>) uArray;
            Object uItem = list.get(0);

            // aq is read from the first list item's direct superclass and must be a JSON object
            // string; a null aq returns 0.0.
            Field aqField = getCachedField(uItem.getClass().getSuperclass(), "aq");
            String aq = (String) aqField.get(uItem);

            if (aq != null) {
                JSONObject json = new JSONObject(aq);
                String key = "";
                try {
                    key = AesUtil.decrypt(KeyGenerator.generateAesKey(), "kLYqHetTZqs1kKuqIFDxKX==");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Throws if the key is absent or its value is not numeric; the catch below turns
                // that into 0.0.
                return json.getDouble(key);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0;
    }

    public static double readPriceChainVh(Object vhObj) {
        try {
            Object obj = vhObj;
            // Like readPriceChainW but through vh, m and oo, with the same two-level climb.
            Class<?> aClass = obj.getClass().getSuperclass().getSuperclass();
            Field vhField = getCachedField(aClass, "vh");
            Object vhValue = vhField.get(obj);

            Field mField = getCachedField(vhValue.getClass(), "m");
            Object mArray = mField.get(vhValue);
            CopyOnWriteArrayList<?> list = (CopyOnWriteArrayList<?>) mArray;
            Object mItem = list.get(0);

            Field ooField = getCachedField(mItem.getClass().getSuperclass(), "oo");
            String oo = (String) ooField.get(mItem);
            if (oo != null) {
                JSONObject json = new JSONObject(oo);
                String key = "";
                try {
                    key = AesUtil.decrypt(KeyGenerator.generateAesKey(), "kLYqHetTZqs1kKuqIFDxKX==");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return json.getDouble(key);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0;
    }

    /**
     * Returns null below API 24 or when the field is absent; since computeIfAbsent stores no null
     * result, an absent field is looked up again on every call.
     */
    public static Field getCachedField(Class<?> clazz, String name) {
        String cacheKey = clazz.getName() + "#" + name;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return fieldCache.computeIfAbsent(cacheKey, key -> {
                try {
                    Field field = clazz.getDeclaredField(name);
                    field.setAccessible(true);
                    return field;
                } catch (NoSuchFieldException e) {
                    return null;
                }
            });
        }
        return null;
    }
}
