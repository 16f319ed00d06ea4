// Stand-in for the RenderScript runtime under Robolectric: the native side of android.renderscript.RenderScript in Java.
package com.syviza.teleport.shadows;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.renderscript.RenderScript;
import android.renderscript.RenderScriptCacheDir;

import com.syviza.teleport.shadows.RsObjects.RsAllocation;
import com.syviza.teleport.shadows.RsObjects.RsElement;
import com.syviza.teleport.shadows.RsObjects.RsScript;
import com.syviza.teleport.shadows.RsObjects.RsType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The framework classes (Allocation, Type, Element, Script, FieldPacker) run as they are; their
 * native calls land here. Allocations keep their data, ScriptIntrinsicBlur blurs, and the kernels
 * and invokables of the scripts "color" and "guided_filter" run in Java by slot.
 */
@Implements(RenderScript.class)
public class ShadowRenderScriptRuntime {

    private static final int INTRINSIC_BLUR = 5;

    /**
     * The platform version builds a native context and starts its message thread. Here the context
     * field holds only this registry's id for the RenderScript object, the message thread is
     * constructed but never started, and sdkVersion, contextType and flags are ignored.
     */
    @Implementation
    protected static RenderScript internalCreate(Context context, int sdkVersion, RenderScript.ContextType contextType, int flags) {
        RenderScript rs = ReflectionHelpers.callConstructor(RenderScript.class, ClassParameter.from(Context.class, context));
        ReflectionHelpers.setField(rs, "mContext", RsObjects.add(rs));
        Class<?> messageThread = ReflectionHelpers.loadClass(RenderScript.class.getClassLoader(), "android.renderscript.RenderScript$MessageThread");
        ReflectionHelpers.setField(rs, "mMessageThread", ReflectionHelpers.callConstructor(messageThread, ClassParameter.from(RenderScript.class, rs)));
        // The code cache directory a process gets at its start; ScriptC asks for it.
        RenderScriptCacheDir.setupDiskCache(context.getCacheDir());
        return rs;
    }

    /** No message thread runs and no object is held per context, so there is nothing to stop. */
    @Implementation
    protected void destroy() {
    }

    /**
     * The platform asks the runtime and gets 4 in a 32-bit process, but this stub always answers
     * 8, so invoke arguments are always packed in the 64-bit layout that allocationArg reads.
     */
    @Implementation
    protected static int rsnSystemGetPointerSize() {
        return 8;
    }

    @Implementation
    protected void rsnObjDestroy(long con, long id) {
        RsObjects.remove(id);
    }

    // Elements and types

    @Implementation
    protected long rsnElementCreate(long con, long type, int kind, boolean norm, int vecSize) {
        // The element keeps only its data type and vector size; kind and normalization are
        // dropped.
        return RsObjects.add(new RsElement((int) type, vecSize));
    }

    @Implementation
    protected long rsnTypeCreate(long con, long eid, int x, int y, int z, boolean mips, boolean faces, int yuv) {
        // Mipmaps, cube faces and YUV formats are ignored, so a type is just its element and its
        // x, y and z sizes.
        return RsObjects.add(new RsType(RsObjects.get(eid, RsElement.class), x, y, z));
    }

    // Allocations

    @Implementation
    protected long rsnAllocationCreateTyped(long con, long type, int mip, int usage, long pointer) {
        // Mip level, usage flags and any pointer are ignored. Each allocation has a single byte
        // buffer rather than separate script and graphics memory.
        return RsObjects.add(new RsAllocation(type, RsObjects.get(type, RsType.class)));
    }

    @Implementation
    protected long rsnAllocationCreateFromBitmap(long con, long type, int mip, Bitmap bitmap, int usage) {
        long id = rsnAllocationCreateTyped(con, type, mip, usage, 0);
        rsnAllocationCopyFromBitmap(con, id, bitmap);
        return id;
    }

    @Implementation
    protected long rsnAllocationCreateBitmapBackedAllocation(long con, long type, int mip, Bitmap bitmap, int usage) {
        // A platform bitmap-backed allocation shares the bitmap's memory. This stub copies the
        // pixels once, so later writes to the allocation reach the bitmap only through an explicit
        // copy back.
        return rsnAllocationCreateFromBitmap(con, type, mip, bitmap, usage);
    }

    @Implementation
    protected long rsnAllocationGetType(long con, long id) {
        return RsObjects.get(id, RsAllocation.class).typeId;
    }

    @Implementation
    protected void rsnAllocationCopyFromBitmap(long con, long id, Bitmap bitmap) {
        RsAllocation allocation = RsObjects.get(id, RsAllocation.class);
        ByteBuffer pixels = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(pixels);
        byte[] data = allocation.data.array();
        int[] order = pixelOrder(bitmap);
        for (int i = 0; i + 4 <= Math.min(data.length, pixels.capacity()); i += 4) {
            for (int c = 0; c < 4; c++) {
                data[i + c] = pixels.get(i + order[c]);
            }
        }
    }

    @Implementation
    protected void rsnAllocationCopyToBitmap(long con, long id, Bitmap bitmap) {
        RsAllocation allocation = RsObjects.get(id, RsAllocation.class);
        byte[] data = allocation.data.array();
        byte[] pixels = new byte[bitmap.getByteCount()];
        int[] order = pixelOrder(bitmap);
        for (int i = 0; i + 4 <= Math.min(data.length, pixels.length); i += 4) {
            for (int c = 0; c < 4; c++) {
                pixels[i + order[c]] = data[i + c];
            }
        }
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
    }

    /**
     * Where R, G, B and A sit within a pixel of the bitmap's buffer: RGBA in memory on a device,
     * another order where Robolectric keeps bitmaps as ints.
     */
    private static int[] pixelOrder(Bitmap bitmap) {
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            return new int[]{0, 1, 2, 3};
        }
        Bitmap probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        probe.setPixel(0, 0, Color.argb(4, 1, 2, 3) | 0xFF000000);
        ByteBuffer pixel = ByteBuffer.allocate(4);
        probe.copyPixelsToBuffer(pixel);
        int[] order = new int[4];
        for (int i = 0; i < 4; i++) {
            int value = pixel.get(i) & 0xFF;
            order[value == 0xFF ? 3 : value - 1] = i;
        }
        return order;
    }

    /**
     * The platform copies data between usage spaces here. With only one buffer per allocation,
     * this stub does nothing.
     */
    @Implementation
    protected void rsnAllocationSyncAll(long con, long id, int src) {
    }

    @Implementation
    protected void rsnAllocationData1D(long con, long id, int off, int mip, int count, Object data, int sizeBytes, int dt, int mSize, boolean usePadding) {
        RsAllocation allocation = RsObjects.get(id, RsAllocation.class);
        byte[] bytes = padded(toBytes(data), count, mSize, usePadding);
        System.arraycopy(bytes, 0, allocation.data.array(), off * allocation.stride, count * allocation.stride);
    }

    @Implementation
    protected void rsnAllocationData2D(long con, long id, int xoff, int yoff, int mip, int face, int w, int h, Object data, int sizeBytes, int dt, int mSize, boolean usePadding) {
        RsAllocation allocation = RsObjects.get(id, RsAllocation.class);
        byte[] bytes = padded(toBytes(data), w * h, mSize, usePadding);
        int row = w * allocation.stride;
        for (int y = 0; y < h; y++) {
            System.arraycopy(bytes, y * row, allocation.data.array(), ((yoff + y) * allocation.width() + xoff) * allocation.stride, row);
        }
    }

    @Implementation
    protected void rsnAllocationRead(long con, long id, Object data, int dt, int mSize, boolean usePadding) {
        RsAllocation allocation = RsObjects.get(id, RsAllocation.class);
        byte[] bytes = allocation.data.array();
        if (usePadding) {
            int count = allocation.type.count();
            byte[] packed = new byte[count * 3 * mSize];
            for (int i = 0; i < count; i++) {
                System.arraycopy(bytes, i * 4 * mSize, packed, i * 3 * mSize, 3 * mSize);
            }
            bytes = packed;
        }
        fromBytes(bytes, data);
    }

    // Scripts

    @Implementation
    protected long rsnScriptCCreate(long con, String resName, String cacheDir, byte[] script, int length) {
        // The script's bitcode and cache directory are ignored. Only the resource name is kept,
        // and it decides which Java kernels rsnScriptForEach and rsnScriptInvokeV run.
        return RsObjects.add(new RsScript(resName));
    }

    @Implementation
    protected long rsnScriptIntrinsicCreate(long con, int id, long eid) {
        // The element argument is ignored; the intrinsic is known only by its id.
        return RsObjects.add(new RsScript("intrinsic:" + id));
    }

    @Implementation
    protected void rsnScriptSetVarI(long con, long id, int slot, int value) {
        script(id).vars.put(slot, value);
    }

    @Implementation
    protected void rsnScriptSetVarF(long con, long id, int slot, float value) {
        script(id).vars.put(slot, value);
    }

    @Implementation
    protected void rsnScriptSetVarObj(long con, long id, int slot, long value) {
        script(id).vars.put(slot, value);
    }

    @Implementation
    protected void rsnScriptSetVarV(long con, long id, int slot, byte[] value) {
        script(id).vars.put(slot, value.clone());
    }

    @Implementation
    protected void rsnScriptSetVarVE(long con, long id, int slot, byte[] value, long e, int[] dims) {
        // The element and dimensions sent with the value are dropped, and only the raw bytes are
        // stored.
        script(id).vars.put(slot, value.clone());
    }

    @Implementation
    protected void rsnScriptForEach(long con, long id, int slot, long[] ains, long aout, byte[] params, int[] limits) {
        // Only the first input allocation is used, and the launch limits are ignored, so every
        // call covers the whole allocation. Scripts other than the blur intrinsic, "color" and
        // "guided_filter" throw here, while the platform would run their compiled kernels.
        RsScript script = script(id);
        RsAllocation in = ains == null ? null : RsObjects.get(ains[0], RsAllocation.class);
        RsAllocation out = aout == 0 ? null : RsObjects.get(aout, RsAllocation.class);
        if (script.name.equals("intrinsic:" + INTRINSIC_BLUR)) {
            BlurIntrinsic.blur(script.getAllocation(1), out, script.getFloat(0));
        } else if (script.name.equals("color")) {
            ColorKernels.forEach(script, slot, in, out);
        } else if (script.name.equals("guided_filter")) {
            GuidedFilterKernels.forEach(script, slot, in, out);
        } else {
            throw new UnsupportedOperationException("No kernels for script " + script.name);
        }
    }

    @Implementation
    protected void rsnScriptInvoke(long con, long id, int slot) {
        rsnScriptInvokeV(con, id, slot, new byte[0]);
    }

    /**
     * Only "color" and "guided_filter" have invokables here, and any other script throws.
     * Arguments are read little-endian, and the "guided_filter" invokables never receive them.
     */
    @Implementation
    protected void rsnScriptInvokeV(long con, long id, int slot, byte[] params) {
        RsScript script = script(id);
        ByteBuffer args = ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN);
        if (script.name.equals("color")) {
            ColorKernels.invoke(script, slot, args);
        } else if (script.name.equals("guided_filter")) {
            GuidedFilterKernels.invoke(script, slot);
        } else {
            throw new UnsupportedOperationException("No invokables for script " + script.name);
        }
    }

    private static RsScript script(long id) {
        return RsObjects.get(id, RsScript.class);
    }

    /** Allocations passed as invoke arguments: an object takes 32 bytes with 64-bit pointers. */
    static RsAllocation allocationArg(ByteBuffer args) {
        long id = args.getLong();
        args.position(args.position() + 24);
        return RsObjects.get(id, RsAllocation.class);
    }

    private static byte[] padded(byte[] bytes, int count, int componentSize, boolean usePadding) {
        if (!usePadding) {
            return bytes;
        }
        byte[] out = new byte[count * 4 * componentSize];
        for (int i = 0; i < count; i++) {
            System.arraycopy(bytes, i * 3 * componentSize, out, i * 4 * componentSize, 3 * componentSize);
        }
        return out;
    }

    private static byte[] toBytes(Object array) {
        if (array instanceof byte[]) {
            return (byte[]) array;
        }
        ByteBuffer buffer;
        if (array instanceof float[]) {
            float[] values = (float[]) array;
            buffer = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
            buffer.asFloatBuffer().put(values);
        } else if (array instanceof int[]) {
            int[] values = (int[]) array;
            buffer = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
            buffer.asIntBuffer().put(values);
        } else if (array instanceof short[]) {
            short[] values = (short[]) array;
            buffer = ByteBuffer.allocate(values.length * 2).order(ByteOrder.LITTLE_ENDIAN);
            buffer.asShortBuffer().put(values);
        } else if (array instanceof long[]) {
            long[] values = (long[]) array;
            buffer = ByteBuffer.allocate(values.length * 8).order(ByteOrder.LITTLE_ENDIAN);
            buffer.asLongBuffer().put(values);
        } else {
            double[] values = (double[]) array;
            buffer = ByteBuffer.allocate(values.length * 8).order(ByteOrder.LITTLE_ENDIAN);
            buffer.asDoubleBuffer().put(values);
        }
        return buffer.array();
    }

    private static void fromBytes(byte[] bytes, Object array) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        if (array instanceof byte[]) {
            byte[] values = (byte[]) array;
            System.arraycopy(bytes, 0, values, 0, Math.min(bytes.length, values.length));
        } else if (array instanceof float[]) {
            float[] values = (float[]) array;
            buffer.asFloatBuffer().get(values, 0, Math.min(values.length, bytes.length / 4));
        } else if (array instanceof int[]) {
            int[] values = (int[]) array;
            buffer.asIntBuffer().get(values, 0, Math.min(values.length, bytes.length / 4));
        } else if (array instanceof short[]) {
            short[] values = (short[]) array;
            buffer.asShortBuffer().get(values, 0, Math.min(values.length, bytes.length / 2));
        } else if (array instanceof long[]) {
            long[] values = (long[]) array;
            buffer.asLongBuffer().get(values, 0, Math.min(values.length, bytes.length / 8));
        } else {
            double[] values = (double[]) array;
            buffer.asDoubleBuffer().get(values, 0, Math.min(values.length, bytes.length / 8));
        }
    }
}
