package com.minolin.numberprogressbar;

public final class R {
    public static final class attr {
        public static int color1=0x7f040120;

        public static int color2=0x7f040121;

        public static int color3=0x7f040122;

        public static int currentValue=0x7f0401c3;

        public static int maxValue=0x7f04042a;

        public static int minHeight=0x7f04045b;

        public static int minWidth=0x7f04045f;

        public static int numberTextColor=0x7f0404b7;

        public static int numberTextSize=0x7f0404b8;

        public static int numberTextVisibility=0x7f0404b9;

        public static int progressBarShape=0x7f040522;

        public static int reachedBarColor=0x7f04053e;

        public static int reachedBarCorner=0x7f04053f;

        public static int reachedBarHeight=0x7f040540;

        public static int textOffset=0x7f04066b;

        public static int unreachedBarColor=0x7f0406e8;

        public static int unreachedBarCorner=0x7f0406e9;

        public static int unreachedBarHeight=0x7f0406ea;

    }
    public static final class color {
        public static int progress_bar_color_blue=0x7f0603fa;

        public static int progress_bar_color_red=0x7f0603fb;

        public static int progress_bar_color_yellow=0x7f0603fc;

        public static int progress_bar_unreached_bar_color_default_grey=0x7f0603fd;

    }
    public static final class id {
        public static int circle=0x7f0901a5;

        public static int horizontal=0x7f0902fd;

        public static int invisible=0x7f090338;

        public static int visible=0x7f0907ea;

    }
    public static final class style {
        public static int NumberProgressBar=0x7f140176;

        public static int NumberProgressBar_Circle=0x7f140177;

        public static int NumberProgressBar_Circle_Blue=0x7f140178;

        public static int NumberProgressBar_Circle_Red=0x7f140179;

        public static int NumberProgressBar_Circle_Yellow=0x7f14017a;

        public static int NumberProgressBar_Horizontal=0x7f14017b;

        public static int NumberProgressBar_Horizontal_Blue=0x7f14017c;

        public static int NumberProgressBar_Horizontal_Red=0x7f14017d;

        public static int NumberProgressBar_Horizontal_Yellow=0x7f14017e;

    }
    public static final class styleable {
        public static int NumberProgressBar_color1=0;

        public static int NumberProgressBar_color2=1;

        public static int NumberProgressBar_color3=2;

        public static int NumberProgressBar_currentValue=3;

        public static int NumberProgressBar_maxValue=4;

        public static int NumberProgressBar_minHeight=5;

        public static int NumberProgressBar_minWidth=6;

        public static int NumberProgressBar_numberTextColor=7;

        public static int NumberProgressBar_numberTextSize=8;

        public static int NumberProgressBar_numberTextVisibility=9;

        public static int NumberProgressBar_progressBarShape=10;

        public static int NumberProgressBar_reachedBarColor=11;

        public static int NumberProgressBar_reachedBarCorner=12;

        public static int NumberProgressBar_reachedBarHeight=13;

        public static int NumberProgressBar_textOffset=14;

        public static int NumberProgressBar_unreachedBarColor=15;

        public static int NumberProgressBar_unreachedBarCorner=16;

        public static int NumberProgressBar_unreachedBarHeight=17;

        public static int[] NumberProgressBar={
                0x7f040120, 0x7f040121, 0x7f040122, 0x7f0401c3,
      0x7f04042a, 0x7f04045b, 0x7f04045f, 0x7f0404b7,
      0x7f0404b8, 0x7f0404b9, 0x7f040522, 0x7f04053e,
      0x7f04053f, 0x7f040540, 0x7f04066b, 0x7f0406e8,
      0x7f0406e9, 0x7f0406ea
        };

    }
}
