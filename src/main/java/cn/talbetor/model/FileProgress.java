package cn.talbetor.model;

import android.net.Uri;

import java.util.LinkedHashMap;

/**
 * Progress of copying the documents of one UriList: the source root and, per copied source URI,
 * its bytes so far.
 */
public class FileProgress {
    public Uri uri;
    public final LinkedHashMap<Uri, ItemProgress> items = new LinkedHashMap<>();
}
