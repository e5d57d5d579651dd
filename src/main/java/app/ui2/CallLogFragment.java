/*
 * Shows the device call log as a list, with a spinner of call types read from the app's own
 * content provider. Picking a type queries the system call log for rows of that type ordered by
 * date and puts the cursor into the list adapter. The LOADER_TYPE_ID loader feeds the spinner, and
 * onLoadFinished and onLoaderReset route each cursor to an adapter by loader id. Both adapters are
 * built in onCreate before onCreateView attaches them, and onDestroy releases the list's cursor.
 * Tapping a row opens a URL built from that row's number text.
 */
package app.ui2;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tellevo.base.LoaderBaseFragment;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.CrashHandler;
import com.tellevo.file.FileRequests;
import com.tellevo.file.R;
import com.tellevo.file.provider.DolphinContract;

import androidx.fragment.app.FragmentActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import androidx.cursoradapter.widget.CursorAdapter;
import cn.talbetor.common.StringUtils2;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.loader.app.LoaderManager;
import androidx.core.content.PermissionChecker;
import query.CallLogQuery;
import table.BucketItem;

public class CallLogFragment extends LoaderBaseFragment {

	/**
	 * Loader id of the call-type cursor; every loader callback switches on it, and id 0 is routed
	 * to the call list adapter instead.
	 */
	public final static int LOADER_TYPE_ID = 0x01;
	/**
	 * The tapped row's number text is appended to this prefix to form the URL that onListItemClick
	 * opens.
	 */
	public final String searchUrlPrefix = "http://www.baidu.com/s?wd=";


	/**
	 * Created in onCreate so it exists before onCreateView attaches it to listView; its cursor
	 * comes from the spinner's selection query or from a loader with id 0.
	 */
	public CallLogAdapter		callLogAdapter;
	/**
	 * Backs typeSpinner; its rows come from the LOADER_TYPE_ID loader, and getItem turns a
	 * position into a call type code.
	 */
	public CallTypeAdapter		typeAdapter;

	public ListView 			listView;
	public Spinner 			typeSpinner;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initLoader reuses a live loader with the same id or else calls onCreateLoader, with this
		// fragment as the callbacks.
		LoaderManager lm = LoaderManager.getInstance(this);
		Bundle args = new Bundle();

		try {
			lm.initLoader(LOADER_TYPE_ID, args, this);
		} catch (Exception e) {
			// A failure is reported and printed but not rethrown, so the fragment still shows with
			// an empty spinner.
			CrashHandler.reportToCrashlytics(e);
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		callLogAdapter = new CallLogAdapter(getActivity());
		typeAdapter = new CallTypeAdapter(getActivity());
		// The request is sent once at creation; onRequestSuccess and onRequestError are empty, so
		// its result changes nothing here.
		Request request = FileRequests.newTaskRequest();
		sendRequest(request);
	}

	@Override
	public void onDestroy() {
		if (callLogAdapter != null) {
			// changeCursor(null) closes the cursor the adapter holds, which releases the call log
			// query opened by the spinner listener.
			callLogAdapter.changeCursor(null);
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_calllog, null);
		listView = view.findViewById(R.id.listViewCalls);
		listView.setAdapter(callLogAdapter);
		// Forwards row taps to onListItemClick with the same arguments.
		listView.setOnItemClickListener((parent, view1, position, id) -> onListItemClick(parent, view1, position, id));
		typeSpinner = view.findViewById(R.id.typeSpinner);
		typeSpinner.setAdapter(typeAdapter);
		// Every selection re-queries the call log directly on the calling thread rather than
		// through a loader.
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				Context context = getActivity();
				ContentResolver resolver = context.getContentResolver();

				CallLogQuery query = new CallLogQuery();

				// getItem gives the row's type code as a boxed int, so a code of 3 becomes "3" and
				// is added as an equality condition on the TYPE column.
				String type = typeAdapter.getItem(position).toString();
				if (!TextUtils.isEmpty(type)) {
					query.addEquals(CallQueryColumn.TYPE.getName(), type);
				}

				query.orderBy(CallQueryColumn.DATE.getName(), false);

				// The query runs only while READ_CALL_LOG is granted; otherwise the list keeps
				// whatever cursor it had.
				if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
					// A null projection returns every column, which CallViewHolder.bind needs
					// because it looks up NUMBER, DURATION, DATE and _ID by name.
					Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, null,
							query.getSelection(), query.getSelectionArgs(), query.getSortOrder());
					// changeCursor closes the cursor it replaces, unlike the swapCursor calls in
					// the loader callbacks, which leave closing to the loader.
					callLogAdapter.changeCursor(cursor);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		return view;
	}


	/**
	 * Builds a loader for the given id from a CallLogQuery with no conditions: LOADER_TYPE_ID
	 * reads call-type rows through the provider's projection, 0 reads every call log column sorted
	 * by PROJECTION[5], and any other id returns null.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int loaderID, Bundle params) {
		CallLogQuery query = new CallLogQuery();
		FragmentActivity activity = getActivity();
		switch (loaderID){
			case LOADER_TYPE_ID:
				return new CursorLoader(activity, DolphinContract.CallLogTypesTable.CONTENT_URI2,
						DolphinContract.CallLogTypesTable.PROJECTION, query.getSelection(),
						query.getSelectionArgs(), query.getSortOrder());
			case 0:
				return new CursorLoader(activity, CallLog.Calls.CONTENT_URI, null, query.getSelection(),
						query.getSelectionArgs(), PROJECTION[5]);
		}

		return null;
	}

	/**
	 * Drops the cursor from whichever adapter this loader fed, so neither adapter keeps a cursor
	 * the loader is about to close.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader != null) {
			switch (loader.getId()) {
				case LOADER_TYPE_ID:
					if (typeAdapter != null) {
						typeAdapter.swapCursor(null);
					}
					break;
				case 0:
					if (callLogAdapter != null) {
						callLogAdapter.swapCursor(null);
					}
					break;
			}
		}
	}


	@Override
	public void loadData() {

	}

	@Override
	public void onRequestSuccess(Request request, Bundle resultData) {

	}

	@Override
	public void onRequestError(Request request, Bundle resultData, int errorCode) {

	}


	/**
	 * Routes the finished cursor by loader id; swapCursor does not close the old cursor, because
	 * the loader owns it.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader != null) {

			switch (loader.getId()) {
				case LOADER_TYPE_ID:

					if (typeAdapter != null) {
						typeAdapter.swapCursor(cursor);
					}
					break;
				case 0:
					if (callLogAdapter != null) {
						callLogAdapter.swapCursor(cursor);
					}
					break;
			}
		}
	}


	/**
	 * Reads the tapped row's textView, which CallViewHolder fills with the phone number, and opens
	 * the prefix plus that text; a row without that view does nothing.
	 */
	private void onListItemClick(AdapterView<?> parent, View v,
			int position, long id) {
		if (v != null){
			TextView tvObj = v.findViewById(R.id.textView);
			if (tvObj != null) {
				Context context = tvObj.getContext();
				String path = tvObj.getText().toString();
				StringUtils2.openUrl(context, searchUrlPrefix + path);
			}
		}
	}




	/**
	 * The first five entries are call log column names; the sixth is an ORDER BY clause that
	 * loader id 0 uses as its sort order.
	 */
	public static final String[] PROJECTION = {
			CallLog.Calls.NUMBER,
			CallLog.Calls._ID,
			CallLog.Calls.TYPE,
			CallLog.Calls.DATE,
			CallLog.Calls.CACHED_NAME,
			"date DESC"
	};


	/**
	 * newView stores a CallViewHolder as the row's tag, so bindView reuses the views it already
	 * found instead of searching for them on each bind.
	 */
	public class CallLogAdapter extends CursorAdapter {

		public CallLogAdapter(Context context) {
			// Starts with no cursor and no auto-requery; cursors arrive later through changeCursor
			// or swapCursor.
			super(context, null, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {

			CallViewHolder holder = (CallViewHolder)view.getTag();

			holder.bind(cursor);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View v = LayoutInflater.from(context).inflate(R.layout.item_calllog, null);
			v.setTag(new CallViewHolder(v));
			return v;
		}
	}

	/**
	 * Holds one row's views and a reusable number buffer; bind refills them from the cursor's
	 * current row.
	 */
	public class CallViewHolder {

		public ImageView photoView;
		public TextView numberText;
		public TextView durationText;
		public TextView dateText;
		/**
		 * Starts with room for 20 chars; copyStringToBuffer reallocates it when a number is
		 * longer.
		 */
		public CharArrayBuffer numberBuffer;
		/**
		 * After bind this holds the row's _ID, not its list position; it is -1 until the first
		 * bind.
		 */
		public int position = -1;

		public int getPosition() {
			return position;
		}

		public void bind(Cursor cursor) {
			// Copying into the buffer avoids making a new String on each bind, and setText then
			// shows only the sizeCopied chars.
			cursor.copyStringToBuffer(cursor.getColumnIndex(android.provider.CallLog.Calls.NUMBER), numberBuffer);
			long duration = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));
			numberText.setText(numberBuffer.data, 0, numberBuffer.sizeCopied);
			// DURATION is a count of seconds and is shown as the bare number.
			durationText.setText(duration + "");
			long date = cursor.getLong(cursor.getColumnIndex(android.provider.CallLog.Calls.DATE));
			// DATE holds epoch milliseconds; it is formatted to the minute as year-month-day
			// hour:minute in the device's default time zone.
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			TimeZone tZone = TimeZone.getDefault();
			formatter.setTimeZone(tZone);
			String strDate = formatter.format(new Date(date));
			dateText.setText(strDate);

			position = cursor.getInt(cursor.getColumnIndex(android.provider.CallLog.Calls._ID));
		}

		public CallViewHolder(View v) {
			photoView = v.findViewById(R.id.imageView);
			numberText = v.findViewById(R.id.textView);
			durationText = v.findViewById(R.id.textView2);
			dateText = v.findViewById(R.id.textView3);
			numberBuffer = new CharArrayBuffer(20);
		}
	}


	/**
	 * Names the two call log columns used for the spinner's filter and sort; getIndex returns the
	 * ordinal, so TYPE is 0 and DATE is 1, and reordering the constants changes both.
	 */
	public enum CallQueryColumn implements BucketItem {

		TYPE(CallLog.Calls.TYPE, "integer"),
		DATE(CallLog.Calls.DATE, "integer")
		;

		public final String columnName;
		public final String columnType;

		CallQueryColumn(String columnName, String type) {
			this.columnName = columnName;
			this.columnType = type;
		}

		@Override	public String getName() {
			return columnName;
		}

		@Override	public String getType() {
			return columnType;
		}

		@Override	public int getIndex() {
			return ordinal();
		}

		/**
		 * Returns a new array on each call, in declaration order.
		 */
		public static CallQueryColumn[] allColumns() {
			return new CallQueryColumn[] {
					TYPE,
					DATE,
			};
		}
	}

	/**
	 * Spinner adapter over call-type rows; getItem exposes each row's type code for the selection
	 * query.
	 */
	public class CallTypeAdapter extends CursorAdapter {

		public CallTypeAdapter(Context context) {
			super(context, null, false);
		}

		/**
		 * Moves to the position and reads TYPE at the column index given by the enum ordinal, so
		 * the provider's projection has to list columns in that enum's order; returns 0 when there
		 * is no cursor.
		 */
		@Override
		public Object getItem(int position) {
			Cursor cursor = getCursor();
			int type = 0;
			if (cursor != null) {
				cursor.moveToPosition(position);
				type = cursor.getInt(DolphinContract.CallLogTypesTable.CallLogTypeColumns.TYPE.ordinal());
			}

			return type;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			TypeViewHolder holder = (TypeViewHolder)view.getTag();
			holder.bind(cursor);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View v = LayoutInflater.from(context).inflate(R.layout.filetype_item, null);
			v.setTag(new TypeViewHolder(v));
			return v;
		}
	}

	/**
	 * Labels a type row by its call type code, reading the column by enum ordinal as getItem does.
	 */
	public class TypeViewHolder {
		public TextView typeText;
		public CharArrayBuffer charBuffer;
		public int position = -1;

		public int getPosition() {
			return position;
		}

		public void bind(Cursor cursor) {

			int type = cursor.getInt(DolphinContract.CallLogTypesTable.CallLogTypeColumns.TYPE.ordinal());


			// Only incoming, outgoing and missed codes set a label; any other code leaves the
			// recycled view's previous text in place.
			switch (type) {
				case CallLog.Calls.INCOMING_TYPE:
					typeText.setText("INCOMING");
					break;
				case CallLog.Calls.OUTGOING_TYPE:
					typeText.setText("OUTGOING");
					break;
				case CallLog.Calls.MISSED_TYPE:
					typeText.setText("MISSED");
					break;
			}
		}

		public TypeViewHolder(View v) {
			typeText = v.findViewById(R.id.text);
			charBuffer = new CharArrayBuffer(20);
		}
	}


}
