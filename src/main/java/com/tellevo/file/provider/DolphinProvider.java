/*
 * Serves five SQLite tables through a content provider whose URIs are resolved, via a shared
 * UriMatcher, to UriType constants whose ordinals are the match codes. Every query, insert, update
 * and delete first resolves the URI with getUriType, then opens the lazily created database
 * through getDatabase. Collection URIs act on the whole table with the caller's selection.
 * Single-row URIs ending in an id prepend an "_id = ?" clause and its argument using
 * buildIdSelection and prependArg. Writes then notify observers of the URI, and query cursors
 * register for those notifications.
 */
package com.tellevo.file.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import com.tellevo.file.provider.DolphinContract.CallLogTypesTable;
import com.tellevo.file.provider.DolphinContract.FileItemTable;
import com.tellevo.file.provider.DolphinContract.MediaStoreAlbumsBucketTable;
import com.tellevo.file.provider.DolphinContract.MediaStoreFilesMimeTypesTable;
import com.tellevo.file.provider.DolphinContract.MediaStoreVideosBucketTable;

import java.util.ArrayList;

public final class DolphinProvider extends ContentProvider {

	/**
	 * Creates every table and migrates each one by delegating to the contract class that owns that
	 * table, so schema details live only in the contract.
	 */
	public class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context, String name) {
			// Raising databaseVersion above the version stored on the device makes
			// SQLiteOpenHelper call onUpgrade instead of onCreate when the database is next
			// opened.
			super(context, name, null, databaseVersion);
		}

		@Override
        public void onCreate(SQLiteDatabase db) {
			Log.d(DolphinProvider.getTag(), "Creating DolphinProvider database");

			FileItemTable.createTable(db);
			MediaStoreFilesMimeTypesTable.createTable(db);
			CallLogTypesTable.createTable(db);
			MediaStoreAlbumsBucketTable.createTable(db);
			MediaStoreVideosBucketTable.createTable(db);
		}

		@Override
        public void onOpen(SQLiteDatabase db) {
		}

		@Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Each table migrates itself from oldVersion to newVersion, in the same order the
			// tables are created in onCreate.
			FileItemTable.onUpgrade(db, oldVersion, newVersion);
			MediaStoreFilesMimeTypesTable.onUpgrade(db, oldVersion, newVersion);
			CallLogTypesTable.onUpgrade(db, oldVersion, newVersion);
			MediaStoreAlbumsBucketTable.onUpgrade(db, oldVersion, newVersion);
			MediaStoreVideosBucketTable.onUpgrade(db, oldVersion, newVersion);
		}

	}

	/**
	 * Every path in the matcher is registered under this authority, so URIs with any other
	 * authority match nothing and getUriType rejects them.
	 */
	public static final String authority = "com.tellevo.filepro.provider.DolphinProvider";
	public static final String databaseName = "DolphinProvider.db";
	public static final String tag;
	public static final int databaseVersion = 2;
	public static final boolean debug = false;
	public static final UriMatcher uriMatcher;

	static {
		tag = "DolphinProvider";
		Uri.parse("content://" + authority + "/integrityCheck");
		// The matcher must be assigned before the enum is initialised, because each UriType
		// constructor calls addURI on it; NO_MATCH makes unmatched URIs return -1.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Initialise the enum so that its constants register their paths with the matcher.
		UriType.values();
	}

	public static String getTag() {
		return tag;
	}

	public static UriMatcher getUriMatcher() {
		return uriMatcher;
	}

	/**
	 * The matcher returns the ordinal registered by the constructor, which indexes back into the
	 * enum constants; for example ".../fileItem/7" matches "fileItem/#", registered as code 1,
	 * giving FILE_ITEM_ID. A negative result throws, so callers never receive null.
	 */
	public static UriType getUriType(Uri uri) {
		UriType uriType = null;

		int index = DolphinProvider.getUriMatcher().match(uri);

		if (index >= 0) {
			uriType = UriType.class.getEnumConstants()[index];
		}
		else {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return uriType;
	}

	/**
	 * The declaration order matters, because each constant's ordinal is its matcher code. Each
	 * table has a collection constant and an item constant whose path ends in "/#"; both share the
	 * table name, and their MIME types differ as dir versus item.
	 */
	public enum UriType {
		FILE_ITEM("fileItem", "fileItem", "vnd.android.cursor.dir/dolphin-fileitem"),
		FILE_ITEM_ID("fileItem/#", "fileItem", "vnd.android.cursor.item/dolphin-fileitem"),
		MEDIA_STORE_FILES_MIME_TYPES("mediaStoreFilesMimeTypes", "mediaStoreFilesMimeTypes", "vnd.android.cursor.dir/dolphin-mediastorefilesmimetypes"),
		MEDIA_STORE_FILES_MIME_TYPES_ID("mediaStoreFilesMimeTypes/#", "mediaStoreFilesMimeTypes", "vnd.android.cursor.item/dolphin-mediastorefilesmimetypes"),
		CALL_LOG_TYPES("callLogTypes", "callLogTypes", "vnd.android.cursor.dir/dolphin-calllogtypes"),
		CALL_LOG_TYPES_ID("callLogTypes/#", "callLogTypes", "vnd.android.cursor.item/dolphin-calllogtypes"),
		MEDIA_STORE_ALBUMS_BUCKET("mediaStoreAlbumsBucket", "mediaStoreAlbumsBucket", "vnd.android.cursor.dir/dolphin-mediastorealbumsbucket"),
		MEDIA_STORE_ALBUMS_BUCKET_ID("mediaStoreAlbumsBucket/#", "mediaStoreAlbumsBucket", "vnd.android.cursor.item/dolphin-mediastorealbumsbucket"),
		MEDIA_STORE_VIDEOS_BUCKET("mediaStoreVideosBucket", "mediaStoreVideosBucket", "vnd.android.cursor.dir/dolphin-mediastorevideosbucket"),
		MEDIA_STORE_VIDEOS_BUCKET_ID("mediaStoreVideosBucket/#", "mediaStoreVideosBucket", "vnd.android.cursor.item/dolphin-mediastorevideosbucket")
		;
		
		UriType(String matchPath, String tableName, String mimeType) {	
			this.tableName = tableName;
			this.mimeType = mimeType;

			// ordinal() is already valid while a constant is being constructed, so each path is
			// registered with its own constant's index.
			DolphinProvider.getUriMatcher().addURI(authority, matchPath, ordinal());
		}
		
		public String tableName;
		public String getTableName() {
			return tableName;
		}

		public String mimeType;

		public String getMimeType() {
			return mimeType;
		}
		
		/**
		 * Returns a new array on every call, listing the constants in declaration order.
		 */
		public static UriType[] getAll() {
			return new UriType[] {
				FILE_ITEM,
				FILE_ITEM_ID,
				MEDIA_STORE_FILES_MIME_TYPES,
				MEDIA_STORE_FILES_MIME_TYPES_ID,
				CALL_LOG_TYPES,
				CALL_LOG_TYPES_ID,
				MEDIA_STORE_ALBUMS_BUCKET,
				MEDIA_STORE_ALBUMS_BUCKET_ID,
				MEDIA_STORE_VIDEOS_BUCKET,
				MEDIA_STORE_VIDEOS_BUCKET_ID
			};
		}
	}

	/**
	 * Cached connection shared by all operations and replaced by getDatabase whenever it is null
	 * or has been closed.
	 */
	public SQLiteDatabase database;

	/**
	 * Runs the operations in one transaction and passes each operation the results gathered so
	 * far, so later operations can refer back to rows inserted earlier. An exception skips
	 * setTransactionSuccessful, so endTransaction rolls back the work that has not yet been
	 * committed.
	 */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
		ContentProviderResult[] results;
		
		SQLiteDatabase database = getDatabase(getContext());

		database.beginTransaction();

		try {

			int count = operations.size();
			
			results = new ContentProviderResult[count];
			for (int index = 0; index < count; index++) {
				results[index] = operations.get(index).apply(this, results, index);
				// When another thread is waiting for the database, this commits the work so far
				// and starts a new transaction, so a long batch may be committed in several
				// pieces.
				database.yieldIfContendedSafely();
			}

			database.setTransactionSuccessful();
		}
		finally {
			database.endTransaction();
		}

		return results;
	}

	/**
	 * Accepts only collection URIs, because item URIs reach the default case and throw. One
	 * compiled statement is reused for every row, and the whole set is committed in a single
	 * transaction. The returned count is values.length; an empty array therefore commits nothing,
	 * returns 0 and still sends a notification.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int insertCount = 0;

		UriType uriType = getUriType(uri);

		Context context = getContext();
		SQLiteDatabase database = getDatabase(context);		
		database.beginTransaction();
		SQLiteStatement insertStatement = null;

		try {

			String sql;
			
			switch (uriType) {

				case FILE_ITEM: {
					sql = FileItemTable.buildInsertSql();
					insertStatement = database.compileStatement(sql);

					for (ContentValues value: values) {
						FileItemTable.bindValues(insertStatement, value);

						insertStatement.execute();
						// Resets every parameter to null so that values bound for one row cannot
						// carry over to the next.
						insertStatement.clearBindings();
					}

					insertStatement.close();
					database.setTransactionSuccessful();
					insertCount = values.length;
					break;
				}

				case MEDIA_STORE_FILES_MIME_TYPES: {
					sql = MediaStoreFilesMimeTypesTable.buildInsertSql();
					insertStatement = database.compileStatement(sql);

					for (ContentValues value: values) {
						MediaStoreFilesMimeTypesTable.bindValues(insertStatement, value);

						insertStatement.execute();
						insertStatement.clearBindings();
					}

					insertStatement.close();
					database.setTransactionSuccessful();
					insertCount = values.length;
					break;
				}

				case CALL_LOG_TYPES: {
					sql = CallLogTypesTable.buildInsertSql();
					insertStatement = database.compileStatement(sql);

					for (ContentValues value: values) {
						CallLogTypesTable.bindValues(insertStatement, value);

						insertStatement.execute();
						insertStatement.clearBindings();
					}

					insertStatement.close();
					database.setTransactionSuccessful();
					insertCount = values.length;
					break;
				}

				case MEDIA_STORE_ALBUMS_BUCKET: {
					sql = MediaStoreAlbumsBucketTable.buildInsertSql();
					insertStatement = database.compileStatement(sql);

					for (ContentValues value: values) {
						MediaStoreAlbumsBucketTable.bindValues(insertStatement, value);

						insertStatement.execute();
						insertStatement.clearBindings();
					}

					insertStatement.close();
					database.setTransactionSuccessful();
					insertCount = values.length;
					break;
				}

				case MEDIA_STORE_VIDEOS_BUCKET: {
					sql = MediaStoreVideosBucketTable.buildInsertSql();
					insertStatement = database.compileStatement(sql);

					for (ContentValues value: values) {
						MediaStoreVideosBucketTable.bindValues(insertStatement, value);

						insertStatement.execute();
						insertStatement.clearBindings();
					}

					insertStatement.close();
					database.setTransactionSuccessful();
					insertCount = values.length;
					break;
				}

				default: { 
					throw new IllegalArgumentException("Unknown URI " + uri);
				}

			}

		}
		catch (RuntimeException e) {
			if (insertStatement != null) {
				insertStatement.close();
			}
			throw e;
		}
		finally {
			database.endTransaction();
		}

		// Reached only after a successful commit, because any exception above propagates past this
		// point.
		context.getContentResolver().notifyChange(uri, null);

		return insertCount;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Every enum constant is handled below, so a value of -1 is always overwritten before it
		// is returned.
		int deleteCount = -1;

		UriType uriType = getUriType(uri);

		SQLiteDatabase database = getDatabase(getContext());

		switch (uriType) {
			case FILE_ITEM: 
			case MEDIA_STORE_FILES_MIME_TYPES: 
			case CALL_LOG_TYPES: 
			case MEDIA_STORE_ALBUMS_BUCKET: 
			case MEDIA_STORE_VIDEOS_BUCKET: {
				// Perform deletion of multiple rows with no special processing.
				deleteCount = database.delete(uriType.getTableName(), selection, selectionArgs);
				break;
			}
			case FILE_ITEM_ID: 
			case MEDIA_STORE_FILES_MIME_TYPES_ID: 
			case CALL_LOG_TYPES_ID: 
			case MEDIA_STORE_ALBUMS_BUCKET_ID: 
			case MEDIA_STORE_VIDEOS_BUCKET_ID: {
				// Perform deletion on a single item.
				String id = uri.getPathSegments().get(1);
				deleteCount = database.delete(uriType.getTableName(), buildIdSelection(selection), prependArg(id, selectionArgs));
				break;
			}
		}

		// Observers are notified even when no row matched the selection.
		getContext().getContentResolver().notifyChange(uri, null);

		return deleteCount;
	}

	@Override
	public String getType(Uri uri) {
		UriType uriType = getUriType(uri);
		String mimeType = uriType.getMimeType();

		return mimeType;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri insertUri = null;

		UriType uriType = getUriType(uri);

		SQLiteDatabase database = getDatabase(getContext());

		switch (uriType) {
			case FILE_ITEM: 
			case MEDIA_STORE_FILES_MIME_TYPES: 
			case CALL_LOG_TYPES: 
			case MEDIA_STORE_ALBUMS_BUCKET: 
			case MEDIA_STORE_VIDEOS_BUCKET: {

				// Perform an insert operation.
				long itemId = database.insert(uriType.getTableName(), "foo", values);
				// SQLiteDatabase.insert returns -1 on failure, which becomes a null result;
				// otherwise the new row id is appended, so "fileItem" with id 15 gives
				// "fileItem/15".
				insertUri = itemId == -1 ? null : ContentUris.withAppendedId(uri, itemId);
				
				break;
			}

			case FILE_ITEM_ID: 
			case MEDIA_STORE_FILES_MIME_TYPES_ID: 
			case CALL_LOG_TYPES_ID: 
			case MEDIA_STORE_ALBUMS_BUCKET_ID: 
			case MEDIA_STORE_VIDEOS_BUCKET_ID: {
				// Inserts are only supported on collection URIs.
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
		}

		getContext().getContentResolver().notifyChange(uri, null);

		return insertUri;
	}

	@Override
	public boolean onCreate() {

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;

		UriType uriType = getUriType(uri);

		SQLiteDatabase database = getDatabase(getContext());

		switch (uriType) {
			case FILE_ITEM: 
			case MEDIA_STORE_FILES_MIME_TYPES: 
			case CALL_LOG_TYPES: 
			case MEDIA_STORE_ALBUMS_BUCKET: 
			case MEDIA_STORE_VIDEOS_BUCKET: {
				// Perform a cursor query.
				cursor = database.query(uriType.getTableName(), projection, selection, selectionArgs, null, null, sortOrder);
				break;
			}
			case FILE_ITEM_ID: 
			case MEDIA_STORE_FILES_MIME_TYPES_ID: 
			case CALL_LOG_TYPES_ID: 
			case MEDIA_STORE_ALBUMS_BUCKET_ID: 
			case MEDIA_STORE_VIDEOS_BUCKET_ID: {
				// We can query for a particular Id.
				String id = uri.getPathSegments().get(1);
				cursor = database.query(uriType.getTableName(), projection, buildIdSelection(selection), prependArg(id, selectionArgs), 
						null, null, sortOrder);
				break;
			}
		}

		// Make sure that potential listeners are getting notified.
		if (cursor != null && !isTemporary()) {
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int updateCount = -1;

		UriType matchString = getUriType(uri);
		SQLiteDatabase database = getDatabase(getContext());

		switch (matchString) {
			case FILE_ITEM: 
			case MEDIA_STORE_FILES_MIME_TYPES: 
			case CALL_LOG_TYPES: 
			case MEDIA_STORE_ALBUMS_BUCKET: 
			case MEDIA_STORE_VIDEOS_BUCKET: {				
				// Perform a plain update.
				updateCount = database.update(matchString.getTableName(), values, selection, selectionArgs);
				break;
			}

			case FILE_ITEM_ID: 
			case MEDIA_STORE_FILES_MIME_TYPES_ID: 
			case CALL_LOG_TYPES_ID: 
			case MEDIA_STORE_ALBUMS_BUCKET_ID: 
			case MEDIA_STORE_VIDEOS_BUCKET_ID: {
				// We can update a particular Id.
				String id = uri.getPathSegments().get(1);
				updateCount = database.update(matchString.getTableName(), values, buildIdSelection(selection), prependArg(id, selectionArgs));
				break;
			}
		}

		getContext().getContentResolver().notifyChange(uri, null);

		return updateCount;
	}

	/**
	 * Putting the id placeholder first keeps its argument at index 0, matching prependArg.
	 * Wrapping the caller's selection in parentheses keeps an OR inside it from escaping the id
	 * restriction. A null selection yields only "_id = ?".
	 */
	public final String buildIdSelection(String selection) {
		int length = 256;

		StringBuilder builder = new StringBuilder(length);
		builder.append(BaseColumns._ID).append(" = ?");

		if (selection != null) {
			builder.append(" AND (").append(selection).append(')');
		}

		return builder.toString();
	}

	/**
	 * A null args array gives a one-element array holding only the id; otherwise the caller's
	 * arguments are shifted one place right behind it.
	 */
	public final String[] prependArg(String arg, String[] args) {
		String[] returnArgs;
		
		if (args == null) {
			returnArgs = new String[] {arg};
		}
		else {
			int count = args.length;
			returnArgs = new String[1 + count];
			returnArgs[0] = arg;
			System.arraycopy(args, 0, returnArgs, 1, count);
		}

		return returnArgs;
	}

	/**
	 * Synchronised so that concurrent first calls share one connection instead of each opening its
	 * own helper.
	 */
	public synchronized SQLiteDatabase getDatabase(Context context) {
		if (database == null || !database.isOpen()) {
			database = new DatabaseHelper(context, DolphinProvider.databaseName).getWritableDatabase();

			if (database != null) {
				database.setLockingEnabled(true);
			}
		}

		return database;
	}

}
