/*
 * Wraps a compiled RenderScript script named "color" so Java code can set its globals and launch
 * its kernels. Each setter writes a value into a numbered script global with setVar and keeps a
 * copy in a field. Each kernel method first checks element types, and for two-allocation kernels
 * also checks that dimensions match, then calls forEach with a kernel slot number. The static
 * block finds the runtime's pointer width, which initialize needs to size its packed arguments.
 * The constructor creates the Element instances that every type check compares against.
 */
package com.syviza.teleport;

import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.Float3;
import android.renderscript.Float4;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptC;
import android.renderscript.Type;

import java.lang.reflect.Field;

public class ColorScript extends ScriptC {

    private Float3 dstMean;

    private Float3 dstStd;

    private Allocation meansAllocation;

    private int gridSize;

    private Element uint32Element;

    private Allocation stdsAllocation;

    private Allocation outputAllocation;

    private Element int32Element;

    private int height;

    private float epsilon;

    private int width;

    private float lowThreshold;

    private float ratio;

    private Allocation maskAllocation;

    private Float4 whitePoint;

    private Element rgbaElement;

    private Element float4Element;

    private Element float3Element;

    private Element floatElement;

    private float midpoint;

    private long levels;

    private float kappa;

    private Element byteElement;

    private Element allocationElement;

    private Allocation inputAllocation;

    /**
     * Whether the RenderScript runtime uses 64-bit pointers; computed once when the class loads
     * and read by initialize.
     */
    private static boolean is64Bit = false;

    static {
        // From API 23 the process bitness is read directly; older versions fall back to reading
        // RenderScript's private sPointerSize field by reflection, where 8 means 8-byte pointers.
        if (Build.VERSION.SDK_INT >= 23) {
            is64Bit = android.os.Process.is64Bit();
        } else {
            try {
                Field pointerSizeField = RenderScript.class.getDeclaredField("sPointerSize");
                pointerSizeField.setAccessible(true);
                is64Bit = pointerSizeField.getInt(null) == 8;
            } catch (Throwable t) {
                is64Bit = false;
            }
        }
    }

    /**
     * Returns the allocation last passed to setInputAllocation, or null if none has been set.
     */
    public Allocation getInputAllocation() {
        return this.inputAllocation;
    }

    public Allocation getOutputAllocation() {
        return this.outputAllocation;
    }

    /**
     * Each synchronized setter pushes the value into the script global with the given index and
     * then records it, so two threads setting globals on this object cannot interleave those two
     * steps.
     */
    public synchronized void setStdsAllocation(Allocation value) {
        setVar(17, value);
        stdsAllocation = value;
    }

    public synchronized void setMaskAllocation(Allocation value) {
        setVar(2, value);
        maskAllocation = value;
    }

    public synchronized void setInputAllocation(Allocation value) {
        setVar(0, value);
        inputAllocation = value;
    }

    public synchronized void setOutputAllocation(Allocation value) {
        setVar(1, value);
        outputAllocation = value;
    }

    public synchronized void setDstMean(Float3 value) {
        dstMean = value;
        // A float3 occupies 16 bytes in RenderScript's memory layout (x, y, z plus padding), so
        // the packer is sized 16 rather than 12.
        FieldPacker packer = new FieldPacker(16);
        packer.addF32(value);
        // A dims array of {1} describes the global as a single element rather than an array.
        int[] dims = {1};
        setVar(5, packer, float3Element, dims);
    }

    public synchronized void setDstStd(Float3 value) {
        dstStd = value;
        FieldPacker packer = new FieldPacker(16);
        packer.addF32(value);
        int[] dims = {1};
        setVar(6, packer, float3Element, dims);
    }

    public synchronized void setGridSize(int value) {
        setVar(18, value);
        gridSize = value;
    }

    public synchronized void setHeight(int value) {
        setVar(20, value);
        height = value;
    }

    public synchronized void setMeansAllocation(Allocation value) {
        setVar(16, value);
        meansAllocation = value;
    }

    /**
     * Launches the same kernel as applyMask with null launch options, so it runs over the whole
     * allocation.
     */
    public void convertFromLab(Allocation ain,
                               Allocation aout) {
        applyMask(ain, aout, null);
        return;
    }

    public synchronized void setWidth(int value) {
        setVar(19, value);
        width = value;
    }

    public  void applyMask(Allocation ain,
                                                       Allocation aout,
                                                       Script.LaunchOptions options) {
        // The input must hold one unsigned byte per cell and the output an RGBA byte quad; a
        // mismatched element type is rejected here rather than in native code.
        if (!ain.getType().getElement().isCompatible(byteElement)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        if (!aout.getType().getElement().isCompatible(rgbaElement)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        Type inputType = ain.getType();
        Type outputType = aout.getType();
        // Both allocations must cover the same grid: equal cell count, equal X, Y and Z extents,
        // and the same faces and mipmaps flags. A 640x480 input with a 480x640 output fails here
        // even though both hold 307200 cells.
        if ((inputType.getCount() != outputType.getCount()) || (inputType.getX() != outputType.getX()) || (inputType.getY() != outputType.getY()) || (inputType.getZ() != outputType.getZ()) || (inputType.hasFaces() != outputType.hasFaces()) || (inputType.hasMipmaps() != outputType.hasMipmaps())) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }

        // Kernel slot 4 runs once per cell with no user data; null options mean the full
        // allocation is covered.
        forEach(
                4,
                ain,
                aout,
                null,
                options);
        return;
    }

    /**
     * Same as calling convertRgbaToFloat with null options.
     */
    public void convertToLab(Allocation ain,
                                        Allocation aout) {
        convertRgbaToFloat(ain, aout, null);
        return;
    }

    public void convertRgbaToFloat(Allocation ain,
                                          Allocation aout,
                                          Script.LaunchOptions options) {
        // Input must be U8_4 and output F32_4, so each RGBA byte quad corresponds to four floats
        // in the matching output cell.
        if (!ain.getType().getElement().isCompatible(rgbaElement)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        if (!aout.getType().getElement().isCompatible(float4Element)) {
            throw new RSRuntimeException("Type mismatch with F32_4!");
        }
        Type inputType = ain.getType();
        Type outputType = aout.getType();
        if ((inputType.getCount() != outputType.getCount()) || (inputType.getX() != outputType.getX()) || (inputType.getY() != outputType.getY()) || (inputType.getZ() != outputType.getZ()) || (inputType.hasFaces() != outputType.hasFaces()) || (inputType.hasMipmaps() != outputType.hasMipmaps())) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }

        // Kernel slot 1, launched per cell in the same way as applyMask.
        forEach(
                1,
                ain,
                aout,
                null,
                options);
        return;
    }

    public void processRgba(Allocation aout) {
        processRgba(aout, null);
        return;
    }

    /**
     * Output-only launch: with no input allocation, the grid is taken from aout alone, so only its
     * element type is checked.
     */
    public  void processRgba(Allocation aout,
                                                          Script.LaunchOptions options) {
        if (!aout.getType().getElement().isCompatible(rgbaElement)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // Kernel slot 5.
        forEach(5,
                (Allocation) null,
                aout,
                null,
                options);
        return;
    }

    /**
     * Loads the script's 32-bit and 64-bit bitcode; the Element objects created next are the
     * reference types that every type check in this class compares against.
     */
    public ColorScript(RenderScript rs) {
        super(rs,
                "color",
                ColorScriptResources.getBitcode32(),
                ColorScriptResources.getBitcode64());
        uint32Element = Element.U32(rs);
        allocationElement = Element.ALLOCATION(rs);
        float4Element = Element.F32_4(rs);
        int32Element = Element.I32(rs);
        rgbaElement = Element.U8_4(rs);
        byteElement = Element.U8(rs);
        float3Element = Element.F32_3(rs);
        floatElement = Element.F32(rs);
        epsilon = 1e-08f;
        kappa = 903.3f;
        lowThreshold = 0.008856f;
        whitePoint = new Float4();
        whitePoint.x = 95.047f;
        whitePoint.y = 100.0f;
        whitePoint.z = 108.883f;
        whitePoint.w = 1.0f;
        midpoint = 0.5f;
        ratio = 0.9f;
        levels = 2;
    }

    /**
     * Calls invokable function 0 with an allocation handle and two ints, packed in that order; the
     * order and sizes must match the script function's parameter layout.
     */
    public void initialize(Allocation input, int w, int h) {
        // packed size depends on the pointer width of the RenderScript runtime
        FieldPacker fp = new FieldPacker(is64Bit?40:12);
        // w and h take 4 bytes each, so the 40-byte 64-bit buffer leaves 32 bytes for the
        // allocation handle, and the 12-byte 32-bit buffer leaves 4.
        fp.addObj(input);
        fp.addI32(w);
        fp.addI32(h);
        invoke(0, fp);
    }
}
