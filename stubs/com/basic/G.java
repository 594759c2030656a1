// Stand-in for the FunSDK native library's byte helpers: C strings in byte arrays and the packing
// of the com.lib.sdk.struct mirrors (fields named st_<n>_<name>, packed in n order, little-endian,
// byte arrays at their allocated size, nested structs and arrays in place).
package com.basic;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class G {
    public static String ToString(byte[] data) {
        return ToString(data, "UTF-8");
    }

    public static String ToString(byte[] data, String charset) {
        if (data == null) {
            return "";
        }
        int n = 0;
        while (n < data.length && data[n] != 0) {
            n++;
        }
        return new String(data, 0, n, Charset.forName(charset));
    }

    public static String ToStringJson(byte[] data) {
        return ToString(data).trim();
    }

    public static void SetValue(byte[] dst, String value) {
        SetValue(dst, value, "UTF-8");
    }

    public static void SetValue(byte[] dst, String value, String charset) {
        if (dst == null) {
            return;
        }
        java.util.Arrays.fill(dst, (byte) 0);
        if (value != null) {
            byte[] src = value.getBytes(Charset.forName(charset));
            System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length - 1));
        }
    }

    public static long getLongFromHex(String hex) {
        return Long.parseLong(hex.startsWith("0x") ? hex.substring(2) : hex, 16);
    }

    public static byte[] ObjToBytes(Object obj) {
        ByteBuffer buf = ByteBuffer.allocate(sizeOf(obj)).order(ByteOrder.LITTLE_ENDIAN);
        if (obj != null) {
            pack(obj, buf, true);
        }
        return buf.array();
    }

    public static int BytesToObj(Object obj, byte[] data) {
        if (obj == null || data == null) {
            return -1;
        }
        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        try {
            pack(obj, buf, false);
        } catch (java.nio.BufferUnderflowException e) {
            return -1; // a short buffer fills the leading fields only
        }
        return 0;
    }

    public static int sizeOf(Object obj) {
        return packSize(obj);
    }

    private static int packSize(Object obj) {
        if (obj == null) {
            return 0;
        }
        if (obj.getClass().isArray()) {
            int n = 0;
            for (int i = 0; i < Array.getLength(obj); i++) {
                n += sizeOfValue(Array.get(obj, i), obj.getClass().getComponentType());
            }
            return n;
        }
        int n = 0;
        for (Field f : fields(obj.getClass())) {
            n += sizeOfValue(get(f, obj), f.getType());
        }
        return n;
    }

    private static int sizeOfValue(Object v, Class<?> t) {
        if (t == int.class || t == float.class) return 4;
        if (t == long.class || t == double.class) return 8;
        if (t == short.class || t == char.class) return 2;
        if (t == byte.class || t == boolean.class) return 1;
        return packSize(v);
    }

    private static void pack(Object obj, ByteBuffer buf, boolean write) {
        if (obj.getClass().isArray()) {
            Class<?> t = obj.getClass().getComponentType();
            for (int i = 0; i < Array.getLength(obj); i++) {
                if (t.isPrimitive()) {
                    if (write) putValue(buf, t, Array.get(obj, i));
                    else Array.set(obj, i, getValue(buf, t));
                } else if (Array.get(obj, i) != null) {
                    pack(Array.get(obj, i), buf, write);
                }
            }
            return;
        }
        for (Field f : fields(obj.getClass())) {
            Class<?> t = f.getType();
            Object v = get(f, obj);
            try {
                if (t.isPrimitive()) {
                    if (write) putValue(buf, t, v);
                    else f.set(obj, getValue(buf, t));
                } else if (v != null) {
                    pack(v, buf, write);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void putValue(ByteBuffer buf, Class<?> t, Object v) {
        if (t == int.class) buf.putInt((Integer) v);
        else if (t == short.class) buf.putShort((Short) v);
        else if (t == byte.class) buf.put((Byte) v);
        else if (t == long.class) buf.putLong((Long) v);
        else if (t == float.class) buf.putFloat((Float) v);
        else if (t == double.class) buf.putDouble((Double) v);
        else if (t == char.class) buf.putChar((Character) v);
        else if (t == boolean.class) buf.put((byte) ((Boolean) v ? 1 : 0));
    }

    private static Object getValue(ByteBuffer buf, Class<?> t) {
        if (t == int.class) return buf.getInt();
        if (t == short.class) return buf.getShort();
        if (t == byte.class) return buf.get();
        if (t == long.class) return buf.getLong();
        if (t == float.class) return buf.getFloat();
        if (t == double.class) return buf.getDouble();
        if (t == char.class) return buf.getChar();
        return buf.get() != 0;
    }

    private static Object get(Field f, Object obj) {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The st_<n>_ fields of the class and its superclasses, superclass first, each in n order. */
    private static List<Field> fields(Class<?> c) {
        List<Field> out = new ArrayList<>();
        if (c.getSuperclass() != null && c.getSuperclass() != Object.class) {
            out.addAll(fields(c.getSuperclass()));
        }
        List<Field> own = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            if (f.getName().matches("st_\\d+_.*") && !Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                own.add(f);
            }
        }
        own.sort((a, b) -> Integer.compare(index(a), index(b)));
        out.addAll(own);
        return out;
    }

    private static int index(Field f) {
        return Integer.parseInt(f.getName().split("_")[1]);
    }
}
