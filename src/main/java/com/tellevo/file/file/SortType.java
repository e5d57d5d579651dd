package com.tellevo.file.file;

/**
 * The sort orders of a folder listing, in the order of the sort dialog's radio buttons; settings
 * store the ordinal.
 */
public enum SortType {
    NONE,
    NAME,
    LASTMODIFYTIME,
    SIZE,
    TYPE
}
