/*
 * Collects details about a single file path, a cached list of paths, or both, and returns them in
 * a Bundle for the request that asked. execute reads a path, an inner path and a ParcelUuid from
 * the request params. The UUID is used to take a FilesList out of ParcelCache, and the list is put
 * back under the same UUID before returning. For the single path it records size, times, access
 * flags, EXIF values, digests, MIME type, zip comment, APK details and a permission string. For a
 * list it counts files and folders. Display text builds up in a StringBuffer and is stored trimmed
 * under the key "string".
 */
package app.archive;

import android.content.Context;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import apk.ApkArchive;
import app.model3.CertificateInfo;
import app.model3.RequestConfig;
import app.copy.FileUtil2;
import attr.FileAttributes;
import cn.talbetor.common.AppUtil;
import cn.talbetor.common.DigestUtil;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.common.VersionUtils;
import cn.talbetor.folderv.FoldervLollipop;
import cn.talbetor.model.FilesList;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.file.FileType;

import exception.RequestException;
import service.Handlers.RequestHandler;
import net.lingala.zip4j.ZipFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class FileInfoLoader implements RequestHandler {
    /**
     * Carries a ParcelUuid that indexes a FilesList in ParcelCache, not the list itself; execute
     * writes the same UUID back under this key.
     */
    public static final String FILE_PATH_LIST_KEY = "filePathList";
    public static final String FILE_PATH_KEY = "filePath";
    public static final String INNER_PATH_KEY = "innerPath";
    public static final String MARKER_KEY = "\u0867";
    /**
     * Written as a long although counted in an int; it stays 0 unless a non-empty FilesList
     * arrives without a parent path.
     */
    public static final String FILE_COUNT_KEY = "key_file_count";
    public static final String FOLDER_COUNT_KEY = "key_folder_count";
    public static final String FILE_LENGTH_KEY = "key_file_length";
    public static final String TOTAL_SPACE_KEY = "key_totalSpace";
    public static final String FILE_TYPE_KEY = "key_file_type";
    public static final String IS_DIRECTORY_KEY = "key_file_isDirectory";
    public static final String APK_PACKAGE_KEY = "key_apk_package";
    public static final String LAST_MODIFIED_TIME_KEY = "key_lastModifiedTime";
    public static final String FILE_LOCATION_PATH_KEY = "key_file_location_path";
    public static final String FILE_LOCATION_URI_KEY = "key_file_location_uri";
    public static final String FILE_LOCATION_INNER_PATH_KEY = "key_file_location_inner_path";
    public static final String FILE_EXIF_KEY = "key_file_exif";
    public static final String FILE_MD5_KEY = "key_file_md5";
    public static final String FILE_SHA1_KEY = "key_file_sha1";
    public static final String CAN_READ_KEY = "key_file_canRead";
    public static final String CAN_WRITE_KEY = "key_file_canWrite";
    public static final String CAN_EXECUTE_KEY = "key_file_canExecute";
    public static final String IS_HIDDEN_KEY = "key_file_isHidden";
    /**
     * Written true for any single path, then overwritten with false when a non-empty FilesList is
     * also present.
     */
    public static final String IS_SINGLE_KEY = "key_file_isSingle";
    public static final String PERMISSION_KEY = "key_file_permission";
    public static final String APK_VERSION_CODE_KEY = "key_file_apk_version_code";
    public static final String APK_PKG_KEY = "key_file_apk_pkg";
    public static final String PKG_VERSION_CODE_KEY = "key_file_pkg_version_code";
    public static final String ITERATOR_TASK_KEY = "key_file_iteratorTask";
    /**
     * execute copies this into a local; while it is false, the image-type check there is entered.
     */
    public static final boolean FALLBACK_FLAG = false;

    /**
     * Returns an empty string instead of failing when no Context is available; otherwise formats
     * the resource with the long value as its only argument.
     */
    private static final String getFormattedString(int resId, long paramInt, Context context) {
        if (context == null) {
            return "";
        }
        return context.getString(resId, paramInt);
    }

    /**
     * Returns an empty string when no Context is available, otherwise the plain resource string.
     */
    private static final String getStringOrEmpty(int resId, Context context) {
        if (context == null) {
            return "";
        }
        return context.getString(resId);
    }

    /**
     * Handles the two inputs independently: a single path and a cached FilesList may arrive
     * together, and each fills its own part of the result. It returns a Bundle in every normal
     * run; inputs that are absent just leave their keys unset.
     */
    @Override
    public Bundle execute(Context context, Request msg) throws RequestException {
        Bundle extras = msg.params;
        // getParcelable returns null when the key is absent, which skips the cache lookup and
        // leaves filesList null.
        ParcelUuid paramParcelUuid = extras.getParcelable(FILE_PATH_LIST_KEY);
        ParcelCache parcelCache = ParcelCache.getInstance();

        FilesList filesList = null;
        if (paramParcelUuid != null) {
            // remove takes the list out of the cache; it is put back under the same UUID near the
            // end so the result can refer to it again.
            filesList = (FilesList) parcelCache.remove(paramParcelUuid.getUuid());
        }
        String filepath = extras.getString(FILE_PATH_KEY);
        String paramString = extras.getString(INNER_PATH_KEY);

        Bundle reultBundle = new Bundle();
        int folderCount = 0;
        int fileCount = 0;
        File file = null;
        // Stays null when no single path is given; the list branch replaces it only when the list
        // is non-empty.
        StringBuffer infoBuffer = null;

        // -1 means "not found"; the puts near the end write these values only when they rose above
        // -1.
        long apkVersionCode = -1;
        long apkPKGVersionCode = -1;
        String apkPackage = null;
        String zipCommentString = null;

        Set<String> zipPathSet = new HashSet<String>();
        // 输入参数
        String inputPath = null;
        // parentPath counts only when hasParentPath is set. It later stands in for file when the
        // single path does not exist, and it turns off the file and folder counting.
        if (filesList != null && filesList.hasParentPath) {
            inputPath = filesList.parentPath;
        }

        if (filepath != null) {
            file = new File(filepath);
            infoBuffer = new StringBuffer();

            // For a path that does not exist these File calls return 0 or false rather than
            // throwing, so a missing file still produces a full set of entries.
            long lastModified = file.lastModified();
            reultBundle.putLong(LAST_MODIFIED_TIME_KEY, lastModified);
            long fileSize = file.length();
            reultBundle.putLong(FILE_LENGTH_KEY, fileSize);
            long totalSpace = file.getTotalSpace();
            reultBundle.putLong(TOTAL_SPACE_KEY, totalSpace);
            String filePath = file.getAbsolutePath();

            boolean canRead = file.canRead();
            boolean canWrite = file.canWrite();
            boolean isHidden = file.isHidden();
            boolean isDirectory = file.isDirectory();
            // canExecute stays false for directories, where the execute bit would mean permission
            // to search the folder.
            boolean canExecute = false;
            if(!isDirectory) {
                canExecute = file.canExecute();
            }
            reultBundle.putBoolean(CAN_READ_KEY, canRead);
            reultBundle.putBoolean(CAN_WRITE_KEY, canWrite);
            reultBundle.putBoolean(CAN_EXECUTE_KEY, canExecute);
            reultBundle.putBoolean(IS_HIDDEN_KEY, isHidden);
            reultBundle.putBoolean(IS_SINGLE_KEY, true); // isSingle
            // 这里取出EXIF的相关内容
            String width = null;
            String height = null;
            String model = null;
            String make = null;
            String exposureTime = null;
            // EXIF reading is tried on every path that is not a directory, not only on images.
            // Failures on non-image data are caught and printed so the remaining fields still
            // load.
            if (!isDirectory) {
                try {
                    ExifInterface fileInfoLoader = new ExifInterface(filePath);
                    height = fileInfoLoader.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
                    width = fileInfoLoader.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
                    model = fileInfoLoader.getAttribute(ExifInterface.TAG_MODEL);
                    make = fileInfoLoader.getAttribute(ExifInterface.TAG_MAKE);
                    exposureTime = fileInfoLoader.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
                    // Only a non-empty embedded thumbnail is stored, so readers must treat
                    // FILE_EXIF_KEY as optional.
                    byte[] exif = fileInfoLoader.getThumbnailBytes();
                    if(exif != null && exif.length > 0) {
                        reultBundle.putByteArray(FILE_EXIF_KEY, exif);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            reultBundle.putString(FILE_LOCATION_PATH_KEY, filePath);
            reultBundle.putString(FILE_LOCATION_INNER_PATH_KEY, paramString);
            Locale locale = Locale.getDefault();
            int fileTypeValue = R.string.file;
            if (isDirectory) {
                fileTypeValue = R.string.folder;
            }
            // context is dereferenced directly here, unlike in the two helpers above, so execute
            // needs a non-null Context whenever a path is given.
            String fileTypeString = context.getString(fileTypeValue);
            reultBundle.putString(FILE_TYPE_KEY, fileTypeString);

            // A dimension of "0" counts as missing. For example, width 4000 and height 3000 add
            // the line "4000x3000", while "0" and "0" add nothing and leave the MIME-based
            // fallback below to try.
            if (width != null && height != null && !"0".equals(width) && !"0".equals(height)) {
                infoBuffer.append(width);
                infoBuffer.append('x');
                infoBuffer.append(height);
                infoBuffer.append('\n');
            }
            if (model != null) {
                infoBuffer.append(model);
                infoBuffer.append('\n');
            }
            if (make != null) {
                infoBuffer.append(make);
                infoBuffer.append('\n');
            }
            if (exposureTime != null) {
                infoBuffer.append(exposureTime);
                infoBuffer.append('\n');
            }

            // isFile is false for directories and for paths that do not exist, so digests, MIME
            // type, zip comment and APK data are gathered only for existing regular files.
            if (file.isFile()) {
                boolean fallbackFlag = FALLBACK_FLAG;
                FileType type = FileUtil.getFileType(filepath);
                // Files of 10 MiB (10,485,760 bytes) or more are not hashed, because each
                // algorithm reads the whole file. A 9 MiB file is read twice, once for MD5 and
                // once for SHA-1.
                if (fileSize < 10 * 1024 * 1024) {
                    String md5 = null;
                    try {
                        md5 = DigestUtil.getFileDigest(file, "MD5");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An empty or failed digest leaves its key unset; present digests are hex
                    // strings upper-cased with the default locale.
                    if (!TextUtils.isEmpty(md5)) {
                        reultBundle.putString(FILE_MD5_KEY, md5.toUpperCase(locale));
                    }
                    try {
                        String sha1 = DigestUtil.getFileDigest(file, "SHA-1");
                        if (!TextUtils.isEmpty(sha1)) {
                            reultBundle.putString(FILE_SHA1_KEY, sha1.toUpperCase(locale));
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                boolean isImage = FileUtil.isImageType(type);
                if (isImage && !fallbackFlag) {
                    FileType fileType = type;
                    if(fileType != null && fileType.ordinal() != FileType.JPG.ordinal() && type.ordinal() != FileType.JPEG.ordinal()) {


                    }
                }

                String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());

                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (!TextUtils.isEmpty(mimeType)) {
                    infoBuffer.append("MIME Type:" + mimeType);
                    infoBuffer.append('\n');
                    // Fallback for images without usable EXIF dimensions, such as a PNG: the size
                    // is read from the file itself when the MIME type starts with image/.
                    if ((width == null || height == null) || "0".equals(width) || "0".equals(height)) {
                        // 选择一个image width x height显示出来
                        if (mimeType != null && mimeType.startsWith("image/")) {
                            Point imageDimensions = FileUtil.getImageSize(filepath);
                            if (imageDimensions != null) {
                                String imageWidth = String.valueOf(imageDimensions.x);
                                String imageHeight = String.valueOf(imageDimensions.y);
                                infoBuffer.append(imageWidth);
                                infoBuffer.append('x');
                                infoBuffer.append(imageHeight);
                                infoBuffer.append('\n');
                            }
                        }
                    }
                }

                String fileSuffix = FileUtil2.getExtensionOf(filepath);

                // Only the suffix decides, so a zip archive with another extension gets no
                // comment. The comment is appended at the very end of the info text.
                if ("zip".equalsIgnoreCase(fileSuffix)) {
                    try {
                        ZipFile zipCommentReader = new ZipFile(filepath);
                        zipCommentString = zipCommentReader.getComment();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                if ("apk".equalsIgnoreCase(fileSuffix) || "apex".equalsIgnoreCase(fileSuffix)) {
                    // The parsed archive supplies the package, version and SDK lines; if it is
                    // null none of them are written and only the second parse below runs.
                    ApkArchive apkInfo = FileUtil.loadApkArchive(filepath);
                    if (apkInfo != null) {
                        String versionCode = apkInfo.getVersionCode();
                        apkPackage = apkInfo.getPackageName();
                        reultBundle.putString(APK_PACKAGE_KEY, apkPackage);
                        infoBuffer.append("package:" + apkPackage);
                        infoBuffer.append('\n');
                        infoBuffer.append("version name:" + apkInfo.getVersionName());
                        infoBuffer.append('\n');
                        infoBuffer.append("version code:" + versionCode);
                        infoBuffer.append('\n');
                        try {
                            // versionCode arrives as a string. If it does not parse,
                            // apkVersionCode stays -1 and APK_VERSION_CODE_KEY is not written.
                            apkVersionCode = Long.parseLong(versionCode);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        if(!TextUtils.isEmpty(apkPackage)) {
                            // Stored under PKG_VERSION_CODE_KEY only if the result is above -1,
                            // next to the archive's own version code.
                            apkPKGVersionCode = FileUtil.getVersionCodeOfPackage(context, apkPackage);
                        }
                        String minSdkVersion = apkInfo.getMinSdkVersion();
                        // 2 is both the default for a value that is missing or does not parse and
                        // the cutoff below, so such values are never printed. For example, "21"
                        // prints "minSdkVersion:21(...)", while a missing value stays 2 and its
                        // line is omitted.
                        int minSdk = 2;
                        try {
                            minSdk = Integer.parseInt(minSdkVersion);
                        }catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        String targetSdkVersion = apkInfo.getTargetSdkVersion();
                        int targetSdk = 2;
                        try {
                            targetSdk = Integer.parseInt(targetSdkVersion);
                        }catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        String maxSdkVersion = apkInfo.getMaxSdkVersion();
                        int maxSdk = 2;
                        try {
                            maxSdk = Integer.parseInt(maxSdkVersion);
                        }catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        String minSdkVersionString = VersionUtils.getAndroidVersionName(minSdk);

                        String targetSdkVersionString = VersionUtils.getAndroidVersionName(targetSdk);

                        if(targetSdk > 2) {
                            infoBuffer.append("targetSdkVersion:" + targetSdk + "(" + targetSdkVersionString + ")");
                            infoBuffer.append('\n');
                        }

                        if(minSdk > 2) {
                            infoBuffer.append("minSdkVersion:" + minSdk + "(" + minSdkVersionString + ")");
                            infoBuffer.append('\n');
                        }
                        if(maxSdk > 2) {
                            infoBuffer.append("maxSdkVersion:" + maxSdk + "(" + VersionUtils.getAndroidVersionName(maxSdk) + ")");
                            infoBuffer.append('\n');
                        }
                    }

                    // The archive is parsed a second time here, separately from loadApkArchive, to
                    // read the label in the default locale and the signing certificate. Any
                    // failure is caught so the rest of the info is still returned.
                    try {
                        ApkArchive apkParser = ApkArchive.create(filepath);
                        // Android资源默认的语言
                        Locale deLocale = Locale.getDefault();
                        apkParser.setPreferredLocale(deLocale);
                        try {
                            String accessKey = apkParser.getLabel();
                            if (accessKey != null) {
                                infoBuffer.append(accessKey);
                                infoBuffer.append('\n');
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 读取签名信息
                        CertificateInfo certInfo = apkParser.getCertificateInfo();
                        if (certInfo != null) {
                            // The certificate text is appended with no trailing newline, so the
                            // fingerprint header follows it directly.
                            String certificate = StringUtils2.certificateToString(certInfo.certBytes);
                            if (certificate != null) {
                                infoBuffer.append(certificate);
                            }
                            // These digests are computed over the certificate bytes, not over the
                            // APK file.
                            String[] algorithms = new String[]{"MD5", "SHA-1",
                                    "SHA-256", "SHA-512"};
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(
                                    certInfo.certBytes);
                            // Results are looked up by the same algorithm names. Each non-empty
                            // value is written as a blank line, then the name, then the hash on
                            // its own line.
                            HashMap<String, String> certSignatures = DigestUtil.getDigests(inputStream, algorithms);
                            if (certSignatures != null) {
                                String text;
                                infoBuffer.append("Certificate fingerprints:");
                                infoBuffer.append('\n');
                                String md5Hash = certSignatures.get("MD5");
                                if(!TextUtils.isEmpty(md5Hash)) {
                                    infoBuffer.append('\n');
                                    text = "MD5:\n" + md5Hash;
                                    infoBuffer.append(text);
                                    infoBuffer.append('\n');
                                }
                                String sha1Hash = certSignatures.get("SHA-1");
                                if(!TextUtils.isEmpty(sha1Hash)) {
                                    infoBuffer.append('\n');
                                    text = "SHA-1:\n" + sha1Hash;
                                    infoBuffer.append(text);
                                    infoBuffer.append('\n');
                                }
                                String sha256Hash = certSignatures.get("SHA-256");
                                if(!TextUtils.isEmpty(sha256Hash)) {
                                    infoBuffer.append('\n');
                                    text = "SHA-256:\n" + sha256Hash;
                                    infoBuffer.append(text);
                                    infoBuffer.append('\n');
                                }
                                String sha512Hash = certSignatures.get("SHA-512");
                                if(!TextUtils.isEmpty(sha512Hash)) {
                                    infoBuffer.append('\n');
                                    text = "SHA-512:\n" + sha512Hash;
                                    infoBuffer.append(text);
                                    infoBuffer.append('\n');
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            StringBuilder permission = new StringBuilder();
            // The attribute string from FileAttributes takes priority; the mode from the lookup
            // below is used only when that string is empty.
            String permissionString = FileAttributes.getPermissions(file.getAbsolutePath());
            if (!TextUtils.isEmpty(permissionString)) {
                permission.append(permissionString);
            }
            // 如果能够获取到的话直接添加的
            String permString = null;
            try {
                // The lookup is chosen by platform capability. If neither check passes, or any
                // exception is thrown, permString is null and contributes nothing.
                if (AppUtil.canUseLollipopInfo()) {
                    // getBytes encodes the path with the platform default charset.
                    permString = FoldervLollipop.getInstance().info(filepath.getBytes()).mode;
                } else {
                    if (AppUtil.canUseLegacyInfo()) {
                        permString = FileUtil2.getFileItemFromBytes(filepath.getBytes()).mode;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                permString = null;
            }
            if (!TextUtils.isEmpty(permString)) {
                if (TextUtils.isEmpty(permission)) {
                    permission.append(permString);
                }
            }
            // Written for every single path, possibly as an empty string.
            reultBundle.putString(PERMISSION_KEY, (permission.toString()));
        }

        if(filesList != null) {
            List<String> files = filesList.paths;
            String md5Path = inputPath;
            // If there is no single path, or it does not exist on disk, file is replaced with the
            // parent path when one was given.
            boolean b = file != null && file.exists();
            if(!b && !TextUtils.isEmpty(md5Path)) {
                file = new File(md5Path);
            }
            // A non-empty list marks the result as not single and discards the text built for the
            // single path. Its info string is then empty unless a zip comment is appended.
            if(files != null && files.size() > 0) {
                reultBundle.putBoolean(IS_SINGLE_KEY, false);
                infoBuffer = new StringBuffer();
                ArrayList<String> arrayList = new ArrayList<String>();
                // Counting happens only when there is no parent path; with a parent path both
                // counts stay 0. Null entries are skipped, so the paths [a folder, a file, null]
                // give folderCount 1 and fileCount 1.
                if(TextUtils.isEmpty(md5Path)) {
                    for(String path : files) {
                        if (path != null) {
                            File file2 = new File(path);
                            String absolutePath = file2.getAbsolutePath();
                            arrayList.add(absolutePath);
                            boolean isDirectory = file2.isDirectory();
                            if(isDirectory) {
                                ++folderCount;
                            } else {
                                ++fileCount;
                            }
                        }
                    }

                }
            }
        }

        if (filepath != null) {
            reultBundle.putString(FILE_PATH_KEY, filepath);
        }
        // Returns the list to the cache under the UUID removed at the start, and echoes that UUID
        // so the receiver can fetch the list again.
        if (filesList != null && paramParcelUuid != null) {
            parcelCache.put(paramParcelUuid.getUuid(), filesList);
            reultBundle.putParcelable(FILE_PATH_LIST_KEY, paramParcelUuid);
        }

        // Stored a second time under its own key, in addition to APK_PACKAGE_KEY written when the
        // archive was read.
        if(!TextUtils.isEmpty(apkPackage)) {
            reultBundle.putString(APK_PKG_KEY, apkPackage);
        }

        if(apkVersionCode > -1) {
            reultBundle.putLong(APK_VERSION_CODE_KEY, apkVersionCode);
        }
        if(apkPKGVersionCode > -1) {
            reultBundle.putLong(PKG_VERSION_CODE_KEY, apkPKGVersionCode);
        }

        // Written on every call, so a single-path result carries 0 and 0 here.
        reultBundle.putLong(FILE_COUNT_KEY, fileCount);
        reultBundle.putLong(FOLDER_COUNT_KEY, folderCount);

        // Appended after every other line of the info text, surrounded by blank lines.
        if (!TextUtils.isEmpty(zipCommentString)) {
            infoBuffer.append("\nzip comment:\n");
            infoBuffer.append(zipCommentString);
            infoBuffer.append("\n\n");
        }

        String infoString = "";
        if (infoBuffer != null) {
            infoString = infoBuffer.toString();
        }
        // trim removes the trailing newline left by the last appended line, as well as the blank
        // lines after a zip comment.
        infoString = infoString.trim();
        // Uses a plain "string" key rather than one of the constants above; the value is an empty
        // string when neither input produced any text.
        reultBundle.putString("string", infoString);

        return reultBundle;
    }
}
