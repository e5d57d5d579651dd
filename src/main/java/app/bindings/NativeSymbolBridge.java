/*
 * Exposes a second native object through ComCollection, using the same call pattern as
 * NativeBridge. Each method puts this object's pointer first in the argument array and calls
 * invoke with a fixed slot, here 3 through 12, each used once. Session2.allocate builds one of
 * these over the pointer its native allocation call returns.
 */
package app.bindings;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import com.sun.jna.ptr.PointerByReference;
import app.values.Component;
import app.values.Status;
import app.values.Symbols;
import app.values.UploadResult;
import app.values.ValueEquality;

public class NativeSymbolBridge extends ComBase implements ComCollection {
    public NativeSymbolBridge() {}

    public NativeSymbolBridge(Pointer pointer) {
        super(pointer);
    }

    /**
     * Slot 8 writes the context pointer into out.
     */
    @Override
    public Status.Code getContext(PointerByReference out) {
        return (Status.Code) invoke(
            8,
            new Object[]{getPointer(), out},
            Status.Code.class
        );
    }

    /**
     * Slot 12 receives the root's raw pointer instead of the structure, and because the method is
     * void the status from invoke is dropped.
     */
    @Override
    public void setRoot(UploadResult.Root base) {
        invoke(
            12,
            new Object[]{getPointer(), base.getPointer()},
            Status.Code.class
        );
    }

    /**
     * Slot 3 takes no extra arguments, and its return value is read directly as a
     * FilesForFolderFlowResult instead of a status code.
     */
    @Override
    public Component.FilesForFolderFlowResult getFolder() {
        return (Component.FilesForFolderFlowResult) invoke(
            3,
            new Object[]{getPointer()},
            Component.FilesForFolderFlowResult.class
        );
    }

    /**
     * Slot 9; flags is a plain int passed as is, and the four holders are outputs, in the same
     * shape as getDeclarationOf on NativeBridge.
     */
    @Override
    public Status.Code getValueAt(int flags, ValueEquality.ContextHolder size1, ValueEquality.ContextHolder mode, Component.CountHolder data, ValueEquality.ContextHolder index) {
        return (Status.Code) invoke(
            9,
            new Object[]{getPointer(), flags, size1, mode, data, index},
            Status.Code.class
        );
    }

    @Override
    public Status.Code getLastError(PointerByReference input) {
        return (Status.Code) invoke(
            7,
            new Object[]{getPointer(), input},
            Status.Code.class
        );
    }

    /**
     * Slot 11; code and flags are arrays passed as single arguments, placed between the two single
     * inputs and size2.
     */
    @Override
    public Status.Code callFunction(ValueEquality.BaseRecyclerAdapter size1, Component.Mode base, Pointer[] code, UploadResult.Symbol[] flags, Component.Options size2) {
        return (Status.Code) invoke(
            11,
            new Object[]{getPointer(), size1, base, code, flags, size2},
            Status.Code.class
        );
    }

    /**
     * Slot 10 is a shorter form of slot 11 with one trailing argument, it.
     */
    @Override
    public Status.Code callWithResult(ValueEquality.BaseRecyclerAdapter count, Component.Mode signature, Component.BaseRecyclerAdapter it) {
        return (Status.Code) invoke(
            10,
            new Object[]{getPointer(), count, signature, it},
            Status.Code.class
        );
    }

    @Override
    public Status.Code getDescriptor(Symbols.ContextHolder input, PointerByReference s) {
        return (Status.Code) invoke(
            6,
            new Object[]{getPointer(), input, s},
            Status.Code.class
        );
    }

    /**
     * Slot 4 reads the string at a position into node; slot 5 below writes one with a Node value.
     */
    @Override
    public Status.Code getStringAt(Component.FilesForFolderFlowResult size, PointerByReference node) {
        return (Status.Code) invoke(
            4,
            new Object[]{getPointer(), size, node},
            Status.Code.class
        );
    }

    @Override
    public Status.Code setStringAt(Component.FilesForFolderFlowResult base, UploadResult.Nodes.Node index) {
        return (Status.Code) invoke(
            5,
            new Object[]{getPointer(), base, index},
            Status.Code.class
        );
    }

    /**
     * These marker constructors match NativeBridge's, so the ByReference subtype below can pick
     * one that takes no pointer.
     */
    public NativeSymbolBridge(int marker) {}

    public NativeSymbolBridge(Pointer pointer, int marker) {
        super(pointer);
    }

    public static class NativeSymbolBridgeRef extends NativeSymbolBridge implements Structure.ByReference {
        public NativeSymbolBridgeRef() {
            super(0);
        }
    }
}
