/*
 * Lets the user choose the column width of a folder grid with a seek bar, preset buttons, a
 * minimum button and a fit-width button, and shows the result on a sample item and on a child
 * DolphinFolderFragment preview. Every change sets columnWidthDp and columnWidthPx together and
 * then goes through updateGridItem, which updates the label, the sample width, the seek bar and
 * the preview. Seek bar progress is a percentage of gridWidth, the root view's pixel width, which
 * stays 0 until updateProgress reads it after layout. The width is loaded from
 * "key_grid_column_width" when the view is created and written back on confirm, after which the
 * host activity finishes.
 */
package com.tellevo.file.fragment

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import cn.talbetor.common.PrefsUtil
import cn.talbetor.common.StringUtils2
import com.tellevo.base.TimedFragment
import com.tellevo.file.R
import com.tellevo.file.activity.FragmentContainerActivity
import app.ui.binding.IconSizeSettingBinding2
import java.util.UUID
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IconSizeSettingFragment : TimedFragment() {
    /**
     * Read from the arguments in onCreate; nothing else in this class reads them.
     */
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var mBinding : IconSizeSettingBinding2

    /**
     * Lower bound applied by the seek bar listener, the minimum button and saveAndFinish.
     */
    private val minDp = 48f
    /**
     * columnWidthDp and columnWidthPx hold the same width in two units, and each handler sets both
     * before calling updateGridItem.
     */
    private var columnWidthDp = 64f
    private var columnWidthPx = 64f
    /**
     * Root view width in pixels, and the base for progress = 100 * columnWidthPx / gridWidth.
     */
    private var gridWidth = 0
    private lateinit var seekBarChangeListener: SeekBar.OnSeekBarChangeListener
    private var previewFragment: DolphinFolderFragment? = null

    override fun onAttach(context: Context) {
        val activity = activity
        if (activity is FragmentContainerActivity) {
            activity.setToolbarVisible(false)
        }
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding =  IconSizeSettingBinding2.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val parent = view
        // Fires on every layout pass; the work is posted so the width is read after layout, and
        // updateProgress ignores passes where the width did not change.
        view.viewTreeObserver.addOnGlobalLayoutListener { postUpdateProgress(parent) }
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        // A fresh random id is made each time the view is created, so every preview instance gets
        // its own tab id.
        val tabId = UUID.randomUUID().toString()
        previewFragment = DolphinFolderFragment.newInstance(tabId, false)

        // commit() is asynchronous, so the preview may not be attached yet when the first
        // updateGridItem calls setItemWidth.
        transaction.replace(R.id.gridPreview, previewFragment!!)
            .commit()
        val sbGridWidth = parent.findViewById<SeekBar>(R.id.sbGridWidth)!!
        sbGridWidth.setPadding(0, 0, 0, 0)
        val gridLayout = parent.findViewById<ViewGroup>(R.id.gridLayout)!!
        // The sample item shows the app name and the folder icon so that only its width changes.
        gridLayout.findViewById<TextView>(R.id.text)!!.text = getString(R.string.app_name)
        gridLayout.findViewById<ImageView>(R.id.image_Icon)!!.setImageResource(R.drawable.folder)

        seekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress is a percentage of gridWidth, e.g. progress 30 on a 1000 px grid gives
                // 300 px.
                columnWidthPx = gridWidth * (progress * 0.01f)
                columnWidthDp = StringUtils2.pxToDp(view.context, columnWidthPx)
                // Below 48 dp the width is raised to minDp and the thumb is moved back to match
                // it.
                if (columnWidthDp < minDp) {
                    columnWidthDp = minDp
                    columnWidthPx = StringUtils2.dpToPx(view.context, columnWidthDp)
                    seekBar?.progress = ((100 * columnWidthPx / gridWidth).toInt())
                }
                // Upper clamp at half the screen's short side, e.g. on 1080x2340 the limit is 540
                // px, so progress 80 on a 1000 px grid (800 px) becomes 540 px and progress 54.
                seekBar?.context?.let {
                    val displaySize: Point = StringUtils2.getScreenSize(it)
                    val shortSideSize: Float = min(displaySize.x, displaySize.y) / 2f
                    if (columnWidthPx > shortSideSize) {
                        columnWidthPx = shortSideSize
                        columnWidthDp = StringUtils2.pxToDp(it, columnWidthPx)
                        seekBar?.progress =
                            ((100 * columnWidthPx / gridWidth).toInt())
                    }
                }
                updateGridItem(gridLayout)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        }
        sbGridWidth.setOnSeekBarChangeListener(seekBarChangeListener)

        // Falls back to 64 dp when nothing is saved.
        columnWidthDp = PrefsUtil.getFloat(view.context, "key_grid_column_width", columnWidthDp)
        columnWidthPx = StringUtils2.dpToPx(view.context, columnWidthDp)
        // Posted so the first update runs on a later main-thread pass rather than inside
        // onViewCreated.
        view.post{refreshGridItem(gridLayout)}
        mBinding.mask.setOnClickListener { emptyClick(it) }
        mBinding.btnConfirm.setOnClickListener{saveAndFinish(it)}
        mBinding.btnMin.setOnClickListener{onMinSizeClick(parent, gridLayout, it)}
        mBinding.btnMax.setOnClickListener{onFitWidthClick(parent, gridLayout, it)}
        mBinding.dp48.setOnClickListener{onSize48Click(parent, gridLayout, it)}
        mBinding.dp64.setOnClickListener{onSize64Click(parent, gridLayout, it)}
        mBinding.dp72.setOnClickListener{onSize72Click(parent, gridLayout, it)}
        mBinding.dp96.setOnClickListener{onSize96Click(parent, gridLayout, it)}
        mBinding.dp144.setOnClickListener{onSize144Click(parent, gridLayout, it)}
        mBinding.dp192.setOnClickListener{onSize192Click(parent, gridLayout, it)}
    }

    /**
     * Applies the current width to the label, the sample item's layout params, the seek bar and
     * the preview; progress is truncated, e.g. 333 px of 1000 px gives 33.
     */
    fun updateGridItem(gridLayout: ViewGroup) {
        mBinding.tvWidth.text = "$columnWidthDp dp ($columnWidthPx pix)"
        val params = gridLayout.layoutParams
        params?.width = columnWidthPx.toInt()

        // Detach the listener so the programmatic progress change is not fed back
        mBinding.sbGridWidth.setOnSeekBarChangeListener(null)
        mBinding.sbGridWidth.setProgress(
            (100 * columnWidthPx / gridWidth).toInt(),
            true
        )
        mBinding.sbGridWidth.setOnSeekBarChangeListener(seekBarChangeListener)
        // The preview gets whole dp, e.g. 72.5 dp is passed as 72.
        previewFragment?.setItemWidth(columnWidthDp.toInt())
    }

    companion object {
        const val TAG : String = "IconSizeSetting"

        @JvmStatic
        fun newInstance(): IconSizeSettingFragment {
            return IconSizeSettingFragment()
        }

        @JvmStatic
        fun newInstance(param1: String, param2: String): IconSizeSettingFragment {
            val fragment = IconSizeSettingFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }

        const val ARG_PARAM1 = "param1"
        const val ARG_PARAM2 = "param2"
    }

    /**
     * Sets the width straight to minDp, whatever gridWidth is.
     */
    fun onMinSizeClick(parent: View, gridLayout: ViewGroup, v: View) {
        columnWidthDp = minDp
        columnWidthPx = StringUtils2.dpToPx(parent.context, columnWidthDp)
        updateGridItem(gridLayout)
    }

    /**
     * Half the grid width, e.g. 1080 px gives 540 px; unlike the seek bar path, no minDp or
     * screen-size clamp is applied here.
     */
    fun onFitWidthClick(parent: View, gridLayout: ViewGroup, v: View) {
        columnWidthPx = gridWidth.toFloat() / 2
        columnWidthDp = StringUtils2.pxToDp(parent.context, columnWidthPx)
        updateGridItem(gridLayout)
    }

    /**
     * Each preset handler sets a fixed dp value, converts it to pixels and refreshes; none of them
     * clamps to the screen size.
     */
    fun onSize48Click(parent: View, gridLayout: ViewGroup, v: View) {
        columnWidthDp = 48f
        columnWidthPx = StringUtils2.dpToPx(parent.context, columnWidthDp)
        updateGridItem(gridLayout)
    }

    fun onSize64Click(parent: View, gridLayout: ViewGroup, v: View) {
        columnWidthDp = 64f
        columnWidthPx = StringUtils2.dpToPx(parent.context, columnWidthDp)
        updateGridItem(gridLayout)
    }

    fun onSize72Click(parent: View, gridLayout: ViewGroup, v: View) {
        columnWidthDp = 72f
        columnWidthPx = StringUtils2.dpToPx(parent.context, columnWidthDp)
        updateGridItem(gridLayout)
    }

    fun onSize96Click(parent: View, gridLayout: ViewGroup, v: View) {
        columnWidthDp = 96f
        columnWidthPx = StringUtils2.dpToPx(parent.context, columnWidthDp)
        updateGridItem(gridLayout)
    }

    fun onSize144Click(parent: View, gridLayout: ViewGroup, v: View) {
        columnWidthDp = 144f
        columnWidthPx = StringUtils2.dpToPx(parent.context, columnWidthDp)
        updateGridItem(gridLayout)
    }

    fun onSize192Click(parent: View, gridLayout: ViewGroup, v: View) {
        columnWidthDp = 192f
        columnWidthPx = StringUtils2.dpToPx(parent.context, columnWidthDp)
        updateGridItem(gridLayout)
    }

    private fun refreshGridItem(gridLayout: ViewGroup) {
        updateGridItem(gridLayout)
    }

    /**
     * Deferred with post so parent.width holds the measured value.
     */
    private fun postUpdateProgress(parent: View) {
        parent.post { updateProgress(parent) }
    }

    /**
     * Only a change in the root width rescales the thumb; columnWidthPx itself is kept.
     */
    private fun updateProgress(parent: View) {
        if (gridWidth != parent.width) {
            val gridWidth = parent.width
            this.gridWidth = gridWidth
            // The listener is detached here, so onProgressChanged does not recompute columnWidthPx
            // from the truncated percentage.
            mBinding.sbGridWidth.setOnSeekBarChangeListener(null)
            mBinding.sbGridWidth.setProgress(
                (100 * columnWidthPx / gridWidth).toInt(),
                true
            )
            mBinding.sbGridWidth.setOnSeekBarChangeListener(seekBarChangeListener)
        }
    }

    private fun saveAndFinish(v: View) {
        // Ensures the stored value is at least 48 dp even if a fit-width width came out smaller.
        columnWidthDp = max(minDp, columnWidthDp)
        // The write runs on an IO coroutine in its own scope, so finish() below does not wait for
        // it.
        CoroutineScope(Dispatchers.IO).launch {
            PrefsUtil.putFloat(v.context, "key_grid_column_width", columnWidthDp)
        }
        activity?.finish()
    }

    /**
     * The handler does nothing; having a click listener makes the mask clickable, so taps on it
     * stop there instead of reaching views behind it.
     */
    private fun emptyClick(v: View) {

    }

}
