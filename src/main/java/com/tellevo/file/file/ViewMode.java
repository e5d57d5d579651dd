package com.tellevo.file.file;

/**
 * How a folder is shown. Settings store the ordinal.
 */
public enum ViewMode {
    LIST,
    GRID
}
