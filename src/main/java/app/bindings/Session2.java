/*
 * Turns ComContainer calls that use native out parameters into plain Java return values. Each
 * method allocates the holders the native call writes to and passes the returned status to
 * Charsets.check. It then reads the holders and wraps the result in a value type or a small record
 * class. Strings that the native side allocates are copied into the result before their raw
 * buffers go to the shared Memory instance. Pointers to nested objects come back wrapped as
 * NativeBridge, NativeSymbolBridge or ComDispatchProxy, so they can be driven in the same way.
 */
package app.bindings;

import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;
import app.values.Component;
import app.values.Memory;
import app.values.Natives;
import app.values.Symbols;
import app.values.UploadResult;
import app.values.ValueEquality;

public class Session2 {
    /**
     * Shared by every instance for releasing native strings; getArguments declares a local of the
     * same name that hides this field inside that method.
     */
    public static final Memory buffer = Memory.INSTANCE;

    /**
     * Public and reassignable; every method on this class calls through it.
     */
    public ComContainer impl;

    public Session2(ComContainer s) {
        impl = s;
    }

    /**
     * Wraps the int in FilesForFolderFlowResult and returns the pointer written by openPointer as
     * a Value; free passes such a Value on to freeValue.
     */
    public UploadResult.Value lookup(int index) {
        PointerByReference s = new PointerByReference(null);
        Charsets.check(impl.openPointer(new Component.FilesForFolderFlowResult(index), s));
        return new UploadResult.Value(s.getValue());
    }

    public ComDispatchProxy getLibrary() {
        PointerByReference s = new PointerByReference(null);
        Charsets.check(impl.resolveSymbol(s));
        return new ComDispatchProxy(s.getValue(), 0);
    }

    /**
     * The result array has exactly length slots and is filled in place by the native call.
     */
    public UploadResult.Symbol[] getTypes(ValueEquality.BaseRecyclerAdapter[] dest, int length) {
        UploadResult.Symbol[] s = new UploadResult.Symbol[length];
        Charsets.check(impl.getTypesOf(dest, new Component.FilesForFolderFlowResult(length), s));
        return s;
    }

    public int getSize(int address) {
        IntByReference s = new IntByReference(0);
        Charsets.check(impl.getIntValue(new Component.FilesForFolderFlowResult(address), s));
        return s.getValue();
    }

    public UploadResult.Handle getHandle(int pointer) {
        UploadResult.HandleRef s = new UploadResult.HandleRef();
        Charsets.check(impl.getHandleOf(new Component.FilesForFolderFlowResult(pointer), s));
        return s.getValue();
    }

    /**
     * length caps how many names the native call may write, but the count returned in b sizes the
     * result, so that count must not exceed length or s[i] runs out of bounds. Example: with
     * length 8 and a returned count of 3, the result has three elements and only those three
     * holders are freed.
     */
    public String[] getNames(UploadResult.Symbol dest, int length) {
        ValueEquality.StringHolder[] s = new ValueEquality.StringHolder[length];
        Component.LengthHolder b = new Component.LengthHolder();
        Charsets.check(impl.getNamesOf(dest, s, new Component.FilesForFolderFlowResult(length), b));
        String[] e = new String[(int) b.getValue().value];
        for (int i = 0; i < e.length; i++) {
            e[i] = s[i].getValue();
            // the native side allocated each name; release it once copied
            buffer.free(s[i]);
        }
        return e;
    }

    public UploadResult.Context newContext() {
        PointerByReference s = new PointerByReference(null);
        Charsets.check(impl.newContext(s));
        return new UploadResult.Context(s.getValue());
    }

    public String getName(UploadResult.Symbol destIndex) {
        ValueEquality.ContextHolder s = new ValueEquality.ContextHolder();
        Charsets.check(impl.getNameOf(destIndex, s));
        return s.getValue();
    }

    /**
     * The Declaration is built from all four holders before the three string buffers are freed,
     * and the count holder is not freed. Field order is left, right, count, label, matching s,
     * node, baseIndex, flags.
     */
    public Declaration getDeclaration(UploadResult.Symbol dest) {
        ValueEquality.ContextHolder s = new ValueEquality.ContextHolder();
        ValueEquality.ContextHolder node = new ValueEquality.ContextHolder();
        Component.CountHolder baseIndex = new Component.CountHolder();
        ValueEquality.ContextHolder flags = new ValueEquality.ContextHolder();
        Charsets.check(impl.getDeclarationOf(dest, s, node, baseIndex, flags));
        Declaration b = new Declaration(s.getValue(), node.getValue(), (int) baseIndex.getValue().value, flags.getValue());
        buffer.free(s.getRaw());
        buffer.free(node.getRaw());
        buffer.free(flags.getRaw());
        return b;
    }

    public UploadResult.Stream open(int index) {
        PointerByReference s = new PointerByReference(null);
        Charsets.check(impl.openStream(new Component.FilesForFolderFlowResult(index), s));
        return new UploadResult.Stream(s.getValue());
    }

    /**
     * Returns the holder itself rather than its value, so callers call getValue on it.
     */
    public PointerByReference declare(ComUnknown name, Symbols.Declaration address) {
        PointerByReference s = new PointerByReference(null);
        Charsets.check(impl.applyDeclaration(name, address, s));
        return s;
    }

    /**
     * The returned pointer becomes a NativeSymbolBridge through the marker constructor, paired in
     * Cursor2 with the reported length as its starting index.
     */
    public Cursor2 allocate() {
        PointerByReference s = new PointerByReference(null);
        Component.LengthHolder b = new Component.LengthHolder();
        Charsets.check(impl.allocateBuffer(s, b));
        return new Cursor2(new NativeSymbolBridge(s.getValue(), 0), (int) b.getValue().value);
    }

    public PointerByReference resolve(UploadResult.Symbol index, UploadResult.Signature ctx) {
        PointerByReference s = new PointerByReference(null);
        Charsets.check(impl.lookupSymbol(index, ctx, s));
        return s;
    }

    /**
     * Both output structures start from 0 before the native call fills them; the length returned
     * in Result comes from data.
     */
    public Result getArguments(Component.Scope signature, UploadResult.Symbol base, Component.Flags size, Memory.Blocks.Block mode) {
        Natives.Buffers.Buffer buffer = new Natives.Buffers.Buffer(0);
        UploadResult.Entries.Entry out = new UploadResult.Entries.Entry(0);
        Component.LengthHolder data = new Component.LengthHolder();
        Charsets.check(impl.getArgumentsOf(signature, base, size, mode, buffer, out, data));
        return new Result(buffer, out, (int) data.getValue().value);
    }

    public void free(UploadResult.Value base) {
        impl.freeValue(base);
    }

    public void close(UploadResult.Stream base) {
        impl.closeStreamHandle(base);
    }

    /**
     * Uses the same copy-then-free order as getDeclaration; the count holder is not freed.
     */
    public Descriptor getSignature(UploadResult.Symbol base, UploadResult.Signature ctx) {
        ValueEquality.ContextHolder name = new ValueEquality.ContextHolder();
        ValueEquality.ContextHolder variadic = new ValueEquality.ContextHolder();
        Component.SizeHolder count = new Component.SizeHolder();
        Charsets.check(impl.getSignatureOf(base, ctx, name, variadic, count));
        Descriptor d = new Descriptor(name.getValue(), variadic.getValue(), (int) count.getValue().value);
        buffer.free(name.getRaw());
        buffer.free(variadic.getRaw());
        return d;
    }

    /**
     * Hands the context to closeContext, which reports no status, so there is nothing to check
     * here.
     */
    public void apply(UploadResult.Context context) {
        impl.closeContext(context);
    }

    /**
     * Opens a handle from getHandle as a container of its own; the result can back another
     * Session2.
     */
    public ComContainer openHandle(UploadResult.Handle handle) {
        PointerByReference s = new PointerByReference(null);
        Charsets.check(impl.wrapHandle(handle, s));
        return new NativeBridge(s.getValue(), 0);
    }

    /**
     * Plain record for getArguments: the two filled output structures and the reported length.
     */
    public static class Result {
        public Natives.Buffers.Buffer input;
        public UploadResult.Entries.Entry output;
        public int length;

        public Result(Natives.Buffers.Buffer input, UploadResult.Entries.Entry output, int length) {
            this.input = input;
            this.output = output;
            this.length = length;
        }

        public Natives.Buffers.Buffer getInput() {
            return input;
        }

        public UploadResult.Entries.Entry getOutput() {
            return output;
        }

        public int getLength() {
            return length;
        }
    }

    /**
     * A mutable pairing of a collection with an int index, first set by allocate from the native
     * length.
     */
    public static class Cursor2 {
        public ComCollection node;
        public int index;

        public Cursor2(ComCollection it, int and) {
            node = it;
            index = and;
        }

        public int getIndex() {
            return index;
        }

        public ComCollection getNode() {
            return node;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setNode(ComCollection node) {
            this.node = node;
        }
    }

    /**
     * Copied strings and count from getDeclaration, so it holds no native memory.
     */
    public static class Declaration {
        public String left;
        public String right;
        public int count;
        public String label;

        public Declaration(String dest, String right, int count, String label) {
            this.left = dest;
            this.right = right;
            this.count = count;
            this.label = label;
        }

        public String getRight() {
            return right;
        }

        public int getCount() {
            return count;
        }

        public String getLabel() {
            return label;
        }

        public String getLeft() {
            return left;
        }
    }

    /**
     * Copied results of getSignature: first comes from the name holder, second from the variadic
     * holder, and count from the size holder.
     */
    public static class Descriptor {
        public String first;
        public String second;
        public int count;

        public Descriptor(String s, String type, int pointer) {
            first = s;
            second = type;
            count = pointer;
        }

        public String getFirst() {
            return first;
        }

        public String getSecond() {
            return second;
        }

        public int getCount() {
            return count;
        }

        public void setFirst(String first) {
            this.first = first;
        }

        public void setSecond(String second) {
            this.second = second;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
