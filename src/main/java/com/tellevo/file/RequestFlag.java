/*
 * Collects integer request codes, result key names and static factories that build Request objects
 * for file, archive, cloud-id and remote-transfer operations (FTP, SFTP, SMB, WebDAV). Each
 * factory creates a Request from one code and stores its arguments as named entries, so the pair
 * of code and key spelling is the contract with the code that handles the request. Optional
 * arguments are skipped when null, or when empty where TextUtils.isEmpty is used, so the handler
 * sees a missing key rather than a null value. Several codes are shared by two or more factories
 * that differ only in which keys they fill, and newSyncUuidsRequest also posts an event as a side
 * effect of being called.
 */
package com.tellevo.file;

import android.net.Uri;
import android.os.ParcelUuid;
import android.text.TextUtils;

import cn.talbetor.model.UriList;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.file.FtpFileProvider;
import com.tellevo.file.file.SftpFile;
import com.tellevo.file.file.SmbFileHandler;
import com.tellevo.file.file.SmbLocation;
import com.tellevo.file.file.SortType;
import com.tellevo.file.file.WebDavFile;
import com.tellevo.file.file.WebDavFile2;

import app.event.EventBus;

/**
 * Request Flag
 */
public final class RequestFlag {

    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;

    /**
     * CODE_98 tags newTrashUuidsRequest and CODE_99 tags newDeleteForeverRequest; both requests
     * carry only filePathList, so the code alone tells the handler which of the two operations is
     * meant.
     */
    public static final int CODE_98 = 98;
    public static final int CODE_99 = 99;

    /**
     * Codes used below: 100 by both delete builders, 101 by newOperateRequest, 102 by
     * newDirectoryListRequest, 103 by both detail builders, 104 by newMoveRefreshRequest, 105 by
     * newSyncAllRequest, 106 by newClearRequest and 107 by newSyncUuidsRequest.
     */
    public static final int CODE_100 = 100;
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_104 = 104;
    public static final int CODE_105 = 105;
    public static final int CODE_106 = 106;
    public static final int CODE_107 = 107;

    /**
     * 108 and 109 both carry just a toPath string (newToPathRequest, newPasteRequest), so the code
     * is what separates them; 110, 111 and 112 are bare codes for clear-refresh, abort and cancel.
     */
    public static final int CODE_108 = 108;
    public static final int CODE_109 = 109;
    public static final int CODE_110 = 110;
    public static final int CODE_111 = 111;
    public static final int CODE_112 = 112;

    /**
     * 113 and 114 are bare codes (refresh-all, task), 115 is shared by the two deprecated legacy
     * builders, 116 tags newCompressLevelRequest, 117 newZipExtractRequest, and 118 all three zip
     * entry detail builders.
     */
    public static final int CODE_113 = 113;
    public static final int CODE_114 = 114;
    public static final int CODE_115 = 115;
    public static final int CODE_116 = 116;
    public static final int CODE_117 = 117;
    public static final int CODE_118 = 118;

    /**
     * 120 tags newZipListRequest, 123 newSevenZipBrowseRequest, 124 and 127 are bare refresh and
     * resume codes, 125 newPathListRequest, and 126 both zip entry builders.
     */
    public static final int CODE_119 = 119;
    public static final int CODE_120 = 120;
    public static final int CODE_121 = 121;
    public static final int CODE_122 = 122;
    public static final int CODE_123 = 123;
    public static final int CODE_124 = 124;
    public static final int CODE_125 = 125;
    public static final int CODE_126 = 126;
    public static final int CODE_127 = 127;

    /**
     * 128 tags newSevenZipListRequest, 129 is the bare reload code, and 130 tags
     * newFolderListRequest, whose keys match those of codes 102 and 125 exactly.
     */
    public static final int CODE_128 = 128;
    public static final int CODE_129 = 129;
    public static final int CODE_130 = 130;

    /**
     * Used by newDownloadRequest, which may carry neither of its two keys.
     */
    public static final int CODE_140 = 140;

    /**
     * 150 is shared by both RAR extract builders, 151 by both RAR list builders and 152 by both
     * RAR entry builders; in each pair the variant with a password just adds the password key.
     */
    public static final int CODE_150 = 150;
    public static final int CODE_151 = 151;
    public static final int CODE_152 = 152;

    /**
     * 160 tags newKeywordSearchRequest, which stores no ignoreCase flag; 161 tags the search
     * builders that do.
     */
    public static final int CODE_160 = 160;
    public static final int CODE_161 = 161;

    /**
     * 170 tags newUnzipRequest, 171 both archive builders, 172 and 173 the 7z extract and test
     * builders, 175 newCompressRequest and 180 newCompressWithPasswordRequest.
     */
    public static final int CODE_170 = 170;
    public static final int CODE_171 = 171;
    public static final int CODE_172 = 172;
    public static final int CODE_173 = 173;
    public static final int CODE_175 = 175;
    public static final int CODE_178 = 178;
    public static final int CODE_179 = 179;
    public static final int CODE_180 = 180;

    /**
     * 190 and 191 both carry only zipPath (newZipPreviewRequest, newZipInfoRequest), so the code
     * selects preview versus info.
     */
    public static final int CODE_190 = 190;
    public static final int CODE_191 = 191;

    /**
     * 200 is used by both unlock builders and 201 by both password builders; each pair takes
     * either a uuid list or a single path.
     */
    public static final int CODE_200 = 200;
    public static final int CODE_201 = 201;

    /**
     * WebDAV codes: 300 download and 301 upload take a WebDavFile; 302 copy, 303 upload with
     * source, 304 move and 306 detail take a WebDavFile2.
     */
    public static final int CODE_300 = 300;
    public static final int CODE_301 = 301;
    public static final int CODE_302 = 302;
    public static final int CODE_303 = 303;
    public static final int CODE_304 = 304;
    public static final int CODE_305 = 305;
    public static final int CODE_306 = 306;

    /**
     * 310 and 311 are the SMB download and upload codes for an SmbFileHandler target.
     */
    public static final int CODE_310 = 310;
    public static final int CODE_311 = 311;

    /**
     * 312 and 313 are the SMB codes for an SmbLocation target; both SMB families store their
     * target under the same "jcifsFile" key, so only the code tells the handler which type to read
     * back.
     */
    public static final int CODE_312 = 312;
    public static final int CODE_313 = 313;

    /**
     * FTP download (330) and upload (331), both carrying an FtpFileProvider under "ftpFile".
     */
    public static final int CODE_330 = 330;
    public static final int CODE_331 = 331;

    /**
     * SFTP download (340) and upload (341), both carrying an SftpFile under "sftpFile".
     */
    public static final int CODE_340 = 340;
    public static final int CODE_341 = 341;

    /**
     * 500 tags newCopyToIdRequest and 501 the two folder copy builders.
     */
    public static final int CODE_500 = 500;

    public static final int CODE_501 = 501;

    /**
     * 510 tags newCopyFromIdRequest, with the same keys as code 500.
     */
    public static final int CODE_510 = 510;

    /**
     * 511 tags both folder target builders, with the same keys as code 501 plus, in the path
     * variant, a "toFolder" entry.
     */
    public static final int CODE_511 = 511;

    /**
     * 520 tags newUploadTokenRequest.
     */
    public static final int CODE_520 = 520;

    /**
     * 521 tags newMoveWithTokenRequest.
     */
    public static final int CODE_521 = 521;

    /**
     * Uri-based codes: 601 single-Uri copy, 602 UriList copy, 603 Uri refresh and 604 UriList
     * move.
     */
    public static final int CODE_601 = 601;
    public static final int CODE_602 = 602;
    public static final int CODE_603 = 603;
    public static final int CODE_604 = 604;

    /**
     * 700 and 701 tag copy and move; the matching builders also store a cut flag of false and
     * true, so the code and the flag say the same thing.
     */
    public static final int CODE_700 = 700;
    public static final int CODE_701 = 701;

    /**
     * Bare code for newErrorRequest.
     */
    public static final int CODE_10001 = 10001;

    /**
     * Bare code for newCancelErrorRequest.
     */
    public static final int CODE_10002 = 10002;

    /**
     * Key names; KEY_PATH and KEY_INNER_PATH spell the same text as the literal "path" and
     * "innerPath" keys the builders write, but the builders use the literals, so renaming a
     * constant would not change what they store.
     */
    public static final String KEY_ERR_CODE = "ErrCode";
    public static final String KEY_ERR_MSG = "errMsg";
    public static final String KEY_SUCCEED = "succeed";
    public static final String KEY_STRING = "string";
    public static final String KEY_PATH = "path";
    public static final String KEY_INNER_PATH = "innerPath";
    public static final String KEY_BOOLEAN = "boolean";
    public static final String KEY_RESULT = "result";
    public static final String KEY_SIZE = "size";

    /**
     * Builds a CODE_175 request: root_path, type and password are added only when non-null, so an
     * empty password string is still stored, while filePathList and path are put even when null;
     * compressionLevel is stored as passed without any range check.
     */
    public static Request newCompressRequest(String rootFSRelativePath, String type, ParcelUuid filePathList, String path, String password, int compressionLevel) {
        Request request = new Request(CODE_175);
        if (rootFSRelativePath != null) {
            request.putString("root_path", rootFSRelativePath);
        }
        request.putParcelable("filePathList", filePathList);
        request.putString("path", path);
        if (password != null) {
            request.putString("password", password);
        }
        if (type != null) {
            request.putString("type", type);
        }
        request.putInt("compressionLevel", compressionLevel);
        return request;
    }

    /**
     * Shares CODE_171 with newArchiveWithLevelRequest but never writes root_path, type or level,
     * so the handler must cope with those keys being absent.
     */
    public static Request newArchiveRequest(ParcelUuid filePathList, String path, String password) {
        Request request = new Request(CODE_171);
        request.putParcelable("filePathList", filePathList);
        request.putString("path", path);
        if (password != null) {
            request.putString("password", password);
        }
        return request;
    }

    /**
     * Stores the level under "level", not "compressionLevel" as the compress builders do, so a
     * handler reading one key will not find the other.
     */
    public static Request newArchiveWithLevelRequest(String rootFSRelativePath, String type, int level, ParcelUuid filePathList, String path, String password) {
        Request request = new Request(CODE_171);
        if (rootFSRelativePath != null) {
            request.putString("root_path", rootFSRelativePath);
        }
        request.putParcelable("filePathList", filePathList);
        request.putString("path", path);
        if (password != null) {
            request.putString("password", password);
        }
        if (type != null) {
            request.putString("type", type);
        }
        request.putInt("level", level);
        return request;
    }

    /**
     * Password goes through TextUtils.isEmpty, so both null and "" leave it out, while innerPath
     * and session_uid are dropped only on null and an empty string is kept.
     */
    public static Request newSevenZipExtractRequest(String sevenZipPath, String innerPath, String password, String session_uid) {
        // The archive path reaches the request through RequestFactory.createRequest under "7zPath"
        // instead of a putString here, and this method does not check it for null.
        Request request = RequestFactory.createRequest(CODE_172, "7zPath", sevenZipPath);
        if (innerPath != null) {
            request.putString("innerPath", innerPath);
        }
        if (!TextUtils.isEmpty(password)) {
            request.putString("password", password);
        }
        if (session_uid != null) {
            request.putString("session_uid", session_uid);
        }
        return request;
    }

    /**
     * Same keys as newSevenZipBrowseRequest; only the code differs (128 here, 123 there).
     */
    public static Request newSevenZipListRequest(String sevenZipPath, String absInnerPath, String session_uid) {
        Request request = RequestFactory.createRequest(CODE_128, "7zPath", sevenZipPath);
        if (absInnerPath != null) {
            request.putString("innerPath", absInnerPath);
        }
        if (session_uid != null) {
            request.putString("session_uid", session_uid);
        }
        return request;
    }

    /**
     * Browses inside a 7z archive with CODE_123; innerPath and session_uid are optional and
     * dropped only on null.
     */
    public static Request newSevenZipBrowseRequest(String ZipPath, String absoluteInnerPath, String session_uid) {
        Request request = RequestFactory.createRequest(CODE_123, "7zPath", ZipPath);
        if (absoluteInnerPath != null) {
            request.putString("innerPath", absoluteInnerPath);
        }
        if (session_uid != null) {
            request.putString("session_uid", session_uid);
        }
        return request;
    }

    /**
     * Carries only the archive path and, when non-empty, a password.
     */
    public static Request newSevenZipTestRequest(String sevenZipPath, String password) {
        Request request = RequestFactory.createRequest(CODE_173, "7zPath", sevenZipPath);
        if (!TextUtils.isEmpty(password)) {
            request.putString("password", password);
        }
        return request;
    }

    /**
     * Charset and uuid are dropped only on null, password on null or empty; the uuid is stored
     * under "uuidForPwdWrong", not under a generic uuid key.
     */
    public static Request newUnzipRequest(String zipFilePath, String extractPath, String charsetString, String password, String uuid) {
        Request request = new Request(CODE_170);
        request.putString("zipPath", zipFilePath);
        request.putString("extractPath", extractPath);
        if (charsetString != null) {
            request.putString("charset", charsetString);
        }
        if (!TextUtils.isEmpty(password)) {
            request.putString("password", password);
        }
        if (uuid != null) {
            request.putString("uuidForPwdWrong", uuid);
        }
        return request;
    }

    public static Request newTaskRequest() {
        return new Request(CODE_114);
    }

    public static Request newErrorRequest() {
        return new Request(CODE_10001);
    }

    /**
     * toUri is omitted when null, but override is always written, so a request with no target
     * still says whether to overwrite.
     */
    public static Request newUriCopyRequest(Uri uri, boolean override) {
        Request request = new Request(CODE_601);
        if (uri != null) {
            request.putParcelable("toUri", uri);
        }
        request.putBoolean("override", override);
        return request;
    }

    /**
     * The UriList is stored under the singular key "fromUri", the same key newUriListCopyRequest
     * uses, and isCut travels alongside code 604.
     */
    public static Request newUriListMoveRequest(UriList uriList, String toPath, boolean cut) {
        Request request = new Request(CODE_604);
        request.putParcelable("fromUri", uriList);
        request.putString("toPath", toPath);
        request.putBoolean("isCut", cut);
        return request;
    }

    public static Request newToPathRequest(String toPath) {
        return RequestFactory.createRequest(CODE_108, "toPath", toPath);
    }

    /**
     * The destination is stored as "targetPath" rather than the "toPath" used by most other
     * builders here.
     */
    public static Request newCopyRequest(String fromPath, String toPath) {
        Request request = new Request(CODE_700);
        request.putString("fromPath", fromPath);
        request.putString("targetPath", toPath);
        request.putBoolean("cut", false);
        return request;
    }

    public static Request newUriListCopyRequest(UriList fromUriList, String toPath) {
        Request request = new Request(CODE_602);
        request.putParcelable("fromUri", fromUriList);
        request.putString("toPath", toPath);
        return request;
    }

    public static Request newCancelErrorRequest() {
        return new Request(CODE_10002);
    }

    public static Request newPasteRequest(String toPath) {
        return RequestFactory.createRequest(CODE_109, "toPath", toPath);
    }

    /**
     * Mirror of newCopyRequest with CODE_701 and cut set to true; neither path is null-checked.
     */
    public static Request newMoveRequest(String sourcePath, String targetPath) {
        Request request = new Request(CODE_701);
        request.putString("fromPath", sourcePath);
        request.putString("targetPath", targetPath);
        request.putBoolean("cut", true);
        return request;
    }

    public static Request newClearRequest() {
        return new Request(CODE_106);
    }

    /**
     * The uuid list goes under "uriList" unconditionally, while the refresh Uri is optional under
     * "uri4refresh".
     */
    public static Request newRefreshUriRequest(ParcelUuid uriList, Uri uri) {
        Request request = new Request(CODE_603);
        request.putParcelable("uriList", uriList);
        if (uri != null) {
            request.putParcelable("uri4refresh", uri);
        }
        return request;
    }

    /**
     * Both keys pass TextUtils.isEmpty, so calling with null or empty strings returns a bare
     * CODE_140 request with no url and no folder.
     */
    public static Request newDownloadRequest(String url, String downloadFolder) {
        Request request = new Request(CODE_140);
        if (!TextUtils.isEmpty(url)) {
            request.putString("url", url);
        }
        if (!TextUtils.isEmpty(downloadFolder)) {
            request.putString("downloadFolder", downloadFolder);
        }
        return request;
    }

    /**
     * toPath is left out when null or empty, but fromId is put even when null.
     */
    public static Request newCopyFromIdRequest(ParcelUuid ids, String toPath) {
        Request request = new Request(CODE_510);
        if (!TextUtils.isEmpty(toPath)) {
            request.putString("toPath", toPath);
        }
        request.putParcelable("fromId", ids);
        return request;
    }

    /**
     * Keys are dropped only on null, so an empty id or display name is still sent.
     */
    public static Request newFolderTargetRequest(String toId, String toFolderDisplayName) {
        Request request = new Request(CODE_511);
        if (toId != null) {
            request.putString("toId", toId);
        }
        if (toFolderDisplayName != null) {
            request.putString("toFolderDisplayName", toFolderDisplayName);
        }
        return request;
    }

    /**
     * The toPath argument is written under "toFolder", not "toPath", and every key here is
     * optional.
     */
    public static Request newFolderTargetWithPathRequest(String fromPath, String toPath, String toId, String toFolderDisplayName) {
        Request request = new Request(CODE_511);
        if (fromPath != null) {
            request.putString("fromPath", fromPath);
        }
        if (toId != null) {
            request.putString("toId", toId);
        }
        if (toPath != null) {
            request.putString("toFolder", toPath);
        }
        if (toFolderDisplayName != null) {
            request.putString("toFolderDisplayName", toFolderDisplayName);
        }
        return request;
    }

    /**
     * This builder and newPasswordRequestForPath share CODE_201, so the handler tells them apart
     * by whether filePathList or filePath is present; the password is stored even if null.
     */
    public static Request newPasswordRequestForUuids(ParcelUuid uuids, String password) {
        Request request = new Request(CODE_201);
        request.putParcelable("filePathList", uuids);
        request.putString("password", password);
        return request;
    }

    public static Request newPasswordRequestForPath(String filePath, String password) {
        Request request = new Request(CODE_201);
        request.putString("filePath", filePath);
        request.putString("password", password);
        return request;
    }

    public static Request newUnlockRequestForUuids(ParcelUuid uuidArray, String password) {
        Request request = new Request(CODE_200);
        request.putParcelable("filePathList", uuidArray);
        request.putString("password", password);
        return request;
    }

    /**
     * Path variant of the CODE_200 unlock request; no argument is checked for null.
     */
    public static Request newUnlockRequestForPath(String filePath, String password) {
        Request request = new Request(CODE_200);
        request.putString("filePath", filePath);
        request.putString("password", password);
        return request;
    }

    /**
     * operate and returnId are stored as raw ints under "operate" and "id", with no validation of
     * either value.
     */
    public static Request newOperateRequest(String source, String target, int operate, int returnId) {
        Request request = new Request(CODE_101);
        request.putString("source", source);
        request.putString("target", target);
        request.putInt("operate", operate);
        request.putInt("id", returnId);
        return request;
    }

    /**
     * Uuid-list variant of the CODE_100 delete; newDeletePathRequest sends filePath instead.
     */
    public static Request newDeleteUuidsRequest(ParcelUuid uuids) {
        Request request = new Request(CODE_100);
        request.putParcelable("filePathList", uuids);
        return request;
    }

    public static Request newDeletePathRequest(String filePath) {
        return RequestFactory.createRequest(CODE_100, "filePath", filePath);
    }

    /**
     * The sort type travels as its enum ordinal, so reordering SortType constants changes the
     * number sent; for example the third constant is sent as 2. sortType is skipped on null, while
     * sortAscend is always written.
     */
    public static Request newFolderListRequest(String absPath, SortType sortType, boolean sortAscend, String session_uid) {
        Request request = RequestFactory.createRequest(CODE_130, "absPath", absPath);
        if (sortType != null) {
            request.putInt("sortType", sortType.ordinal());
        }
        request.putBoolean("sortAscend", sortAscend);
        if (session_uid != null) {
            request.putString("session_uid", session_uid);
        }
        return request;
    }

    /**
     * Identical key layout to newFolderListRequest and newPathListRequest; only CODE_102 differs.
     */
    public static Request newDirectoryListRequest(String absPath, SortType sortType, boolean sortAscend, String session_uid) {
        Request request = RequestFactory.createRequest(CODE_102, "absPath", absPath);
        if (sortType != null) {
            request.putInt("sortType", sortType.ordinal());
        }
        request.putBoolean("sortAscend", sortAscend);
        if (session_uid != null) {
            request.putString("session_uid", session_uid);
        }
        return request;
    }

    /**
     * Identical key layout to the other two list builders, using CODE_125.
     */
    public static Request newPathListRequest(String absPath, SortType sortType, boolean sortAscend, String session_uid) {
        Request request = RequestFactory.createRequest(CODE_125, "absPath", absPath);
        if (sortType != null) {
            request.putInt("sortType", sortType.ordinal());
        }
        request.putBoolean("sortAscend", sortAscend);
        if (session_uid != null) {
            request.putString("session_uid", session_uid);
        }
        return request;
    }

    @Deprecated
    public static Request newLegacyUuidRequest(ParcelUuid filePathList) {
        // Shares CODE_115 with newLegacyPathRequest; the two differ only in carrying filePathList
        // or filePath.
        Request request = new Request(CODE_115);
        request.putParcelable("filePathList", filePathList);
        return request;
    }

    @Deprecated
    public static Request newLegacyPathRequest(String filePath) {
        return RequestFactory.createRequest(CODE_115, "filePath", filePath);
    }

    public static Request newDetailRequestForUuids(ParcelUuid filePathList) {
        Request request = new Request(CODE_103);
        request.putParcelable("filePathList", filePathList);
        return request;
    }

    /**
     * Delegates to newDetailRequestForPath, so both produce the same CODE_103 request for the same
     * arguments.
     */
    public static Request createPropertyRequest(String filePath, String inner) {
        return newDetailRequestForPath(filePath, inner);
    }

    public static Request newDetailRequestForPath(String filePath, String inner) {
        // innerPath is added only when non-null, so a plain file detail request has just filePath.
        Request request = RequestFactory.createRequest(CODE_103, "filePath", filePath);
        if (inner != null) {
            request.putString("innerPath", inner);
        }
        return request;
    }

    /**
     * Uses the key "session" rather than "session_uid" as the listing builders do; path, dest and
     * pathRefresh are put even when null.
     */
    public static Request newMoveRefreshRequest(String absPath, String dest, String pathRefresh, String session) {
        Request request = new Request(CODE_104);
        if (session != null) {
            request.putString("session", session);
        }
        request.putString("path", absPath);
        request.putString("dest", dest);
        request.putString("pathRefresh", pathRefresh);
        return request;
    }

    /**
     * Defaults ignoreCase to true by delegating, so newSearchRequest(p, k) equals
     * newSearchIgnoreCaseRequest(p, k, true).
     */
    public static Request newSearchRequest(String absPath, String keyword) {
        return newSearchIgnoreCaseRequest(absPath, keyword, true);
    }

    public static Request newSearchIgnoreCaseRequest(String absPath, String keyword, boolean ignoreCase) {
        Request request = RequestFactory.createRequest(CODE_161, "absPath", absPath);
        if (keyword != null) {
            request.putString("keyword", keyword);
        }
        request.putBoolean("ignoreCase", ignoreCase);
        return request;
    }

    /**
     * Unlike the CODE_161 builders, no ignoreCase entry is stored, so the handler must apply its
     * own default.
     */
    public static Request newKeywordSearchRequest(String absPath, String keyword) {
        Request request = RequestFactory.createRequest(CODE_160, "absPath", absPath);
        if (keyword != null) {
            request.putString("keyword", keyword);
        }
        return request;
    }

    /**
     * innerPath is dropped only on null, toPath on null or empty; file_length is always stored, so
     * a caller passing 0 sends 0 rather than omitting the size.
     */
    public static Request newFtpDownloadRequest(FtpFileProvider ftpFile, String innerPath, String toPath, long fileLength) {
        Request request = new Request(CODE_330);
        if (ftpFile != null) {
            request.putSerializable("ftpFile", ftpFile);
        }
        if (innerPath != null) {
            request.putString("innerPath", innerPath);
        }
        if (!TextUtils.isEmpty(toPath)) {
            request.putString("toPath", toPath);
        }
        request.putLong("file_length", fileLength);
        return request;
    }

    /**
     * fromPath is dropped only on null here, whereas the SMB upload builders also drop an empty
     * fromPath.
     */
    public static Request newFtpUploadRequest(String fromPath, long fileLength, FtpFileProvider ftpFile, String innerPath) {
        Request request = new Request(CODE_331);
        if (fromPath != null) {
            request.putString("fromPath", fromPath);
        }
        if (ftpFile != null) {
            request.putSerializable("ftpFile", ftpFile);
        }
        if (innerPath != null) {
            request.putString("innerPath", innerPath);
        }
        request.putLong("file_length", fileLength);
        return request;
    }

    /**
     * Same keys as newCopyFromIdRequest with CODE_500: empty toPath omitted, fromId always put.
     */
    public static Request newCopyToIdRequest(ParcelUuid ids, String toPath) {
        Request request = new Request(CODE_500);
        if (!TextUtils.isEmpty(toPath)) {
            request.putString("toPath", toPath);
        }
        request.putParcelable("fromId", ids);
        return request;
    }
    /**
     * Keys are dropped only on null; the fromPath variant below adds one more optional key under
     * the same code.
     */
    public static Request newFolderCopyRequest(String toId, String toFolderDisplayName) {
        Request request = new Request(CODE_501);
        if (toId != null) {
            request.putString("toId", toId);
        }
        if (toFolderDisplayName != null) {
            request.putString("toFolderDisplayName", toFolderDisplayName);
        }
        return request;
    }

    /**
     * All three keys are optional, so a call with only nulls yields a bare CODE_501 request.
     */
    public static Request newFolderCopyFromPathRequest(String fromPath, String toId, String toFolderDisplayName) {
        Request request = new Request(CODE_501);
        if (fromPath != null) {
            request.putString("fromPath", fromPath);
        }
        if (toId != null) {
            request.putString("toId", toId);
        }
        if (toFolderDisplayName != null) {
            request.putString("toFolderDisplayName", toFolderDisplayName);
        }
        return request;
    }

    /**
     * Carries only zipPath, like newZipInfoRequest, and relies on the code to pick the operation.
     */
    public static Request newZipPreviewRequest(String zipFilePath) {
        return RequestFactory.createRequest(CODE_190, "zipPath", zipFilePath);
    }

    /**
     * The SmbFileHandler goes under "jcifsFile", the same key newSmbjDownloadRequest uses for an
     * SmbLocation.
     */
    public static Request newSmbDownloadRequest(SmbFileHandler smbFile, String innerPath, String toPath, long fileLength) {
        Request request = new Request(CODE_310);
        if (smbFile != null) {
            request.putSerializable("jcifsFile", smbFile);
        }
        if (innerPath != null) {
            request.putString("innerPath", innerPath);
        }
        if (!TextUtils.isEmpty(toPath)) {
            request.putString("toPath", toPath);
        }
        request.putLong("file_length", fileLength);
        return request;
    }

    /**
     * fromPath is skipped when null or empty; file_length is stored unconditionally.
     */
    public static Request newSmbUploadRequest(String fromPath, long fileLength, SmbFileHandler smbFile, String innerPath) {
        Request request = new Request(CODE_311);
        if (!TextUtils.isEmpty(fromPath)) {
            request.putString("fromPath", fromPath);
        }
        if (smbFile != null) {
            request.putSerializable("jcifsFile", smbFile);
        }
        if (innerPath != null) {
            request.putString("innerPath", innerPath);
        }
        request.putLong("file_length", fileLength);
        return request;
    }

    /**
     * Bare-code requests with no entries; the handler acts on the code alone.
     */
    public static Request newAbortRequest() {
        return new Request(CODE_111);
    }

    public static Request newRefreshRequest() {
        return new Request(CODE_124);
    }

    public static Request newReloadRequest() {
        return new Request(CODE_129);
    }

    public static Request newClearRefreshRequest() {
        return new Request(CODE_110);
    }

    public static Request newCancelRequest() {
        return new Request(CODE_112);
    }

    public static Request newResumeRequest() {
        return new Request(CODE_127);
    }

    /**
     * token is dropped only on null, but fromId, fromName and toPath also on empty; fromSize is
     * always stored, even when negative or zero.
     */
    public static Request newUploadTokenRequest(String token, String fromId, long fromSize, String fromName, String toPath) {
        Request request = new Request(CODE_520);
        if (token != null) {
            request.putString("token", token);
        }
        if (!TextUtils.isEmpty(fromId)) {
            request.putString("fromId", fromId);
        }
        request.putLong("fromSize", fromSize);
        if (!TextUtils.isEmpty(fromName)) {
            request.putString("fromName", fromName);
        }
        if (!TextUtils.isEmpty(toPath)) {
            request.putString("toPath", toPath);
        }
        return request;
    }

    /**
     * toPath is written under "toFolder", the same key newFolderTargetWithPathRequest uses.
     */
    public static Request newMoveWithTokenRequest(String token, String fromPath, String toPath) {
        Request request = new Request(CODE_521);
        if (token != null) {
            request.putString("token", token);
        }
        if (fromPath != null) {
            request.putString("fromPath", fromPath);
        }
        if (toPath != null) {
            request.putString("toFolder", toPath);
        }
        return request;
    }

    /**
     * Neither path is null-checked, so nulls are stored as given.
     */
    public static Request newRarExtractRequest(String rar, String toPath) {
        Request request = new Request(CODE_150);
        request.putString("rarPath", rar);
        request.putString("extractPath", toPath);
        return request;
    }

    /**
     * The password is stored even when null or empty, unlike the null-checked RAR list and entry
     * builders.
     */
    public static Request newRarExtractWithPasswordRequest(String rar, String toPath, String password) {
        Request request = new Request(CODE_150);
        request.putString("rarPath", rar);
        request.putString("extractPath", toPath);
        request.putString("password", password);
        return request;
    }

    /**
     * Shares CODE_152 with the password variant below and leaves out innerPath and session_uid
     * when null.
     */
    public static Request newRarEntryRequest(String rar, String absInnerPath, String session_uid) {
        Request request = RequestFactory.createRequest(CODE_152, "rarPath", rar);
        if (absInnerPath != null) {
            request.putString("innerPath", absInnerPath);
        }
        if (session_uid != null) {
            request.putString("session_uid", session_uid);
        }
        return request;
    }

    /**
     * Password is added only when non-null, so an empty string is still sent.
     */
    public static Request newRarEntryWithPasswordRequest(String rar, String absInnerPath, String password, String session_uid) {
        Request request = RequestFactory.createRequest(CODE_152, "rarPath", rar);
        if (absInnerPath != null) {
            request.putString("innerPath", absInnerPath);
        }
        if (password != null) {
            request.putString("password", password);
        }
        if (session_uid != null) {
            request.putString("session_uid", session_uid);
        }
        return request;
    }

    /**
     * Shares CODE_151 with the password variant below.
     */
    public static Request newRarListRequest(String rar, String absInnerPath, String session_uid) {
        Request request = RequestFactory.createRequest(CODE_151, "rarPath", rar);
        if (absInnerPath != null) {
            request.putString("innerPath", absInnerPath);
        }
        if (session_uid != null) {
            request.putString("session_uid", session_uid);
        }
        return request;
    }

    /**
     * Same as newRarListRequest plus a password that is dropped only on null.
     */
    public static Request newRarListWithPasswordRequest(String rar, String absInnerPath, String password, String session_uid) {
        Request request = RequestFactory.createRequest(CODE_151, "rarPath", rar);
        if (absInnerPath != null) {
            request.putString("innerPath", absInnerPath);
        }
        if (password != null) {
            request.putString("password", password);
        }
        if (session_uid != null) {
            request.putString("session_uid", session_uid);
        }
        return request;
    }

    public static Request newRefreshAllRequest() {
        return new Request(CODE_113);
    }

    /**
     * Besides building the CODE_107 request, it posts an event every time it is called, before the
     * request is returned, so the event fires even if the caller never submits the request.
     */
    public static Request newSyncUuidsRequest(ParcelUuid filePathList) {
        Request request = new Request(CODE_107);
        request.putParcelable("filePathList", filePathList);
        // posts result code 10101 through the default dispatcher
        ResultUtil.emitResult(10101, EventBus.getDefault());
        return request;
    }

    /**
     * The SftpFile goes under "sftpFile"; innerPath is dropped on null, toPath on null or empty,
     * and file_length is always stored.
     */
    public static Request newSftpDownloadRequest(SftpFile sftpFile, String innerPath, String toPath, long fileLength) {
        Request request = new Request(CODE_340);
        if (sftpFile != null) {
            request.putSerializable("sftpFile", sftpFile);
        }
        if (innerPath != null) {
            request.putString("innerPath", innerPath);
        }
        if (!TextUtils.isEmpty(toPath)) {
            request.putString("toPath", toPath);
        }
        request.putLong("file_length", fileLength);
        return request;
    }

    /**
     * fromPath is dropped only on null; the SFTP target is optional like the other remote
     * builders.
     */
    public static Request newSftpUploadRequest(String fromPath, long fileLength, SftpFile sftpFile, String innerPath) {
        Request request = new Request(CODE_341);
        if (fromPath != null) {
            request.putString("fromPath", fromPath);
        }
        if (sftpFile != null) {
            request.putSerializable("sftpFile", sftpFile);
        }
        if (innerPath != null) {
            request.putString("innerPath", innerPath);
        }
        request.putLong("file_length", fileLength);
        return request;
    }

    /**
     * Stores an SmbLocation under "jcifsFile" with CODE_312, so the handler must use the code to
     * know which SMB type to read back.
     */
    public static Request newSmbjDownloadRequest(SmbLocation smbFile, String innerPath, String toPath, long fileLength) {
        Request request = new Request(CODE_312);
        if (smbFile != null) {
            request.putSerializable("jcifsFile", smbFile);
        }
        if (innerPath != null) {
            request.putString("innerPath", innerPath);
        }
        if (!TextUtils.isEmpty(toPath)) {
            request.putString("toPath", toPath);
        }
        request.putLong("file_length", fileLength);
        return request;
    }

    /**
     * Same key rules as newSmbUploadRequest, with an SmbLocation target and CODE_313.
     */
    public static Request newSmbjUploadRequest(String fromPath, long fileLength, SmbLocation smbFile, String innerPath) {
        Request request = new Request(CODE_313);
        if (!TextUtils.isEmpty(fromPath)) {
            request.putString("fromPath", fromPath);
        }
        if (smbFile != null) {
            request.putSerializable("jcifsFile", smbFile);
        }
        if (innerPath != null) {
            request.putString("innerPath", innerPath);
        }
        request.putLong("file_length", fileLength);
        return request;
    }

    /**
     * Same layout as newDeleteForeverRequest; only the code (98 versus 99) differs.
     */
    public static Request newTrashUuidsRequest(ParcelUuid filePathList) {
        Request request = new Request(CODE_98);
        request.putParcelable("filePathList", filePathList);
        return request;
    }

    public static Request newDeleteForeverRequest(ParcelUuid uuids) {
        Request request = new Request(CODE_99);
        request.putParcelable("filePathList", uuids);
        return request;
    }

    public static Request newSyncAllRequest() {
        return new Request(CODE_105);
    }

    /**
     * Takes a WebDavFile2 and stores no size or destination, only the file and an optional inner
     * path.
     */
    public static Request newWebDavDetailRequest(WebDavFile2 webDavFile, String innerPath) {
        Request request = new Request(CODE_306);
        if (webDavFile != null) {
            request.putSerializable("webDavFile", webDavFile);
        }
        if (innerPath != null) {
            request.putString("innerPath", innerPath);
        }
        return request;
    }

    /**
     * Uses the older WebDavFile type but the same "webDavFile" key as the WebDavFile2 builders, so
     * the code decides which type the handler reads.
     */
    public static Request newWebDavDownloadRequest(WebDavFile webDavFile, String innerPath, String toPath, long fileLength) {
        Request request = new Request(CODE_300);
        if (webDavFile != null) {
            request.putSerializable("webDavFile", webDavFile);
        }
        if (innerPath != null) {
            request.putString("innerPath", innerPath);
        }
        if (!TextUtils.isEmpty(toPath)) {
            request.putString("toPath", toPath);
        }
        request.putLong("file_length", fileLength);
        return request;
    }

    /**
     * Same key rules as the download builder but with a WebDavFile2 and CODE_302.
     */
    public static Request newWebDavCopyRequest(WebDavFile2 webDavFile, String innerPath, String toPath, long fileLength) {
        Request request = new Request(CODE_302);
        if (webDavFile != null) {
            request.putSerializable("webDavFile", webDavFile);
        }
        if (innerPath != null) {
            request.putString("innerPath", innerPath);
        }
        if (!TextUtils.isEmpty(toPath)) {
            request.putString("toPath", toPath);
        }
        request.putLong("file_length", fileLength);
        return request;
    }

    /**
     * The destination is stored under "destination" and only when non-empty, so a move with a
     * blank destination reaches the handler without that key.
     */
    public static Request newWebDavMoveRequest(WebDavFile2 webDavFile, String innerPath, String dest) {
        Request request = new Request(CODE_304);
        if (webDavFile != null) {
            request.putSerializable("webDavFile", webDavFile);
        }
        if (innerPath != null) {
            request.putString("innerPath", innerPath);
        }
        if (!TextUtils.isEmpty(dest)) {
            request.putString("destination", dest);
        }
        return request;
    }

    /**
     * fromPath is dropped only on null; file_length is always written.
     */
    public static Request newWebDavUploadRequest(String fromPath, long fileLength, WebDavFile webDavFile, String innerPath) {
        Request request = new Request(CODE_301);
        if (fromPath != null) {
            request.putString("fromPath", fromPath);
        }
        if (webDavFile != null) {
            request.putSerializable("webDavFile", webDavFile);
        }
        if (innerPath != null) {
            request.putString("innerPath", innerPath);
        }
        request.putLong("file_length", fileLength);
        return request;
    }

    /**
     * Same layout as newWebDavUploadRequest but with a WebDavFile2 and CODE_303.
     */
    public static Request newWebDavUploadWithSourceRequest(String fromPath, long fileLength, WebDavFile2 webDavFile, String innerPath) {
        Request request = new Request(CODE_303);
        if (fromPath != null) {
            request.putString("fromPath", fromPath);
        }
        if (webDavFile != null) {
            request.putSerializable("webDavFile", webDavFile);
        }
        if (innerPath != null) {
            request.putString("innerPath", innerPath);
        }
        request.putLong("file_length", fileLength);
        return request;
    }

    /**
     * Like newCompressRequest but with CODE_180 and no type or compressionLevel entries;
     * filePathList and path are put even when null.
     */
    public static Request newCompressWithPasswordRequest(String rootFSRelativePath, ParcelUuid filePathList, String path, String password) {
        Request request = new Request(CODE_180);
        if (rootFSRelativePath != null) {
            request.putString("root_path", rootFSRelativePath);
        }
        request.putParcelable("filePathList", filePathList);
        request.putString("path", path);
        if (password != null) {
            request.putString("password", password);
        }

        return request;
    }

    /**
     * Carries only zipPath under CODE_191.
     */
    public static Request newZipInfoRequest(String zipFilePath) {
        return RequestFactory.createRequest(CODE_191, "zipPath", zipFilePath);
    }

    /**
     * Password is dropped only on null, so an empty password is sent, whereas newUnzipRequest
     * drops empty ones through TextUtils.isEmpty.
     */
    public static Request newZipExtractRequest(String zipFilePath, String extractPath, String charset, String password) {
        Request request = new Request(CODE_117);
        request.putString("zipPath", zipFilePath);
        request.putString("extractPath", extractPath);
        if (password != null) {
            request.putString("password", password);
        }
        if (charset != null) {
            request.putString("charset", charset);
        }
        return request;
    }

    /**
     * charset and session_uid are optional and dropped only on null.
     */
    public static Request newZipListRequest(String zipPath, String charset, String session_uid) {
        Request request = RequestFactory.createRequest(CODE_120, "zipPath", zipPath);
        if (charset != null) {
            request.putString("charset", charset);
        }
        if (session_uid != null) {
            request.putString("session_uid", session_uid);
        }
        return request;
    }

    /**
     * Shares CODE_126 with newZipEntryWithCharsetRequest, which only adds a charset.
     */
    public static Request newZipEntryRequest(String zipPath, String absInnerPath, String sessionUid) {
        Request request = RequestFactory.createRequest(CODE_126, "zipPath", zipPath);
        if (absInnerPath != null) {
            request.putString("innerPath", absInnerPath);
        }
        if (sessionUid != null) {
            request.putString("session_uid", sessionUid);
        }
        return request;
    }

    public static Request newZipEntryWithCharsetRequest(String zipPath, String absInnerPath, String charset, String sessionUid) {
        Request request = RequestFactory.createRequest(CODE_126, "zipPath", zipPath);
        if (absInnerPath != null) {
            request.putString("innerPath", absInnerPath);
        }
        if (charset != null) {
            request.putString("charset", charset);
        }
        if (sessionUid != null) {
            request.putString("session_uid", sessionUid);
        }
        return request;
    }

    /**
     * Three builders share CODE_118; this one fills the fewest keys, so a handler must treat
     * charset and password as optional.
     */
    public static Request newZipEntryDetailRequest(String zipPath, String absInnerPath, String sessionUid) {
        Request request = RequestFactory.createRequest(CODE_118, "zipPath", zipPath);
        if (absInnerPath != null) {
            request.putString("innerPath", absInnerPath);
        }
        if (sessionUid != null) {
            request.putString("session_uid", sessionUid);
        }
        return request;
    }

    public static Request newZipEntryDetailWithCharsetRequest(String zipPath, String absInnerPath, String charset, String sessionUid) {

        // Adds charset on top of newZipEntryDetailRequest's keys.
        Request request = RequestFactory.createRequest(CODE_118, "zipPath", zipPath);
        if (absInnerPath != null) {
            request.putString("innerPath", absInnerPath);
        }
        if (charset != null) {
            request.putString("charset", charset);
        }
        if (sessionUid != null) {
            request.putString("session_uid", sessionUid);
        }
        return request;
    }

    /**
     * Fills every optional CODE_118 key; each is dropped only on null, so empty strings reach the
     * handler.
     */
    public static Request newZipEntryDetailFullRequest(String zipPath, String absInnerPath, String password, String charset, String sessionUid) {
        Request request = RequestFactory.createRequest(CODE_118, "zipPath", zipPath);
        if (absInnerPath != null) {
            request.putString("innerPath", absInnerPath);
        }
        if (password != null) {
            request.putString("password", password);
        }
        if (charset != null) {
            request.putString("charset", charset);
        }
        if (sessionUid != null) {
            request.putString("session_uid", sessionUid);
        }
        return request;
    }

    /**
     * Like newCompressRequest but with CODE_116 and no type entry; compressionLevel uses the same
     * key and is likewise stored without a range check.
     */
    public static Request newCompressLevelRequest(String rootFSRelativePath, ParcelUuid filePathList, String path, String password, int compressionLevel) {
        Request request = new Request(CODE_116);
        if (rootFSRelativePath != null) {
            request.putString("root_path", rootFSRelativePath);
        }
        request.putParcelable("filePathList", filePathList);
        request.putString("path", path);
        if (password != null) {
            request.putString("password", password);
        }
        request.putInt("compressionLevel", compressionLevel);
        return request;
    }
}
