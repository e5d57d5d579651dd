/*
 * Builds a file-browsing panel: a RelativeLayout with a bottom bar and, above it, two stacked
 * pull-to-refresh recycler views, of which the list one starts GONE. Each recycler view gets its
 * own DolphinFolderAdapter. setMode rebuilds both adapters for the current ViewMode, carrying over
 * each old adapter's data and last visible position, and installs grid or linear layout managers
 * and decorations. Taps and long presses go to the presenter view model, which opens directories
 * and supplies the multi-select state, while selection clearing and back handling check both
 * adapters.
 */
package com.tellevo.file.mainview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.talbetor.common.UidGenerator
import cn.talbetor.greendao.FileItem
import com.afollestad.dragselectrecyclerview.DragSelectRecyclerView
import com.tellevo.file.CrashHandler
import com.tellevo.file.R
import com.tellevo.file.file.ViewMode
import com.tellevo.file.fragment.DolphinFolderAdapter
import divider.DividerDecoration
import divider.SpacingDecoration
import androidx.core.view.ViewCompat
import app.garvarex.Feature2
import app.garvarex.BaseFileViewModel
import java.util.Stack

/**
 * Also acts as the refresh listener for both SwipeRefreshLayouts, so a pull on either one ends in
 * refresh().
 */
class FileView : RelativeLayout, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bound to gridRecyclerView by setMode. It is replaced, not updated, each time the mode is
     * applied.
     */
    var gridAdapter: DolphinFolderAdapter ?= null
    /**
     * Bound to listRecyclerView by setMode. When it exists, it is the source of data for the next
     * list adapter.
     */
    var listAdapter: DolphinFolderAdapter ?= null
    /**
     * Picks the adapter of the visible pane.
     */
    private val currentAdapter: DolphinFolderAdapter?
        get() {
            // Visibility 0 is View.VISIBLE. The grid adapter is returned only when it and its
            // refresh layout exist and that layout is visible; otherwise the list adapter,
            // possibly null, is returned.
            if (this.gridAdapter == null || this.gridRefreshLayout == null || this.gridRefreshLayout!!.visibility != 0) {
                return this.listAdapter
            }
            return this.gridAdapter
        }
    var gridRecyclerView: DragSelectRecyclerView?= null
    var listRecyclerView: DragSelectRecyclerView?= null
    var gridRefreshLayout: SwipeRefreshLayout?= null
    var listRefreshLayout: SwipeRefreshLayout?= null
    var presenter: BaseFileViewModel?= null
    private var gridDivider: RecyclerView.ItemDecoration ?= null
    private var gridSpacing: RecyclerView.ItemDecoration ?= null
    private var listDivider: RecyclerView.ItemDecoration ?= null
    private var listSpacing: RecyclerView.ItemDecoration ?= null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Passed as the last constructor argument to every adapter that setMode creates.
     */
    var currentColor = 0

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Kotlin runs initializers in declaration order, so this runs before sessionUid, history,
     * spanCount, viewMode and the scroll positions below are set. initViews must therefore not
     * read them.
     */
    init {
        initViews()
    }

    /**
     * A fresh id for each view instance; it is only logged here, on detach.
     */
    var sessionUid: String? = UidGenerator.generate()
    val history = Stack<BaseFileViewModel>()
    /**
     * Column count for the GridLayoutManager built in setupGridLayout. Change it before setMode
     * runs for it to take effect.
     */
    var spanCount = 4
    /**
     * Chooses the branch in setMode. A value other than GRID or LIST yields no new adapters.
     */
    private var viewMode: ViewMode = ViewMode.LIST
    /**
     * Last visible item positions saved by setMode before rebuilding; -1 means nothing to restore.
     */
    private var gridScrollPosition = -1
    private var listScrollPosition = -1


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        Log.i(TAG, "onDetachedFromWindow: " + this.sessionUid)
        super.onDetachedFromWindow()
    }

    fun setRefreshing(refreshing: Boolean) {
    }

    /**
     * Returns true when the back press was consumed. Clearing a selection takes priority;
     * otherwise the answer is the presenter's isSearchable(), or false when there is no presenter.
     */
    fun handleBackPress(): Boolean {
        if (clearSelections()) {
            return true
        }
        return presenter?.isSearchable() ?: false
    }

    /**
     * Returns true if either adapter had selected items, and clears the selection of each adapter
     * whose count is above zero. With both adapters null, counts default to 0 and it returns
     * false.
     */
    private fun clearSelections(): Boolean {
        var count = (gridAdapter?.getSelectedCount() ?: 0) > 0
        if (!count) count = (listAdapter?.getSelectedCount() ?: 0) > 0
        if (count) {
            if ((gridAdapter?.getSelectedCount() ?: 0) > 0) {
                gridAdapter?.clearSelected()
            }
            if ((listAdapter?.getSelectedCount() ?: 0) > 0) {
                listAdapter?.clearSelected()
            }
        }
        return count
    }

    /**
     * Called from onRefresh for both panes. It asks the presenter to drop its selection after
     * setRefreshing(true).
     */
    fun refresh() {
        setRefreshing(true)
        presenter?.clearSelection()
    }

    /**
     * Wires one adapter to its own recycler view. setMode calls it for each pane after every
     * rebuild, because the new adapters start without listeners.
     */
    private fun setupAdapterListeners(
        recyclerView: DragSelectRecyclerView?,
        adapter: DolphinFolderAdapter?
    ) {
        // Drag selection starts only if the presenter's current state is a Feature2 with
        // multiSelect true. A null state or another state type counts as false.
        adapter?.setOnItemLongClickListener { _, _, position ->
            Log.d(TAG, "onItemLongClick")
            val state = presenter?.stateLiveData?.value as Feature2?
            if (state?.multiSelect ?: false) {
                recyclerView?.setDragSelectActive(true, position)
            }
            // Returning true consumes the long press in every case, even when drag selection was
            // not started.
            true
        }
        // While any item is selected, a tap toggles that item's selection instead of opening it.
        adapter?.setOnItemClickListener { quickAdapter, _, position ->
            val item: Any?
            if (quickAdapter != null && quickAdapter.getSelectedCount() > 0) {
                quickAdapter.toggleSelected(position)
                quickAdapter.getSelectedCount()
                return@setOnItemClickListener
            }
            // getItem failures, for example a stale position, are reported and the tap is dropped.
            try {
                item = quickAdapter?.getItem(position)
            } catch (e: Exception) {
                CrashHandler.reportToCrashlytics(e)
                e.printStackTrace()
                return@setOnItemClickListener
            }
            // Only directory items are opened through the presenter. Other items and null items
            // are ignored.
            if (item is FileItem) {
                val canEnter = item.isDirectory()
                if (canEnter) {
                    presenter?.openItem(item)
                }
            }
        }
        adapter?.setSelectionListener { count ->
            Log.i(TAG, "onDragSelectionChanged: $count")
        }
    }

    override fun onRefresh() {
        refresh()
    }

    /**
     * Posting to the main looper lets this be called from any thread, with the UI update still
     * made on the main thread.
     */
    private fun postStopRefreshing() {
        Handler(Looper.getMainLooper()).post { setRefreshing(false) }
    }

    /**
     * Builds the view tree once, from init.
     */
    private fun initViews() {
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, so its layout params come only from the RelativeLayout params
        // below.
        val bottomBar = inflater.inflate(R.layout.layout_file_bottom_bar, null)
        val bottom = LayoutParams(-2, -2).apply {
            addRule(ALIGN_PARENT_END)
            addRule(ALIGN_PARENT_BOTTOM)
        }
        // The generated id lets the container below be placed ABOVE the bar.
        bottomBar.id = ViewCompat.generateViewId()
        addView(bottomBar, bottom)

        val container = FrameLayout(context)
        // Both panes are inflated from the same layout. Each findViewById looks only inside its
        // own refresh layout, so the two recycler views are separate instances.
        gridRefreshLayout = inflater.inflate(
            R.layout.layout_file_rv,
            null,
            false
        ) as SwipeRefreshLayout
        gridRecyclerView =
            gridRefreshLayout?.findViewById(R.id.recyclerView)
        listRefreshLayout = inflater.inflate(
            R.layout.layout_file_rv,
            null,
            false
        ) as SwipeRefreshLayout
        listRecyclerView =
            listRefreshLayout?.findViewById(R.id.recyclerView)
        // Both panes get the same color scheme and this view as refresh listener.
        gridRefreshLayout?.setColorSchemeResources(R.color.color1)
        gridRefreshLayout?.setOnRefreshListener(this)
        listRefreshLayout?.setColorSchemeResources(R.color.color1)
        listRefreshLayout?.setOnRefreshListener(this)
        // The grid pane starts as the visible one, which currentAdapter relies on.
        listRefreshLayout?.setVisibility(GONE)
        container.addView(
            gridRefreshLayout,
            0,
            FrameLayout.LayoutParams(-1, -1)
        )
        container.addView(
            listRefreshLayout,
            1,
            FrameLayout.LayoutParams(-1, -1)
        )
        // -1 is MATCH_PARENT. The container fills the space left above the bottom bar.
        val lp2 = LayoutParams(-1, -1)
        lp2.addRule(ABOVE, bottomBar.id)
        addView(container, lp2)
    }

    /**
     * Rebuilds both panes for viewMode, keeping their data and scroll position.
     */
    private fun setMode() {
        if (gridRecyclerView != null) {
            val lm: RecyclerView.LayoutManager? = gridRecyclerView?.layoutManager
            gridScrollPosition = -1
            // Positions are read before the layout managers are replaced below; afterwards the old
            // positions would be lost. A GridLayoutManager is also a LinearLayoutManager, so both
            // branches give the last visible position, and any other manager gives -1.
            gridScrollPosition = when (lm) {
                is GridLayoutManager -> lm.findLastVisibleItemPosition()
                is LinearLayoutManager -> lm.findLastVisibleItemPosition()
                else -> -1
            }
        }
        if (listRecyclerView != null) {
            val lm: RecyclerView.LayoutManager? = listRecyclerView?.layoutManager
            listScrollPosition = -1
            listScrollPosition = when (lm) {
                is GridLayoutManager -> lm.findLastVisibleItemPosition()
                is LinearLayoutManager -> lm.findLastVisibleItemPosition()
                else -> -1
            }
        }
        // The new grid adapter starts with the old grid adapter's list. When no grid adapter
        // exists yet, it starts with null.
        var data: MutableList<FileItem?>? = null
        if (this.gridAdapter != null) {
            data = this.gridAdapter!!.getData()
        }
        // The first constructor argument follows the mode: 0 for GRID, 1 for LIST. The setup call
        // configures both recycler views, not only the grid one.
        val gridAdapter: DolphinFolderAdapter? = when (this.viewMode) {
            ViewMode.GRID -> {
                setupGridLayout()
                DolphinFolderAdapter(
                    0,
                    data,
                    this.currentColor
                )
            }

            ViewMode.LIST -> {
                setupListLayout()
                DolphinFolderAdapter(
                    1,
                    data,
                    this.currentColor
                )
            }

            else -> {
                null
            }
        }
        // The adapter is kept only if it could be attached. If gridRecyclerView is null, the
        // previous gridAdapter stays in place.
        if (gridAdapter != null && gridRecyclerView != null) {
            gridRecyclerView?.setAdapter(gridAdapter)
            this.gridAdapter = gridAdapter
            // The empty view is set after binding to the recycler view, and listeners are attached
            // again because this adapter instance is new.
            gridAdapter.bindToRecyclerView(gridRecyclerView)
            this.gridAdapter?.setEmptyView(R.layout.layout_folder_empty)


            setupAdapterListeners(gridRecyclerView, gridAdapter)
            gridAdapter.notifyDataSetChanged()
            // The scroll is tried at once, then again 200 ms later through the view's queue. Both
            // attempts print and swallow any exception.
            if (gridScrollPosition > -1) {
                try {
                    gridRecyclerView?.scrollToPosition(gridScrollPosition)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                gridRecyclerView?.postDelayed(Runnable {
                    try {
                        gridRecyclerView?.scrollToPosition(gridScrollPosition)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }, 200)
            }
        }
        // Without a list adapter the list view starts from the grid's data.
        if (this.listAdapter != null) {
            data = this.listAdapter!!.getData()
        }
        // This when repeats the layout setup for both recycler views. Each setup removes the
        // decorations added by the first call before adding new ones, so they do not pile up.
        val la2: DolphinFolderAdapter? = when (this.viewMode) {
            ViewMode.GRID -> {
                setupGridLayout()
                DolphinFolderAdapter(
                    0,
                    data,
                    this.currentColor
                )
            }

            ViewMode.LIST -> {
                setupListLayout()
                DolphinFolderAdapter(
                    1,
                    data,
                    this.currentColor
                )
            }

            else -> {
                null
            }
        }
        // As with the grid, listAdapter is replaced only when the list recycler view exists. The
        // listeners below are attached to la2, which listAdapter now holds.
        if (la2 != null && listRecyclerView != null) {
            listRecyclerView?.setAdapter(la2)
            this.listAdapter = la2
            la2.bindToRecyclerView(listRecyclerView)
            this.listAdapter?.setEmptyView(R.layout.layout_folder_empty)

            setupAdapterListeners(
                listRecyclerView,
                listAdapter
            )
            la2.notifyDataSetChanged()
            if (listScrollPosition > -1) {
                try {
                    listRecyclerView?.scrollToPosition(listScrollPosition)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                listRecyclerView?.postDelayed(Runnable {
                    try {
                        listRecyclerView?.scrollToPosition(listScrollPosition)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }, 200)
            }
        }
    }

    /**
     * Gives each recycler view a GridLayoutManager with spanCount columns, plus a divider and a
     * spacing decoration. A null context makes it a no-op.
     */
    private fun setupGridLayout() {
        val ac: Context? = context
        if (ac != null) {
            if (gridRecyclerView != null) {
                val layoutManager = GridLayoutManager(ac, this.spanCount)
                gridRecyclerView?.setLayoutManager(layoutManager)
                // The span lookup reads the adapter when it is called, so it keeps working after
                // setAdapter changes the adapter.
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(i: Int): Int {
                        val rv = gridRecyclerView
                        val adapter = rv?.adapter
                        val type = adapter?.getItemViewType(i)
                        // 1365 is the adapter's empty view type, which spans the whole row
                        if (type == null || type.toInt() != 1365) {
                            // Normal items take one column. For a DolphinFolderAdapter, a null
                            // item takes the whole row: with spanCount 4, a null at position i
                            // spans 4 columns, and the next item starts a new row.
                            return if (adapter !is DolphinFolderAdapter || adapter.getItem(i) != null) 1 else layoutManager.spanCount
                        }
                        Log.e(TAG, "$i EMPTY_VIEW")
                        return layoutManager.spanCount
                    }
                }
                // The previous decorations are removed by reference first, so repeated calls leave
                // one divider and one spacing decoration.
                gridListRemoveDecorations()
                gridDivider =
                    DividerDecoration.Builder(ac).colorResId(R.color.line)
                        .sizeResId(R.dimen.line1px)
                        .marginResId(R.dimen.divider_horizontal, R.dimen.divider_horizontal).build()
                gridSpacing =
                    SpacingDecoration.Builder(ac).colorResId(R.color.line)
                        .size(1).margin(3, 3).build()
                gridDivider?.let { gridRecyclerView?.addItemDecoration(it) }
                gridSpacing?.let { gridRecyclerView?.addItemDecoration(it) }
            }
            // Same setup as the grid pane, except that the spacing size comes from the line1px
            // dimension instead of the literal 1.
            if (listRecyclerView != null) {
                val layoutManager2 = GridLayoutManager(ac, this.spanCount)
                listRecyclerView?.setLayoutManager(layoutManager2)
                layoutManager2.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(i: Int): Int {
                        val rv = listRecyclerView
                        val adapter = rv?.adapter
                        val type = adapter?.getItemViewType(i)
                        // 1365 is the adapter's empty view type, which spans the whole row
                        if (type == null || type.toInt() != 1365) {
                            return if (adapter !is DolphinFolderAdapter || adapter.getItem(i) != null) 1 else layoutManager2.spanCount
                        }
                        Log.e(TAG, "$i EMPTY_VIEW")
                        return layoutManager2.spanCount
                    }
                }
                listRemoveDecorations()
                listDivider =
                    DividerDecoration.Builder(ac).colorResId(R.color.line)
                        .sizeResId(R.dimen.line1px)
                        .marginResId(R.dimen.divider_horizontal, R.dimen.divider_horizontal).build()
                listSpacing =
                    SpacingDecoration.Builder(ac).colorResId(R.color.line)
                        .sizeResId(R.dimen.line1px).margin(3, 3).build()
                listDivider?.let { listRecyclerView?.addItemDecoration(it) }
                listSpacing?.let { listRecyclerView?.addItemDecoration(it) }
            }
        }
    }

    /**
     * Removes only decorations this class added, held in gridDivider and gridSpacing. A null field
     * is skipped.
     */
    private fun gridListRemoveDecorations() {
        if (gridDivider != null) {
            gridRecyclerView?.removeItemDecoration(gridDivider!!)
        }
        if (gridSpacing != null) {
            gridRecyclerView?.removeItemDecoration(gridSpacing!!)
        }
    }

    private fun listRemoveDecorations() {
        if (listDivider != null) {
            listRecyclerView?.removeItemDecoration(listDivider!!)
        }
        if (listSpacing != null) {
            listRecyclerView?.removeItemDecoration(listSpacing!!)
        }
    }

    /**
     * Gives both recycler views a LinearLayoutManager and one divider each. The spacing
     * decorations are removed and not added back.
     */
    private fun setupListLayout() {
        val ac: Context? = context
        if (ac != null) {
            // The old divider and spacing are detached before the new divider is built, so
            // switching from grid to list leaves one decoration per pane.
            if (gridRecyclerView != null) {
                gridRecyclerView?.setLayoutManager(LinearLayoutManager(ac))
                if (gridDivider != null) {
                    gridRecyclerView?.removeItemDecoration(gridDivider!!)
                }
                if (gridSpacing != null) {
                    gridRecyclerView?.removeItemDecoration(gridSpacing!!)
                }
                gridDivider =
                    DividerDecoration.Builder(ac).colorResId(R.color.line)
                        .sizeResId(R.dimen.line1px)
                        .marginResId(R.dimen.divider_horizontal, R.dimen.divider_horizontal).build()
                gridDivider?.let { gridRecyclerView?.addItemDecoration(it) }
            }
            if (listRecyclerView != null) {
                listRecyclerView?.setLayoutManager(LinearLayoutManager(ac))
                if (listDivider != null) {
                    listRecyclerView?.removeItemDecoration(listDivider!!)
                }
                if (listSpacing != null) {
                    listRecyclerView?.removeItemDecoration(listSpacing!!)
                }
                listDivider =
                    DividerDecoration.Builder(ac).colorResId(R.color.line)
                        .sizeResId(R.dimen.line1px)
                        .marginResId(R.dimen.divider_horizontal, R.dimen.divider_horizontal).build()
                listDivider?.let { listRecyclerView?.addItemDecoration(it) }
            }
        }
    }

    /**
     * TAG labels every log line written by this class.
     */
    companion object {
        const val TAG = "FileView"
    }


}
