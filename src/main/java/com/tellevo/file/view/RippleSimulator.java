/*
 * Simulates water ripples over a bitmap. A height field of shorts holds two frames, dropAt raises
 * a small square in it, and step advances the wave and refracts the source pixels into destPixels.
 * Callers read the result through getPixels after calling update or step. Before the first step,
 * destPixels is an unchanged copy of the bitmap.
 */
package com.tellevo.file.view;

import android.graphics.Bitmap;

import java.nio.IntBuffer;

public class RippleSimulator {
    public String label;
    public int width, height;
    public int halfWidth, halfHeight;
    public int dropRadius;
    public int bufferSize;
    public short[] heightBuffer;
    public int[] destPixels;
    public int[] sourcePixels;
    public int currentOffset;
    public int previousOffset;
    public int otherOffset;
    public boolean running = false;
    public Bitmap sourceBitmap;
    public Thread worker;
    public IntBuffer pixelBuffer;


    public RippleSimulator(Bitmap oldmap, Bitmap dest) {
        sourceBitmap = oldmap;
        init();
    }


    public void init() {
        height = sourceBitmap.getHeight();
        width = sourceBitmap.getWidth();

        halfWidth = width >> 1;
        halfHeight = height >> 1;

        dropRadius = 3;
        // Holds two frames of height + 2 rows each, so every frame has a padding row above and
        // below for neighbour reads. For example, 10 x 5 gives 140 shorts, with frame data at
        // 10..59 and 80..129.
        bufferSize = width * (height + 2) * 2;
        heightBuffer = new short[bufferSize];

        destPixels = new int[width * height];
        sourcePixels = new int[width * height];

        currentOffset = width;
        // Points to the start of the second frame's data: that frame's block begins at width *
        // (height + 2), and this skips its one padding row.
        previousOffset = width * (height + 3);

        sourceBitmap.getPixels(sourcePixels, 0, width, 0, 0, width, height);
        sourceBitmap.getPixels(destPixels, 0, width, 0, 0, width, height);
        pixelBuffer = IntBuffer.allocate(width * height);
    }


    public void dropAt(int x, int y) {
        // Covers 2 * dropRadius pixels per axis, from x - 3 up to x + 2, and skips cells outside
        // the image.
        for (int j = y - dropRadius; j < y + dropRadius; j++) {
            for (int i = x - dropRadius; i < x + dropRadius; i++) {
                if ((j >= 0) && (j < height) && i >= 0 && i < width) {
                    heightBuffer[currentOffset + i + (j * width)] += 512;
                }
            }
        }
    }

    /**
     * Scratch values of step, overwritten for every pixel.
     */
    public int pixelIndex;
    public int srcX, srcY;

    public int[] getPixels() {
        return destPixels;
    }

    public void step() {
        short data;
        int temp;

        // Swapping the offsets makes the frame at previousOffset the one rewritten below; the
        // frame at currentOffset supplies the neighbour heights.
        temp = currentOffset;
        currentOffset = previousOffset;
        previousOffset = temp;
        pixelIndex = 0;
        otherOffset = currentOffset;

        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                data = (short) ((heightBuffer[otherOffset - width] +
                        heightBuffer[otherOffset + width] +
                        heightBuffer[otherOffset - 1] +
                        heightBuffer[otherOffset + 1]) >> 1);
                // New height is half the sum of the four neighbours minus this pixel's older
                // height, then damped by about 1/32; for example, 320 becomes 310.
                data -= heightBuffer[previousOffset + pixelIndex];
                data -= data >> 5;
                heightBuffer[previousOffset + pixelIndex] = data;
                //translate to screen pixels
                data = (short) (1024 - data);

                // A height h scales the offset from the image centre by (1024 - h) / 1024. With
                // width 100, i = 90 and h = 256, this gives 40 * 768 / 1024 + 50 = 80, so pixel 90
                // shows source pixel 80; h = 0 leaves the pixel in place.
                srcX = ((i - halfWidth) * data) / 1024 + halfWidth;
                srcY = ((j - halfHeight) * data) / 1024 + halfHeight;
                // Clamping to the edge rows and columns keeps the source index inside sourcePixels
                // when displacements are large.
                if (srcX >= width) {
                    srcX = width - 1;
                }
                if (srcX < 0) {
                    srcX = 0;
                }
                if (srcY >= height) {
                    srcY = height - 1;
                }
                if (srcY < 0) {
                    srcY = 0;
                }
                destPixels[pixelIndex] = sourcePixels[srcX + (srcY * width)];
                otherOffset++;
                pixelIndex++;
            }


        }
    }

    public void update() {
        step();
    }

    public int unusedA, unusedB, unusedC, unusedD;


}
