/*
 * Static helpers for strings, files, MD5 and a reflection-based JSON mapper. toJson and fromJson
 * walk the public fields of a class, choose a branch from the suffix of each field's type name,
 * and recurse into nested objects and list elements. fromJson, the file helpers and md5 print
 * failures and return null or false instead of throwing.
 */
package com.lorreno.opensdk.api.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonUtils {

    /**
     * Sixty-two characters: lowercase, uppercase, then digits; each randomString character is
     * drawn uniformly from it.
     */
    static final String ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
    /**
     * Created on the first randomString call, seeded with the current time in milliseconds and
     * reused afterwards, so two processes starting in the same millisecond produce the same
     * strings.
     */
    private static Random random;

    /**
     * Uppercases only the first character using the default locale, e.g. "name" becomes "Name"; an
     * empty string throws StringIndexOutOfBoundsException and null throws NullPointerException.
     */
    public static String capitalize(String str) {
        return str.substring(0, 1).toUpperCase(Locale.getDefault()) + str.substring(1);
    }

    public static String decapitalize(String str) {
        return str.substring(0, 1).toLowerCase(Locale.getDefault()) + str.substring(1);
    }

    public static String randomString(int len) {
        if (random == null) {
            random = new Random(System.currentTimeMillis());
        }
        String uuid = "";
        for (int i = 0; i < len; i++) {
            int index = random.nextInt(ALPHABET.length());
            char ch = ALPHABET.charAt(index);
            uuid += ch;
        }
        return uuid;
    }

    /**
     * Only public fields are written. The field type is matched by name suffix, so "Integer" falls
     * to the nested-object branch, where boxed numbers and booleans are written as values and a
     * null nested object as null. A null list throws NullPointerException.
     */
    public static String toJson(Object object) {
        // Output carries no whitespace, and fields follow the order of getFields(), which
        // reflection leaves unspecified.
        StringBuilder sb = new StringBuilder("{");
        try {
            Class<?> clz = object.getClass();
            // getFields() also returns inherited and static public fields, so public constants are
            // written along with instance data.
            for (Field field : clz.getFields()) {
                String typeName = field.getType().getName();
                if (typeName.endsWith("int") || typeName.endsWith("long") || typeName.endsWith("double") ||
                        typeName.endsWith("boolean")) {
                    // field.get boxes the primitive and its text is appended unquoted, e.g. a long
                    // field count holding 5 gives "count":5.
                    sb.append("\"").append(field.getName()).append("\":").append(field.get(object));
                } else if (typeName.endsWith("String")) {
                    sb.append("\"").append(field.getName()).append("\":").append(JSONObject.quote((String) field.get
                            (object)));
                } else if (typeName.endsWith("List")) {
                    sb.append("\"").append(field.getName()).append("\":[");

                    List list = (List) field.get(object);
                    // The branch is chosen once from the first element's class and applied to
                    // every element; an empty list writes [] and a null first element throws
                    // NullPointerException.
                    if (list.size() != 0) {
                        String dataName = list.get(0).getClass().getName();
                        if (dataName.endsWith("Integer")
                                || dataName.endsWith("Long")
                                || dataName.endsWith("Double")
                                || dataName.endsWith("Boolean")) {
                            for (Object child : list) {
                                sb.append(child).append(",");
                            }
                        } else if (dataName.endsWith("String")) {
                            for (Object child : list) {
                                sb.append(JSONObject.quote((String) child)).append(",");
                            }
                        } else {
                            for (Object child : list) {
                                sb.append(toJson(child)).append(",");
                            }
                        }
                        // Drops the comma after the last element; skipped for an empty list so the
                        // opening bracket survives.
                        sb.replace(sb.length() - 1, sb.length(), "");
                    }

                    sb.append("]");
                } else {
                    Object value = field.get(object);
                    sb.append("\"").append(field.getName()).append("\":");
                    if (value == null || value instanceof Number || value instanceof Boolean) {
                        sb.append(value);
                    } else {
                        sb.append(toJson(value));
                    }
                }
                sb.append(",");
            }
            sb.replace(sb.length() - 1, sb.length(), "");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Creates the object with its no-argument constructor and fills each public field from the
     * same-named key, using opt defaults (0, false, NaN, empty string) for missing keys; any
     * exception is printed and the partly filled object, or null if creation failed, is returned.
     */
    public static <T> T fromJson(JSONObject jsonObject, Class<T> clz) {
        T object = null;
        try {
            object = clz.newInstance();
            for (Field field : clz.getFields()) {
                String typeName = field.getType().getName();
                if (typeName.endsWith("int")) {
                    field.set(object, jsonObject.optInt(field.getName()));
                } else if (typeName.endsWith("long")) {
                    field.set(object, jsonObject.optLong(field.getName()));
                } else if (typeName.endsWith("double")) {
                    field.set(object, jsonObject.optDouble(field.getName()));
                } else if (typeName.endsWith("boolean")) {
                    field.set(object, jsonObject.optBoolean(field.getName()));
                } else if (typeName.endsWith("String")) {
                    field.set(object, jsonObject.optString(field.getName()));
                } else if (typeName.endsWith("List")) {
                    // A missing or non-array value leaves the list as the constructor set it.
                    JSONArray jsonArray = jsonObject.optJSONArray(field.getName());
                    if (jsonArray == null) {
                        continue;
                    }
                    // Requires a declaration like List<Foo>; a raw List fails this cast, and the
                    // catch below ends filling with the fields set so far.
                    ParameterizedType pt = (ParameterizedType) field.getGenericType();
                    Class componentType = (Class) pt.getActualTypeArguments()[0];
                    String componentTypeName = componentType.getName();
                    // Items are added to the list the constructor already created, so that field
                    // must be non-null; a null list throws and ends filling.
                    List list = (List) field.get(object);
                    if (componentTypeName.endsWith("Integer")) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(jsonArray.optInt(i));
                        }
                    } else if (componentTypeName.endsWith("Long")) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(jsonArray.optLong(i));
                        }
                    } else if (componentTypeName.endsWith("Double")) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(jsonArray.optDouble(i));
                        }
                    } else if (componentTypeName.endsWith("Boolean")) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(jsonArray.optBoolean(i));
                        }
                    } else if (componentTypeName.endsWith("String")) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(jsonArray.optString(i));
                        }
                    } else {
                        // Non-object items give null from optJSONObject; the recursive call then
                        // adds an instance holding only its constructor defaults, or null if it
                        // cannot be created.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(fromJson(jsonArray.optJSONObject(i), componentType));
                        }
                    }
                } else {
                    // A missing or non-object value sets the field to null, so a boxed Integer
                    // field, whose JSON value is a number, always comes back null.
                    if (jsonObject.optJSONObject(field.getName()) == null) {
                        field.set(object, null);
                        continue;
                    }
                    field.set(object, fromJson(jsonObject.optJSONObject(field.getName()), field.getType()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public static String readFileByPath(String path) {
        return readFile(new File(path));
    }

    /**
     * Returns the whole file decoded with the platform default charset, or null if it cannot be
     * opened or read; the stream is closed on every path.
     */
    public static String readFile(File file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int len;
            while ((len = fis.read(buff)) != -1) {
                // Collects all bytes first, then decodes them once with the default charset, so a
                // multi-byte character split across two chunks stays whole.
                bos.write(buff, 0, len);
            }
            return new String(bos.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Concatenates str count times, e.g. ("ab", 3) gives "ababab"; zero or negative count gives an
     * empty string.
     */
    public static String repeat(String str, int count) {
        String result = "";
        for (int i = 0; i < count; i++) {
            result += str;
        }
        return result;
    }

    /**
     * Returns the text between the first start and the next end after it, e.g. ("a[b]c[d]", "[",
     * "]") gives "b"; null when either marker is absent.
     */
    public static String substringBetween(String str, String start, String end) {
        int startIndex = str.indexOf(start);
        if (startIndex < 0) {
            return null;
        }
        startIndex += start.length();
        int endIndex = str.indexOf(end, startIndex);
        if (endIndex < 0) {
            return null;
        }
        return str.substring(startIndex, endIndex);
    }

    /**
     * Finds the last end and the last start before it, e.g. ("a[b]c[d]", "[", "]") gives "d"; null
     * when either marker is absent.
     */
    public static String substringBetweenLast(String str, String start, String end) {
        int endIndex = str.lastIndexOf(end);
        if (endIndex < 0) {
            return null;
        }
        int startIndex = str.lastIndexOf(start, endIndex);
        if (startIndex < 0) {
            return null;
        }
        startIndex += start.length();
        return str.substring(startIndex, endIndex);
    }

    /**
     * Digests the string's bytes in the platform default charset and returns 32 lowercase hex
     * digits, or null if MD5 is unavailable.
     */
    public static String md5(String source) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(source.getBytes());
            StringBuilder sb = new StringBuilder(2 * bytes.length);
            for (byte b : bytes) {
                // Masking maps a negative byte into 0-255, e.g. -1 to 255, written "ff"; values
                // below 16 get a leading zero so every byte takes two digits.
                int t = b & 0xff;
                if (t < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(t));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates or truncates the file and writes the text in the default charset; returns true only
     * after the write and flush succeed, and false on any IOException such as a missing parent
     * directory.
     */
    public static boolean writeFile(String fullName, String log) {
        File path = new File(fullName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            byte[] buff = log.getBytes();
            fos.write(buff);
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

}
