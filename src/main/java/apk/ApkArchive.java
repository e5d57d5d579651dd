package apk;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Base64;

import androidx.core.content.pm.PackageInfoCompat;

import com.tellevo.file.vFISHv;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;
import java.util.zip.ZipFile;

import app.model3.CertificateInfo;
import cn.talbetor.common.FileUtil;

/**
 * An opened APK (a zip archive) with the size and modification time of its file, as
 * FileUtil.loadApkArchive fills them in. Opening a damaged archive throws ZipException.
 * The manifest data (package, versions, SDK levels, label, signing certificate) is read through
 * the platform package parser.
 */
public class ApkArchive extends ZipFile {
    public long fileSize;
    public long lastModified;

    private final File file;
    private PackageInfo packageInfo;
    private Locale preferredLocale = Locale.getDefault();

    public ApkArchive(File file) throws IOException {
        super(file);
        this.file = file;
    }

    /** Opens the APK at path; fileSize and lastModified are taken from the file. */
    public static ApkArchive create(String path) throws IOException {
        File file = new File(path);
        ApkArchive archive = new ApkArchive(file);
        archive.fileSize = file.length();
        archive.lastModified = file.lastModified();
        return archive;
    }

    private PackageInfo getPackageInfo() {
        if (packageInfo == null) {
            PackageManager pm = vFISHv.getInstance().getPackageManager();
            packageInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (packageInfo != null && packageInfo.applicationInfo != null) {
                // Resources and label of an uninstalled APK are read from the file itself.
                packageInfo.applicationInfo.sourceDir = file.getAbsolutePath();
                packageInfo.applicationInfo.publicSourceDir = file.getAbsolutePath();
            }
        }
        return packageInfo;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getPackageName() {
        PackageInfo info = getPackageInfo();
        return info == null ? null : info.packageName;
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? null : info.versionName;
    }

    public String getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? null : String.valueOf(PackageInfoCompat.getLongVersionCode(info));
    }

    public String getMinSdkVersion() {
        PackageInfo info = getPackageInfo();
        return info == null || info.applicationInfo == null ? null : String.valueOf(info.applicationInfo.minSdkVersion);
    }

    public String getTargetSdkVersion() {
        PackageInfo info = getPackageInfo();
        return info == null || info.applicationInfo == null ? null : String.valueOf(info.applicationInfo.targetSdkVersion);
    }

    /** maxSdkVersion of the manifest's uses-sdk tag, or null when it has none. */
    public String getMaxSdkVersion() {
        try {
            XmlResourceParser parser = FileUtil.getManifestXmlParser(file);
            if (parser == null) return null;
            try {
                while (parser.next() != XmlResourceParser.END_DOCUMENT) {
                    if (parser.getEventType() == XmlResourceParser.START_TAG && "uses-sdk".equals(parser.getName())) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if ("maxSdkVersion".equals(parser.getAttributeName(i))) {
                                return String.valueOf(parser.getAttributeIntValue(i, -1));
                            }
                        }
                        return null;
                    }
                }
            } finally {
                parser.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The locale the label is looked up in. */
    public void setPreferredLocale(Locale locale) {
        this.preferredLocale = locale;
    }

    /** The application label in the preferred locale, or null when the APK cannot be parsed. */
    public String getLabel() throws PackageManager.NameNotFoundException, IOException {
        PackageInfo info = getPackageInfo();
        if (info == null || info.applicationInfo == null) return null;
        ApplicationInfo ai = info.applicationInfo;
        PackageManager pm = vFISHv.getInstance().getPackageManager();
        if (ai.labelRes != 0) {
            Resources res = pm.getResourcesForApplication(ai);
            Configuration config = new Configuration(res.getConfiguration());
            config.setLocale(preferredLocale);
            Resources localized = new Resources(res.getAssets(), res.getDisplayMetrics(), config);
            return localized.getString(ai.labelRes);
        }
        CharSequence label = ai.loadLabel(pm);
        return label == null ? null : label.toString();
    }

    /** The first signing certificate, or null for an unsigned or unreadable APK. */
    public CertificateInfo getCertificateInfo() throws Exception {
        PackageInfo info = getPackageInfo();
        if (info == null || info.signatures == null || info.signatures.length == 0) return null;
        Signature signature = info.signatures[0];
        byte[] bytes = signature.toByteArray();
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(bytes));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : md5) {
            hex.append(String.format(Locale.ROOT, "%02x", b));
        }
        return CertificateInfo.builder()
                .setSignAlgorithm(cert.getSigAlgName())
                .setIssuer(cert.getIssuerDN().getName())
                .setValidFrom(cert.getNotBefore())
                .setValidTo(cert.getNotAfter())
                .setCertBytes(bytes)
                .setCertMd5(hex.toString())
                .setCertBase64Md5(Base64.encodeToString(md5, Base64.NO_WRAP))
                .build();
    }
}
