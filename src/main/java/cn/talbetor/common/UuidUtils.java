/*
 * Converts a UUID to 16 bytes, most significant half first and big-endian, and back, with a demo
 * that prints a round trip.
 */
package cn.talbetor.common;

import java.nio.ByteBuffer;
import java.util.UUID;

public class UuidUtils {

    public static byte[] uuidToBytes(UUID uuid) {
        ByteBuffer bb = ByteBuffer.wrap(new byte[16]);
        bb.putLong(uuid.getMostSignificantBits());
        bb.putLong(uuid.getLeastSignificantBits());
        return bb.array();
    }

    public static UUID bytesToUuid(byte[] bytes) {
        // Reads the first 16 bytes; extra bytes are ignored and fewer throw
        // BufferUnderflowException.
        ByteBuffer bb = ByteBuffer.wrap(bytes);
        long high = bb.getLong();
        long low = bb.getLong();
        return new UUID(high, low);
    }

    public static void runUuidDemo(String[] args) {
        UUID u1 = UUID.randomUUID();
        System.out.println(u1);
        byte[] bytes = uuidToBytes(u1);
        UUID u2 = bytesToUuid(bytes);
        System.out.println(u2);
        System.out.println(u1.equals(u2));

        UUID baseUuid = UUID.fromString("9f881758-0b4a-4eaa-b59f-b6dea0934223");
        // nameUUIDFromBytes yields a version-3 UUID while baseUuid is version 4, so this prints
        // false.
        u1 = UUID.nameUUIDFromBytes(uuidToBytes(baseUuid));
        System.out.println(baseUuid.equals(u1));
    }

}
