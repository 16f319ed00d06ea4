/*
 * Wraps a compiled RenderScript script named "guided_filter". Integer setters and allocation
 * binders write numbered script globals through setVar and mirror each value in a field; the
 * setters use slots 0 to 3 and the binders slots 5 to 25. The three stage methods call the
 * script's invokable functions 0, 1 and 2 with no arguments. The filter methods launch kernels 1
 * to 7 after checking the element type of their single allocation. Apart from the one allocation a
 * launch takes, this class gives the script data only through these globals.
 */
package com.syviza.teleport;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptC;

public class GuidedFilterScript extends ScriptC {

    /**
     * Pair each field with its binder by reading the binders, since the names do not line up: for
     * example, bindMaskBuffer writes guideAllocation2 and bindMaskMean writes outputAllocation.
     */
    private Allocation guideAllocation2;

    private Allocation jAllocation;

    private Allocation cAllocation;

    private Allocation covAllocation;

    private Allocation outputAllocation;

    private Allocation guideAllocation;

    private Allocation resultAllocation;

    private int radius;

    private int scale;

    private int scaledWidth;

    private int scaledHeight;

    private Allocation inputAllocation;

    private Allocation guideInput;

    private Allocation prevAllocation;

    private Allocation kernelAllocation;

    private Allocation aAllocation;

    private Allocation bAllocation;

    private Allocation cAllocation2;

    private Allocation dAllocation;

    private Allocation eAllocation;

    private Allocation fAllocation;

    private Allocation gAllocation;

    private Allocation hAllocation;

    private Allocation iAllocation;

    private Allocation jAllocation2;

    private Element float32Element;

    private Element rgbaElement;

    private Element float3Element;

    private Element float4Element;

    private Element byteElement;

    private Element allocationElement;

    private float regularization;

    private Element int32Element;

    /**
     * Writes slot 24. Like every binder, it sets the script global first and then its mirror
     * field, both under the object's lock.
     */
    public synchronized void bindScaledImageBuffer(Allocation v) {
        setVar(24, v);
        guideAllocation = v;
    }

    public synchronized void bindCoefficientMean(Allocation v) {
        setVar(22, v);
        covAllocation = v;
    }

    /**
     * setScaledWidth, setScaledHeight, setScaledRadius and setScale fill integer slots 2, 3, 0 and
     * 1 respectively.
     */
    public synchronized void setScaledWidth(int v) {
        setVar(2, v);
        scaledWidth = v;
    }

    public synchronized void setScaledHeight(int v) {
        setVar(3, v);
        scaledHeight = v;
    }

    public synchronized void setScaledRadius(int v) {
        setVar(0, v);
        radius = v;
    }

    public synchronized void setScale(int v) {
        setVar(1, v);
        scale = v;
    }

    /**
     * These one-argument overloads pass null launch options, so the kernel runs over the whole
     * allocation.
     */
    public void filterByte(Allocation ain) {
        filterByte(ain, null);
        return;
    }

    public void filterRgba(Allocation ain) {
        filterRgba(ain, null);
        return;
    }

    public void filterByteInPlace(Allocation ain) {
        filterByteInPlace(ain, null);
        return;
    }

    public synchronized void bindInverse02(Allocation v) {
        setVar(15, v);
        gAllocation = v;
    }

    public synchronized void bindCoefficientBuffer(Allocation v) {
        setVar(21, v);
        cAllocation = v;
    }

    public synchronized void bindImageMaskBuffer(Allocation v) {
        setVar(20, v);
        jAllocation = v;
    }

    public synchronized void bindMaskBuffer(Allocation v) {
        setVar(19, v);
        guideAllocation2 = v;
    }

    public synchronized void bindInverse22(Allocation v) {
        setVar(18, v);
        jAllocation2 = v;
    }

    public synchronized void bindInverse12(Allocation v) {
        setVar(17, v);
        iAllocation = v;
    }

    public synchronized void bindInverse11(Allocation v) {
        setVar(16, v);
        hAllocation = v;
    }

    public synchronized void bindFullImageBuffer(Allocation v) {
        setVar(25, v);
        resultAllocation = v;
    }

    public synchronized void bindSubsampledImage(Allocation v) {
        setVar(5, v);
        inputAllocation = v;
    }

    public synchronized void bindImageMean(Allocation v) {
        setVar(6, v);
        guideInput = v;
    }

    /**
     * The Covariance binders fill slots 7 to 12 and the Inverse binders fill slots 13 to 18, each
     * group in the order 00, 01, 02, 11, 12, 22.
     */
    public synchronized void bindCovariance00(Allocation v) {
        setVar(7, v);
        prevAllocation = v;
    }

    public synchronized void bindCovariance01(Allocation v) {
        setVar(8, v);
        kernelAllocation = v;
    }

    public synchronized void bindInverse01(Allocation v) {
        setVar(14, v);
        fAllocation = v;
    }

    public synchronized void bindInverse00(Allocation v) {
        setVar(13, v);
        eAllocation = v;
    }

    public synchronized void bindCovariance22(Allocation v) {
        setVar(12, v);
        dAllocation = v;
    }

    public synchronized void bindMaskMean(Allocation v) {
        setVar(23, v);
        outputAllocation = v;
    }

    public synchronized void bindCovariance12(Allocation v) {
        setVar(11, v);
        cAllocation2 = v;
    }

    public synchronized void bindCovariance11(Allocation v) {
        setVar(10, v);
        bAllocation = v;
    }

    public synchronized void bindCovariance02(Allocation v) {
        setVar(9, v);
        aAllocation = v;
    }

    public  void filterByte(Allocation ain,
                                                     Script.LaunchOptions sc) {
        // Only the element type is checked; with a single allocation there are no dimensions to
        // compare.
        if (!ain.getType().getElement().isCompatible(byteElement)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        // Kernel 7 gets ain as its output and no input, so the kernel writes into ain and its
        // launch size is ain's size.
        forEach(7,
                (Allocation) null,
                ain,
                null,
                sc);
        return;
    }

    public  void filterRgba(Allocation ain,
                                                     Script.LaunchOptions sc) {
        if (!ain.getType().getElement().isCompatible(rgbaElement)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // Kernel 4 reads ain and has no output allocation, so whatever it produces is left in
        // script globals.
        forEach(4,
                ain,
                null,
                null,
                sc);
        return;
    }

    public  void filterByteInPlace(Allocation aio,
                                                            Script.LaunchOptions sc) {
        if (!aio.getType().getElement().isCompatible(byteElement)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        // Kernel 3 receives aio as its input allocation and no output.
        forEach(3,
                aio,
                null,
                null,
                sc);
        return;
    }

    public void filterFloat3(Allocation ain) {
        filterFloat3(ain, null);
        return;
    }

    public void filterFloat3Out(Allocation aout) {
        filterFloat3Out(aout, null);
        return;
    }

    public void filterFloat(Allocation ain) {
        filterFloat(ain, null);
        return;
    }

    public void filterFloat4(Allocation ain) {
        filterFloat4(ain, null);
        return;
    }

    public  void filterFloat3(Allocation aio,
                                                       Script.LaunchOptions sc) {
        if (!aio.getType().getElement().isCompatible(float3Element)) {
            throw new RSRuntimeException("Type mismatch with F32_3!");
        }
        // Kernel 2 receives aio as its input allocation and no output.
        forEach(
                2,
                aio,
                null,
                null,
                sc);
        return;
    }

    public  void filterFloat3Out(Allocation aout,
                                                          Script.LaunchOptions sc) {
        if (!aout.getType().getElement().isCompatible(float3Element)) {
            throw new RSRuntimeException("Type mismatch with F32_3!");
        }
        // Kernel 1 writes into aout, whose size sets the launch grid.
        forEach(
                1,
                (Allocation) null,
                aout,
                null,
                sc);
        return;
    }

    public  void filterFloat(Allocation ain,
                                                      Script.LaunchOptions sc) {
        if (!ain.getType().getElement().isCompatible(float32Element)) {
            throw new RSRuntimeException("Type mismatch with F32!");
        }
        // Kernel 5 reads ain and has no output allocation.
        forEach(5,
                ain,
                null,
                null,
                sc);
        return;
    }

    public  void filterFloat4(Allocation ain,
                                                       Script.LaunchOptions sc) {
        if (!ain.getType().getElement().isCompatible(float4Element)) {
            throw new RSRuntimeException("Type mismatch with F32_4!");
        }
        // Kernel 6 receives the F32_4 allocation as its output although the parameter is named
        // ain, so this call fills that allocation rather than reading it.
        forEach(
                6,
                (Allocation) null,
                ain,
                null,
                sc);
        return;
    }

    /**
     * runStageOne, runStageTwo and runStageThree call invokables 0, 1 and 2 with no arguments, so
     * anything they read from Java has to be in globals set beforehand.
     */
    public void runStageOne() {
        invoke(0);
        return;
    }

    public void runStageTwo() {
        invoke(1);
        return;
    }

    public void runStageThree() {
        invoke(2);
        return;
    }

    /**
     * Loads both bitcode variants; the elements created next are what each filter method's type
     * check compares against.
     */
    public GuidedFilterScript(RenderScript rs) {
        super(rs,
                "guided_filter",
                GuidedFilterResources.getBitcode32(),
                GuidedFilterResources.getBitcode64());
        int32Element = Element.I32(rs);
        float32Element = Element.F32(rs);
        allocationElement = Element.ALLOCATION(rs);
        float3Element = Element.F32_3(rs);
        byteElement = Element.U8(rs);
        rgbaElement = Element.U8_4(rs);
        float4Element = Element.F32_4(rs);
        regularization = 0.05f;
    }
}
