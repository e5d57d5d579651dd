/*
 * Shows a dialog that lists the saved favorites, read from a greenDAO table with the highest Id
 * first, and reports a tapped entry to `listener`. `onCreate` opens the database and DAO session
 * and creates an empty adapter. `onCreateDialog` then queries through the `favoriteDao` set there,
 * fills the adapter and builds the dialog, so it depends on `onCreate` having run while attached.
 * A long press opens a menu built from `R.array.favoriteMenu`. Its first entry leads to a
 * confirmation dialog that deletes the item through `GreenDaoManager`'s session and reloads the
 * list through `refreshList`. `onDestroy` closes the helper.
 */
package com.tellevo.file.fragment

import androidx.appcompat.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.model.DaoMaster
import app.model.DaoSession
import app.model.FavoriteItem
import app.model.GreenDaoManager
import cn.talbetor.common.StringUtils2
import cn.talbetor.greendao.FavoriteItemDao
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellevo.base.BaseFragment
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.R
import divider.DividerDecoration

class FavoriteDialogFragment : BaseFragment() {

    /**
     * The database objects below are set in `onCreate` only when the fragment has an activity;
     * otherwise they stay null.
     */
    internal var dbHelper: DaoMaster.DevOpenHelper? = null
    internal var database: SQLiteDatabase? = null
    internal var daoMaster: DaoMaster? = null
    internal var daoSession: DaoSession? = null
    internal var favoriteDao: FavoriteItemDao? = null

    internal var adapter: FavoriteAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let { activity ->
            dbHelper = DaoMaster.DevOpenHelper(activity, "dolphin-greendao-db", null, 0)
            // The writable database is opened here, on the thread that runs `onCreate`.
            database = dbHelper!!.writableDatabase
            daoMaster = DaoMaster(database)
            daoSession = daoMaster!!.newSession()
            favoriteDao = daoSession!!.favoriteItemDao
        }

        // The adapter starts empty; `onCreateDialog` and `refreshList` replace its data with query
        // results.
        adapter = FavoriteAdapter(java.util.ArrayList<FavoriteItem>())
    }

    /**
     * `favoriteDao` is cleared before the helper is closed, so a later `refreshList` finds it null
     * and does nothing instead of querying a closed database.
     */
    override fun onDestroy() {
        favoriteDao = null
        dbHelper?.close()
        dbHelper = null
        database = null
        super.onDestroy()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // When no activity is attached, the base dialog is returned and the list is not built.
        val context = activity ?: return super.onCreateDialog(savedInstanceState)
        val content = LayoutInflater.from(context).inflate(R.layout.dialog_fragment_favorite, null)
        val rv = content.findViewById<RecyclerView>(R.id.rvFavorite)!!
        if (adapter == null)
            adapter = FavoriteAdapter(java.util.ArrayList())

        rv.addItemDecoration(DividerDecoration.Builder(context).colorResId(R.color.line).size(1).margin(0, 0).build())

        // Descending Id order shows the highest Id first, e.g. Ids 1, 3, 2 are listed as 3, 2, 1.
        val query = favoriteDao!!.queryBuilder()
        query.orderDesc(FavoriteItemDao.Properties.Id)

        adapter?.setNewData(query.list())
        rv.adapter = adapter
        // A tap passes the item's `documentId` as the path, null as the inner path and the item
        // itself; nothing happens while no listener is set.
        adapter?.setOnItemClickListener { _, _, position ->
            val currentAdapter = adapter
            if (currentAdapter != null) {
                val openFavoriteItem = currentAdapter.getItem(position)
                if (listener != null) {
                    listener!!.onPick(openFavoriteItem!!.documentId, null, openFavoriteItem)
                }
            }
        }

        // The long-click result is `showItemMenu`'s `true`, which marks the event as handled.
        adapter?.setOnItemLongClickListener { clickedAdapter, view, position ->
            showItemMenu(context, clickedAdapter, view, position)
        }
        val DialogBuilder = AlertDialog.Builder(context, R.style.RoundShapeTheme)
        DialogBuilder.setIcon(R.drawable.ic_star_black_24dp)
        DialogBuilder.setTitle(R.string.favorites)
        DialogBuilder.setView(content)
            .setPositiveButton(R.string.ok) { d, which -> dismissOnPositive(this, d, which) }
        val dialog = DialogBuilder.create()
        StringUtils2.resizeDialog(dialog, 50, true)
        return dialog
    }

    override fun handleRequestSuccess(request: Request?, dataBundle: Bundle?) {

    }

    override fun handleRequestError(request: Request?, dataBundle: Bundle?, statusCode: Int) {

    }

    /**
     * Deletion goes through the shared `GreenDaoManager` session, while the reload reads through
     * this fragment's own `favoriteDao`.
     */
    fun deleteItem(favoriteItem: FavoriteItem) {
        GreenDaoManager.daoSession.delete(favoriteItem)

        refreshList()
    }

    /**
     * Re-runs the same descending-Id query; it is a no-op whenever `favoriteDao` is null, before
     * an attached `onCreate` or after `onDestroy`.
     */
    fun refreshList() {
        val query = favoriteDao?.queryBuilder()
        if (query != null) {
            query.orderDesc(FavoriteItemDao.Properties.Id)
            adapter?.setNewData(query.list())
        }
    }

    /**
     * A null item is ignored; the message is the delete label followed by the item's `documentId`
     * and a question mark.
     */
    fun showDeleteDialog(favoriteItem: FavoriteItem?) {
        if (favoriteItem == null) return;
        val path = favoriteItem.documentId;
        val pathToDelete = path
        val str1 = getString(R.string.delete)
        val msg = "$str1 $pathToDelete?"
        val builder = MaterialDialog.Builder(requireActivity());
        builder.title(str1)
        builder.iconRes(R.drawable.ic_remove_circle_24dp)
                .content(msg)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onNegative { _, _ -> }
                .onPositive { _, _ ->
                    if (favoriteItem != null) {
                        deleteItem(favoriteItem)
                    }
                }
                .dismissListener {
                    // The list reloads on every dismissal, including cancel; after a delete it
                    // reloads twice, once in `deleteItem` and once here.
                    refreshList()
                }
                .show();
    }

    /**
     * The item is looked up by position in the fragment's adapter when the menu entry is chosen,
     * not when the long press happened; the method always returns true.
     */
    private fun showItemMenu(activity: FragmentActivity, adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        val builder = MaterialDialog.Builder(activity)

        builder.items(R.array.favoriteMenu)
            .itemsCallback { _, _, index, _ ->
                // Menu entry 0 deletes the long-pressed favorite.
                if (index == 0) {
                    var item: FavoriteItem? = null;
                    // If `getItem` throws, the exception is printed, `item` stays null and no
                    // delete dialog appears.
                    try {
                        item = this@FavoriteDialogFragment.adapter?.getItem(position);

                    } catch (ex: Exception) {
                        ex.printStackTrace();
                    }
                    if (item != null) {
                        showDeleteDialog(item);
                    }
                }
            }
            .show();

        return true
    }

    /**
     * `onPick` receives a path, an optional inner path and the picked favorite; this dialog always
     * passes null as the inner path.
     */
    interface FavoritePickListener {
        fun onPick(path: String, innerPath: String?, favoriteItem: FavoriteItem?);
    }

    var listener: com.tellevo.file.fragment.FavoriteDialogFragment.FavoritePickListener? = null;

    /**
     * Each row shows `parentPath` in the name view and `documentId` in the path view.
     */
    internal inner class FavoriteAdapter(datas: List<FavoriteItem>) : BaseItemDraggableAdapter<FavoriteItem, BaseViewHolder>(R.layout.item_favorite, datas) {
        public override fun convert(helper: BaseViewHolder, favoriteItem: FavoriteItem) {
            helper.setText(R.id.name, favoriteItem.parentPath)
            helper.setText(R.id.path, favoriteItem.documentId)
        }
    }

    companion object {
        /**
         * Returns a fragment with an empty arguments bundle.
         */
        fun newInstance(): FavoriteDialogFragment {
            val r = FavoriteDialogFragment();
            val b = Bundle();
            r.arguments = b;
            return r;
        }

        fun dismissOnPositive(fragment: FavoriteDialogFragment, d: DialogInterface, which: Int) {
            fragment.dismiss();
        }

        fun dismissOnNegative(fragment: FavoriteDialogFragment, d: DialogInterface, which: Int) {
            fragment.dismiss();

        }

    }
}
