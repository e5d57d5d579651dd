/*
 * Lists saved entries from the database's left-menu DAO in a drag-drop recycler view and lets the
 * user retitle them, delete them, or leave the screen. Every database call runs on a new
 * background thread. Each change goes through deleteItem, deleteUri or saveItem, and each of those
 * ends by calling loadData, which builds a fresh adapter and pushes the result to the UI thread.
 * Pull-to-refresh and onCreate also go through loadData.
 */
package com.tellevo.file.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeRecyclerView.ListOrientation.DirectionFlag
import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnItemDragListener
import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnItemSwipeListener
import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnListScrollListener
import com.tellevo.base.BaseActivity
import com.tellevo.file.R
import com.tellevo.file.Whale
import com.tellevo.file.room.FileInfoDatabase
import app.ui.binding.UriManageBinding
import divider.DividerDecoration
import app.garvarex.DocumentViewModel
import filedb.LeftMenuFile

class TransparentAct : BaseActivity() {
    private lateinit var binding: UriManageBinding
    private lateinit var adapter: DragDropFileAdapter

    /**
     * Runs on its own thread and rebuilds the adapter on every call rather than updating the old
     * one. If the DAO or getAll returns null, the whole block is skipped, so the progress bar and
     * refresh spinner are left as they were.
     */
    fun loadData() {
        Thread {
            val dao = FileInfoDatabase.getInstance(this).leftMenuFileDao()
            dao?.getAll()?.let { lists ->
                adapter = DragDropFileAdapter()
                // Both callbacks come from the adapter. Delete is moved to a worker thread, but
                // the edit dialog must open on the UI thread.
                adapter.onItemActionListener = object : DragDropFileAdapter.OnItemActionListener {
                    override fun onDragIconClick(item: LeftMenuFile) {
                        Thread { deleteItem(item) }.start()
                    }
                    override fun onNoteClick(item: LeftMenuFile) {
                        showEditDialog(item)
                    }
                }
                val uris = mutableListOf<LeftMenuFile>()
                // Keeps an entry only if its path parses to a Uri that already has a persisted
                // permission or can be given one now. An entry whose check throws is kept anyway.
                for (i in lists) {
                    try {
                        val uri = Uri.parse(i!!.path)
                        if (DocumentViewModel.hasPersistedPermission(this, uri) || DocumentViewModel.persistUriPermission(this, uri)) {
                            uris.add(i)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        uris.add(i)
                    }
                }
                adapter.dataSet = uris
                // Views may only be touched on the UI thread. Both branches stop the progress bar
                // and the spinner, and the empty view is shown only when no entry passed the
                // check.
                runOnUiThread {
                    binding.rvUris.setAdapter(adapter)

                    if (uris.isEmpty()) {
                        binding.emptyView.visibility = View.VISIBLE
                        binding.progressBar.visibility = View.GONE
                        binding.swipeRefresh.isRefreshing = false
                    } else {
                        binding.progressBar.visibility = View.GONE
                        binding.swipeRefresh.isRefreshing = false
                    }

                }
            }
        }.start()
    }

    /**
     * Called from a worker thread. It deletes by the entry's stored path, so an entry with a null
     * path is left in place, but the list is still reloaded.
     */
    private fun deleteItem(item: LeftMenuFile) {
        val instance = FileInfoDatabase.getInstance(this)
        val dao = instance.leftMenuFileDao()
        item.path?.let {
            dao?.delete(it)
        }
        loadData()
    }

    /**
     * Deletes by the Uri's path component, not by its full string.
     */
    private fun deleteUri(uri: Uri) {
        val instance = FileInfoDatabase.getInstance(this)
        val dao = instance.leftMenuFileDao()
        uri.path?.let {
            dao?.delete(it)
        }
        loadData()
    }

    /**
     * Writes the edited entry back, then reloads so the list shows the new title.
     */
    private fun saveItem(item: LeftMenuFile) {
        val instance = FileInfoDatabase.getInstance(this)
        val dao = instance.leftMenuFileDao()
        dao?.updateFile(item)
        loadData()
    }

    fun showEditDialog(item: LeftMenuFile) {
        val name = item.path
        val name2 = item.path2
        val title = if (TextUtils.isEmpty(name2)) {
            name
        } else {
            "$name2\n\n$name"
        }
        MaterialDialog.Builder(this)
            .title(R.string.edit)
            .content(title ?: "")
            .inputType(InputType.TYPE_CLASS_TEXT)
            .positiveText(R.string.confirm)
            .negativeText(R.string.cancel)
            .onNegative { dialog, _ -> dialog.dismiss() }
            .onPositive { dialog, which ->
                item.title = dialog.inputEditText?.text?.toString()
                // The save runs off the UI thread. Dismissing the dialog does not wait for it to
                // finish.
                Thread {
                    saveItem(item)
                }.start()
                dialog.dismiss()
            }
            .input(
                getString(R.string.edit),
                item.title,
                false
            ) { _, input -> TextUtils.isEmpty(input) }.build().show()
    }

    /**
     * Uses the same exit sequence as btnOK: no transition animation, a transparent root
     * background, finish, then Whale.startWhale.
     */
    override fun onBackPressed() {
        overridePendingTransition(0, 0);
        binding.uris.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        finish()
        Whale.startWhale(this)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UriManageBinding.inflate(LayoutInflater.from(this), null, false)
        setContentView(binding.root)
        binding.swipeRefresh.setOnRefreshListener {
            loadData()
        }
        // Drag drop swipe recycler view
        val divider = DividerDecoration.Builder(this)
            .color(R.color.transparent)
            .size(3)
            .margin(3, 3)
            .build()
        binding.rvUris.addItemDecoration(divider)
        binding.rvUris.swipeListener = object : OnItemSwipeListener<Uri> {
            override fun onItemSwiped(
                position: Int,
                direction: OnItemSwipeListener.SwipeDirection,
                item: Uri
            ): Boolean {
                Thread {
                    deleteUri(item)
                }.start()
                return false // False to remove the item from the list
            }
        }
        binding.rvUris.dragListener = object : OnItemDragListener<Uri> {
            override fun onItemDragged(previousPosition: Int, newPosition: Int, item: Uri) {
            }

            override fun onItemDropped(initialPosition: Int, finalPosition: Int, item: Uri) {
            }
        }
        binding.rvUris.scrollListener = object : OnListScrollListener {
            override fun onListScrolled(
                scrollDirection: OnListScrollListener.ScrollDirection,
                distance: Int
            ) {
            }

            override fun onListScrollStateChanged(scrollState: OnListScrollListener.ScrollState) {
            }
        }
        // Both swipe directions and both drag directions are turned off, so the swipe and drag
        // listeners above are attached but the list is not swiped or dragged.
        binding.rvUris.disableSwipeDirection(DirectionFlag.RIGHT)
        binding.rvUris.disableSwipeDirection(DirectionFlag.LEFT)
        binding.rvUris.disableDragDirection(DirectionFlag.UP)
        binding.rvUris.disableDragDirection(DirectionFlag.DOWN)

        binding.btnOK.setOnClickListener {
            overridePendingTransition(0, 0);
            binding.uris.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
            finish()
            Whale.startWhale(this)
        }
        loadData()
    }

    companion object {
        val TAG = "TransparentAct"

        @JvmStatic
        fun launch(act: Activity) {
            val intent = Intent(act, TransparentAct::class.java)
            act.startActivity(intent)
            act.overridePendingTransition(0, 0);
        }
    }

}
