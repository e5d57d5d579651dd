/*
 * Finds entries under one requested path whose names contain a keyword, turns each match into a
 * row of file metadata, and writes the rows through the app's content provider. The execute method
 * reads the path and keyword from the request parameters and filters what FileLister yields. It
 * then builds one ContentValues per surviving file, holding its icon, cover image, size, child
 * count and sort tag. Before the bulk insert it deletes rows of the same session that are more
 * than three days old, and it returns the matched names in a Bundle. The writable database is
 * opened first and closed in a finally block.
 */
package app.archive;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;

import app.bridge.DatabaseHelperFactory;
import app.copy.FileUtil2;
import exception.RequestException;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import app.model.DaoMaster;
import service.Handlers.RequestHandler;
import query.CallLogQuery;

import cn.talbetor.common.FileIcons;
import cn.talbetor.common.FileLister;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.StringUtils2;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.file.FileType;
import com.tellevo.file.file.SortType;
import com.tellevo.file.provider.DolphinContract;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class FileIndexer implements RequestHandler {

	public static final String INDEX_TAG = "\u078e";

	public static final boolean INDEXED_FLAG = true;
	public static final boolean DEFAULT_FLAG = false;

	public static final String ABS_PATH_KEY = "absPath";
	public static final String KEYWORD_KEY = "keyword";

	public FileIndexer() {

	}

	/**
	 * Returns a Bundle whose "result" entry holds the matched names in list order, or an empty
	 * Bundle when nothing matched. Rows are written through the ContentResolver, not through db.
	 */
	@Override
	public Bundle execute(Context context, Request request) throws RequestException {
		// The single path is wrapped in an array so it can be passed to FileLister.create as a
		// list.
		String[] absPaths = new String[] { request.params.getString(ABS_PATH_KEY) };
		String keyword = request.params.getString(KEYWORD_KEY);

		// Opened before the try so the finally block can close it even when listing or insertion
		// throws.
		SQLiteDatabase db = DatabaseHelperFactory.openWritableDatabase(context, "dolphin-greendao-db", null);
		try {
		new DaoMaster(db).newSession();

		List<File> list = new ArrayList<File>();
		Iterable<File> files = FileLister.create(Arrays.asList(absPaths), false);
		for (File file : files) {
			if (file == null) {
				continue;
			}
			String name = file.getName();
			// keyword must not be null, since String.contains throws NullPointerException on null;
			// an empty keyword matches every name. Matching here is case-sensitive.
			if (name != null && name.contains(keyword)) {
				list.add(file);
			}
		}

		final int count = list.size();
		Bundle result = new Bundle();
		long writeTime = System.currentTimeMillis();
		SortType sortType = SortType.NAME;

		ArrayList<ContentValues> values = new ArrayList<ContentValues>(count);
		ArrayList<String> strings = new ArrayList<String>(count);
		ContentValues cValues;
		String name;
		File parent;

		ContentResolver resolver = context.getContentResolver();
		String sessionUuid = UUID.randomUUID().toString();
		// Every row of this handler carries the session value "main", which the later delete
		// selects on.
		sessionUuid = "main";
		long longNumber = 0;
		int i = 0;
		// i grows only for entries that still exist here, so skipped files take no sort position.
		for (File file : list) {
			if ((file == null) || (!file.exists())) {
				continue;
			}
			name = file.getName();
			parent = file.getParentFile();
			String uri_path = file.getAbsolutePath();
			cValues = new ContentValues();
			cValues.put(DolphinContract.FileItemTable.FileItemColumns.NAME.columnName, name);
			cValues.put(DolphinContract.FileItemTable.FileItemColumns.ABS_PATH.columnName, uri_path);
			long lastModifiedTime = file.lastModified();
			int isHidden = file.isHidden() ? 1 : 0;
			// Total size of the partition holding the file, stored with each row.
			long total = file.getTotalSpace();
			int drawable = R.drawable.otherfile;
			boolean isDir = false;
			long size = 0;
			// Plain files keep a count of 1; directories get the number of their direct children.
			int childCount = 1;
			String bitmap = null;
			FileType fileType = null;
			try {
				if (file.isFile()) {
					size = file.length();
					// For files the tag base is the number of matches, so each file's tag exceeds
					// every directory's tag in the same pass.
					longNumber = count;
					String suffix = FileUtil2.getFileExtension(file);
					fileType = FileIcons.findTypeBySuffix(suffix);
					if (fileType != null) {
						drawable = fileType.iconRes;
					}
					String mimeType = FileUtil2.getMimeType(file.getName(), false);
					if ("image".equals(mimeType)) {
						bitmap = ImageDownloader.Scheme.FILE.wrap(uri_path);
					} else if ("apk".equals(suffix)) {
						// APK files get no cover image here
					}
				} else if (file.isDirectory()) {
					File[] children = file.listFiles();
					if (children != null) {
						// listFiles returns null on an I/O error; childCount then stays 1.
						childCount = children.length;
					}
					Locale locale = Locale.getDefault();
					isDir = true;
					longNumber = 0;
					int iconId = R.drawable.folder;
					String hideAbsPath = uri_path.toLowerCase(locale);
					boolean isMainStorage = StringUtils2.hasMainStorage();
					boolean isEmulatedRootDir = false;
					boolean isDcimDir = false;
					if (isMainStorage) {
						String mainStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
						isEmulatedRootDir = uri_path.equals(mainStorageDir);
						if (parent != null) {
							String parentPath = parent.getAbsolutePath();
							// isDcimDir is set only for a directory named dcim, in any letter
							// case, whose parent is exactly the external storage root; both flags
							// stay false when hasMainStorage reports none.
							if (mainStorageDir.equals(parentPath) && "dcim".equalsIgnoreCase(name)) {
								isDcimDir = true;
							}
						}
					}
					// The generic folder icon is the starting point and may be replaced based on
					// the name, the lower-cased path and the two flags.
					drawable = FileIconResolver.resolveFolderIcon(context, name, iconId, locale, hideAbsPath, isEmulatedRootDir, isDcimDir);
				}
				if (bitmap == null) {
					bitmap = "drawable://" + drawable;
				}
			} catch (Exception e) {
				// A failure is logged and the row is still built from the values set so far, so
				// bitmap can stay null if the exception came before the fallback.
				e.printStackTrace();
			}
			// Both SUFFIX and MIME_TYPE store the FileType ordinal, 0 when no type was found.
			int type = fileType == null ? 0 : fileType.ordinal();
			cValues.put(DolphinContract.FileItemTable.FileItemColumns.SUFFIX.columnName, type);
			cValues.put(DolphinContract.FileItemTable.FileItemColumns.MIME_TYPE.columnName, type);
			if (isDir) {
				cValues.put(DolphinContract.FileItemTable.FileItemColumns.IS_DIRECTORY.columnName, 1);
			} else {
				cValues.put(DolphinContract.FileItemTable.FileItemColumns.IS_DIRECTORY.columnName, 0);
			}
			cValues.put(DolphinContract.FileItemTable.FileItemColumns.COUNT.columnName, childCount);
			cValues.put(DolphinContract.FileItemTable.FileItemColumns.COVER_IMG_URI.columnName, bitmap);
			cValues.put(DolphinContract.FileItemTable.FileItemColumns.TOTAL_SPACE.columnName, total);
			cValues.put(DolphinContract.FileItemTable.FileItemColumns.IS_HIDDEN.columnName, isHidden);
			cValues.put(DolphinContract.FileItemTable.FileItemColumns.LAST_MODIFIED.columnName, lastModifiedTime);
			cValues.put(DolphinContract.FileItemTable.FileItemColumns.LENGTH.columnName, size);
			cValues.put(DolphinContract.FileItemTable.FileItemColumns.TIME.columnName, writeTime);
			cValues.put(DolphinContract.FileItemTable.FileItemColumns.SESSION_UUID.columnName, sessionUuid);
			i++;
			// With sortType NAME the default branch keeps count + i for files and i for
			// directories: with 3 matches, a file at position 2 gets 5 and a directory at position
			// 3 gets 3, stored as -5 and -3.
			long sortTag = longNumber + i;
			switch (sortType) {
				case TYPE:
					sortTag = type;
					break;
				case LASTMODIFYTIME:
					sortTag = lastModifiedTime;
					break;
				case SIZE:
					sortTag = size;
					break;
				default:
					break;
			}
			// 降序
			longNumber = -sortTag;
			// longNumber now holds the negated tag until the next entry's file or directory branch
			// resets it.
			cValues.put(DolphinContract.FileItemTable.FileItemColumns.SORT_TAG.columnName, longNumber);
			cValues.put(DolphinContract.FileItemTable.FileItemColumns.IS_SHOW.columnName, 1);
			cValues.put(DolphinContract.FileItemTable.FileItemColumns.ATTACHED_FILE_PATH.columnName, "");
			cValues.put(DolphinContract.FileItemTable.FileItemColumns.INNER_PATH.columnName, "");
			cValues.put(DolphinContract.FileItemTable.FileItemColumns.INDICATOR_PATH.columnName, "");

			if (name != null) {
				strings.add(name);
			}
			values.add(cValues);
		}
		list.clear();
		// The "result" entry is added only when at least one row was built.
		if (strings.size() > 0) {
			String[] tt = new String[strings.size()];
			strings.toArray(tt);
			result.putStringArray("result", tt);
			strings.clear();
		}

		// 删除之前插入的
		CallLogQuery sql = new CallLogQuery();
		sql.openParen();
		sql.addEquals(DolphinContract.FileItemTable.FileItemColumns.SESSION_UUID.columnName, sessionUuid);
		// 3 * 24 * 3600 * 1000 is 259,200,000 ms, so only "main" rows written more than three days
		// before writeTime are removed; newer rows stay beside the new insert.
		sql.addLessThan(DolphinContract.FileItemTable.FileItemColumns.TIME.columnName, writeTime - 3 * 24 * 3600 * 1000l, false);
		sql.closeParen();
		// The delete runs even when nothing matched.
		resolver.delete(DolphinContract.FileItemTable.CONTENT_URI3, sql.getSelection(), sql.getSelectionArgs());

		// 存到数据库中
		if (values.size() > 0) {
			ContentValues[] tt = new ContentValues[values.size()];
			values.toArray(tt);
			// All rows go to the same URI in a single bulkInsert call.
			resolver.bulkInsert(DolphinContract.FileItemTable.CONTENT_URI3, tt);
			values.clear();
		}

		return result;
		} finally {
			db.close();
		}
	}

}
