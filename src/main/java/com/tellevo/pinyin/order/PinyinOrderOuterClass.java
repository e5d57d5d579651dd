/*
 * Defines the PinyinOrder message, whose only field is a repeated int32 list numbered 3 and stored
 * in an IntList. Messages are built through PinyinOrderBuilder, whose mutators call copyOnWrite
 * and then the message's private setters, which copy a frozen list before changing it.
 * Serialization writes each element as its own varint field, while parsing accepts both that form
 * and the packed, length-delimited form. Parse overloads pass the frozen DEFAULT_INSTANCE to the
 * library, which reaches this class through dynamicMethod; the size is cached in
 * memoizedSerializedSize.
 */
package com.tellevo.pinyin.order;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

@SuppressWarnings("all")
public final class PinyinOrderOuterClass {
  /**
   * The message declares no extensions, so there is nothing to register and the registry is left
   * unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  public interface PinyinOrderOrBuilder extends
      // @@protoc_insertion_point(interface_extends:PinyinOrder)
      MessageLiteOrBuilder {

    /**
     * <code>repeated int32 orders = 3;</code>
     */
    java.util.List<java.lang.Integer> getOrdersList();
    /**
     * <code>repeated int32 orders = 3;</code>
     */
    int getOrdersCount();
    /**
     * <code>repeated int32 orders = 3;</code>
     */
    int getOrders(int index);
  }
  /**
   * Protobuf type {@code PinyinOrder}
   */
  public  static final class PinyinOrder extends
      GeneratedMessageLite<
          PinyinOrder, PinyinOrder.PinyinOrderBuilder> implements
      // @@protoc_insertion_point(message_implements:PinyinOrder)
      PinyinOrderOrBuilder {
    private PinyinOrder() {
      // Begins with the shared empty list, which cannot be modified, so the first write goes
      // through a mutable copy.
      orders_ = emptyIntList();
    }
    public static final int ORDERS_FIELD_NUMBER = 3;
    /**
     * This list may be unmodifiable, either the empty list or one frozen by MAKE_IMMUTABLE, so
     * every write path checks isModifiable first.
     */
    private Internal.IntList orders_;
    /**
     * <code>repeated int32 orders = 3;</code>
     */
    @Override
    public java.util.List<java.lang.Integer>
        getOrdersList() {
      // Returns the backing list itself rather than a copy; the builder wraps it in
      // unmodifiableList before handing it out.
      return orders_;
    }
    /**
     * <code>repeated int32 orders = 3;</code>
     */
    @Override
    public int getOrdersCount() {
      return orders_.size();
    }
    /**
     * <code>repeated int32 orders = 3;</code>
     */
    @Override
    public int getOrders(int index) {
      // The index must lie in 0..count-1; otherwise the IntList access throws.
      return orders_.getInt(index);
    }
    private void ensureOrdersIsMutable() {
      if (!orders_.isModifiable()) {
        // Copy-on-write: the frozen list is left untouched for any other holder, and only this
        // instance switches to the new copy.
        orders_ = mutableCopy(orders_);
       }
    }
    /**
     * <code>repeated int32 orders = 3;</code>
     */
    private void setOrders(
        int index, int value) {
      ensureOrdersIsMutable();
      // Replaces an existing element, so the index must already exist; this never grows the list.
      orders_.setInt(index, value);
    }
    /**
     * <code>repeated int32 orders = 3;</code>
     */
    private void addOrders(int value) {
      ensureOrdersIsMutable();
      orders_.addInt(value);
    }
    /**
     * <code>repeated int32 orders = 3;</code>
     */
    private void addAllOrders(
        java.lang.Iterable<? extends java.lang.Integer> values) {
      ensureOrdersIsMutable();
      // Appends the values in iteration order after any elements already present.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, orders_);
    }
    /**
     * <code>repeated int32 orders = 3;</code>
     */
    private void clearOrders() {
      // Swaps in the shared empty list instead of clearing in place, so a list that another
      // instance may still hold is not altered.
      orders_ = emptyIntList();
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // computes and caches the serialized size
      getSerializedSize();
      // Each element is written unpacked under tag 24, so an empty list writes no bytes at all.
      for (int i = 0; i < orders_.size(); i++) {
        output.writeInt32(3, orders_.getInt(i));
      }
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // -1 marks a size that has not been computed yet; any other value is returned from the
      // cache.
      if (size != -1) return size;

      size = 0;
      {
        int dataSize = 0;
        for (int i = 0; i < orders_.size(); i++) {
          // Varint length depends on the value: for [1, 300, -1] this gives 1 + 2 + 10 = 13 bytes,
          // because a negative int32 takes ten bytes.
          dataSize += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(orders_.getInt(i));
        }
        size += dataSize;
        // one tag byte per element
        size += 1 * getOrdersList().size();
      }
      // Continuing that example, 13 data bytes plus 3 tag bytes gives 16, which is cached here.
      memoizedSerializedSize = size;
      return size;
    }

    public static PinyinOrder parseFrom(
        byte[] data)
        throws InvalidProtocolBufferException {
      // Every parseFrom overload uses DEFAULT_INSTANCE as the prototype; malformed input ends in
      // InvalidProtocolBufferException.
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static PinyinOrder parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PinyinOrder parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static PinyinOrder parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PinyinOrder parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads a varint length prefix first, then parses only that many bytes as one message.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static PinyinOrder parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PinyinOrder parseFrom(
        com.google.protobuf.ByteString input)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static PinyinOrder parseFrom(
        com.google.protobuf.ByteString input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PinyinOrder parseFrom(com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static PinyinOrder parseFrom(
        com.google.protobuf.CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PinyinOrderBuilder newBuilder() {
      // The builder starts from the frozen default, and copyOnWrite makes a private instance
      // before the first change.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static PinyinOrderBuilder newBuilder(PinyinOrder prototype) {
      // Merging appends the prototype's orders to the builder's list, which starts empty here, so
      // the result matches the prototype.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code PinyinOrder}
     */
    public static final class PinyinOrderBuilder extends
        GeneratedMessageLite.Builder<
          PinyinOrder, PinyinOrderBuilder> implements
        // @@protoc_insertion_point(builder_implements:PinyinOrder)
        PinyinOrderOrBuilder {
      // Construct using PinyinOrderOuterClass.PinyinOrder.newBuilder()
      public PinyinOrderBuilder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * <code>repeated int32 orders = 3;</code>
       */
      @Override
      public java.util.List<java.lang.Integer>
          getOrdersList() {
        // The unmodifiable view keeps callers from editing the instance list directly and
        // bypassing copyOnWrite.
        return java.util.Collections.unmodifiableList(
            instance.getOrdersList());
      }
      /**
       * <code>repeated int32 orders = 3;</code>
       */
      @Override
      public int getOrdersCount() {
        return instance.getOrdersCount();
      }
      /**
       * <code>repeated int32 orders = 3;</code>
       */
      @Override
      public int getOrders(int index) {
        return instance.getOrders(index);
      }
      /**
       * <code>repeated int32 orders = 3;</code>
       */
      public PinyinOrderBuilder setOrders(
          int index, int value) {
        // Copying first ensures that neither the shared default nor a message already returned by
        // build is changed.
        copyOnWrite();
        instance.setOrders(index, value);
        return this;
      }
      /**
       * <code>repeated int32 orders = 3;</code>
       */
      public PinyinOrderBuilder addOrders(int value) {
        copyOnWrite();
        instance.addOrders(value);
        return this;
      }
      /**
       * <code>repeated int32 orders = 3;</code>
       */
      public PinyinOrderBuilder addAllOrders(
          java.lang.Iterable<? extends java.lang.Integer> values) {
        copyOnWrite();
        instance.addAllOrders(values);
        return this;
      }
      /**
       * <code>repeated int32 orders = 3;</code>
       */
      public PinyinOrderBuilder clearOrders() {
        copyOnWrite();
        instance.clearOrders();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:PinyinOrder)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new PinyinOrder();
        }
        case IS_INITIALIZED: {
          // No field is required, so this case answers with the same non-null object whatever the
          // list holds.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the list; from then on the private setters copy it before any change.
          orders_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new PinyinOrderBuilder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          PinyinOrder other = (PinyinOrder) arg1;
          // The visitor decides how this list combines with the other message's list and returns
          // the list to keep.
          orders_ = visitor.visitIntList(
              orders_, other.orders_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // A tag of 0 means the input is exhausted and ends the loop.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown fields are skipped; skipField returns false on an end-group tag, which
                  // also stops parsing.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // 24 = (3 << 3) | 0: field 3 with varint wire type, one element per tag.
                case 24: {
                  if (!orders_.isModifiable()) {
                    orders_ = mutableCopy(orders_);
                  }
                  orders_.addInt(input.readRawVarint32());
                  break;
                }
                case 26: {
                  // 26 = (3 << 3) | 2 is the packed form; pushLimit confines reading to the
                  // declared byte length, and popLimit below restores the outer limit.
                  int length = input.pushLimit(input.readRawVarint32());
                  // A copy is made only when bytes remain, so an empty packed run leaves a frozen
                  // list untouched.
                  if (!orders_.isModifiable()
                      && input.getBytesUntilLimit() > 0) {
                    orders_ = mutableCopy(orders_);
                  }
                  while (input.getBytesUntilLimit() > 0) {
                    orders_.addInt(input.readRawVarint32());
                  }
                  input.popLimit(length);
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached to the error, which then leaves as an
            // unchecked exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Plain I/O errors are first turned into InvalidProtocolBufferException so that
            // callers see one error type.
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // MERGE_FROM_STREAM falls through into this case after a successful parse, so it also
        // returns DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on a volatile field creates exactly one parser, even when
          // several threads ask at once.
          if (PARSER == null) {    synchronized (PinyinOrder.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<PinyinOrder>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Any method value not handled above ends here.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:PinyinOrder)
    private static final PinyinOrder DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new PinyinOrder();
      // Frozen once at class load, so the default can be shared by every parse call and every new
      // builder.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static PinyinOrder getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<PinyinOrder> PARSER;

    public static Parser<PinyinOrder> parser() {
      // Resolves through the GET_PARSER case above and returns the same lazily created parser.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


}
