/*
 * Turns the bytes of a TGA image into an ARGB_8888 Bitmap. decodeFile loads a whole file into
 * memory and hands it to decode, which reads the header through readByte and the shared cursor. It
 * then checks that the declared pixel count fits the remaining bytes and fills an int array of
 * packed colors for one of three layouts: uncompressed 32-bit, uncompressed 24-bit, or anything
 * else read as run-length packets of 24-bit colors. The array is copied into a new Bitmap with the
 * image width as row stride.
 */
package app.tga;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Read cursor shared by every static call; decode holds the class lock, so one decode runs at a time,
 * and resets it to zero before reading a new buffer.
 */
public class TgaDecoder {
    public static int position;

    /**
     * Maps a signed byte to 0..255; for example (byte) 0xF0, which is -16, becomes 240.
     */
    public static int toUnsigned(byte b) {
        if(b < 0) {
            return b + 256;
        } else {
            return b;
        }
    }

    public static synchronized Bitmap decode(byte[] buffer) throws IOException {
        // The header is 18 bytes; pixel data is read from that offset onward.
        if(buffer.length < 18) {
            throw new IOException("TGA header is truncated");
        }
        position = 0;

        // skip the first 12 header bytes
        for(int i = 0; i < 12; i += 1) {
            readByte(buffer);
        }

        // Little-endian 16-bit values: bytes 0x80 then 0x07 give 128 + (7 << 8) = 1920.
        int width = readByte(buffer) + (readByte(buffer) << 8);
        int height = readByte(buffer) + (readByte(buffer) << 8);

        // skip the remaining two header bytes
        readByte(buffer);
        readByte(buffer);

        long pixelCount = (long) width * height;
        long dataLength = buffer.length - position;
        long maxPixels;
        // buffer[2] is the image type and buffer[16] the bits per pixel; for example 100 data
        // bytes allow 25 pixels at 32 bits and 33 at 24 bits.
        if(buffer[2] == 2 && buffer[16] == 32) {
            maxPixels = dataLength / 4;
        } else if(buffer[2] == 2 && buffer[16] == 24) {
            maxPixels = dataLength / 3;
        } else {
            // each packet takes at least four bytes and covers at most 128 pixels
            maxPixels = dataLength / 4 * 128;
        }
        // This bound lets the uncompressed loops read without per-byte checks, and the long math
        // keeps width times height from overflowing before the cast.
        if(pixelCount > maxPixels || pixelCount > Integer.MAX_VALUE) {
            throw new IOException("TGA image data is truncated");
        }

        int size = (int) pixelCount;
        int pixels[] = new int[size];
        int count;

        if(buffer[2] == 2 && buffer[16] == 32) {
            int pos = 0;
            while(size > 0) {
                int blue = readByte(buffer);
                int green = readByte(buffer);
                int red = readByte(buffer);
                int alpha = readByte(buffer);

                int color = 0;
                color |= red << 16;
                color |= green << 8;
                color |= blue << 0;
                // Packs into 0xAARRGGBB from the file's blue, green, red, alpha order.
                color |= alpha << 24;

                pixels[pos] = color;
                size -= 1;
                pos += 1;
            }
        } else if(buffer[2] == 2 && buffer[16] == 24) {
            int pos = 0;
            while(size > 0) {
                int blue = readByte(buffer);
                int green = readByte(buffer);
                int red = readByte(buffer);

                int color = 0;
                color |= red << 16;
                color |= green << 8;
                color |= blue << 0;
                // 24-bit pixels get full opacity.
                color |= 0xff << 24;

                pixels[pos] = color;
                size -= 1;
                pos += 1;
            }
        } else {
            // run-length encoded packets: high bit set means one color repeated
            int pos = 0;
            while(size > 0) {
                // Guarantees the count byte exists; the check below covers the bytes that follow
                // it.
                if(position >= buffer.length) {
                    throw new IOException("TGA image data is truncated");
                }
                count = readByte(buffer);
                int run = (count & 0x7f) + 1;
                // For example 0x02 is a raw packet of 3 pixels needing 9 bytes, while 0x83 repeats
                // one color 4 times from 3 bytes.
                int packetBytes = (count & 0x80) == 0 ? run * 3 : 3;
                if(run > pixels.length - pos || packetBytes > buffer.length - position) {
                    throw new IOException("Corrupt TGA run-length data");
                }
                if((count & 0x80) == 0) {
                    for(int i = 0; i <= count; i += 1) {
                        int blue = readByte(buffer);
                        int green = readByte(buffer);
                        int red = readByte(buffer);

                        int color = 0;
                        color |= red << 16;
                        color |= green << 8;
                        color |= blue << 0;
                        color |= 0xff << 24;

                        pixels[pos] = color;
                        pos += 1;
                    }
                } else {
                    count &= 0x7f;
                    int blue = readByte(buffer);
                    int green = readByte(buffer);
                    int red = readByte(buffer);

                    int color = 0;
                    color |= red << 16;
                    color |= green << 8;
                    color |= blue << 0;
                    color |= 0xff << 24;
                    for(int i = 0; i <= count; i += 1) {
                        pixels[pos] = color;
                        pos += 1;
                    }
                }
                // Both branches leave count at run minus one, the repeat branch having masked off
                // the high bit, so this subtracts exactly the pixels just written.
                count += 1;
                size -= count;
            }
        }

        // A zero width or height passes the checks above, but createBitmap rejects it with
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Sizes the array from the file length, fills it with a single read call, closes the stream
     * even if reading throws, then decodes.
     */
    public static Bitmap decodeFile(String file) throws IOException {
        File f = new File(file);
        byte[] buffer = new byte[(int) f.length()];
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(f));
        try {
            bis.read(buffer);
        } finally {
            bis.close();
        }
        return decode(buffer);
    }

    public static int readByte(byte[] buffer) {
        // Advances the shared cursor; reading past the end throws ArrayIndexOutOfBoundsException.
        return toUnsigned(buffer[position++]);
    }
}
