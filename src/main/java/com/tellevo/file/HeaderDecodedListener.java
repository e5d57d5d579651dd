/*
 * Forwards each ImageDecoder header callback, with its decoder, image info and source, to the
 * static ImageViewerActivity.handleImageHeader. Neither constructor stores any state.
 */
package com.tellevo.file;

import android.graphics.ImageDecoder;

public final class HeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {

    public HeaderDecodedListener() {
    }

    @Override
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo,
                                      ImageDecoder.Source source) {
        ImageViewerActivity.handleImageHeader(imageDecoder, imageInfo, source);
    }

    public HeaderDecodedListener(int i) {
    }
}
