/*
 * Summarizes a selection of files for display. It gathers an optional single path and an optional
 * list of paths handed over through ParcelCache, walks them with FileLister, and returns the file
 * and folder counts, the total file size, the latest modification time and a localized summary
 * text in a Bundle. getCountText and getText wrap resource lookups and return an empty string when
 * there is no Context.
 */
package app.archive;

import android.content.Context;
import android.os.Bundle;
import android.os.ParcelUuid;

import cn.talbetor.common.FileLister;
import cn.talbetor.model.FilesList;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;

import exception.RequestException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import service.Handlers;

@Deprecated
public class FileIteratorOperation implements Handlers.RequestHandler {


	public static final String TAG = "FileIteratorOperation";
	public static final String KEY_FILE_PATH_LIST = "filePathList";
	public static final String KEY_FILE_PATH = "filePath";
	public static final String KEY_FILE_LENGTH = "key_file_length";
	public static final String KEY_LAST_MODIFIED_TIME = "key_lastModifiedTime";

	public static final String KEY_FILE_TOTAL_COUNT = "key_file_total_count";
	public static final String KEY_FOLDER_TOTAL_COUNT = "key_folder_total_count";

	@Override
	public Bundle execute(final Context context, Request request) throws RequestException {

		// The path list arrives as a UUID key into ParcelCache, not inside the Bundle; with no
		// key, entries stays null.
		ParcelUuid parcelUuid = request.params.getParcelable(KEY_FILE_PATH_LIST);
		FilesList entries = null;
		ParcelCache pushCache = ParcelCache.getInstance();
		if (parcelUuid != null) {
			entries = (FilesList) pushCache.remove(parcelUuid.getUuid());
		}
		String filePath = request.params.getString(KEY_FILE_PATH);

		boolean isFile = false;
		long lastModifiedTime = 0;
		StringBuffer sb = new StringBuffer();
		final List<String> newList = new ArrayList<>();
		if (filePath != null) {
			File file = new File(filePath);
			// 对用户选中的文件进行处理.
			if (file.exists() && file.isFile()) {
				isFile = true;
			}
			// Only an existing regular file sets isFile, and its own time seeds lastModifiedTime.
			if (isFile) {
				lastModifiedTime = file.lastModified();
			}
			newList.add(file.getAbsolutePath());
		}

		// A non-empty list forces isFile to false, so the summary text is built even when filePath
		// named a single file.
		if (entries != null && entries.paths != null && entries.paths.size() > 0) {
			sb = new StringBuffer();
			for (String child : entries.paths) {
				if (child != null) {
					newList.add(new File(child).getAbsolutePath());
				}
			}
			isFile = false;
		}

		Iterable<File> newEntries = FileLister.create(newList, false);
		//注意:以下只是为了统计文件数目.
		Set<String> pathSet = new HashSet<>();

		long fileCount = 0;
		long folderCount = 0;
		long totalSize = 0;
		long hideFileCount = 0;
		// pathSet skips repeats, for example filePath appearing again in the list, so each path is
		// counted once. Only files add to totalSize, and hidden entries also count in
		// hideFileCount on top of their file or folder count.
		for (File entry : newEntries) {
			if (entry == null) {
				continue;
			}
			String abslutePath = entry.getAbsolutePath();
			if (pathSet.contains(abslutePath)) {
				continue;
			}
			pathSet.add(abslutePath);
			if (entry.isDirectory()) {
				folderCount++;
			} else {
				fileCount++;
				totalSize = totalSize + entry.length();
			}
			if (entry.isHidden()) {
				hideFileCount++;
			}
			lastModifiedTime = Math.max(lastModifiedTime, entry.lastModified());
		}

		pathSet.clear();
		newList.clear();


		Bundle bundle = new Bundle();
		bundle.putLong(KEY_LAST_MODIFIED_TIME, lastModifiedTime);
		bundle.putLong(KEY_FILE_LENGTH, totalSize);

		// For a lone file the "string" entry is empty. Otherwise there is one line per non-zero
		// count, with the singular or plural resource chosen by the count; 1 folder and 3 files
		// gives two lines, and the trailing newline is trimmed.
		if (!isFile) {

			if (folderCount > 0) {

				int textId = folderCount > 1 ? R.string.count_folders: R.string.count_folder;
				sb.append(getCountText(textId, folderCount, context));
				sb.append('\n');
			}
			if (fileCount > 0) {
				int textId = fileCount > 1 ? R.string.count_files: R.string.count_file;
				sb.append(getCountText(textId, fileCount, context));
				sb.append('\n');
			}
			if (hideFileCount > 0) {
				int textId = hideFileCount > 1 ? R.string.count_hidden_files: R.string.count_hidden_file;
				sb.append(getCountText(textId, hideFileCount, context));
				sb.append('\n');
			}
		}
		bundle.putLong(KEY_FILE_TOTAL_COUNT, fileCount);
		bundle.putLong(KEY_FOLDER_TOTAL_COUNT, folderCount);
		bundle.putString("string", sb.toString().trim());

		return bundle;
	}

	public static final String getCountText(int textId, long count, Context context) {
		if (context == null) {
			return "";
		}
		return context.getString(textId, count);
	}

	public static final String getText(int textId, Context context) {
		if (context == null) {
			return "";
		}
		return context.getString(textId);
	}
}
