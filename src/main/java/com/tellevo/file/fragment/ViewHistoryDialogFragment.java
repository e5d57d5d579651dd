/*
 * Lists view-history records from a greenDAO database in an alert dialog, highest Id first, and
 * passes the tapped record's path and inner path to a listener. onCreate opens the database
 * helper, session and DAO and keeps them in fields. onCreateDialog queries them once to fill the
 * list, and onDestroy closes the helper. The delete button asks for confirmation in a separate
 * dialog and then clears every record through its own short-lived helper, so the deletion does not
 * depend on this fragment's connection still being open.
 */
package com.tellevo.file.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.talbetor.common.StringUtils2;
import cn.talbetor.greendao.ViewHistoryDao;

import com.tellevo.base.BaseFragment;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;

import java.util.List;

import androidx.annotation.NonNull;


import org.greenrobot.greendao.query.QueryBuilder;

import app.model.Contact;
import app.model.DaoMaster;
import app.model.DaoSession;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

/**
 * 查看历史对话框
 */
public class ViewHistoryDialogFragment extends BaseFragment {
    private OnHistorySelectedListener onSelectedListener;

    /**
     * These fields are set together in onCreate only when an activity is available, and the helper
     * is closed in onDestroy.
     */
    private DaoMaster.DevOpenHelper devOpenHelper;
    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private ViewHistoryDao historyDao;
    private HistoryAdapter adapter;

    /**
     * 查看历史选中侦听
     */
    public interface OnHistorySelectedListener {
        void onSelected(String path,String innerPath);
    }

    public OnHistorySelectedListener getOnSelectedListener() {
        return onSelectedListener;
    }

    public void setOnSelectedListener(OnHistorySelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    /**
     * 获取创建一个新的实例
     */
    public static ViewHistoryDialogFragment newInstance() {
        ViewHistoryDialogFragment fragment = new ViewHistoryDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void handleRequestSuccess(Request request, Bundle data) {

    }

    @Override
    public void handleRequestError(Request request, Bundle data, int errCode) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity=getActivity();
        if (activity!=null){
            // The same database name is used by deleteAllHistory, so both reach the same history
            // table.
            devOpenHelper = new DaoMaster.DevOpenHelper(activity, "dolphin-greendao-db", null, 0);
            database = devOpenHelper.getWritableDatabase();
            daoMaster = new DaoMaster(database);
            daoSession = daoMaster.newSession();
            historyDao = daoSession.viewHistoryDao;
            adapter=new HistoryAdapter(activity);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is null if onCreate found no activity, so there is nothing to close.
        if (devOpenHelper != null) {
            devOpenHelper.close();
        }
    }

    /**
     * Opens and closes its own helper in a finally block, so the connection is released even if
     * deleteAll throws. It is static because it runs from the confirmation click, after this
     * fragment has been dismissed and may already have closed its own helper.
     */
    private static void deleteAllHistory(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "dolphin-greendao-db", null, 0);
        try {
            new DaoMaster(helper.getWritableDatabase()).newSession().viewHistoryDao.deleteAll();
        } finally {
            helper.close();
        }
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity=getActivity();
        if (activity!=null){
            View root = LayoutInflater.from(activity).inflate(R.layout.dialog_fragment_view_history, null);
            ListView historyListView = root.findViewById(R.id.listViewHistory);
            // Covers the case where onCreate ran without an activity and built no adapter.
            if (adapter==null)
                adapter=new HistoryAdapter(activity);
            QueryBuilder<Contact> builder=historyDao.queryBuilder();
            //反序输出
            builder.orderDesc(ViewHistoryDao.Properties.Id);
            // The list is read once when the dialog is built; later changes to the table do not
            // appear until a new dialog is created.
            adapter.setItems(builder.build().list());
            historyListView.setAdapter(adapter);
            // Tapping a row reports it but leaves this dialog open.
            historyListView.setOnItemClickListener((parent, view, position, id) -> onHistoryItemClick(parent, view, position, id));
            AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(activity,R.style.RoundShapeTheme);
            dialogBuilder.setIcon(R.drawable.ic_history);
            dialogBuilder.setTitle(R.string.file_view_history);
            dialogBuilder.setView(root);
            dialogBuilder.setPositiveButton(R.string.ok,(dialog,position)->onOkClick(dialog,position));
            dialogBuilder.setNegativeButton(R.string.file_view_history_delete,(dialog,position)->onDeleteClick(dialog,position));
            final AlertDialog alertDialog = dialogBuilder.create();
            StringUtils2.setupDialog(alertDialog, 50, true);
            return alertDialog;
        }
        // Without an activity there is nothing to inflate or query, so a plain base dialog is
        // returned.
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * 确定事件
     */
    private void onOkClick(DialogInterface dialog, int which) {
        dismiss();
    }

    /**
     * 删除事件
     */
    private void onDeleteClick(DialogInterface dialog, int which) {
        // getString needs an attached fragment, so the confirmation is shown only while the
        // fragment is added.
        if (isAdded()){
            final FragmentActivity activity = getActivity();
            StringUtils2.showConfirmDialog(activity, R.string.warning, getString(R.string.delete) + "?",
                    R.drawable.ic_delete_forever_red, R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // historyDao only gates the call here; the deletion itself goes
                            // through the separate helper in deleteAllHistory.
                            if (historyDao!=null){
                                //清除所有的历史记录
                                deleteAllHistory(activity);
                            }
                        }
                    });
        }
        // This runs right after the confirmation dialog is shown, not after it is answered, so the
        // history dialog closes while the confirmation stays up on its own.
        dismiss();
    }

    /**
     * 点击对应位置，将路径通知给选中侦听
     */
    private void onHistoryItemClick(AdapterView parent, View view, int position, long id) {
        // Both values come from the adapter's current list, so position must match the row the
        // ListView showed.
        if (onSelectedListener != null&&adapter!=null) {
            String path = adapter.getPath(position);
            String innerPath=adapter.getInnerPath(position);
            onSelectedListener.onSelected(path,innerPath);
        }
    }

    /**
     * Holds the query result and binds each record to one row; before setItems the list is null
     * and getCount reports zero rows.
     */
    private class HistoryAdapter extends BaseAdapter {
        private static final String ADAPTER_NAME = "HistoryAdapter";
        private List<Contact> items;
        private LayoutInflater inflater;

        public HistoryAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, since the adapter holds no separate key for a
            // row.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View root;
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so views are looked up
            // only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                root = inflater.inflate(R.layout.item_history, parent, false);
                holder.pathView = root.findViewById(R.id.path);
                holder.innerPathView =root.findViewById(R.id.innerPath);
                holder.timeView = root.findViewById(R.id.time);
                root.setTag(holder);
            } else {
                root = convertView;
                holder = (ViewHolder) root.getTag();
            }
            // getView is called only for positions below getCount, so items is non-null here.
            Contact item=items.get(position);
            if (item!=null){
                // As read here, getLastName supplies the shown path, getEmail the inner path and
                // getOwnerId the time value that is formatted.
                holder.pathView.setText(item.getLastName());
                holder.innerPathView.setText(item.getEmail());
                // getContext resolves to the enclosing fragment, because this adapter is an inner
                // class and BaseAdapter has no such method.
                String time=StringUtils2.formatTime(getContext(),item.getOwnerId());
                holder.timeView.setText(time);
            }
            return root;
        }

        //获得条目中的内部路径
        public String getInnerPath(int position){
            // Returns null when no list is set or the record at this position is null, and the
            // listener receives that null unchanged.
            Contact item = items == null ? null : items.get(position);
            return item==null?null:item.getEmail();
        }

        //获得条目中的路径
        public String getPath(int position){
            Contact item = items == null ? null : items.get(position);
            return item==null?null:item.getLastName();
        }

        //布局组件
        private class ViewHolder {
            private TextView pathView;
            private TextView innerPathView;
            private TextView timeView;
        }

        //设置数据
        public void setItems(List<Contact> items) {
            // The list reference is stored as given, and the notify call makes the ListView ask
            // for its rows again.
            this.items = items;
            this.notifyDataSetChanged();
        }
    }
}
