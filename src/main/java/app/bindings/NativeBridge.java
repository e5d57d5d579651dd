/*
 * Binds the methods of a native object to Java calls through the ComContainer interface. Each
 * method builds an Object array with this object's own pointer first and its arguments after it in
 * the same order. It hands that array and a fixed slot number to the inherited invoke or
 * invokeVoid; slots 3 through 21 are each used once. Most methods return the native Status.Code
 * and write their real results into holders the caller supplies. Three methods return nothing, and
 * Session2 is the usual caller that creates the holders and checks the status.
 */
package app.bindings;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;
import app.values.Component;
import app.values.Memory;
import app.values.Natives;
import app.values.Status;
import app.values.Symbols;
import app.values.UploadResult;
import app.values.ValueEquality;

public class NativeBridge extends ComBase implements ComContainer {
    public NativeBridge() {}

    public NativeBridge(Pointer pointer) {
        super(pointer);
    }

    /**
     * Slot 4 takes one out parameter: buffer receives the pointer the native side produces, which
     * Session2.getLibrary wraps as a ComDispatchProxy.
     */
    @Override
    public Status.Code resolveSymbol(PointerByReference buffer) {
        return (Status.Code) invoke(
            4,
            new Object[]{getPointer(), buffer},
            Status.Code.class
        );
    }

    /**
     * Slot 5; callers wrap a plain int index in FilesForFolderFlowResult, and the opened stream's
     * pointer comes back through buffer.
     */
    @Override
    public Status.Code openStream(Component.FilesForFolderFlowResult baseIndex, PointerByReference buffer) {
        return (Status.Code) invoke(
            5,
            new Object[]{getPointer(), baseIndex, buffer},
            Status.Code.class
        );
    }

    /**
     * Slot 17; ctx is an out holder that receives the name string.
     */
    @Override
    public Status.Code getNameOf(UploadResult.Symbol index, ValueEquality.ContextHolder ctx) {
        return (Status.Code) invoke(
            17,
            new Object[]{getPointer(), index, ctx},
            Status.Code.class
        );
    }

    /**
     * Slot 7; count is an array of string holders sized by the caller, size1 carries that capacity
     * and size2 receives how many entries were written, which getNames uses to size its result.
     */
    @Override
    public Status.Code getNamesOf(UploadResult.Symbol base, ValueEquality.StringHolder[] count, Component.FilesForFolderFlowResult size1, Component.LengthHolder size2) {
        return (Status.Code) invoke(
            7,
            new Object[]{getPointer(), base, count, size1, size2},
            Status.Code.class
        );
    }

    /**
     * Slot 19 goes through invokeVoid, so no status code comes back from this call.
     */
    @Override
    public void closeContext(UploadResult.Context base) {
        invokeVoid(
            19,
            new Object[]{getPointer(), base}
        );
    }

    /**
     * Slot 9 writes a single int into index; Session2.getSize reads it after the status check.
     */
    @Override
    public Status.Code getIntValue(Component.FilesForFolderFlowResult base, IntByReference index) {
        return (Status.Code) invoke(
            9,
            new Object[]{getPointer(), base, index},
            Status.Code.class
        );
    }

    /**
     * Slot 6 has the same shape as openStream at slot 5, with the result pointer written to out.
     */
    @Override
    public Status.Code openPointer(Component.FilesForFolderFlowResult base, PointerByReference out) {
        return (Status.Code) invoke(
            6,
            new Object[]{getPointer(), base, out},
            Status.Code.class
        );
    }

    /**
     * Slot 14 writes the pointer of a new container for the handle into count; Session2.openHandle
     * wraps it as another NativeBridge.
     */
    @Override
    public Status.Code wrapHandle(UploadResult.Handle base, PointerByReference count) {
        return (Status.Code) invoke(
            14,
            new Object[]{getPointer(), base, count},
            Status.Code.class
        );
    }

    /**
     * Slot 12 takes one input and four out holders that receive three strings and a count;
     * Session2.getDeclaration frees the three string buffers after copying them.
     */
    @Override
    public Status.Code getDeclarationOf(UploadResult.Symbol base, ValueEquality.ContextHolder size1, ValueEquality.ContextHolder flags, Component.CountHolder size2, ValueEquality.ContextHolder options) {
        return (Status.Code) invoke(
            12,
            new Object[]{getPointer(), base, size1, flags, size2, options},
            Status.Code.class
        );
    }

    @Override
    public Status.Code getHandleOf(Component.FilesForFolderFlowResult base, UploadResult.HandleRef index) {
        return (Status.Code) invoke(
            8,
            new Object[]{getPointer(), base, index},
            Status.Code.class
        );
    }

    /**
     * Slot 3, the lowest slot used here, writes the new context's pointer into buffer.
     */
    @Override
    public Status.Code newContext(PointerByReference buffer) {
        return (Status.Code) invoke(
            3,
            new Object[]{getPointer(), buffer},
            Status.Code.class
        );
    }

    /**
     * Slot 11 is the widest call here: four inputs followed by three outputs. They must stay in
     * exactly this order, because their position in the array is what pairs each Java argument
     * with a native parameter.
     */
    @Override
    public Status.Code getArgumentsOf(Component.Scope signature, UploadResult.Symbol mode, Component.Flags flags, Memory.Blocks.Block size, Natives.Buffers.Buffer input, UploadResult.Entries.Entry output, Component.LengthHolder size2) {
        return (Status.Code) invoke(
            11,
            new Object[]{getPointer(), signature, mode, flags, size, input, output, size2},
            Status.Code.class
        );
    }

    /**
     * Slot 10 fills the caller-sized mode array in place; size carries how many entries it holds.
     */
    @Override
    public Status.Code getTypesOf(ValueEquality.BaseRecyclerAdapter[] count, Component.FilesForFolderFlowResult size, UploadResult.Symbol[] mode) {
        return (Status.Code) invoke(
            10,
            new Object[]{getPointer(), count, size, mode},
            Status.Code.class
        );
    }

    @Override
    public Status.Code lookupSymbol(UploadResult.Symbol base, UploadResult.Signature index, PointerByReference size) {
        return (Status.Code) invoke(
            15,
            new Object[]{getPointer(), base, index, size},
            Status.Code.class
        );
    }

    /**
     * Slot 21, void, releases a Value such as one returned through openPointer.
     */
    @Override
    public void freeValue(UploadResult.Value base) {
        invokeVoid(
            21,
            new Object[]{getPointer(), base}
        );
    }

    /**
     * Slot 20, void, releases a stream opened through openStream.
     */
    @Override
    public void closeStreamHandle(UploadResult.Stream base) {
        invokeVoid(
            20,
            new Object[]{getPointer(), base}
        );
    }

    /**
     * Slot 13 has the same four-out-holder shape as getDeclarationOf, but takes both a symbol and
     * a signature as inputs.
     */
    @Override
    public Status.Code getSignatureOf(UploadResult.Symbol index, UploadResult.Signature ctx, ValueEquality.ContextHolder size1, ValueEquality.ContextHolder count, Component.SizeHolder size2) {
        return (Status.Code) invoke(
            13,
            new Object[]{getPointer(), index, ctx, size1, count, size2},
            Status.Code.class
        );
    }

    /**
     * Slot 16 puts the interface argument out ahead of the declaration; the result pointer is
     * written to options.
     */
    @Override
    public Status.Code applyDeclaration(ComUnknown out, Symbols.Declaration base, PointerByReference options) {
        return (Status.Code) invoke(
            16,
            new Object[]{getPointer(), out, base, options},
            Status.Code.class
        );
    }

    /**
     * Slot 18 writes a pointer into out and a length into data; Session2.allocate pairs them in a
     * Cursor2.
     */
    @Override
    public Status.Code allocateBuffer(PointerByReference out, Component.LengthHolder data) {
        return (Status.Code) invoke(
            18,
            new Object[]{getPointer(), out, data},
            Status.Code.class
        );
    }

    /**
     * The marker constructors ignore their int; the two-argument form wraps a pointer exactly as
     * the one-argument constructor does.
     */
    public NativeBridge(int marker) {}

    public NativeBridge(Pointer pointer, int marker) {
        super(pointer);
    }

    /**
     * Structure.ByReference marks this subtype for JNA as passed by pointer; its constructor goes
     * through the marker constructor, which calls no pointer-taking super constructor.
     */
    public static class NativeBridgeRef extends NativeBridge implements Structure.ByReference {
        public NativeBridgeRef() {
            super(0);
        }
    }
}
