package com.tellevo.uilib;

/**
 * Master object for all of the global definitions used within an .apk.
 */
public final class R {

    /**
     * Attribute declarations.
     */
    public static final class attr {

        public static int circleColor = 0x7f0400fa;

        public static int circleWidth = 0x7f0400fd;

        public static int commonSpeed = 0x7f040161;

        public static int innerRingAlpha = 0x7f04031a;

        public static int innerRingWidth = 0x7f04031b;

        public static int outerRingAlpha = 0x7f0404c7;

        public static int outerRingWidth = 0x7f0404c8;

        public static int radarColor = 0x7f040538;

        public static int ringSpeed = 0x7f04054c;

        public static int tailColor = 0x7f04062d;

        public static int overlay_circle_dimmed_layer = 0x7f0404cd;

        public static int overlay_dimmed_color = 0x7f0404ce;

        public static int overlay_frame_color = 0x7f0404cf;

        public static int overlay_frame_stroke_size = 0x7f0404d0;

        public static int overlay_grid_color = 0x7f0404d1;

        public static int overlay_grid_column_count = 0x7f0404d2;

        public static int overlay_grid_row_count = 0x7f0404d3;

        public static int overlay_grid_stroke_size = 0x7f0404d4;

        public static int overlay_show_frame = 0x7f0404d5;

        public static int overlay_show_grid = 0x7f0404d6;

        public static int overlay_show_oval_crop_frame = 0x7f0404d7;
    }

    /**
     * Color declarations.
     */
    public static final class color {

        public static int overlay_color_default_crop_frame = 0x7f0603eb;

        public static int overlay_color_default_crop_grid = 0x7f0603ec;

        public static int overlay_color_default_dimmed = 0x7f0603ed;

        public static int overlay_color_default_logo = 0x7f0603ee;
    }

    /**
     * Dimension declarations.
     */
    public static final class dimen {

        public static int overlay_default_crop_frame_stoke_width = 0x7f07038a;

        public static int overlay_default_crop_grid_stoke_width = 0x7f07038b;

        public static int overlay_default_crop_logo_size = 0x7f07038c;

        public static int overlay_default_crop_rect_corner_touch_area_line_length = 0x7f07038d;

        public static int overlay_default_crop_rect_corner_touch_threshold = 0x7f07038e;

        public static int overlay_default_crop_rect_min_size = 0x7f07038f;

        public static int overlay_padding_crop_frame = 0x7f070390;
    }

    /**
     * Drawable declarations.
     */
    public static final class drawable {

        public static int circle_progress_ellipse = 0x7f0800d4;

        public static int circle_progress_progress_id = 0x7f0800d5;

        public static int mondrian = 0x7f0802bc;
    }

    /**
     * Resource ID declarations.
     */
    public static final class id {

        public static int progressBar = 0x7f090540;

        public static int tvMsg = 0x7f090748;
    }

    /**
     * Layout declarations.
     */
    public static final class layout {

        public static int dialog_circle_progress = 0x7f0c0092;
    }

    /**
     * Style declarations.
     */
    public static final class style {

        public static int CircleProgressDialog = 0x7f14013f;
    }

    /**
     * Styleable declarations for custom components.
     */
    public static final class styleable {

        /**
         * Attributes that can be used with a RadarScanView.
         */
        public static int[] RadarScanView = {
            0x7f0400fa,
            0x7f0400fd,
            0x7f040161,
            0x7f04031a,
            0x7f04031b,
            0x7f0404c7,
            0x7f0404c8,
            0x7f040538,
            0x7f04054c,
            0x7f04062d
        };

        /**
         * Attributes that can be used with an overlay_RectView.
         */
        public static int[] overlay_RectView = {
            0x7f0404cd,
            0x7f0404ce,
            0x7f0404cf,
            0x7f0404d0,
            0x7f0404d1,
            0x7f0404d2,
            0x7f0404d3,
            0x7f0404d4,
            0x7f0404d5,
            0x7f0404d6,
            0x7f0404d7
        };
        /**
         * This symbol is the offset where the {@link R.attr#circleColor}
         * attribute's value can be found in the {@link #RadarScanView} array.
         *
         */
        public static int RadarScanView_circleColor = 0;

        /**
         * This symbol is the offset where the {@link R.attr#circleWidth}
         * attribute's value can be found in the {@link #RadarScanView} array.
         *
         */
        public static int RadarScanView_circleWidth = 1;

        /**
         * This symbol is the offset where the {@link R.attr#commonSpeed}
         * attribute's value can be found in the {@link #RadarScanView} array.
         *
         */
        public static int RadarScanView_commonSpeed = 2;

        /**
         * This symbol is the offset where the {@link R.attr#innerRingAlpha}
         * attribute's value can be found in the {@link #RadarScanView} array.
         *
         */
        public static int RadarScanView_innerRingAlpha = 3;

        /**
         * This symbol is the offset where the {@link R.attr#innerRingWidth}
         * attribute's value can be found in the {@link #RadarScanView} array.
         *
         */
        public static int RadarScanView_innerRingWidth = 4;

        /**
         * This symbol is the offset where the {@link R.attr#outerRingAlpha}
         * attribute's value can be found in the {@link #RadarScanView} array.
         *
         */
        public static int RadarScanView_outerRingAlpha = 5;

        /**
         * This symbol is the offset where the {@link R.attr#outerRingWidth}
         * attribute's value can be found in the {@link #RadarScanView} array.
         *
         */
        public static int RadarScanView_outerRingWidth = 6;

        /**
         * This symbol is the offset where the {@link R.attr#radarColor}
         * attribute's value can be found in the {@link #RadarScanView} array.
         *
         */
        public static int RadarScanView_radarColor = 7;

        /**
         * This symbol is the offset where the {@link R.attr#ringSpeed}
         * attribute's value can be found in the {@link #RadarScanView} array.
         *
         */
        public static int RadarScanView_ringSpeed = 8;

        /**
         * This symbol is the offset where the {@link R.attr#tailColor}
         * attribute's value can be found in the {@link #RadarScanView} array.
         *
         */
        public static int RadarScanView_tailColor = 9;

        public static int overlay_RectView_overlay_circle_dimmed_layer = 0;

        public static int overlay_RectView_overlay_dimmed_color = 1;

        public static int overlay_RectView_overlay_frame_color = 2;

        public static int overlay_RectView_overlay_frame_stroke_size = 3;

        public static int overlay_RectView_overlay_grid_color = 4;

        public static int overlay_RectView_overlay_grid_column_count = 5;

        public static int overlay_RectView_overlay_grid_row_count = 6;

        public static int overlay_RectView_overlay_grid_stroke_size = 7;

        public static int overlay_RectView_overlay_show_frame = 8;

        public static int overlay_RectView_overlay_show_grid = 9;

        public static int overlay_RectView_overlay_show_oval_crop_frame = 10;
    }
}
