/*
 * Shows device images in a three-column grid, with a two-column bucket list laid over it that the
 * user opens and closes by tapping the bucket name. onCreate reads the arguments and builds both
 * adapters. onViewCreated then attaches them to the views through loadData. Each resume schedules
 * loadBuckets after 200 ms, and pull-to-refresh calls it again. loadBuckets checks read
 * permission, rebuilds bucketItems with a leading all-images entry, and fills the grid with only
 * the images of the current bucketId. Back presses close an open bucket overlay before the host
 * handles them, and context menus are registered or unregistered as the user-visible hint changes.
 */
package photofragment

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import cn.talbetor.common.AppUtil
import cn.talbetor.common.VersionUtils
import com.tellevo.base.BackPressHandler
import com.tellevo.base.BaseFragment2
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.R
import com.tellevo.file.fragment.BucketQuickAdapter
import com.tellevo.file.fragment.images.PhotoQuickAdapter
import pub.devrel.easypermissions.EasyPermissions
import app.archive.ImageBucketLoader
import app.copy.FileUtil2
import app.mediastore.ImageQuery
import app.ui.binding.FragPhotoBinding
import app.ui2.CountHolder
import model.Bucket
import model.ImageItem
import model.BucketResult
import repository.BucketRepository

@Suppress("unused")
class PhotoFragment : BaseFragment2(), BackPressHandler {
    /**
     * While true, consumeBackPress swallows every back press and the bucket-name tap does nothing.
     */
    private var isLoading = false

    /**
     * Sets the column count for the bucket list only; the photo grid is fixed at three columns in
     * loadData.
     */
    private val spanCount = 2
    private lateinit var binding: FragPhotoBinding
    /**
     * Copied onto each loaded image through setPickMode, so every item shown carries the mode
     * passed to newInstance.
     */
    private var isPick = false
    /**
     * Holds the last repository result's bucket list; it is null when the result or its bucket
     * list is null.
     */
    private var buckets: List<Bucket>? = null

    private var bucketAdapter: BucketQuickAdapter? = null
    private var photoAdapter: PhotoQuickAdapter? = null
    /**
     * The same list instance is cleared and refilled on each load, then handed to bucketAdapter.
     */
    private val bucketItems = ArrayList<CountHolder>()

    /**
     * Both positions are only recorded by the long-press listeners set in loadData.
     */
    private var selectedPosition = -1
    private var longPressPosition = -1

    /**
     * bucketId filters which images reach the grid; it starts as defaultBucketId, which the
     * arguments may override.
     */
    private var defaultBucketId = ImageBucketLoader.ALL_BUCKET_ID
    private var bucketId = defaultBucketId

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Menu actions are not handled here
        item.itemId
        return super.onContextItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // When the key is missing, the fallback keeps ALL_BUCKET_ID, so the grid shows every
            // image.
            defaultBucketId = bundle.getLong(BUNDLE_KEY_BUCKET_ID, defaultBucketId)
            bucketId = defaultBucketId
            isLoadEnabled = bundle.getBoolean("enableLazyLoad", true)
            isPick = bundle.getBoolean(BUNDLE_KEY_IS_PICK, false)
        }
        // The adapters are built once per fragment, before any view exists, so loadData and
        // loadBuckets can use them after onViewCreated.
        photoAdapter = PhotoQuickAdapter(ArrayList())
        bucketAdapter = BucketQuickAdapter(ArrayList())
    }

    /**
     * Builds the bucket menu when the bucket list was long-pressed and the longer photo menu for
     * any other view; the third argument sets each item's order in the menu.
     */
    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        if (v === binding.rvAlbumsBucket) {
            menu.add(0, MENU_BUCKET_OPEN, 0, R.string.open)
            menu.add(0, MENU_BUCKET_PROPERTY, 1, R.string.property)
            menu.add(0, MENU_BUCKET_DELETE, 4, R.string.delete)
        } else {
            menu.add(0, MENU_PHOTO_OPEN, 0, R.string.open)
            menu.add(0, MENU_PHOTO_PROPERTY, 1, R.string.property)
            menu.add(0, MENU_PHOTO_OPEN_FOLDER, 2, R.string.open_file_folder)
            menu.add(0, MENU_PHOTO_DELETE, 4, R.string.delete)
            menu.add(0, MENU_PHOTO_OPEN_AS, 5, R.string.open_as)
            menu.add(0, MENU_PHOTO_COPY, 6, R.string.copy)
            menu.add(0, MENU_PHOTO_EDIT, 7, R.string.edit)
            menu.add(0, MENU_PHOTO_EDIT_IMAGE, 8, com.yalantis.ucrop.R.string.ucrop_label_edit_photo)
            menu.add(0, MENU_PHOTO_SEND, 9, R.string.send)
        }
        super.onCreateContextMenu(menu, v, menuInfo)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root is inflated without a parent because the fragment host attaches the returned
        // view itself.
        binding = FragPhotoBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onResume() {
        // Every resume queues a fresh reload on the main thread, so the lists reflect media
        // changes made while the fragment was paused.
        Handler(Looper.getMainLooper()).postDelayed({ loadBuckets() }, 200)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadData()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before onCreateView, when binding is still unset, so registration
        // waits until the views exist.
        if (!::binding.isInitialized) return
        if (isUserVisible) {
            if (binding.rvAlbums != null) {
                registerForContextMenu(binding.rvAlbums)
            }
            if (binding.rvAlbumsBucket != null) {
                registerForContextMenu(binding.rvAlbumsBucket)
            }
        } else {
            if (binding.rvAlbums != null) {
                unregisterForContextMenu(binding.rvAlbums)
            }
            if (binding.rvAlbumsBucket != null) {
                unregisterForContextMenu(binding.rvAlbumsBucket)
            }
        }
    }

    override fun consumeBackPress(): Boolean {
        // Returns true when the press is consumed here and false to let the host handle it.
        // Example: with the overlay visible, the first press hides it and the next press returns
        // false.
        if (isLoading) {
            return true
        }
        if (binding.albumsBucket != null) {
            return if (binding.albumsBucket.visibility == View.VISIBLE) {
                if (binding.albumsBucket != null) {
                    binding.albumsBucket.visibility = View.GONE
                }
                true
            } else {
                false
            }
        }
        return false
    }

    override fun loadData() {
        // Pull-to-refresh reloads through the same path as onResume; loadBuckets turns the spinner
        // off on both outcomes.
        binding.refreshLayout?.setOnRefreshListener { loadBuckets() }
        binding.rvAlbums?.layoutManager = GridLayoutManager(context, 3)
        // USE_LAYER_TYPE is false, so neither layer-type branch runs.
        if (USE_LAYER_TYPE) {
            binding.rvAlbums?.setLayerType(View.LAYER_TYPE_NONE, null)
        }
        binding.rvAlbums?.setScrollbarFadingEnabled(true)
        // The listener returns false so the long press is not consumed here and the registered
        // context menu can still open.
        photoAdapter?.setOnItemLongClickListener { _, _, position ->
            selectedPosition = position
            false
        }
        binding.rvAlbums?.adapter = photoAdapter
        binding.rvAlbumsBucket?.layoutManager = GridLayoutManager(context, spanCount)
        if (USE_LAYER_TYPE) {
            binding.rvAlbumsBucket?.setLayerType(View.LAYER_TYPE_NONE, null)
        }
        bucketAdapter?.setOnItemLongClickListener { _, _, position ->
            longPressPosition = position
            false
        }
        binding.rvAlbumsBucket?.adapter = bucketAdapter
        // Swallow touches so they do not reach the views underneath
        binding.bucketSelect?.setOnTouchListener { v: View?, event: MotionEvent? -> true }
        // Toggles the overlay: a visible overlay becomes GONE and any other state becomes VISIBLE.
        binding.bucketName?.setOnClickListener { view ->
            if (!isLoading) {
                if (binding.albumsBucket != null && binding.albumsBucket.visibility == View.VISIBLE) {
                    if (binding.albumsBucket != null) {
                        binding.albumsBucket.visibility = View.GONE
                    }
                } else {
                    binding.albumsBucket?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Both request callbacks are left empty; loading results arrive only through the ImageQuery in
     * loadBuckets.
     */
    override fun onRequestError(request: Request?, bundle: Bundle?, i: Int) {}

    override fun onRequestSuccess(request: Request?, bundle: Bundle?) {}

    /**
     * Loads buckets and images asynchronously once storage access is granted; does nothing when
     * the fragment is detached and activity is null.
     */
    private fun loadBuckets() {
        val activity = activity
        if (activity != null) {
            var havePermission = false
            // The legacy read-storage check comes first. Only on Tiramisu or later, when
            // AppUtil.needsMediaPermission is true, is READ_MEDIA_IMAGES checked, and it is
            // requested with code 372 if missing.
            if (FileUtil2.hasReadStoragePermission(activity)) {
                havePermission = true
            } else if (VersionUtils.isAtLeastTiramisu() && AppUtil.needsMediaPermission(
                    activity
                )
            ) {
                if (EasyPermissions.hasPermissions(activity, Manifest.permission.READ_MEDIA_IMAGES)) {
                    havePermission = true
                } else {
                    val rationale = activity.getString(R.string.rationale_read_media_images)
                    EasyPermissions.requestPermissions(
                        activity,
                        rationale,
                        372,
                        Manifest.permission.READ_MEDIA_IMAGES
                    )
                }
            }
            // Without permission the refresh spinner is stopped and the lists keep their current
            // contents.
            if (!havePermission) {
                binding.refreshLayout?.isRefreshing = false
                return
            }
            // Read while the activity is known to be non-null, so the callback does not need the
            // activity for the label.
            val allBucketName = activity.getString(R.string.all_image_bucket)
            val loader = BucketRepository.getInstance()
            loader.query(activity, object : ImageQuery() {
                override fun onResult(result: BucketResult?) {
                    binding.refreshLayout?.isRefreshing = false
                    // When the result or its buckets are null, the loop is skipped, and both
                    // adapters receive empty lists.
                    buckets = result?.buckets
                    val allImages: MutableList<ImageItem> = ArrayList()
                    bucketItems.clear()
                    if (buckets != null) {
                        binding.bucketSelect?.visibility = View.VISIBLE
                        val bucketItem = CountHolder()
                        bucketItem.name = allBucketName
                        bucketItem.id = ImageBucketLoader.ALL_BUCKET_ID
                        // The all-images entry's count is the result's full image list size, not
                        // the sum of the per-bucket counts.
                        bucketItem.count = result!!.images.size
                        bucketItems.add(bucketItem)
                        // Example: with bucketId 5, only images of bucket 5 reach allImages; with
                        // ALL_BUCKET_ID, images of every bucket do.
                        val isAllBucketSelected = (bucketId == ImageBucketLoader.ALL_BUCKET_ID)
                        for (bucket in buckets!!) {
                            val id = bucket.id
                            val title = bucket.name
                            val images = bucket.images
                            val bucketItem1 = CountHolder()
                            bucketItem1.name = title
                            bucketItem1.id = id
                            bucketItem1.count = 0
                            // A bucket with a null image list keeps a count of 0 and no cover.
                            if (images != null) {
                                bucketItem1.count = images.size
                                for (image in images) {
                                    image.setPickMode(isPick)
                                    // The first image of each bucket becomes its cover; the
                                    // all-images cover is taken before the filter, so it is the
                                    // first image of the first non-empty bucket.
                                    if (TextUtils.isEmpty(bucketItem1.data)) {
                                        bucketItem1.data = image.path
                                        bucketItem1.thumbId = image.thumbId
                                    }
                                    if (TextUtils.isEmpty(bucketItem.data)) {
                                        bucketItem.data = image.path
                                        bucketItem.thumbId = image.thumbId
                                    }
                                    if (!isAllBucketSelected && bucketId != id) {
                                        continue
                                    }
                                    allImages.add(image)
                                }
                            }
                            bucketItems.add(bucketItem1)
                        }
                    }
                    var list: List<*>? = null
                    if (photoAdapter != null) {
                        list = photoAdapter!!.data
                    }
                    // A non-empty adapter gets a diff with PhotoDiffCallback so unchanged cells
                    // are kept; an empty one simply takes the new list.
                    if (list != null && list.size >= 1) {
                        photoAdapter?.setNewDiffData(PhotoDiffCallback(allImages), true)
                    } else {
                        photoAdapter?.setNewData(allImages)
                    }
                    // bucketAdapter receives the same bucketItems instance that the next load
                    // clears.
                    bucketAdapter?.setNewData(bucketItems)
                }
            })
        }
    }

    companion object {
        const val MENU_ID_MASK = 65535
        /**
         * Photo menu ids run from 10001 to 10011 and bucket menu ids from 20001 to 20004;
         * onCreateContextMenu adds a subset of them.
         */
        const val MENU_PHOTO_OPEN = 10001
        const val MENU_PHOTO_PROPERTY = 10002
        const val MENU_PHOTO_OPEN_FOLDER = 10003
        const val MENU_PHOTO_UNUSED_4 = 10004
        const val MENU_PHOTO_DELETE = 10005
        const val MENU_PHOTO_OPEN_AS = 10006
        const val MENU_PHOTO_UNUSED_7 = 10007
        const val MENU_PHOTO_COPY = 10008
        const val MENU_PHOTO_EDIT = 10009
        const val MENU_PHOTO_EDIT_IMAGE = 10010
        const val MENU_PHOTO_SEND = 10011
        const val MENU_BUCKET_OPEN = 20001
        const val MENU_BUCKET_UNUSED_2 = 20002
        const val MENU_BUCKET_DELETE = 20003
        const val MENU_BUCKET_PROPERTY = 20004

        private val USE_LAYER_TYPE = false
        val DEFAULT_SKIP_PERMISSION = false
        val DEFAULT_LAZY_LOAD = true
        const val TAG = "PhotoFragment"

        val TRANSITION_DURATION = 350

        /**
         * BUNDLE_KEY_BUCKET_ID is read in onCreate as the bucket to show; BUNDLE_KEY_IS_PICK sets
         * pick mode.
         */
        private val BUNDLE_KEY_BUCKET_ID = "bucket_id"
        private val BUNDLE_KEY_IS_PICK = "isPick"

        @JvmStatic
        fun newInstance(enableLazyLoad: Boolean, isPick: Boolean): PhotoFragment {
            val fragment = PhotoFragment()
            val bundle = BundleHelper.withBoolean("enableLazyLoad", enableLazyLoad)
            bundle.putBoolean(BUNDLE_KEY_IS_PICK, isPick)
            fragment.arguments = bundle
            return fragment
        }
    }
}
