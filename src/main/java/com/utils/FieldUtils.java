/*
 * Flattens an object graph into a map by reflection, with keys built from a prefix, enclosing
 * class names and list indexes, and looks up int constants named JSON_ plus a suffix in both
 * directions. getFields and putListFields call each other to walk nested objects and lists.
 */
package com.utils;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FieldUtils {

    /**
     * Walks each element with the prefix parent$index$, so the first element under "Foo" yields
     * keys such as "Foo$0$name"; a null or empty list adds nothing.
     */
    private static void putListFields(HashMap<String, Object> hashMap, String parentName, List<?> listValue) {
        if (listValue == null) {
            return;
        }
        if (!listValue.isEmpty()) {
            int n = 0;
            for (Object object : listValue) {
                String preName = parentName + "$";
                preName += n + "$";
                getFields(hashMap, object.getClass(), object, preName);
                n++;
            }
        }
    }

    /**
     * Returns null when clazz is null or declares no such method; inherited methods are not found.
     */
    public static Method getDeclaredMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        try {
            if (clazz != null) {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return method;
    }

    /**
     * 获取反射对象在当前class中声明的字段,不包括父类
     *
     * @param hashMap  保存字段名和字段对象
     * @param clazz    对象所在的class
     * @param object   对象
     * @param preName 保存到字典中的key的前缀
     * @return true代表执行成功
     */
    public static boolean getFields(HashMap<String, Object> hashMap, Class<?> clazz, Object object, String preName) {
        if ((object instanceof List) || (object instanceof ArrayList)) {
            putListFields(hashMap, preName, (List) object);
            return true;
        }
        for (Field field : clazz.getDeclaredFields()) {//遍历对象的属性
            try {
                // 过滤掉非public非json字段
                JSONField jsonField = field.getAnnotation(JSONField.class);
                // The modifier set must be exactly PUBLIC, so public static or public final fields
                // are skipped unless they carry JSONField.
                if (field.getModifiers() != Modifier.PUBLIC && jsonField == null) {
                    // 去掉非public字段
                    continue;
                }
                // 可访问私有变量的值
                field.setAccessible(true);
                Object value = field.get(object);//通过属性获取值
                if (value == null) {
                    continue;
                }
                String typeName = field.getGenericType().toString();
                System.out.println("type:" + typeName);
                // Fields of com.* class or interface types flatten into the same map, with the
                // declaring class's simple name in the prefix instead of the field name:
                // Foo.bar.id becomes "Foo$id".
                if (typeName.startsWith("class com.") || typeName.startsWith("interface com.")) {
                    String preName2 = preName + clazz.getSimpleName() + "$";
                    getFields(hashMap, value.getClass(), value, preName2);
                    continue;
                } else if (typeName.startsWith("java.util.List<com.")) {
                    putListFields(hashMap, preName + clazz.getSimpleName(), (List) value);
                    continue;
                }
                String fieldName = preName + field.getName();
                // The first value stored under a key wins, so a later field that flattens to the
                // same name is dropped.
                if (!hashMap.containsKey(fieldName)) {
                    hashMap.put(fieldName, value);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return false;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public static int getValue(Class<?> dstClass, String value) {
        if (dstClass == null) {
            return 0;
        }
        // Reads the static int field named JSON_ plus value, so "Foo" reads JSON_Foo; a missing or
        // unreadable field gives 0.
        String jsonField = "JSON_" + value;
        Field field = null;
        try {
            field = dstClass.getDeclaredField(jsonField);
            if (field != null) {
                try {
                    // For a static field getInt ignores its argument, so the String passed here is
                    // not read.
                    return field.getInt(jsonField);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getName(Class<?> dstClass, int value) {
        if (dstClass == null) {
            return null;
        }
        for (Field field : dstClass.getDeclaredFields()) {
            try {
                // Fields that are not readable static ints throw and are skipped; the first match
                // returns its name with JSON_ removed.
                if (field.getInt(field.getName()) == value) {
                    return field.getName().replace("JSON_", "");
                }
            } catch (IllegalAccessException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
