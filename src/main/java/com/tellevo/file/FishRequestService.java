/*
 * createRequest maps each numeric request type to a newly built handler object for the Handlers
 * base class, and getPoolSize reports 5 to that base. No handler instance is reused between two
 * calls, even for the same type. Types sit in numeric bands by kind of work: local file, media and
 * archive operations from 98 to 130, further archive, index and search and encryption bands up to
 * 201, network transfers in the 300s, cloud services in the 500s, URI-based operations in the
 * 600s, single copies at 700 and 701, and album loaders above 10000.
 */
package com.tellevo.file;

import app.archive.ArchiveCompressOperation;
import app.archive.ArchiveFilesTask;
import app.archive.ArchiveTestOperation;
import app.archive.AudioAlbumOperation;
import app.archive.CallLogSyncHandler;
import app.archive.CifsDownloadOperation;
import app.archive.ClearDatabaseTask;
import app.archive.CompressTask;
import app.archive.CopyRequestHandler;
import app.archive.CopySingleTask;
import app.archive.CopyTask;
import app.archive.CopyToUriTask;
import app.archive.CopyUriTask;
import app.archive.CutCopyUriOperation;
import app.archive.CutFilesTask;
import app.archive.DecryptOperation;
import app.archive.DeleteTask;
import app.archive.DeleteUriOperation;
import app.archive.DownloadOperation;
import app.archive.DropboxDownloadOperation;
import app.archive.DropboxUploadOperation;
import app.archive.EmptyOperation;
import app.archive.EncryptOperation;
import app.archive.ExtractAllOperation;
import app.archive.FileIndexer;
import app.archive.FileInfoLoader;
import app.archive.FileIteratorOperation;
import app.archive.FileListLoader2;
import app.archive.FileSearchHandler;
import app.archive.FolderListHandler;
import app.archive.FtpDownloadOperation;
import app.archive.FtpUploadOperation;
import app.archive.GDriveDownloadOperation;
import app.archive.GDriveUploadOperation;
import app.archive.ImageAlbumOperation;
import app.archive.ImageBucketLoader;
import app.archive.ImageThumbsOperation;
import app.archive.JcifsDownloadOperation;
import app.archive.JcifsUploadOperation;
import app.archive.JcifsUploadOperation2;
import app.archive.MemoryCacheMediaStoreAlbumsOperation;
import app.archive.MimeTypeOperation;
import app.archive.OnedriveDownloadOperation;
import app.archive.RarExtractAllOperation;
import app.archive.RarFileLister;
import app.archive.RarListAllOperation;
import app.archive.RenameOperation;
import app.archive.RenameTask;
import app.archive.SaveSelectedFilesTask;
import app.archive.SevenZListOperation;
import app.archive.SevenZListOperation2;
import app.archive.SftpDownloadOperation;
import app.archive.SftpUploadOperation;
import app.archive.TrashMoveOpt;
import app.archive.TrashRestoreOpt;
import app.archive.UploadFileOperation;
import app.archive.UploadOperation;
import app.archive.VideoAlbumOperation;
import app.archive.VideoListOperation;
import app.archive.WallpaperAppsOperation;
import app.archive.WebDavDownloadOperation;
import app.archive.WebDavOkDeleteOperation;
import app.archive.WebDavOkDownloadOperation;
import app.archive.WebDavUploadOperation;
import app.archive.ZipCreateOperation;
import app.archive.ZipCreateTask;
import app.archive.ZipEncryptionOperation;
import app.archive.ZipExtractAllOperation;
import app.archive.ZipGetCommentOperation;
import app.archive.ZipListAllFilesAbsPathOperation;
import app.archive.ZipListAllFilesGreenDaoOperation;
import app.archive.ZipListAllFilesOperation;
import app.archive.ZipListOperation;

import service.Handlers;

public class FishRequestService extends Handlers {



    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int getPoolSize() {
        // Fixed at 5, whatever the request type or load.
        return 5;
    }

    /**
     * Each call builds a new object; any type without a case gives null.
     */
    @Override
    public Handlers.RequestHandler createRequest(int type) {
        // Type numbers are sparse. Gaps such as 119, 121, 122, 125 or 305 reach default and yield null,
        // just as unknown numbers do.
        switch (type) {
            // 98 and 99 move to and restore from trash, and 100 deletes.
            case 98:
                return new TrashMoveOpt();
            case 99:
                return new TrashRestoreOpt();
            case 100:
                return new DeleteTask();
            // Copy requests are spread over several types: 101 builds CopyRequestHandler, 108
            // builds CopyTask, and 700 and 701 build CopySingleTask.
            case 101:
                return new CopyRequestHandler();
            case 102:
                return new FileListLoader2();
            case 103:
                return new FileInfoLoader();
            case 104:
                // 104 builds RenameTask, while the separate type 304 builds RenameOperation.
                return new RenameTask(0);
            case 105:
                return new WallpaperAppsOperation();
            case 106:
                // A clear request has nothing to do here; its listeners only refresh.
                return new EmptyOperation();
            case 107:
                return new SaveSelectedFilesTask();
            case 108:
                return new CopyTask();
            case 109:
                return new CutFilesTask();
            case 110:
                // 110 to 112 load audio albums, image buckets and video albums.
                return new AudioAlbumOperation(0);
            case 111:
                return new ImageBucketLoader(0);
            case 112:
                return new VideoAlbumOperation(0);
            case 113:
                return new ClearDatabaseTask();
            case 114:
                return new CallLogSyncHandler(0);
            case 115:
                return new FileIteratorOperation();
            case 116:
                // 116 to 120 cover zip creation, full zip extraction and two zip listing handlers.
                return new ZipCreateOperation();
            case 117:
                return new ZipExtractAllOperation();
            case 118:
                return new ZipListAllFilesGreenDaoOperation(0);
            case 120:
                return new ZipListAllFilesAbsPathOperation(0);

            // 123 and 128 both list 7z content but through different classes; the rest of this run
            // covers MIME types, zip listing, image thumbnails, video lists and folder lists.
            case 123:
                return new SevenZListOperation(0);
            case 124:
                return new MimeTypeOperation(0);
            case 126:
                return new ZipListAllFilesOperation(0);
            case 127:
                return new ImageThumbsOperation(0);
            case 128:
                return new SevenZListOperation2(0);
            case 129:
                return new VideoListOperation(0);
            case 130:
                return new FolderListHandler();

            case 140:
                // 140 stands alone in its band, so 141 to 149 fall to default.
                return new DownloadOperation();

            case 150:
                // 150 to 152 form the RAR band: one extractor and two listers.
                return new RarExtractAllOperation();
            case 151:
                return new RarListAllOperation(0);
            case 152:
                return new RarFileLister(0);

            case 160:
                // 160 builds FileIndexer and 161 builds FileSearchHandler.
                return new FileIndexer();
            case 161:
                return new FileSearchHandler();

            case 170:
                // 170 to 180 cover generic extraction, compression, zip listing, archive testing
                // and zip creation; 174 and 176 to 179 have no case.
                return new ExtractAllOperation();
            case 171:
                return new ArchiveCompressOperation();
            case 172:
                return new ZipListOperation(0);
            case 173:
                return new ArchiveTestOperation(0);
            case 175:
                return new CompressTask();
            case 180:
                return new ZipCreateTask(0);

            case 190:
                // 190 and 191 handle zip encryption and zip comments, and 200 and 201 decrypt and
                // encrypt.
                return new ZipEncryptionOperation(0);
            case 191:
                return new ZipGetCommentOperation(0);
            case 200:
                return new DecryptOperation(0);
            case 201:
                return new EncryptOperation(0);

            case 300:
                // Most types from 300 to 306 use WebDav classes, but 303 and 304 build
                // UploadFileOperation and RenameOperation.
                return new WebDavDownloadOperation(0);
            case 301:
                return new WebDavUploadOperation(0);
            case 302:
                return new WebDavOkDownloadOperation(0);
            case 303:
                return new UploadFileOperation(0);
            case 304:
                return new RenameOperation(0);
            case 306:
                return new WebDavOkDeleteOperation(0);

            case 310:
                // 310 uses CifsDownloadOperation and 312 uses JcifsDownloadOperation; the uploads
                // are 311 and 313.
                return new CifsDownloadOperation(0);
            case 311:
                return new JcifsUploadOperation(0);
            case 312:
                return new JcifsDownloadOperation(0);
            case 313:
                return new JcifsUploadOperation2(0);

            case 330:
                // FTP uses 330 and 331 and SFTP uses 340 and 341, with download before upload in
                // each pair.
                return new FtpDownloadOperation(0);
            case 331:
                return new FtpUploadOperation(0);
            case 340:
                return new SftpDownloadOperation(0);
            case 341:
                return new SftpUploadOperation(0);

            case 500:
                // Cloud pairs put download on the even number and upload on the odd one; for
                // example, 510 is the Dropbox download and 511 its upload. 521 builds the generic
                // UploadOperation.
                return new GDriveDownloadOperation();
            case 501:
                return new GDriveUploadOperation(0);
            case 510:
                return new DropboxDownloadOperation();
            case 511:
                return new DropboxUploadOperation();
            case 520:
                return new OnedriveDownloadOperation();
            case 521:
                return new UploadOperation();

            case 601:
                // 601 to 604 build two URI copy handlers, a URI delete and a cut-or-copy handler.
                return new CopyToUriTask();
            case 602:
                return new CopyUriTask(0);
            case 603:
                return new DeleteUriOperation();
            case 604:
                return new CutCopyUriOperation();

            case 700:
                // Both 700 and 701 yield a CopySingleTask, so the type number alone does not tell
                // them apart here.
                return new CopySingleTask();
            case 701:
                return new CopySingleTask();

            case 10001:
                // The album loaders sit far above the other bands, at 10001 and 10002.
                return new ImageAlbumOperation(0);
            case 10002:
                return new MemoryCacheMediaStoreAlbumsOperation(0);

            default:
                //ignore unknown types:
                return null;
        }
    }

}
