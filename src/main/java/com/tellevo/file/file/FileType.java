package com.tellevo.file.file;

import com.tellevo.file.R;

/**
 * The file types the app tells apart by extension: the extension (lower case, no dot), the MIME
 * type and the list icon. Listings store a type as its ordinal (FileItem.suffix), so new types go
 * at the end only.
 */
public enum FileType {
    NONE("", "", R.drawable.ic_file),
    FILE("", "application/octet-stream", R.drawable.ic_file),
    JPG("jpg", "image/jpeg", R.drawable.icon_jpg),
    JPEG("jpeg", "image/jpeg", R.drawable.icon_jpg),
    JFIF("jfif", "image/jpeg", R.drawable.icon_jpg),
    PNG("png", "image/png", R.drawable.icon_jpg),
    GIF("gif", "image/gif", R.drawable.icon_jpg),
    BMP("bmp", "image/bmp", R.drawable.icon_jpg),
    WEBP("webp", "image/webp", R.drawable.icon_jpg),
    SVG("svg", "image/svg+xml", R.drawable.icon_jpg),
    ICO("ico", "image/x-icon", R.drawable.icon_jpg),
    CUR("cur", "image/x-win-bitmap", R.drawable.icon_jpg),
    WBMP("wbmp", "image/vnd.wap.wbmp", R.drawable.icon_jpg),
    HEIF("heif", "image/heif", R.drawable.icon_jpg),
    HEIC("heic", "image/heic", R.drawable.icon_jpg),
    AVIF("avif", "image/avif", R.drawable.icon_jpg),
    AVIFS("avifs", "image/avif-sequence", R.drawable.icon_jpg),
    DNG("dng", "image/x-adobe-dng", R.drawable.icon_jpg),
    JP2("jp2", "image/jp2", R.drawable.icon_jpg),
    J2K("j2k", "image/jp2", R.drawable.icon_jpg),
    TGA("tga", "image/x-tga", R.drawable.icon_jpg),
    TIF("tif", "image/tiff", R.drawable.icon_img_tiff),
    TIFF("tiff", "image/tiff", R.drawable.icon_img_tiff),
    PSD("psd", "image/vnd.adobe.photoshop", R.drawable.file_psd),
    MP4("mp4", "video/mp4", R.drawable.icon_mpg),
    MKV("mkv", "video/x-matroska", R.drawable.icon_mpg),
    FLV("flv", "video/x-flv", R.drawable.icon_mpg),
    MOV("mov", "video/quicktime", R.drawable.icon_mpg),
    QTE("qt", "video/quicktime", R.drawable.icon_mpg),
    RMVB("rmvb", "application/vnd.rn-realmedia-vbr", R.drawable.icon_mpg),
    WEBM("webm", "video/webm", R.drawable.icon_mpg),
    THREE_GP("3gp", "video/3gpp", R.drawable.icon_mpg),
    AVI("avi", "video/x-msvideo", R.drawable.icon_mpg),
    MP3("mp3", "audio/mpeg", R.drawable.icon_mp3),
    OGG("ogg", "audio/ogg", R.drawable.icon_music),
    WAV("wav", "audio/x-wav", R.drawable.icon_music),
    FLAC("flac", "audio/flac", R.drawable.icon_music),
    AAC("aac", "audio/aac", R.drawable.icon_music),
    M4A("m4a", "audio/mp4", R.drawable.icon_music),
    ZIP("zip", "application/zip", R.drawable.icon_zip),
    RAR("rar", "application/x-rar-compressed", R.drawable.icon_rar),
    SEVEN_Z("7z", "application/x-7z-compressed", R.drawable.file_icon_7z),
    TAR("tar", "application/x-tar", R.drawable.icon_tar),
    GZ("gz", "application/gzip", R.drawable.file_icon_gz),
    TGZ("tgz", "application/gzip", R.drawable.file_icon_tgz),
    BZ2("bz2", "application/x-bzip2", R.drawable.file_icon_bz2),
    APK("apk", "application/vnd.android.package-archive", R.drawable.file_icon_apk),
    APEX("apex", "application/octet-stream", R.drawable.file_icon_apex),
    XAPK("xapk", "application/octet-stream", R.drawable.file_icon_xapk),
    AAB("aab", "application/octet-stream", R.drawable.file_icon_aab),
    TXT("txt", "text/plain", R.drawable.ic_file),
    LOG("log", "text/plain", R.drawable.ic_file),
    MD("md", "text/markdown", R.drawable.file_md),
    XML("xml", "text/xml", R.drawable.ic_file),
    JSON("json", "application/json", R.drawable.ic_file),
    HTML("html", "text/html", R.drawable.icon_htm),
    HTM("htm", "text/html", R.drawable.icon_htm),
    CSS("css", "text/css", R.drawable.ic_file),
    JS("js", "application/javascript", R.drawable.ic_file),
    JAVA("java", "text/x-java-source", R.drawable.ic_file),
    C("c", "text/x-c", R.drawable.ic_file),
    H("h", "text/x-c", R.drawable.ic_file),
    CPP("cpp", "text/x-c++src", R.drawable.ic_file),
    PY("py", "text/x-python", R.drawable.ic_file),
    PDF("pdf", "application/pdf", R.drawable.ic_file),
    TTF("ttf", "font/ttf", R.drawable.icon_font),
    OTF("otf", "font/otf", R.drawable.icon_font),
    EXE("exe", "application/x-msdownload", R.drawable.file_exe),
    DLL("dll", "application/x-msdownload", R.drawable.file_dll),
    SO("so", "application/octet-stream", R.drawable.file_so),
    TORRENT("torrent", "application/x-bittorrent", R.drawable.file_torrent);

    public final String extension;
    public final String mimeType;
    public final int iconRes;

    FileType(String extension, String mimeType, int iconRes) {
        this.extension = extension;
        this.mimeType = mimeType;
        this.iconRes = iconRes;
    }

    public String getExtension() {
        return extension;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getIconRes() {
        return iconRes;
    }
}
