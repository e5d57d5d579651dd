package png;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Reads the chunk structure of a PNG file: the animation control (acTL), each frame's control
 * (fcTL) and image data (IDAT/fdAT). Every frame can be turned back into a standalone PNG.
 */
public class ApngParser {

    private static final byte[] SIGNATURE = {(byte) 137, 80, 78, 71, 13, 10, 26, 10};

    /** One frame: its region, timing, dispose and blend operations and its image data. */
    public static class Frame {
        public int width;
        public int height;
        public int xOffset;
        public int yOffset;
        public int delayNum;
        public int delayDen;
        public int disposeOp;
        public int blendOp;
        public final ByteArrayOutputStream data = new ByteArrayOutputStream();

        /** Delay before the next frame in ms; a zero denominator means 1/100 s units. */
        public long getDelayMillis() {
            int den = delayDen == 0 ? 100 : delayDen;
            return delayNum * 1000L / den;
        }
    }

    private final File file;
    private byte[] ihdr;
    private final ByteArrayOutputStream ancillary = new ByteArrayOutputStream();
    private final List<Frame> frames = new ArrayList<>();
    private int frameCount = 1;
    private int numPlays;

    public ApngParser(File file) {
        this.file = file;
    }

    public void parse() throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] signature = new byte[8];
            in.readFully(signature);
            for (int i = 0; i < 8; i++) {
                if (signature[i] != SIGNATURE[i]) throw new IOException("not a PNG: " + file);
            }
            Frame current = null;
            boolean idatSeen = false;
            while (true) {
                int length = in.readInt();
                byte[] typeBytes = new byte[4];
                in.readFully(typeBytes);
                String type = new String(typeBytes, "ISO-8859-1");
                byte[] data = new byte[length];
                in.readFully(data);
                in.readInt(); // crc
                switch (type) {
                    case "IHDR":
                        ihdr = data;
                        break;
                    case "acTL":
                        frameCount = readInt(data, 0);
                        numPlays = readInt(data, 4);
                        break;
                    case "fcTL":
                        current = new Frame();
                        current.width = readInt(data, 4);
                        current.height = readInt(data, 8);
                        current.xOffset = readInt(data, 12);
                        current.yOffset = readInt(data, 16);
                        current.delayNum = ((data[20] & 0xff) << 8) | (data[21] & 0xff);
                        current.delayDen = ((data[22] & 0xff) << 8) | (data[23] & 0xff);
                        current.disposeOp = data[24];
                        current.blendOp = data[25];
                        frames.add(current);
                        break;
                    case "IDAT":
                        idatSeen = true;
                        // An IDAT without fcTL before it is the default image, not a frame.
                        if (current != null) current.data.write(data);
                        break;
                    case "fdAT":
                        if (current != null) current.data.write(data, 4, data.length - 4);
                        break;
                    case "IEND":
                        return;
                    default:
                        // Palette, transparency and the like go into every frame's PNG.
                        if (!idatSeen && current == null) writeChunk(ancillary, type, data);
                        break;
                }
            }
        }
    }

    public int getFrameCount() {
        return frameCount;
    }

    /** How often the animation plays; 0 is forever. */
    public int getNumPlays() {
        return numPlays;
    }

    public List<Frame> getFrames() {
        return frames;
    }

    /** A standalone PNG of the frame: the file's header with the frame's size and image data. */
    public byte[] toPng(Frame frame) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(SIGNATURE);
        byte[] header = ihdr.clone();
        writeInt(header, 0, frame.width);
        writeInt(header, 4, frame.height);
        writeChunk(out, "IHDR", header);
        ancillary.writeTo(out);
        writeChunk(out, "IDAT", frame.data.toByteArray());
        writeChunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static int readInt(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    private static void writeInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    private static void writeChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] length = new byte[4];
        writeInt(length, 0, data.length);
        out.write(length);
        byte[] typeBytes = type.getBytes("ISO-8859-1");
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] c = new byte[4];
        writeInt(c, 0, (int) crc.getValue());
        out.write(c);
    }
}
