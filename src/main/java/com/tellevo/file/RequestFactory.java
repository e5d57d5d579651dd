package com.tellevo.file;

import android.net.Uri;
import android.os.ParcelUuid;

import cn.talbetor.model.UriList;

import com.tellevo.datadroid.requestmanager.Request;

/**
 * Factory for creating new requests
 */
public final class RequestFactory {
    /**
     * Builds a request of the given type holding a single entry, with id as the key and name as
     * the value.
     */
    public static Request createRequest(int requestType, String id, String name) {
        final Request request = new Request(requestType);
        request.put(id, name);
        return request;
    }

    public static Request createPropertyRequest(String filePath, String innerPath) {
        return RequestFlag.newDetailRequestForPath(filePath, innerPath);
    }

    public static Request newAlbumListRequest() {
        return new Request(RequestFlag.CODE_10001);
    }

    public static Request createIndexRequest() {
        return RequestFlag.newResumeRequest();
    }

    /** Keeps the picked files as the ones the next save copies. */
    public static Request createPickedFilesRequest(ParcelUuid filePathList) {
        return RequestFlag.newSyncUuidsRequest(filePathList);
    }

    /** Copies the kept files into the folder. */
    public static Request createSaveRequest(ParcelUuid filePathList, String toPath) {
        return RequestFlag.newToPathRequest(toPath);
    }

    /** Copies the file behind the uri into the folder. */
    public static Request createSaveRequest(Uri uri, String toPath) {
        UriList uriList = new UriList();
        uriList.getUris().add(uri);
        return RequestFlag.newUriListCopyRequest(uriList, toPath);
    }
}
