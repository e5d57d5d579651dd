package com.tellevo.file.file;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.tellevo.file.R;

/**
 * Image-loader display options for file icons and thumbnails in the file lists: each kind of file
 * shows its type icon while loading, for an empty URI and on failure. Options are cached on disk;
 * small icons also in memory, large images only on disk.
 */
public class FileIcons {

    /** Options showing placeholderRes until the image is loaded, or when it cannot be. */
    public static DisplayImageOptions options(int placeholderRes, boolean inMemory) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory(inMemory)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(inMemory ? ImageScaleType.EXACTLY : ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
    }

    public static DisplayImageOptions fileOptions() {
        return options(R.drawable.otherfile, true);
    }

    public static DisplayImageOptions getFileOptions() {
        return options(R.drawable.otherfile, true);
    }

    public static DisplayImageOptions fileIconOptions() {
        return options(R.drawable.otherfile, true);
    }

    public static DisplayImageOptions getFileIcon() {
        return options(R.drawable.otherfile, true);
    }

    public static DisplayImageOptions newFileIcon() {
        return options(R.drawable.otherfile, true);
    }

    public static DisplayImageOptions defaultOptions() {
        return options(R.drawable.otherfile, true);
    }

    public static DisplayImageOptions getDefaultOptions() {
        return options(R.drawable.otherfile, true);
    }

    public static DisplayImageOptions getFallbackOptions() {
        return options(R.drawable.otherfile, true);
    }

    public static DisplayImageOptions placeholderOptions() {
        return options(R.drawable.otherfile, true);
    }

    public static DisplayImageOptions iconOptions() {
        return options(R.drawable.otherfile, true);
    }

    public static DisplayImageOptions folderOptions() {
        return options(R.drawable.folder, true);
    }

    public static DisplayImageOptions getFolderOptions() {
        return options(R.drawable.folder, true);
    }

    public static DisplayImageOptions folderIconOptions() {
        return options(R.drawable.folder, true);
    }

    public static DisplayImageOptions getFolderIcon() {
        return options(R.drawable.folder, true);
    }

    public static DisplayImageOptions imageOptions() {
        return options(R.drawable.icon_jpg, true);
    }

    public static DisplayImageOptions getImageOptions() {
        return options(R.drawable.icon_jpg, true);
    }

    public static DisplayImageOptions getImageIcon() {
        return options(R.drawable.icon_jpg, true);
    }

    public static DisplayImageOptions newImageIcon() {
        return options(R.drawable.icon_jpg, true);
    }

    public static DisplayImageOptions getSmallImageOptions() {
        return options(R.drawable.icon_jpg, true);
    }

    public static DisplayImageOptions smallThumbnailOptions() {
        return options(R.drawable.icon_jpg, true);
    }

    public static DisplayImageOptions thumbnailOptions() {
        return options(R.drawable.icon_jpg, true);
    }

    public static DisplayImageOptions getThumbOptions() {
        return options(R.drawable.icon_jpg, true);
    }

    public static DisplayImageOptions getThumbnailOptions() {
        return options(R.drawable.icon_jpg, true);
    }

    public static DisplayImageOptions imageThumbnailOptions() {
        return options(R.drawable.icon_jpg, true);
    }

    public static DisplayImageOptions getLargeImageOptions() {
        return options(R.drawable.icon_jpg, false);
    }

    public static DisplayImageOptions videoOptions() {
        return options(R.drawable.icon_mpg, true);
    }

    public static DisplayImageOptions getVideoIcon() {
        return options(R.drawable.icon_mpg, true);
    }

    public static DisplayImageOptions videoThumbnailOptions() {
        return options(R.drawable.icon_mpg, true);
    }

    public static DisplayImageOptions mp3Options() {
        return options(R.drawable.icon_mp3, true);
    }

    public static DisplayImageOptions getMp3Options() {
        return options(R.drawable.icon_mp3, true);
    }

    public static DisplayImageOptions getMp3Icon() {
        return options(R.drawable.icon_mp3, true);
    }

    public static DisplayImageOptions audioOptions() {
        return options(R.drawable.icon_mp3, true);
    }

    public static DisplayImageOptions audioIconOptions() {
        return options(R.drawable.icon_mp3, true);
    }

    public static DisplayImageOptions textOptions() {
        return options(R.drawable.txt, true);
    }

    public static DisplayImageOptions getTextOptions() {
        return options(R.drawable.txt, true);
    }

    public static DisplayImageOptions apkOptions(boolean inMemory) {
        return options(R.drawable.file_icon_apk, inMemory);
    }

    public static DisplayImageOptions apkOptions() {
        return options(R.drawable.file_icon_apk, true);
    }

    public static DisplayImageOptions getApkOptions() {
        return options(R.drawable.file_icon_apk, true);
    }

    public static DisplayImageOptions getApkOptions(boolean inMemory) {
        return options(R.drawable.file_icon_apk, inMemory);
    }

    public static DisplayImageOptions apkIconOptions() {
        return options(R.drawable.file_icon_apk, true);
    }

    public static DisplayImageOptions appOptions() {
        return options(R.drawable.file_icon_apk, true);
    }

    public static DisplayImageOptions xapkOptions() {
        return options(R.drawable.file_icon_xapk, true);
    }

    public static DisplayImageOptions rarOptions() {
        return options(R.drawable.icon_rar, true);
    }

    public static DisplayImageOptions getRarOptions() {
        return options(R.drawable.icon_rar, true);
    }

    public static DisplayImageOptions rarIconOptions() {
        return options(R.drawable.icon_rar, true);
    }

    public static DisplayImageOptions getRarIcon() {
        return options(R.drawable.icon_rar, true);
    }

    public static DisplayImageOptions zipOptions() {
        return options(R.drawable.icon_zip, true);
    }

    public static DisplayImageOptions getZipOptions() {
        return options(R.drawable.icon_zip, true);
    }

    public static DisplayImageOptions zipIconOptions() {
        return options(R.drawable.icon_zip, true);
    }

    public static DisplayImageOptions getZipIcon() {
        return options(R.drawable.icon_zip, true);
    }

}
