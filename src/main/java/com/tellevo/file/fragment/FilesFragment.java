/*
 * Shows files from the external media store in a grid, filtered by a MIME type picked from a
 * spinner, and lets the user open, inspect or delete them. onActivityCreated starts loader
 * LOADER_ID_TYPES, Ԯ builds the cursor loaders, and ނ and ވ route each loader's cursor into
 * typeAdapter or fileAdapter by loader id. Picking a spinner row stores its type in mimeFilter and
 * calls reloadFileCursor, which queries the files table directly and swaps the new cursor into
 * fileAdapter. Taps and context-menu items read the path and MIME type at a grid position from
 * fileAdapter's cursor, then open the file with an intent, send a detail request answered in
 * onRequestSuccess, or delete the file and its media row.
 */
package com.tellevo.file.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.loader2.ApkIconLoadTask;
import app.logging.Logger2;
import permission.PermissionHelper;
import query.CallLogQuery;
import table.BucketItem;
import app.copy.FileUtil2;
import app.audio.thumb.VideoThumbLoader;

import cn.talbetor.common.AppConstants;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.IntentFactory;
import cn.talbetor.common.StringUtils2;

import com.tellevo.base.LoaderBaseFragment;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.CrashHandler;
import com.tellevo.file.FileRequests;
import com.tellevo.file.R;
import com.tellevo.file.activity.IntentChooser;
import com.tellevo.file.activity.Porpoise;
import com.tellevo.file.activity.ZipActivity;
import com.tellevo.file.provider.DolphinContract;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.annotation.NonNull;

public class FilesFragment extends LoaderBaseFragment {
	/**
	 * The column order here must match the declaration order of FileColumns, because
	 * FileColumns.getIndex returns the ordinal and FileViewHolder.bind reads the ID column by that
	 * index (ID is ordinal 0, so column 0).
	 */
	public static final String[] PROJECTION = new String[] { FileColumns.ID.getName(), FileColumns.TITLE.getName(),
			FileColumns.DISPLAY_NAME.getName(), FileColumns.MIME_TYPE.getName(), FileColumns.DATA.getName(),
			FileColumns.DATE_MODIFIED.getName(), FileColumns.SIZE.getName() };
	/**
	 * Loader ids that ނ, ވ and Ԯ switch on; any other id is ignored by the callbacks, and Ԯ
	 * returns null for it.
	 */
	public static final int LOADER_ID_FILES = 0;
	public static final int LOADER_ID_TYPES = 1;

	public static final String TAG = "FilesFragment";
	/**
	 * Runs the ApkIconLoadTask jobs started while binding grid rows, at most five at once; it is
	 * shut down in onDestroy.
	 */
	public ExecutorService executor = Executors.newFixedThreadPool(5);
	public FileAdapter fileAdapter;
	public FileTypeAdapter typeAdapter;
	/**
	 * Set only once a type cursor has actually been given to typeAdapter, and typeLoadTimes counts
	 * those deliveries; the count is also written to the debug log.
	 */
	public boolean typeLoaded = false;
	public int typeLoadTimes = 0;
	public com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	/**
	 * The MIME type picked in the spinner; null or empty means no type clause, so every file row
	 * is listed.
	 */
	public String mimeFilter;
	public GridView gridView;
	public Spinner typeSpinner;
	public static final int MENU_OPEN = 10001;
	public static final int MENU_PROPERTY = 10002;
	public static final int MENU_OPEN_FOLDER = 10003;
	public static final int MENU_DELETE_FILE = 10004;
	public static final int MENU_DELETE = 10005;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only the types loader is started here; the file grid is filled through reloadFileCursor
		// once a spinner row is selected.
		u8c6.u37f_2 lm = u8c6.u37f_2.Ԫ(this);
		Bundle args = new Bundle();
		int loaderId = LOADER_ID_TYPES;
		try {
			lm.ԭ(loaderId, args, this);
		} catch (Exception e) {
			// A failure to start the loader is reported and logged, not thrown, so the fragment
			// still shows with empty lists.
			CrashHandler.reportToCrashlytics(e);
			e.printStackTrace();
		}
	}

	@Override
	public boolean onContextItemSelected(@NonNull MenuItem item) {
		// Fragments that are not visible return false so that a context item picked in a visible
		// sibling fragment is not handled here as well.
		if (!getUserVisibleHint()) {
			return false;
		}
		ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
		// Only adapter views supply a position; any other menu info returns false without handling
		// the item.
		if (menuInfo != null && menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			final int position = info.position;
			int mId = item.getItemId();
			switch (mId) {
			case MENU_OPEN:
				openFile(position);
				break;
			case MENU_PROPERTY:
				// Sends a detail request for an existing file; the result comes back in
				// onRequestSuccess, which shows the property dialog. A missing file or empty path
				// only shows a toast.
				if (fileAdapter != null) {
					String filePath = fileAdapter.getFilePath(position);
					FragmentActivity activity = getActivity();
					File f = null;
					boolean exits = false;
					try {
						if (!TextUtils.isEmpty(filePath)) {
							f = new File(filePath);
							exits = f.exists();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (exits && activity != null) {
						String absPath = f.getAbsolutePath();
						Request request = FileRequests.newDetailRequestForPath(absPath, null);
						sendRequest(request);
						return true;
					} else {
						if (activity != null) {
							Toast.makeText(activity, "file not found.", Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			case MENU_OPEN_FOLDER:
				// Opens the file's parent directory in Porpoise; nothing happens if the file is
				// gone or the fragment has no activity.
				if (fileAdapter != null) {
					String filePath = fileAdapter.getFilePath(position);
					FragmentActivity activity = getActivity();
					File f = null;
					boolean exits = false;
					try {
						if (!TextUtils.isEmpty(filePath)) {
							f = new File(filePath);
							exits = f.exists();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (exits && activity != null) {
						String folderPath = f.getParent();
						Porpoise.openPath(activity, folderPath);
						return true;
					}
				}
				break;
			case MENU_DELETE:
				// An empty path or a file that no longer exists has only its stale media row
				// removed, with a toast; an existing file goes through DeleteFileDialogFragment
				// for confirmation instead of being deleted here.
				if (fileAdapter != null) {
					String filePath = fileAdapter.getFilePath(position);
					boolean exits = false;
					File f = null;
					try {
						if (!TextUtils.isEmpty(filePath)) {
							f = new File(filePath);
							exits = f.exists();
						} else {
							showToast("not exits");
							deleteFileAndEntry(position);
							// This break leaves the switch, not just the try block, so the
							// existence check below is skipped.
							break;
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
					if (exits) {
						showDeleteDialog(f.getAbsolutePath());
					} else {
						showToast("not exits");
						deleteFileAndEntry(position);
						break;
					}
				} else {
					// Without an adapter there is no path to check, so the user only confirms a
					// plain delete of the entry at this position.
					DialogInterface.OnClickListener onclickOk = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteFileAndEntry(position);
						}
					};
					String message = getString(R.string.delete) + "?";
					StringUtils2.showConfirmDialog(getActivity(), R.string.warning, message,
							R.drawable.ic_delete_forever_red, R.string.ok, onclickOk);
				}
				break;
			case MENU_DELETE_FILE:
				deleteFileOnly(position);
				break;
			default:
				break;
			}
		} else {
			return false;
		}
		// Handled items that did not return true earlier still fall through to the base class
		// here.
		return super.onContextItemSelected(item);
	}

	@Override
	public void ނ(final androidx.loader.content.Loader<Cursor> loader, final Cursor result) {
		// Routes a finished cursor by loader id; a type cursor is applied only when both the
		// spinner and its adapter exist, otherwise the delivery is dropped and typeLoaded stays
		// unchanged.
		if (loader != null) {
			int loaderId = loader.ՠ();
			Logger2.forTag(TAG)
					.debug("loaderId:" + loaderId + " typeLoadTimes:" + typeLoadTimes + " data:" + result + " size:"
							+ (result == null ? 0 : result.getCount()));
			switch (loaderId) {
			case LOADER_ID_FILES:
				if (fileAdapter != null) {
					fileAdapter.֏(result);
				}
				break;
			case LOADER_ID_TYPES:
				if (typeSpinner != null && typeAdapter != null) {
					typeLoadTimes++;
					typeAdapter.֏(result);
					typeLoaded = true;
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void ވ(final androidx.loader.content.Loader<Cursor> loader) {
		// Counterpart of ނ: for the given loader id the matching adapter gets a null cursor, so it
		// no longer holds the one this loader produced.
		if (loader != null) {
			int loaderId = loader.ՠ();
			Logger2.forTag(TAG).debug("loaderId:" + loaderId + " loader:" + loader);
			switch (loaderId) {
			case LOADER_ID_FILES:
				if (fileAdapter != null) {
					fileAdapter.֏(null);
				}
				break;
			case LOADER_ID_TYPES:
				if (typeAdapter != null) {
					typeAdapter.֏(null);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both adapters start without a cursor; they are created here so that onCreateView can
		// attach them to the grid and the spinner.
		fileAdapter = new FileAdapter(getActivity());
		typeAdapter = new FileTypeAdapter(getActivity());
		// With write permission a refresh request is sent at once; otherwise only the permission
		// prompt is shown, and no refresh is sent from this code.
		if (FileUtil2.hasWriteStoragePermission(getActivity())) {
			sendRequest(FileRequests.newRefreshRequest());
		} else {
			requestStoragePermission();
		}
		// The same drawable id is stored in three builder fields and two flags are cleared; the
		// options are built with RGB_565 (two bytes per pixel, no alpha) and used by
		// FileViewHolder.bind for image thumbnails.
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		int drawableId = R.drawable.icon_jpg;
		builder.ԩ = drawableId;
		builder.Ԩ = drawableId;
		builder.Ϳ = drawableId;
		builder.ԯ = false;
		builder.Ԯ = false;
		builder.ՠ = u13b.u52a_2.IN_SAMPLE_POWER_OF_2;
		imageOptions = u7e6.u529_2.Ϳ(builder, Bitmap.Config.RGB_565, builder);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, @NonNull View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The menu holds four items; MENU_DELETE_FILE is handled in onContextItemSelected but is
		// not added here.
		menu.setHeaderIcon(R.drawable.ic_launcher);
		menu.add(Menu.NONE, MENU_OPEN, Menu.NONE, R.string.open);
		menu.add(Menu.NONE, MENU_PROPERTY, Menu.NONE + 1, R.string.property);
		menu.add(Menu.NONE, MENU_OPEN_FOLDER, Menu.NONE + 2, R.string.open_file_folder);
		menu.add(Menu.NONE, MENU_DELETE, Menu.NONE + 4, R.string.delete);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragment_meidastore_files, null);
		gridView = (GridView) inflate.findViewById(R.id.gridViewAlbums);
		// The column count is derived from the grid's context rather than fixed in the layout.
		int columnCount = AppConstants.computeColumnCount(gridView.getContext());
		gridView.setNumColumns(columnCount);

		typeSpinner = (Spinner) inflate.findViewById(R.id.typeSpinner);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Object item = typeAdapter.getItem(position);
				mimeFilter = item == null ? "" : item.toString();
				reloadFileCursor();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		gridView.setAdapter(fileAdapter);
		gridView.setOnItemClickListener(
				(AdapterView<?> parent, View view, int position, long id) -> onGridItemClick(parent, view, position, id));
		return inflate;
	}

	@Override
	public void onDestroy() {
		// Icon tasks already queued still run, but the pool takes no new ones, so rows must not be
		// bound after this point.
		executor.shutdown();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// gridView was set in onCreateView, which runs before onResume, so it is non-null here.
		registerForContextMenu(gridView);
		super.onResume();
	}

	@Override
	public void onRequestSuccess(final Request request, final Bundle result) {
		if (request != null) {
			// 103: file detail result
			if (request.code == 103) {
				// Every value for the property dialog comes from the result bundle; a missing key
				// yields null, 0 or false.
				if (result != null) {
					final String title = result.getString("string");
					final String filePath = result.getString("filePath");
					final ParcelUuid filePathList = (ParcelUuid) result.getParcelable("filePathList");
					// The child fragment manager is used only while the fragment is attached; a
					// result that arrives after detaching is dropped.
					if (isAdded()) {
						FragmentManager manager = getChildFragmentManager();
						PropertyDialogFragment f = PropertyDialogFragment.newInstance(title, filePath, filePathList);
						String locationPath = result.getString("key_file_location_path");
						String locationInnerPath = result.getString("key_file_location_inner_path");
						long length = result.getLong("key_file_length");
						// The byte length is turned into a readable size label here, and the
						// timestamp into a date label below, before both are passed to the dialog.
						String sizeLabel = FileUtil.formatSizeWithBytesFromFragment(this, length);
						long lastModifiedTime = result.getLong("key_lastModifiedTime");
						String lastModifiedTimeLabel = StringUtils2.formatDateTime(getContext(), lastModifiedTime);
						String md5 = result.getString("key_file_md5");
						String sha1 = result.getString("key_file_sha1");
						String type = result.getString("key_file_type");
						boolean isSingle = result.getBoolean("key_file_isSingle");
						f.setSingle(isSingle);
						// Read, write, execute and hidden flags are passed only for a single file;
						// for more than one file the dialog gets just the shared fields.
						if (isSingle) {
							boolean canRead = result.getBoolean("key_file_canRead");
							boolean canWrite = result.getBoolean("key_file_canWrite");
							boolean canExecute = result.getBoolean("key_file_canExecute");
							boolean hidden = result.getBoolean("key_file_isHidden");
							f.setCanRead(canRead);
							f.setCanWrite(canWrite);
							f.setCanExecute(canExecute);
							f.setHidden(hidden);
						}
						f.setType(type);
						f.buildArguments(locationPath, locationInnerPath, sizeLabel, lastModifiedTimeLabel, md5, sha1);
						f.show(manager, "property");
					}
				}
			}
		}
	}

	@Override
	public void onRequestError(Request request, Bundle result, int failedReason) {

	}

	@Override
	public void loadData() {

	}

	private void onGridItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// A plain tap does the same as the Open context item.
		openFile(position);
	}

	private void showDeleteDialog(final String filePath) {
		DeleteFileDialogFragment f = DeleteFileDialogFragment.newInstanceForPath(filePath);
		final FragmentManager fm = getChildFragmentManager();
		f.show(fm, "deleteDialogFragment");
	}

	private void showDeleteDialogForPaths(final ArrayList<String> filePaths) {
		DeleteFileDialogFragment f = DeleteFileDialogFragment.newInstanceForPaths(filePaths);
		final FragmentManager fm = getChildFragmentManager();
		f.show(fm, "deleteDialogFragment");
	}

	public class FileViewHolder {

		/**
		 * Holds the media _ID of the row last bound, or -1 before the first bind.
		 */
		public int itemId = -1;
		public ImageView thumbView;
		public TextView titleView;
		/**
		 * Reused for every bind so the title is copied into one char array instead of a new String
		 * per row.
		 */
		public CharArrayBuffer buffer;

		public FileViewHolder(View v) {
			thumbView = (ImageView) v.findViewById(R.id.imageView);
			titleView = (TextView) v.findViewById(R.id.textView);
			buffer = new CharArrayBuffer(20);
		}

		public int getItemId() {
			return itemId;
		}

		public void bind(final Cursor c) {
			// The title column is found by name, while the ID below is read by ordinal, which is
			// right only because PROJECTION follows the FileColumns order.
			c.copyStringToBuffer(c.getColumnIndex(FileColumns.TITLE.getName()), buffer);
			titleView.setText(buffer.data, 0, buffer.sizeCopied);
			itemId = c.getInt(FileColumns.ID.getIndex());
			String mimeType = c.getString(c.getColumnIndex(FileColumns.MIME_TYPE.columnName));
			String filePath = c.getString(c.getColumnIndex(FileColumns.DATA.columnName));
			thumbView.setTag(filePath);
			// The thumbnail source is picked by MIME prefix in this order: images through the
			// shared image loader with imageOptions, videos through VideoThumbLoader, APKs through
			// an ApkIconLoadTask on executor, and fixed icons for plain text, zip and everything
			// else, including a null type.
			if (mimeType != null && mimeType.startsWith("image/")) {
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(filePath), thumbView, imageOptions);
			} else if (mimeType != null && mimeType.startsWith("video/")) {
				VideoThumbLoader.getInstance().loadThumb(filePath, thumbView);
			} else if (mimeType != null && mimeType.startsWith("text/plain")) {
				thumbView.setImageResource(R.drawable.txt);
			} else if (mimeType != null && mimeType.startsWith("application/zip")) {
				thumbView.setImageResource(R.drawable.icon_zip);
			} else if (mimeType != null && (mimeType.startsWith("application/vnd.android.package-archive")
					|| mimeType.startsWith("application/vnd.android") || mimeType.startsWith("application/apk"))) {
				new ApkIconLoadTask(getActivity(), thumbView).executeOnExecutor(executor, new String[] { filePath });
			} else {
				thumbView.setImageResource(R.drawable.otherfile);
			}
		}
	}

	public class FileTypeViewHolder {

		/**
		 * Holds the int from column 1 of the types cursor, or -1 before the first bind.
		 */
		public int itemId = -1;
		public TextView nameView;
		public TextView detailView;
		public CharArrayBuffer buffer;

		public FileTypeViewHolder(View v) {
			nameView = (TextView) v.findViewById(R.id.text);
			nameView.setTextColor(Color.BLACK);
			detailView = (TextView) v.findViewById(R.id.textView);
			detailView.setTextColor(Color.GRAY);
			buffer = new CharArrayBuffer(20);
		}

		public int getItemId() {
			return itemId;
		}

		public void bind(final Cursor c) {
			// The type text is copied into detailView first and read back from it, so the label
			// and the detail always come from the same string.
			c.copyStringToBuffer(DolphinContract.MimeTypesTable.MimeTypesColumns.MIME_TYPE.ordinal(), buffer);
			detailView.setText(buffer.data, 0, buffer.sizeCopied);
			String mimeType = detailView.getText().toString();
			if (!TextUtils.isEmpty(mimeType)) {
				nameView.setText(getMimeTypeLabel(nameView.getContext(), mimeType));
			} else {
				nameView.setText(R.string.mime_type_any);
				detailView.setText("*/*");
			}
			detailView.setVisibility(View.VISIBLE);
			itemId = c.getInt(1);
		}
	}

	/**
	 * Known types are matched ignoring case and mapped to fixed string resources. For other audio,
	 * video and text types the subtype is kept and a word is appended: "audio/mpeg" gives "mpeg"
	 * plus a space and the audio label, and a bare "audio/" gives just a space and that label. Any
	 * other type, or null, is returned unchanged.
	 */
	public static String getMimeTypeLabel(final Context con, final String mimeType) {
		String label = mimeType;
		if ("text/plain".equalsIgnoreCase(label)) {
			label = con.getString(R.string.mime_type_text_plain);
		} else if ("text/html".equalsIgnoreCase(label)) {
			label = con.getString(R.string.mime_type_text_html);
		} else if ("application/zip".equalsIgnoreCase(label)) {
			label = con.getString(R.string.mime_type_zip);
		} else if ("image/jpeg".equalsIgnoreCase(label)) {
			label = con.getString(R.string.mime_type_image_jpeg);
		} else if ("image/png".equalsIgnoreCase(label)) {
			label = con.getString(R.string.mime_type_image_png);
		} else if ("image/gif".equalsIgnoreCase(label)) {
			label = con.getString(R.string.mime_type_image_gif);
		} else if ("image/x-ms-bmp".equalsIgnoreCase(label)) {
			label = con.getString(R.string.mime_type_image_bmp);
		} else if ("image/webp".equalsIgnoreCase(label)) {
			label = con.getString(R.string.mime_type_image_webp);
		} else if ("video/mp4".equalsIgnoreCase(label)) {
			label = con.getString(R.string.mime_type_video_mp4);
		} else if ("application/ogg".equalsIgnoreCase(label)) {
			label = con.getString(R.string.mime_type_ogg);
		} else if ("application/apk".equalsIgnoreCase(label)) {
			label = con.getString(R.string.mime_type_apk);
		} else if ("application/vnd.android.package-archive".equalsIgnoreCase(label)
				|| "application/vnd.android".equalsIgnoreCase(label)) {
			label = con.getString(R.string.mime_type_apk);
		} else if ("application/x-7z-compressed".equalsIgnoreCase(label)) {
			label = con.getString(R.string.mime_type_7z);
		} else if ("application/pdf".equalsIgnoreCase(label)) {
			label = con.getString(R.string.mime_type_pdf);
		} else if ("application/msword".equalsIgnoreCase(label)) {
			label = con.getString(R.string.mime_type_msword);
		} else if ("application/vnd.ms-powerpoint".equalsIgnoreCase(label)
				|| "application/mspowerpoint".equalsIgnoreCase(label)) {
			label = con.getString(R.string.mime_type_msppt);
		} else if ("application/vnd.ms-excel".equalsIgnoreCase(label)) {
			label = con.getString(R.string.mime_type_msexcel);
		} else if ("application/x-rar-compressed".equalsIgnoreCase(label)) {
			label = con.getString(R.string.mime_type_rar);
		} else {
			String filer = "";
			if (label != null && label.startsWith("audio/")) {
				label = TextUtils.concat(label.length() > 6 ? label.substring(6, label.length()) : filer, " ",
						con.getString(R.string.mime_type_audio)).toString();
			} else if (label != null && label.startsWith("video/")) {
				label = TextUtils.concat(label.length() > 6 ? label.substring(6, label.length()) : filer, " ",
						con.getString(R.string.mime_type_video)).toString();
			} else if (label != null && label.startsWith("text/")) {
				label = TextUtils.concat(label.length() > 5 ? label.substring(5, label.length()) : filer, " ",
						con.getString(R.string.mime_type_text)).toString();
			}
		}
		return label;
	}

	public static enum FileColumns implements BucketItem {
		/**
		 * Each constant pairs a MediaStore files column with a storage type name that getType
		 * returns.
		 */
		ID(MediaStore.Files.FileColumns._ID, "integer"),
		TITLE(MediaStore.Files.FileColumns.TITLE, "text"),
		DISPLAY_NAME(MediaStore.Files.FileColumns.DISPLAY_NAME, "text"),
		MIME_TYPE(MediaStore.Files.FileColumns.MIME_TYPE, "text"),
		DATA(MediaStore.Files.FileColumns.DATA, "text"),
		DATE_MODIFIED(MediaStore.Files.FileColumns.DATE_MODIFIED, "integer"),
		SIZE(MediaStore.Files.FileColumns.SIZE, "integer");

		public final String columnName;
		public final String columnType;

		private FileColumns(String key, String type) {
			this.columnName = key;
			this.columnType = type;
		}

		public static FileColumns[] allColumns() {
			// Builds a new array on each call, in declaration order, which is also PROJECTION's
			// order.
			FileColumns[] c = new FileColumns[] { ID, TITLE, DISPLAY_NAME, MIME_TYPE, DATA, DATE_MODIFIED, SIZE };
			return c;
		}

		@Override
		public int getIndex() {
			// The ordinal doubles as the column index, which holds only for cursors built with
			// PROJECTION.
			return ordinal();
		}

		@Override
		public String getName() {
			return columnName;
		}

		@Override
		public String getType() {
			return columnType;
		}
	};

	public class FileAdapter extends u886.u37f_2 {

		public FileAdapter(Context context) {
			// Starts with a null cursor; ނ and reloadFileCursor supply one later through ֏.
			super(context, null, false);
		}

		@Override
		public void Ԫ(View view, Context context, Cursor cursor) {
			// The holder was stored as the view's tag when ԯ created it, so this cast relies on
			// views from ԯ only.
			FileViewHolder vh = (FileViewHolder) view.getTag();
			vh.bind(cursor);
		}

		@Override
		public View ԯ(Context context, Cursor cursor, ViewGroup parent) {
			View v = LayoutInflater.from(context).inflate(R.layout.file_item, null);
			v.setTag(new FileViewHolder(v));
			return v;
		}

		/**
		 * Moves the adapter's shared cursor to the position and leaves it there, then reads the
		 * DATA path; it returns null only when the adapter has no cursor.
		 */
		public String getFilePath(final int position) {
			Cursor c = Ԩ();
			if (c != null) {
				if (position != c.getPosition()) {
					c.moveToPosition(position);
				}
				String path = c.getString(c.getColumnIndex(FileColumns.DATA.getName()));
				return path;
			}
			return null;
		}

		/**
		 * Same cursor movement as getFilePath, but reads the MIME_TYPE column.
		 */
		public String getMimeTypeAt(final int position) {
			Cursor c = Ԩ();
			if (c != null) {
				if (position != c.getPosition()) {
					c.moveToPosition(position);
				}
				String path = c.getString(c.getColumnIndex(FileColumns.MIME_TYPE.getName()));
				return path;
			}
			return null;
		}

		/**
		 * Deletes the media-store row whose _ID is at this position in the current cursor; the _ID
		 * is read as an int and passed as its decimal text. The cursor still holds the row
		 * afterwards, so the caller reloads to drop it from the grid.
		 */
		public void deleteMediaEntry(final Context context, final int position) {
			if (context != null) {
				ContentResolver mContentResolver = context.getContentResolver();
				Uri uri = MediaStore.Files.getContentUri("external");
				String where = MediaColumns._ID + "=?";

				Cursor cursor = Ԩ();
				if (cursor != null) {
					if (position != cursor.getPosition()) {
						cursor.moveToPosition(position);
					}
					int id = cursor.getInt(cursor.getColumnIndex(MediaColumns._ID));
					long idLong = (long) id;
					String[] selectionArgs = new String[] { String.valueOf(idLong) };
					mContentResolver.delete(uri, where, selectionArgs);
					notifyDataSetChanged();
				}
			}
		}
	}

	public class FileTypeAdapter extends u886.u37f_2 {

		public FileTypeAdapter(Context context) {
			super(context, null, false);
		}

		@Override
		public Object getItem(int position) {
			Cursor cursor = Ԩ();
			if (cursor != null) {
				cursor.moveToPosition(position);
				return cursor.getString(DolphinContract.MimeTypesTable.MimeTypesColumns.MIME_TYPE.ordinal());
			}
			return null;
		}

		@Override
		public void Ԫ(View view, Context context, Cursor cursor) {
			FileTypeViewHolder vh = (FileTypeViewHolder) view.getTag();
			vh.bind(cursor);
		}

		@Override
		public View ԯ(Context context, Cursor cursor, ViewGroup parent) {
			View v = LayoutInflater.from(context).inflate(R.layout.filetype_item, null);
			v.setTag(new FileTypeViewHolder(v));
			return v;
		}
	}

	@Override
	public androidx.loader.content.Loader<Cursor> Ԯ(int id, final Bundle args) {
		// Without read permission no loader is built and null is returned for both ids.
		if (FileUtil2.hasReadStoragePermission(getActivity())) {
			CallLogQuery query = new CallLogQuery();
			if (id == LOADER_ID_FILES) {
				// An empty mimeFilter adds no equality clause, so the query covers every file;
				// rows are sorted by MIME type and then by modified date.
				if (!TextUtils.isEmpty(mimeFilter)) {
					query.addEquals(FileColumns.MIME_TYPE, mimeFilter);
				}
				query.addSort(FileColumns.MIME_TYPE, true);
				query.addSort(FileColumns.DATE_MODIFIED, true);
				return new u8c7.u528_2(getActivity(), MediaStore.Files.getContentUri("external"), PROJECTION,
						query.getSelection(), query.getSelectionArgs(), query.getSortOrder());
			} else if (id == LOADER_ID_TYPES) {
				FragmentActivity activity = getActivity();
				return new u8c7.u528_2(activity, DolphinContract.MimeTypesTable.CONTENT_URI5,
						DolphinContract.MimeTypesTable.PROJECTION, query.getSelection(), query.getSelectionArgs(),
						query.getSortOrder());
			}
		}
		return null;
	}

	private void deleteFileAndEntry(final int position) {
		if (fileAdapter != null) {
			// The path and the media row are both taken from the current cursor, so this must run
			// before reloadFileCursor swaps that cursor out.
			String filePath = fileAdapter.getFilePath(position);
			FragmentActivity activity = getActivity();
			boolean exits = false;
			File f = null;
			try {
				if (!TextUtils.isEmpty(filePath)) {
					f = new File(filePath);
					exits = f.exists();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (exits) {
				// The file is removed from disk first; the media row is deleted whether or not a
				// file was found, which clears entries whose file is already gone.
				f.delete();
			}
			if (activity != null) {
				fileAdapter.deleteMediaEntry(activity, position);
			}
			reloadFileCursor();
		}
	}

	/**
	 * Removes the file from disk but leaves its media row, then reloads the list.
	 */
	private void deleteFileOnly(final int position) {
		if (fileAdapter != null) {
			String filePath = fileAdapter.getFilePath(position);
			FragmentActivity activity = getActivity();
			boolean exits = false;
			File f = null;
			try {
				if (!TextUtils.isEmpty(filePath)) {
					f = new File(filePath);
					exits = f.exists();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (exits) {
				if (activity != null) {
					f.delete();
				}
			}
			reloadFileCursor();
		}
	}

	public final void openFile(final int position) {
		if (fileAdapter != null) {
			String mimeType = fileAdapter.getMimeTypeAt(position);
			String filePath = fileAdapter.getFilePath(position);
			FragmentActivity activity = getActivity();
			// Nothing happens without an activity or a path.
			if (activity != null && filePath != null) {
				Uri uri;
				// APK types are tried first with a view intent from IntentFactory; if nothing
				// handles it, the generic path below is used.
				if ("application/vnd.android.package-archive".equals(mimeType)
						|| "application/vnd.android".equals(mimeType) || "application/apk".equals(mimeType)) {
					File apkFile = new File(filePath);
					Intent openIt = IntentFactory.createActionIntent(Intent.ACTION_VIEW);
					uri = Uri.fromFile(apkFile);
					openIt.setDataAndType(uri, mimeType);
					if (StringUtils2.canHandleIntent(activity, openIt)) {
						startActivity(openIt);
						return;
					}
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// With an empty MIME type the intent carries no data, so only an app that accepts
				// a bare view action can match it.
				if (!TextUtils.isEmpty(mimeType)) {
					uri = Uri.fromFile(new File(filePath));
					intent.setDataAndType(uri, mimeType);
				}
				if (StringUtils2.canHandleIntent(activity, intent)) {
					startActivity(intent);
					return;
				} else {
					// When no app matches, an existing file gets the open-as chooser; a missing
					// one only shows a toast.
					File outFile = new File(filePath);
					if (outFile.exists()) {
						showOpenAsDialog(outFile);
						return;
					}
					Toast.makeText(activity, "file not found.", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Queries the files table on the calling thread with the same filter and sort that Ԯ uses,
	 * swaps the result into fileAdapter, then passes LOADER_ID_FILES to Ϳ on the object from
	 * u8c6.u37f_2.Ԫ. fileAdapter must already exist, which onCreate ensures.
	 */
	public final void reloadFileCursor() {
		Context con = getActivity();
		if (con != null) {
			ContentResolver cr = con.getContentResolver();
			CallLogQuery query = new CallLogQuery();
			if (!TextUtils.isEmpty(mimeFilter)) {
				query.addEquals(FileColumns.MIME_TYPE, mimeFilter);
			}
			query.addSort(FileColumns.MIME_TYPE, true);
			query.addSort(FileColumns.DATE_MODIFIED, true);
			Uri uri = MediaStore.Files.getContentUri("external");
			Cursor c = cr.query(uri, PROJECTION, query.getSelection(), query.getSelectionArgs(), query.getSortOrder());
			fileAdapter.֏(c);
			u8c6.u37f_2 lm = u8c6.u37f_2.Ԫ(this);
			lm.Ϳ(LOADER_ID_FILES);
		}
	}

	public void showOpenAsDialog(final File file) {
		final Uri uri = Uri.fromFile(file);
		// The order of this array must match the switch in onItemSelected: 0 text, 1 image, 2
		// video, 3 audio, 4 archive, 5 other.
		int[] slice = new int[] { R.string.open_as_text, R.string.open_as_image, R.string.open_as_video,
				R.string.open_as_audio, R.string.open_as_archive, R.string.open_as_other };
		String[] openAsArray = new String[slice.length];
		for (int i = 0, len = slice.length; i < len; i++) {
			openAsArray[i] = getString(slice[i]);
		}
		ArrayChoiceDialogFragment fragment = ArrayChoiceDialogFragment.newInstance(getString(R.string.open_as),
				openAsArray);
		fragment.itemListener = new ArrayChoiceDialogFragment.OnItemListener() {

			@Override
			public void onItemSelected(int position) {
				Intent mIntent;
				final String type;
				switch (position) {
				case 0:
					type = "text/*";
					break;
				case 1:
					type = "image/*";
					break;
				case 2:
					type = "video/*";
					break;
				case 3:
					type = "audio/*";
					break;
				// The archive choice skips the chooser and opens ZipActivity directly with the
				// file's URI and its absolute path as the "path" extra.
				case 4:
					type = null;
					mIntent = new Intent(getActivity(), ZipActivity.class);
					mIntent.setData(uri);
					mIntent.putExtra("path", file.getAbsolutePath());
					startActivitySafely(mIntent);
					return;
				case 5:
				default:
					type = "*/*";
					break;
				}

				// The view intent with the chosen wildcard type is wrapped and handed to
				// IntentChooser, with "openDefaultIfHas" set to false.
				Intent selectAnyApp = IntentFactory.createActionIntent(Intent.ACTION_VIEW);
				selectAnyApp.setDataAndType(uri, type);

				mIntent = new Intent(getActivity(), IntentChooser.class);
				mIntent.putExtra("intent", selectAnyApp);
				mIntent.putExtra("openDefaultIfHas", false);
				startActivitySafely(mIntent);
			}
		};
		final FragmentManager fm = getChildFragmentManager();
		fragment.show(fm, "openAsDialogFragment");
	}

	public void requestStoragePermission() {
		// Asks only while attached and only if WRITE_EXTERNAL_STORAGE is missing; request code 0
		// is used.
		if (isAdded()) {
			FragmentActivity activity = getActivity();
			String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
			boolean hasPermission = PermissionHelper.hasPermission(activity, permission);
			if (!hasPermission) {
				int requestCode = 0;
				String[] permissions = new String[] { permission };
				PermissionHelper.requestPermission(activity, permissions, requestCode);
			}
		}
	}
}
