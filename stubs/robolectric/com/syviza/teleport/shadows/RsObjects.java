// Stand-in for the RenderScript runtime's object store: elements, types, allocations (their data) and scripts, by id.
package com.syviza.teleport.shadows;

import android.renderscript.Element;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class RsObjects {

    private static final AtomicLong nextId = new AtomicLong(1);
    private static final Map<Long, Object> objects = new ConcurrentHashMap<>();

    private RsObjects() {
    }

    static long add(Object object) {
        long id = nextId.getAndIncrement();
        objects.put(id, object);
        return id;
    }

    static void remove(long id) {
        objects.remove(id);
    }

    @SuppressWarnings("unchecked")
    static <T> T get(long id, Class<T> type) {
        Object object = objects.get(id);
        if (!type.isInstance(object)) {
            throw new IllegalStateException("No " + type.getSimpleName() + " with id " + id);
        }
        return (T) object;
    }

    /** Byte size of one component of the data type with this id (Element.DataType.mSize). */
    static int componentSize(int dataTypeId) {
        for (Element.DataType dataType : Element.DataType.values()) {
            if ((int) field(dataType, "mID") == dataTypeId) {
                return (int) field(dataType, "mSize");
            }
        }
        throw new IllegalArgumentException("Unknown data type " + dataTypeId);
    }

    private static Object field(Object object, String name) {
        try {
            java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static final class RsElement {
        final int dataType;
        final int vectorSize;
        final int componentSize;

        RsElement(int dataType, int vectorSize) {
            this.dataType = dataType;
            this.vectorSize = vectorSize;
            this.componentSize = componentSize(dataType);
        }

        /** A 3-vector takes the room of four components. */
        int bytes() {
            return componentSize * (vectorSize == 3 ? 4 : vectorSize);
        }
    }

    static final class RsType {
        final RsElement element;
        final int x;
        final int y;
        final int z;

        RsType(RsElement element, int x, int y, int z) {
            this.element = element;
            this.x = x;
            this.y = y;
            this.z = z;
        }

        /**
         * Counts a single level and face only; Android's Type also counts every mipmap level and
         * six cube faces, and this stub allocates room for neither.
         */
        int count() {
            return x * Math.max(y, 1) * Math.max(z, 1);
        }
    }

    static final class RsAllocation {
        final long typeId;
        final RsType type;
        final int stride;
        final ByteBuffer data;

        RsAllocation(long typeId, RsType type) {
            this.typeId = typeId;
            this.type = type;
            this.stride = type.element.bytes();
            this.data = ByteBuffer.allocate(type.count() * stride).order(ByteOrder.LITTLE_ENDIAN);
        }

        int width() {
            return type.x;
        }

        int height() {
            return Math.max(type.y, 1);
        }

        float getF(int x, int y, int c) {
            return data.getFloat((y * type.x + x) * stride + 4 * c);
        }

        void setF(int x, int y, int c, float v) {
            data.putFloat((y * type.x + x) * stride + 4 * c, v);
        }

        /** Unsigned 8-bit component. */
        int getU8(int x, int y, int c) {
            return data.get((y * type.x + x) * stride + c) & 0xFF;
        }

        void setU8(int x, int y, int c, int v) {
            data.put((y * type.x + x) * stride + c, (byte) Math.max(0, Math.min(255, v)));
        }
    }

    static final class RsScript {
        final String name;
        final Map<Integer, Object> vars = new HashMap<>();

        RsScript(String name) {
            this.name = name;
        }

        /**
         * A global never set here makes getInt and getFloat throw NullPointerException on
         * unboxing, unlike a RenderScript global, which holds its initial value (zero if none).
         */
        int getInt(int slot) {
            return (Integer) vars.get(slot);
        }

        float getFloat(int slot) {
            return (Float) vars.get(slot);
        }

        RsAllocation getAllocation(int slot) {
            Object value = vars.get(slot);
            if (!(value instanceof Long)) {
                throw new IllegalStateException(name + ": no allocation bound at slot " + slot);
            }
            return get((Long) value, RsAllocation.class);
        }

        /** A vector global set as packed bytes (float3/float4), or one put there by an invoke. */
        float[] getVector(int slot) {
            Object value = vars.get(slot);
            if (value == null) {
                return new float[4];
            }
            if (value instanceof float[]) {
                return (float[]) value;
            }
            ByteBuffer buffer = ByteBuffer.wrap((byte[]) value).order(ByteOrder.LITTLE_ENDIAN);
            float[] vector = new float[buffer.capacity() / 4];
            for (int i = 0; i < vector.length; i++) {
                vector[i] = buffer.getFloat(4 * i);
            }
            return vector;
        }
    }
}
