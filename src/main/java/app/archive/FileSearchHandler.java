/*
 * Searches the entries under one path for names containing a keyword, optionally ignoring case,
 * and stores the matches as FileItem entities through greenDAO. execute reads the path, keyword
 * and case flag from the request, then filters what FileLister yields while skipping the searched
 * path itself. It fills one FileItem per match with icon, cover, size, count and sort tag. It then
 * deletes every stored item of the "search" session, inserts the new list in one transaction and
 * returns the matched names. The database is opened up front and closed in a finally block.
 */
package app.archive;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import app.bridge.DatabaseFactory;
import app.bridge.DatabaseHelperFactory;
import app.copy.FileUtil2;
import org.greenrobot.greendao.AbstractDao;
import exception.RequestException;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import org.greenrobot.greendao.query.QueryBuilder;
import service.Handlers.RequestHandler;

import cn.talbetor.common.FileIcons;
import cn.talbetor.common.FileLister;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.greendao.FileItem;
import cn.talbetor.greendao.FileItemDao;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.file.FileType;
import com.tellevo.file.file.SortType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class FileSearchHandler implements RequestHandler {

	public static final String RESULT_TAG = "\u078d";

	public static final String ABS_PATH_KEY = "absPath";
	public static final String KEYWORD_KEY = "keyword";
	public static final String IGNORE_CASE_KEY = "ignoreCase";

	public static final boolean TRUE_FLAG = true;
	public static final boolean FALSE_FLAG = false;

	public FileSearchHandler() {
	}

	/**
	 * Returns a Bundle with the matched names, in their original case, under "result", or an empty
	 * Bundle when none matched.
	 */
	@Override
	public Bundle execute(Context context, Request request) throws RequestException {
		String absPath = request.params.getString(ABS_PATH_KEY);
		String keyword = request.params.getString(KEYWORD_KEY);
		// Bundle.getBoolean yields false when the key is absent, so the search is case-sensitive
		// by default.
		boolean ignoreCase = request.params.getBoolean(IGNORE_CASE_KEY);

		SQLiteDatabase db = DatabaseHelperFactory.openWritableDatabase(context, "dolphin-greendao-db", null);
		try {
		// The DAO works on db directly, so every delete and insert below happens before the
		// finally block closes it.
		AbstractDao fileItemDao = DatabaseFactory.create(db).fileItemDao;

		List<File> list = new ArrayList<File>();

		File absPathHashFile = null;
		try {
			absPathHashFile =  new File(absPath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (ignoreCase && !TextUtils.isEmpty(keyword)) {
			// toLowerCase() uses the default locale; names are lowered the same way below, so both
			// sides of the match compare alike.
			keyword = keyword.toLowerCase();
		}
		Iterable<File> files = FileLister.create(absPath, false, false);
		for (File file : files) {
			// The searched path itself is excluded when FileLister yields it, so it never appears
			// among its own results.
			if (absPathHashFile != null && absPathHashFile.exists() && file != null
					&& file.getAbsolutePath().equals(absPathHashFile.getAbsolutePath())) {
				continue;
			}
			String name = file.getName();
			if (ignoreCase && name != null) {
				name = name.toLowerCase();
			}
			// A null or empty keyword matches every entry; otherwise the name, lowered when
			// ignoreCase is set, must contain it.
			if (TextUtils.isEmpty(keyword) || name != null && name.contains(keyword)) {
				list.add(file);
			}
		}

		final int count = list.size();
		Bundle result = new Bundle();
		long writeTime = System.currentTimeMillis();
		SortType sortType = SortType.NAME;

		ArrayList<FileItem> fileItems = new ArrayList<FileItem>(count);
		ArrayList<String> strings = new ArrayList<String>(count);
		FileItem fileItem;
		String name;
		File parent;

		String sessionUuid = UUID.randomUUID().toString();
		// All rows of this handler share the session value "search", which the delete below
		// matches.
		sessionUuid = "search";
		long longNumber = 0;
		int i = 0;
		for (File file : list) {
			if ((file == null) || (!file.exists())) {
				continue;
			}
			// The name is read again so the FileItem keeps the original case even when matching
			// used the lowered form.
			name = file.getName();
			parent = file.getParentFile();
			String uri_path = file.getAbsolutePath();
			fileItem = new FileItem();
			fileItem.name = name;
			fileItem.absPath = uri_path;
			long lastModifiedTime = file.lastModified();
			boolean isHidden = file.isHidden();
			long total = file.getTotalSpace();
			int drawable = R.drawable.otherfile;
			boolean isDir = false;
			long size = 0;
			int childCount = 1;
			String bitmap = null;
			FileType fileType = null;
			try {
				if (file.isFile()) {
					size = file.length();
					// Files take the match count as their tag base, so each file's tag exceeds
					// every directory's in the same pass.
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
							if (mainStorageDir.equals(parentPath) && "dcim".equalsIgnoreCase(name)) {
								isDcimDir = true;
							}
						}
					}
					// The folder icon may replace the generic one based on the name, the
					// lower-cased path and the storage-root and DCIM flags.
					drawable = FileIconResolver.resolveFolderIcon(context, name, iconId, locale, hideAbsPath, isEmulatedRootDir, isDcimDir);
				}
				if (bitmap == null) {
					bitmap = "drawable://" + drawable;
				}
			} catch (Exception e) {
				// A failure is logged and the item keeps the values set so far; bitmap can stay
				// null if the exception came first.
				e.printStackTrace();
			}
			// Both suffix and mimeType hold the FileType ordinal, 0 when no type was found.
			int type = fileType == null ? 0 : fileType.ordinal();
			fileItem.suffix = type;
			fileItem.mimeType = type;
			fileItem.isDirectory = isDir;
			fileItem.count = childCount;
			fileItem.coverImgUri = bitmap;
			fileItem.totalSpace = total;
			fileItem.isHidden = isHidden;
			fileItem.lastModified = lastModifiedTime;
			fileItem.length = size;
			fileItem.time = writeTime;
			fileItem.sessionUuid = sessionUuid;
			i++;
			// With NAME and 2 matches, a directory first and then a file, the directory gets 1 and
			// the file 2 + 2 = 4, stored as -1 and -4.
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
			// longNumber keeps this negated value until the next file or directory branch resets
			// it.
			fileItem.sortTag = longNumber;
			fileItem.isShow = true;
			fileItem.attachedFilePath = "";
			fileItem.innerPath = "";
			fileItem.indicatorPath = "";

			if (name != null) {
				strings.add(name);
			}
			fileItems.add(fileItem);
		}
		list.clear();
		if (strings.size() > 0) {
			String[] tt = new String[strings.size()];
			strings.toArray(tt);
			// The names are only put into the Bundle when at least one item was built.
			result.putStringArray("result", tt);
			strings.clear();
		}

		// 删除之前插入的
		QueryBuilder fileItemQueryBuilder = fileItemDao.queryBuilder();
		fileItemQueryBuilder.where(FileItemDao.Properties.SessionUuid.eq(sessionUuid));
		// Every earlier "search" row is removed regardless of age before the insert; cached entity
		// objects are not detached from the DAO's identity scope.
		fileItemQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();

		// 存到数据库中
		if (fileItems.size() > 0) {
			// insertInTx writes all items in a single transaction.
			fileItemDao.insertInTx(fileItems);
			fileItems.clear();
		}

		return result;
		} finally {
			db.close();
		}
	}

}
