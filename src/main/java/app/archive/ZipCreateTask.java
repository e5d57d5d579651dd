/*
 * Builds a zip archive at the requested path from a list of files and directories that the caller
 * hands over through ParcelCache under a UUID, naming each entry relative to a root path. execute
 * dedupes the paths and counts the existing items in a first pass over FileLister. It then streams
 * each item into the archive while updating a progress notification, and finally posts a UriItem
 * for the finished file on EventBus. zipFiles writes a flat archive keyed by plain file names, and
 * relativePath derives entry names.
 */
package app.archive;

import android.content.Context;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;

import app.copy.FileUtil2;
import app.event.EventBus;
import app.event.UriItem;
import exception.RequestException;
import textutil.Strings;

import cn.talbetor.common.FileLister;
import cn.talbetor.model.FilesList;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.Deflater;

import org.apache.commons.compress.archivers.zip.Zip64Mode;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.io.IOUtils;

public class ZipCreateTask extends BaseNotifier {

	public static final String TAG = "ZipCreateApacheOpt";

	public static final String FILE_PATH_LIST_KEY = "filePathList";

	public static final String ROOT_PATH_KEY = "root_path";

	public static final String PATH_KEY = "path";

	public static final String PASSWORD_KEY = "password";

	public ZipCreateTask(){

	}

	@Override
	public Bundle execute(Context ctx, Request request) throws RequestException {
		Bundle res = new Bundle();
		// The root gets a trailing slash so that the substring below leaves names like
		// "docs/a.txt" rather than "/docs/a.txt".
		String rootPath = request.params.getString(ROOT_PATH_KEY, "");
		if(rootPath.length()>0 && !rootPath.endsWith("/")){
			rootPath += "/";
		}
		ParcelUuid uuid = (ParcelUuid) request.params.getParcelable(FILE_PATH_LIST_KEY);
		ParcelCache cache = ParcelCache.getInstance();
		// remove, not get, so the cached list is consumed once; a missing UUID or cache entry
		// leaves the input empty and ends the task early.
		FilesList fileList = uuid != null ? (FilesList) cache.remove(uuid.getUuid()) : null;
		String path = request.params.getString(PATH_KEY);

		request.remove(PASSWORD_KEY);


		List<String> input = new ArrayList<String>();

		if(fileList != null && fileList.paths != null){
			// collect files & directories paths
			for(String inputpath : fileList.paths){
				if(null == inputpath){
					continue;
				}
				// Null and repeated paths are dropped so no item is archived twice.
				if(!input.contains(inputpath)){
					input.add(inputpath);
				}
			}
		}

		if(input.isEmpty()){
			Log.e(TAG,"no input");
			return res;
		}
        // A random id keeps this notification apart from other tasks running at the same time.
        int notifyId = new Random(System.currentTimeMillis()).nextInt();
        showProgress(ctx,notifyId, path, 0, R.drawable.ic_notification_archive, null);

		int progress = 0;
		Iterable<File> it = FileLister.create(input, false);
		int totalItem = input.size();
		// calculate item count
		{
			int count = 0;
			for(File src: it){
				if(null != src && src.exists()){

					count++;
				}
			}
			// The minimum of 1 keeps the percent division below from dividing by zero when nothing
			// exists.
			totalItem = Math.max(count, 1);
		}
		// The counting loop consumed the iterable, so a fresh one is needed for the real pass.
		it = FileLister.create(input, false);
		ZipArchiveOutputStream output = null;
		try{
			// now start to compress file system
			File archFile = new File(path);
			output = new ZipArchiveOutputStream(archFile);
			output.setUseZip64(Zip64Mode.AsNeeded);
			for(File src : it){
				if(null != src && src.exists()){
					String realPath = src.getAbsolutePath();
					InputStream fileInput = null;
					try {
						// Assumes every listed path starts with rootPath: with rootPath
						// "/sdcard/", "/sdcard/docs/a.txt" becomes "docs/a.txt", and a path
						// shorter than the root makes substring throw.
						String entryName = realPath.substring(rootPath.length(), realPath.length());
						org.apache.commons.compress.archivers.zip.ZipArchiveEntry item =  new org.apache.commons.compress.archivers.zip.ZipArchiveEntry(src, entryName);
						output.putArchiveEntry(item);
						// Directories get an entry with no data.
						if(src.isFile()){
							fileInput = new FileInputStream(src);
							IOUtils.copy(fileInput, output);
						}
                        output.closeArchiveEntry();
					} catch (Exception e) {
						throw new RuntimeException(e);
					}finally{
						if(null != fileInput){
							fileInput.close();
						}
					}
					progress++;
					// For example, 3 items done of 4 gives 75.
					int percent = (int)(progress * 100.0F / totalItem);
                    showProgress(ctx,notifyId, realPath, percent, R.drawable.ic_notification_archive, null);
				}
			}
			if(progress>0){
				output.setComment("http://app.example/");
			}
			output.finish();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally{
			try{
				if(null != output){
					output.close();
				}
			}catch (IOException e) {
				throw new RuntimeException(e);
			}
            // Runs even on failure, so the progress notification never stays behind.
            cancelDelayed(ctx, notifyId, 0L);
		}
		if(!TextUtils.isEmpty(path)){
			// The event is posted only when the archive file is actually on disk.
			if(FileUtil2.fileExistsLegacy(path)){
				File f = new File(path);
				UriItem item = new UriItem();
				item.selected = true;
				item.subtitle = f.getParent();
				EventBus.getInstance().post(item);
			}
		}
		return res;
	}

	public final String relativePath(File f, String rootDir){
		String rnp = f.getAbsolutePath();
		String rn;
		// indexOf matches the root anywhere in the path, and the extra +1 skips the separator:
		// root "/sdcard" and "/sdcard/a/b" give "a/b".
		if(rnp.indexOf(rootDir)!=-1){
			rn = rnp.substring(rootDir.length()+1);
		}else{
			rn = f.getName();
		}
		// Directory names are passed through Strings.join with "/".
		if(f.isDirectory()){
			rn = Strings.join(rn, "/");
		}
		return rn;
	}

	public void zipFiles(File[] files, String zipFile) {
		ZipArchiveOutputStream output = null;
		FileInputStream fi = null;
		try{
			// A null or empty array creates no archive file at all.
			if(null != files && files.length>0){
				File archFile = new File(zipFile);
				output = new ZipArchiveOutputStream(archFile);
				output.setUseZip64(Zip64Mode.AsNeeded);
				output.setLevel(Deflater.DEFAULT_COMPRESSION);
				for(File src : files){
					if(null != src){
						// Entries use only the file name, so nested structure is flattened into
						// the archive root.
						org.apache.commons.compress.archivers.zip.ZipArchiveEntry item =  new org.apache.commons.compress.archivers.zip.ZipArchiveEntry(src, src.getName());
						output.putArchiveEntry(item);
						fi = null;
						try{
							if(src.isDirectory()){
								output.closeArchiveEntry();
							}else{
								fi = new FileInputStream(src);
								IOUtils.copy(fi, output);
								output.closeArchiveEntry();
							}
						}catch(Exception e){
							throw new RuntimeException(e);
						}finally{
							if(null != fi){
								fi.close();
							}
						}
					}
				}
				output.finish();
			}
		}catch(Exception e){
			throw new RuntimeException(e);
		}finally{
			try{
				if(null != output){
					output.close();
				}
			}catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public ZipCreateTask(int i){

	}
}
