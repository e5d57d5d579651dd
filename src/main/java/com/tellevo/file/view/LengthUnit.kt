package com.tellevo.file.view

/** The unit a view's step is given in (GuidelinesView, CrossView). */
enum class LengthUnit { DP, PX }
