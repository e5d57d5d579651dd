package com.tellevo.file.httpserver.fileserver;

import java.util.List;

import com.tellevo.file.aidl.IFileItem;

/** A listing sent to the web client as JSON: the root item, its children and the listing's timing. */
public class ListingResult {
    public IFileItem root;
    public List<IFileItem> items;
    public long startMillis;
    public long endMillis;
}
