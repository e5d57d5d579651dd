/*
 * Shows the device's images from MediaStore in two grids: a bucket grid on a panel that slides or
 * reveals over the screen, and an album grid with the images of the chosen bucket.
 * onActivityCreated starts loader 1, whose bucket rows onLoadFinished turns into CountHolder
 * items; loader id 0 yields image rows that buildAlbumItems turns into MediaItem2 items, and both
 * lists are diffed into their adapters. Taps arrive as EventBus events subscribed in onCreate and
 * disposed in onDestroy, while long presses store a position that onContextItemSelected reads to
 * open, delete, copy, crop or describe an item. loadData finds the views and builds the animations
 * behind null checks, and the shared isAnimating flag blocks panel toggles and back presses while
 * a panel animation runs. File work goes out through sendRequest and results come back in
 * onRequestSuccess.
 */
package app.ui2;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;

import bitmaputil.BitmapUtil;

import cn.talbetor.common.BitmapSaver;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.IntentFactory;
import cn.talbetor.common.LogUtils;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.model.FilesList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.tellevo.base.BackPressHandler;
import com.tellevo.base.LoaderBaseFragment;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.CrashHandler;
import com.tellevo.file.FileRequests;
import com.tellevo.file.activity.ImageViewerActivity;
import com.tellevo.file.R;
import com.tellevo.file.activity.IntentChooser;
import com.tellevo.file.activity.Porpoise;
import com.tellevo.file.fragment.AlbumQuickAdapter;
import com.tellevo.file.fragment.BucketQuickAdapter;
import com.tellevo.file.fragment.DeleteFileDialogFragment;
import com.tellevo.file.fragment.PropertyDialogFragment;
import com.tellevo.file.provider.DolphinContract;
import com.tellevo.file.vFISHv;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.yalantis.ucrop.UCrop;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.ActivityCompat;

import io.reactivex.rxjava3.disposables.Disposable;

import app.event.EventBus;


import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import app.apkinfo.BitmapConfigHelper;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import app.io.IoUtil;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.loader.content.Loader;
import androidx.loader.content.CursorLoader;

import androidx.loader.app.LoaderManager;

import app.archive.ImageBucketLoader;
import app.archive.ImageThumbsOperation;
import app.archive.ParcelCache;

import app.copy.FileUtil2;

import query.CallLogQuery;


import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import text.MessageFormatter;

import app.audio.thumb.MediaThumbLoader;

public class ImagesFragment extends LoaderBaseFragment implements BackPressHandler {

	public static final String TAG = "ImagesFragment";

	/**
	 * Both grids are looked up in loadData and stay null until then, which is why every
	 * registerForContextMenu call checks them first.
	 */
	public RecyclerView bucketGrid;
	public RecyclerView albumGrid;

    /**
     * Found in loadData and faded from opaque to hidden each time loadData runs past its guard.
     */
    public TextView loadingView;

	public static final int MODE_DEFAULT = 0;
	public static final int MODE_PICK = 1;

	/**
	 * Argument keys read in onCreate; the enableLazyLoad key is written as a literal in
	 * newInstanceWithOptions and onCreate.
	 */
	public static final String ARG_BUCKET_ID = "bucket_id";
	public static final String ARG_IS_PICK = "isPick";

	/**
	 * Column list for the image queries; buildAlbumItems looks its columns up by name, so order
	 * does not matter to it, but every name it reads must stay in this list.
	 */
	public static final String[] PROJECTION = {"_display_name", "latitude", "longitude", "_id", "_data",
			"date_modified", "datetaken", "mini_thumb_magic", "bucket_id", "bucket_display_name", "mime_type"};

    /**
     * Long.MIN_VALUE marks no bucket. initialBucketId is fixed from the arguments while bucketId
     * follows selectBucket; onLoadFinished compares the two to tell whether loader 0's cursor
     * still matches the shown bucket.
     */
    public long initialBucketId = Long.MIN_VALUE;
    public long bucketId = Long.MIN_VALUE;
    public int albumColumns = 2;
    /**
     * In pick mode a tapped image is returned to the calling activity instead of opened, and
     * onCreateView and onDestroy skip context-menu registration.
     */
    public boolean isPick = false;
    
    /**
     * Set by the grids' long-click listeners and read by onContextItemSelected ahead of the menu
     * info; -1 means no long press recorded yet.
     */
    public int selectedAlbumPosition = -1;
    public int selectedBucketPosition = -1;
    
    /**
     * Shared by the loading fade, the slide animations and every circular reveal.
     */
    public final int ANIMATION_DURATION_MS = 350;// 移动0.35秒
    
    public FloatingActionButton fab;
    
    public final boolean forceReload = false;
    
    public final boolean showCheckbox = true;
    
    public AlbumQuickAdapter albumAdapter;
    public BucketQuickAdapter bucketAdapter;

    
    /**
     * Album context-menu ids from 10001 to 10009; onContextItemSelected treats any id outside the
     * bucket range below as an album action.
     */
    public static final int MENU_OPEN = 10001;
    public static final int MENU_PROPERTY = MENU_OPEN + 1;
    public static final int MENU_OPEN_FOLDER = MENU_OPEN + 2;
    public static final int MENU_REMOVE = MENU_OPEN + 3;
    public static final int MENU_DELETE = MENU_OPEN + 4;
    public static final int MENU_OPEN_AS = MENU_OPEN + 5;
    public static final int MENU_SET_AS = MENU_OPEN + 6;
    public static final int MENU_COPY = MENU_OPEN + 7;
    public static final int MENU_EDIT = MENU_OPEN + 8;

    

    /**
     * Bucket context-menu ids from 20001 to 20004, kept apart from the album ids so one switch can
     * serve both menus.
     */
    public static final int BUCKET_OPEN = 20001;
    public static final int BUCKET_CLEAR_FILES = BUCKET_OPEN + 1;
    public static final int BUCKET_DELETE = BUCKET_OPEN + 2;
    public static final int BUCKET_PROPERTY = BUCKET_OPEN + 3;

     
    public ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Event subscriptions made in onCreate and disposed in onDestroy.
     */
    public Disposable bucketSubscription;
    public Disposable albumSubscription;

    /**
     * Panel holding bucketGrid; its visibility is what consumeBackPress and the bucket-name toggle
     * test.
     */
    public View bucketPanel;
    public TextView bucketNameView;
    /**
     * Shown or hidden by request type 111 in onRequestSuccess, and swallows every touch while
     * shown.
     */
    public View bucketSelectView;
	/**
	 * Built once in loadData: slides bucketGrid down by its own height, then sets the panel GONE.
	 */
	public AnimationSet slideOutAnimation;
	
	public AnimationSet slideInAnimation;
	
	public SwipeRefreshLayout refreshLayout;
    public View fabMask;
    /**
     * Set by the panel animation listeners at start and cleared at end; while true, back presses,
     * panel taps and bucket-name taps are ignored.
     */
    public boolean isAnimating = false;
    

    public boolean useHardwareLayer = false;
    
	/**
	 * Without arguments, onCreate keeps the field defaults: no bucket, no pick mode, and whatever
	 * isLoadEnabled the base class holds.
	 */
	public static ImagesFragment newInstance() {
		return new ImagesFragment();
	}
	
	/**
	 * Only the bucket id is set, so onCreate reads enableLazyLoad as true and isPick as false. For
	 * id 42, bucketId and initialBucketId both become 42 and loader 0 filters on bucket_id with
	 * the argument "42".
	 */
	public static ImagesFragment newInstanceForBucket(long bucketId) {
		ImagesFragment fragment = new ImagesFragment();
		Bundle param = new Bundle();
		param.putLong(ARG_BUCKET_ID, bucketId);
		fragment.setArguments(param);
		return fragment;
	}
	
    /**
     * No bucket id is written, so both ids stay Long.MIN_VALUE and loader 0, when created, takes
     * its selection from CallLogQuery.
     */
    public static ImagesFragment newInstanceWithOptions(boolean enableLazyLoad, boolean isPick) {
        ImagesFragment fragment = new ImagesFragment();
        Bundle param = new Bundle();
        param.putBoolean("enableLazyLoad", enableLazyLoad);
        param.putBoolean(ARG_IS_PICK, isPick);
        fragment.setArguments(param);
        return fragment;
    }
	
		
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LoaderManager mLoaderManager = LoaderManager.getInstance(this);
    	int loaderId = 1;
    	
    	Bundle data = new Bundle();
    	try {
    		mLoaderManager.initLoader(loaderId, data, this);
		} catch (Exception e) {
			CrashHandler.reportToCrashlytics(e);
			e.printStackTrace();
		}
    }

	public boolean storagePermissionGranted = false;
	public final int PERMISSION_REQUEST_CODE = 0xffff;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
			final Uri resultUri = UCrop.getOutput(data);
			if(resultUri!=null) {
				showToast(resultUri.toString());
			}
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
        }
		
	}
	
    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item){

    	boolean isStorageUtilChild = getUserVisibleHint();

    	// While this fragment is not the visible one, false lets the item reach other fragments
    	// sharing the context menu.
    	if (!isStorageUtilChild) {
    		return false;
    	}

    	final int itemId = item.getItemId();
		boolean isBucket = BUCKET_OPEN == itemId 
				|| BUCKET_CLEAR_FILES == itemId
				|| BUCKET_DELETE == itemId 
				|| BUCKET_PROPERTY == itemId;
		final MediaItem2 albumItem;
		final CountHolder bucketBean;
		if (isBucket) {
			if (selectedBucketPosition > -1) {
				bucketBean = bucketAdapter.getItem(selectedBucketPosition);
				albumItem = null;
			} else {
				// Without a recorded long press the position must come from
				// AdapterContextMenuInfo; any other menu info, or none, ends handling with false.
				ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
		        if (menuInfo != null && menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
		            AdapterView.AdapterContextMenuInfo myinfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		            // 知道了长按，相对应的view的positon
		            int pos = myinfo.position;
		            bucketBean = bucketAdapter.getItem(pos);
		            if (bucketBean == null) {
		            	return false;
		            }
		            albumItem = null;
		            
		        } else {
		        	return false;
		        }
			}
		} else {
			if (selectedAlbumPosition > -1) {
				albumItem = albumAdapter.getItem(selectedAlbumPosition);
				bucketBean = null;
			} else {
				ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
		        if (menuInfo != null && menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
		            AdapterView.AdapterContextMenuInfo myinfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		            // 知道了长按，相对应的view的positon
		            int pos = myinfo.position;
		            albumItem = albumAdapter.getItem(pos);
		            if (albumItem == null) {
		            	return false;
		            }
		            bucketBean = null;
		            
		        } else {
		        	return false;
		        }
			}
		}
        
        // Read once here; several cases below act only when the fragment is still attached.
        final FragmentActivity activity = getActivity();

        switch (itemId) {
        	case BUCKET_OPEN:
	        	selectBucket(bucketBean);
        		break;
        	case BUCKET_CLEAR_FILES:
        		clearBucketFiles(bucketBean);
        		break;
        	// Asks before deleting; on OK deleteBucket runs on a new thread because it queries
        	// MediaStore and deletes files row by row.
        	case BUCKET_DELETE:
        	{
        		String tempName = null;
        		if (bucketBean != null) {
        			tempName = bucketBean.getName();
        		}
        		// A missing name becomes empty; for bucket Camera the message reads the delete
        		// string followed by " Camera ?".
        		final String bucketName = tempName == null ? "" : tempName;
        		
        		DialogInterface.OnClickListener deleteFileListener = new DialogInterface.OnClickListener() {
        			@Override
        			public void onClick(DialogInterface dialog, int id) {
        				new Thread(() -> deleteBucket(bucketBean)).start();
        				
        			}
        		};
        		
        		String builder = getString(R.string.delete)
        				+ " " + bucketName + " ?";

        		StringUtils2.showConfirmDialog(getActivity(), R.string.warning,
        				builder, R.drawable.ic_delete_forever_red,
        				R.string.ok, deleteFileListener);
        	}
        		break;
        	// shareBucket gathers the bucket's existing file paths and sends a detail request for
        	// them.
        	case BUCKET_PROPERTY:
        		shareBucket(bucketBean);
        		break;
        	
        	case MENU_OPEN:
        		openImage(albumItem, null, false);
        		break;
        	// Opens the folder holding the image, only when the file exists and the fragment is
        	// attached; otherwise nothing happens.
        	case MENU_OPEN_FOLDER:
			{
				if (albumItem != null) {
					String dataPath = albumItem.getData();
					File file = null;
					boolean exists = false;
					
					try {
						if (!TextUtils.isEmpty(dataPath)) {
							file = new File(dataPath);
							exists = file.exists();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (exists && activity != null) {
						Porpoise.openPath(activity, file.getParent());
						return true;
					}
				}
			}
				break;
			case MENU_OPEN_AS:
				openImage(albumItem, null, true);
				break;
			// An existing file goes to DeleteFileDialogFragment. A missing one gets a plain
			// confirmation whose OK runs deleteAlbumItem, which clears the thumbnail and
			// MediaStore rows left behind.
			case MENU_DELETE:
			{
				if (albumItem != null) {
					String localPath = albumItem.getData();
					File imageFile = null;
					boolean fileExists = false;
					try {
						if (!TextUtils.isEmpty(localPath)) {
							imageFile = new File(localPath);
							fileExists = imageFile.exists();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (fileExists) {
						showDeleteFileDialog(imageFile.getAbsolutePath());
						// Leaves the switch, so the method returns the superclass result rather
						// than true.
						break;
					}
				}
				final MediaItem2 itemToRemove = albumItem;
				final DialogInterface.OnClickListener deleteFileListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						deleteAlbumItem(itemToRemove);
					}
				};
				String builder = getString(R.string.delete)
						+ "?";

				StringUtils2.showConfirmDialog(getActivity(), R.string.warning,
						builder, R.drawable.ic_delete_forever_red,
						R.string.ok, deleteFileListener);
			}
				break;
			// Deletes the file only; its MediaStore row and the grid entry stay.
			case MENU_REMOVE:
				removeFile(albumItem);
				break;
			// Sends a detail request for the file; the answer comes back through onRequestSuccess.
			case MENU_PROPERTY:
			{
				if (albumItem != null) {
					String localPath = albumItem.getData();
					File imageFile = null;
					boolean fileExists = false;
					try {
						if (!TextUtils.isEmpty(localPath)) {
							imageFile = new File(localPath);
							fileExists = imageFile.exists();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (fileExists && activity!=null) {
						sendRequest(FileRequests.newDetailRequestForPath(imageFile.getAbsolutePath(),null));
						return true;
					}
				}
			}
				break;
			// copyImage hands the path on through ParcelCache and a sync request.
			case MENU_COPY:
			{
				copyImage(albumItem);
			}
				break;
			// Reads the image size and type without decoding pixels, decodes a thumbnail from
			// them, and shows the thumbnail's BitmapUtil encoding as a toast.
			case MENU_SET_AS:
			{
				if (albumItem != null) {
					String localPath = albumItem.getData();
					File imageFile = null;
					boolean fileExists = false;
					try {
						if (!TextUtils.isEmpty(localPath)) {
							imageFile = new File(localPath);
							fileExists = imageFile.exists();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (fileExists && activity!=null) {
						String absolutePath = imageFile.getAbsolutePath();
						BitmapFactory.Options options = new BitmapFactory.Options();
						// Decode image size only, not the bitmap
						options.inJustDecodeBounds = true;
						// With inJustDecodeBounds set, decodeFile returns no bitmap and only fills
						// outWidth, outHeight and outMimeType; a failed decode leaves -1 sizes,
						// which the check below logs.
						BitmapFactory.decodeFile(absolutePath, options);
						
						int thumbnailWidth = options.outWidth;
						int thumbnailHeight = options.outHeight;
						String mimeType = options.outMimeType;
						
						if (thumbnailWidth <= 0 || thumbnailHeight <= 0) {
							Log.e(TAG, absolutePath + thumbnailWidth + "x" + thumbnailHeight);
						}
						
						// Create thumbnail for image
						Bitmap thumb = null;
						try {
							thumb = ImageThumbsOperation.decodeThumbnail(absolutePath,
							thumbnailWidth, thumbnailHeight, mimeType,
										200);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The bitmap is recycled as soon as its encoding is built, freeing its
						// pixels instead of waiting for garbage collection.
						if (thumb != null) {
							showToast(BitmapUtil.encode(thumb));
							if (!thumb.isRecycled()) {
								thumb.recycle();
							}
						}
						
						return true;
					}
				}
			}
				break;
			// Starts UCrop with free-style cropping, writing to a new UUID-named file in the
			// cache's crop folder, with the result capped at 1024 by 1024.
			case MENU_EDIT:
			{
				if (albumItem != null) {
					String localPath = albumItem.getData();
					File imageFile = null;
					boolean fileExists = false;
					try {
						if (!TextUtils.isEmpty(localPath)) {
							imageFile = new File(localPath);
							fileExists = imageFile.exists();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (fileExists && activity != null) {
						File dest = new File(vFISHv.getInstance().getMyCacheDir(), "crop");
						// The folder must exist before UCrop can write its output file there.
						if(!dest.exists()) {
							dest.mkdirs();
						}
						UCrop.Options options = new UCrop.Options();
						options.setHideBottomControls(false);
						options.setFreeStyleCropEnabled(true);

						Uri sourceUri = Uri.fromFile(imageFile);
						
						UCrop.of(sourceUri, 
								Uri.fromFile(new File(dest, UUID.randomUUID().toString())))
							.withMaxResultSize(1024, 1024)
							.withOptions(options)
							.start(activity);
					}
				}
			}
				break;
			default:
		}

        		 
        // Reached by every case that breaks instead of returning.
        return super.onContextItemSelected(item);
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle arg = getArguments();
		if (arg != null) {
			// Both ids start equal, so onLoadFinished takes loader 0's cursor as it is until
			// selectBucket changes bucketId.
			bucketId = initialBucketId = arg.getLong(ARG_BUCKET_ID, initialBucketId);
			// A missing enableLazyLoad key means lazy loading is on.
			isLoadEnabled = arg.getBoolean("enableLazyLoad", true);
			isPick = arg.getBoolean(ARG_IS_PICK, false);
        }

		albumAdapter = new AlbumQuickAdapter(new ArrayList<>());
		bucketAdapter = new BucketQuickAdapter(new ArrayList<>());

		// 注册图片文件夹事件回调
		bucketSubscription = EventBus.getDefault().toObservable(CountHolder.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(bucketBean -> {
					selectBucket(bucketBean);
				});

		// 注册图片点击事件回调
		albumSubscription = EventBus.getDefault().toObservable(MediaItem2.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(media -> {
					// CountHolder events are skipped here; the bucket subscription above handles
					// them.
					if (media == null || media instanceof CountHolder) {
						return;
					}
					// Pick mode puts the file URI on the activity's own launch intent and finishes
					// with RESULT_OK, handing the image back to the caller.
					if (isPick) {
						String path = media.getData();
						Activity activity = getActivity();
						if (activity != null && !activity.isFinishing()) {
							Intent intent = activity.getIntent();
							if (intent != null) {
								intent.setData(Uri.fromFile(new File(path)));
								activity.setResult(Activity.RESULT_OK, intent);
								activity.finish();
							}
						}
					} else {
						// Items flagged as pick mode are not opened.
						if (!media.isPickMode()) {
							openImage(media, null, false);
						}
					}
				});
	}
    

	@Override
	public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		
		if (v == bucketGrid) {
			menu.add(0, BUCKET_OPEN,0,R.string.open);
			menu.add(0, BUCKET_PROPERTY, 1,R.string.property);
			
			menu.add(0, BUCKET_DELETE, 4,R.string.delete);
        } else {
			menu.add(0, MENU_OPEN, 0, R.string.open);
			menu.add(0, MENU_PROPERTY, 1, R.string.property);
			menu.add(0, MENU_OPEN_FOLDER, 2, R.string.open_file_folder);
			menu.add(0, MENU_DELETE, 4, R.string.delete);
			menu.add(0, MENU_OPEN_AS, 5, R.string.open_as);
			menu.add(0, MENU_COPY, 6, R.string.copy);
			menu.add(0, MENU_EDIT, 7, com.yalantis.ucrop.R.string.ucrop_label_edit_photo);

		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        contentView = inflater.inflate(
                R.layout.fragment_photo, null);
        isLoaded = true;
        loadData();
        // With lazy loading off, loadData never returns early, so the grids exist by now and can
        // be registered for context menus.
        if (!isLoadEnabled) {
            if (!isPick) {
                if (albumGrid != null) {
                    registerForContextMenu(albumGrid);
                }
                if (bucketGrid != null) {
                    registerForContextMenu(bucketGrid);
                }
            }
            sendRequest(
                    FileRequests.newAbortRequest());
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        if (!isLoadEnabled && !isPick) {
            if (albumGrid != null) {
                unregisterForContextMenu(albumGrid);
            }
            if (bucketGrid != null) {
                unregisterForContextMenu(bucketGrid);
            }
        }
        if (bucketSubscription != null && !bucketSubscription.isDisposed()) {
            bucketSubscription.dispose();
        }
        if (albumSubscription != null && !albumSubscription.isDisposed()) {
            albumSubscription.dispose();
        }
        super.onDestroy();
    }
	
	@Override
    public void onPause() {
		super.onPause();
	}

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
	public void onResume() {
		if(fabMask!=null) {
			fabMask.setVisibility(View.GONE);
		}
		super.onResume();
	}
	

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    	if (isUserVisible) {
			if (albumGrid != null) {
				registerForContextMenu(albumGrid);
			}
			if (bucketGrid != null) {
				registerForContextMenu(bucketGrid);
			}
			sendRequest(
        			FileRequests.newAbortRequest());
		} else {
			if (albumGrid != null) {
				unregisterForContextMenu(albumGrid);
			}
			if (bucketGrid != null) {
				unregisterForContextMenu(bucketGrid);
			}
    	}
    }

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle data) {


		CallLogQuery mCallLogQuery = new CallLogQuery();
		
		FragmentActivity activity = getActivity();
		if (FileUtil2.hasWriteStoragePermission(activity)) {
			storagePermissionGranted = true;
		}
		if (storagePermissionGranted) {

			switch (id) {
			case 0: { // all photo files
				
				// With a bucket set only its images load: bucketId 42 gives the selection
				// bucket_id = ? with the argument "42", ordered by date taken newest first, then
				// name, then modification time.
				if (bucketId != Long.MIN_VALUE) {
					String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
					String[] arrayId = {"" + bucketId};
					return new CursorLoader(
							activity,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							PROJECTION,
							selection,
							arrayId,
							"datetaken DESC , _display_name ASC , date_modified DESC");
				}

				// No bucket: selection and arguments are taken as CallLogQuery builds them.
				return new CursorLoader(
						activity,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						PROJECTION,
						mCallLogQuery.getSelection(),
						mCallLogQuery.getSelectionArgs(),
						"datetaken DESC , _display_name ASC , date_modified DESC");
			}
			case 1: {

			    // Sorted on the bucket date-modified column through CallLogQuery.orderBy.
			    mCallLogQuery.orderBy(
			    		DolphinContract.MediaStoreAlbumsBucketTable.AlbumsBucketColumns.BUCKET_DATE_MODIFIED.columnName, false);
                return new CursorLoader(
                        activity,
                        DolphinContract.MediaStoreAlbumsBucketTable.CONTENT_URI4,
                        DolphinContract.MediaStoreAlbumsBucketTable.PROJECTION,
                        mCallLogQuery.getSelection(),
                        mCallLogQuery.getSelectionArgs(),
                        mCallLogQuery.getSortOrder());
            }
			}

		}

		return null;
	}
	
	@Override
	public boolean consumeBackPress() {
		if(isAnimating) {
			return true;
		}
		if (bucketPanel != null && bucketPanel.getVisibility()==View.VISIBLE) {
			bucketGrid.startAnimation(slideOutAnimation);
			return true;
		}
		return false;
	}

	@Override
  	public void onLoaderReset(Loader<Cursor> loader) {
  		if(loader != null) {
  	    	switch(loader.getId()) {
  	    	case 0: 
  	    	{
  	            if (albumAdapter != null) {
					albumAdapter.setNewData(new ArrayList<>());
  	    		}
  	            
  	    		break;
  	    	}
  	    	case 1:{
				if (bucketAdapter != null) {
					bucketAdapter.setNewData(new ArrayList<>());
				}
  	    		break;
  	    	}
  	    	}
  		}
  	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (loader != null) {
			switch (loader.getId()) {
			case 0:
			{
				if (albumAdapter != null) {
					List<MediaItem2> oldList = albumAdapter.getData();
					List<MediaItem2> listAlbums;
					// The loader's selection is fixed when it is created, so once selectBucket has
					// moved bucketId the loader cursor is ignored and the current bucket is
					// queried here instead, synchronously.
					if (bucketId == initialBucketId) {
						listAlbums = buildAlbumItems(data);
					} else {
						sendRequest(FileRequests.newAbortRequest());
						// ImageBucketLoader.selectedBucketId stands for all images and drops the
						// bucket filter; any other id filters on bucket_id.
						boolean isAppBucket = bucketId == ImageBucketLoader.selectedBucketId;
						String[] whereArg = {isAppBucket ? "" : ("" + bucketId)};
						String selection = isAppBucket ? null : "bucket_id = ?";
						whereArg = isAppBucket ? null : whereArg;
						listAlbums = buildAlbumItems(getActivity().getContentResolver().query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								PROJECTION,
								selection,
								whereArg, "datetaken DESC , date_modified DESC"));
					}
					// The first fill uses setNewData; later fills diff, matching items by file
					// path and treating them as unchanged when id and thumbnail id agree.
					if (oldList != null && oldList.size() >= 1) {
						albumAdapter.setNewDiffData(new BaseQuickDiffCallback<MediaItem2>(listAlbums) {
							@Override
							public boolean areContentsTheSame(@NonNull MediaItem2 oldItem, @NonNull MediaItem2 newItem) {
								return oldItem.getId() == newItem.getId()
										&& StringUtils2.isEqual(oldItem.getThumbId(), newItem.getThumbId());
							}

							@Override
							public boolean areItemsTheSame(@NonNull MediaItem2 oldItem, @NonNull MediaItem2 newItem) {
								return oldItem.getData().equals(newItem.getData());
							}
						}, true);
						return;
					}
					albumAdapter.setNewData(listAlbums);
				}
				break;
			}
			case 1:
			{
				if (bucketAdapter != null) {
					ArrayList<CountHolder> buckets = new ArrayList<>();
					// A null, closed or empty cursor gives an empty list, and the diff then clears
					// the grid.
					if (data != null && !data.isClosed() && data.moveToFirst()) {
						do {
							// Columns are read by the enum's ordinal, so the provider's projection
							// must list them in the enum's order.
							String name = data.getString(DolphinContract.MediaStoreAlbumsBucketTable.AlbumsBucketColumns.BUCKET_DISPLAY_NAME.ordinal());
							int count = data.getInt(DolphinContract.MediaStoreAlbumsBucketTable.AlbumsBucketColumns.IMAGES_COUNT.ordinal());
							int bid = data.getInt(DolphinContract.MediaStoreAlbumsBucketTable.AlbumsBucketColumns.BUCKET_ID.ordinal());
							String coverData = data.getString(DolphinContract.MediaStoreAlbumsBucketTable.AlbumsBucketColumns.BUCKET_COVER_DATA.ordinal());
							long coverThumbId = data.getLong(DolphinContract.MediaStoreAlbumsBucketTable.AlbumsBucketColumns.BUCKET_COVER_MINI_THUMB_MAGIC.ordinal());
							CountHolder bucket = new CountHolder();
							bucket.name = name;
							bucket.id = bid;
							bucket.count = count;
							bucket.data = coverData;
							bucket.thumbId = coverThumbId;
							buckets.add(bucket);
						} while (data.moveToNext());
					}
					bucketAdapter.setNewDiffData(new BaseQuickDiffCallback<CountHolder>(buckets) {
						@Override
						public boolean areContentsTheSame(@NonNull CountHolder oldItem, @NonNull CountHolder newItem) {
							return StringUtils2.isEqual(oldItem.getThumbId(), newItem.getThumbId())
									&& TextUtils.equals(oldItem.getData(), newItem.getData())
									&& TextUtils.equals(oldItem.getName(), newItem.getName());
						}

						@Override
						public boolean areItemsTheSame(@NonNull CountHolder oldItem, @NonNull CountHolder newItem) {
							// Buckets are matched by id alone; thumbnail, cover path and name
							// decide whether a matched cell is redrawn.
							return oldItem.getId() == newItem.getId();
						}
					}, true);
				}
				break;
			}
			}
		}
	}

	@Override
	public void loadData() {
		// With lazy loading on, the body runs only after onCreateView set isLoaded, while visible,
		// with contentView present and while isResumed is still false; this method sets it at the
		// end. With lazy loading off the guard never returns, and repeat calls rerun the fade and
		// reset the click listeners.
		if (isLoadEnabled && (!isLoaded || !isUserVisible || isResumed || contentView == null)) {
			return;
		}
			
		loadingView = contentView.findViewById(R.id.tvLoading);
		// Fades the loading label from opaque to clear over 350 ms; at the end its alpha goes back
		// to 1 and it becomes GONE, so showing it again later shows it fully opaque.
		float[] values = new float[] {1.0f, 0.0f};
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(loadingView, "alpha", values);
		objectAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationCancel(@NonNull Animator animation) {
			}

			@Override
			public void onAnimationEnd(@NonNull Animator animation) {
				loadingView.setAlpha(1.0f);
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(@NonNull Animator animation) {
			}

			@Override
			public void onAnimationStart(@NonNull Animator animation) {
			}
		});
		
		objectAnimator.setDuration(ANIMATION_DURATION_MS);
		objectAnimator.start();
		
		if (refreshLayout == null) {
			refreshLayout = contentView.findViewById(R.id.refreshLayout);
			// Refreshing is disabled, and the listener only stops the spinner.
			refreshLayout.setOnRefreshListener(
					() -> {
						refreshLayout.setRefreshing(false);
					}
			);
			refreshLayout.setEnabled(false);
		}
		
	
		if (albumGrid == null) {
			albumGrid = (RecyclerView) contentView.findViewById(R.id.gridViewAlbums);
			// Three columns; albumColumns below records the same number.
			GridLayoutManager mLayoutManager = new GridLayoutManager(this.getContext(), 3);
			albumGrid.setLayoutManager(mLayoutManager);
			if(useHardwareLayer) {
				albumGrid.setLayerType(View.LAYER_TYPE_NONE, null);
			}
			albumGrid.setScrollbarFadingEnabled(true);
			// Stores the position for onContextItemSelected and returns false, leaving the long
			// press unconsumed.
			albumAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(BaseQuickAdapter adapter,
											   View view, int position) {
					selectedAlbumPosition = position;
					return false;
				}
			});

			albumGrid.setAdapter(albumAdapter);
		}
			
		albumColumns = 3;
		
		
		if (bucketPanel == null) {
			bucketPanel = contentView.findViewById(R.id.albumsBucket);
		}
		
			
		if (bucketGrid == null) {
			bucketGrid = (RecyclerView) contentView.findViewById(R.id.gridViewAlbumsBucket);
			
			// Buckets use two columns.
			GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
			bucketGrid.setLayoutManager(mLayoutManager);
			if(useHardwareLayer) {
				bucketGrid.setLayerType(View.LAYER_TYPE_NONE, null);
			}
			bucketAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(BaseQuickAdapter adapter,
											   View view, int position) {
					selectedBucketPosition = position;
					return false;
				}
			});
			
			bucketGrid.setAdapter(bucketAdapter);
		}
		
		if (bucketSelectView == null) {
			bucketSelectView = contentView.findViewById(R.id.bucketSelect);

			// Consuming every touch keeps it from reaching the views under this one.
			bucketSelectView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Consume every touch event.
					return true;
				}
			});
		}
		
		if (bucketNameView == null) {
			bucketNameView =  (TextView) contentView.findViewById(R.id.bucketName);
		}
		
		if (fabMask == null) {
			fabMask = contentView.findViewById(R.id.fabMask);
		}
		
		if (fab == null) {
			fab = contentView.findViewById(R.id.floatingActionButton);
			if(fab!=null) {
				fab.setOnClickListener(view -> {
					onFabClick(view);
				});
			}
		}
		
		if (slideOutAnimation == null) {
			// RELATIVE_TO_SELF from 0 to 1 on the y axis moves bucketGrid down by its full height.
			// The panel goes transparent at start and, at the end, is hidden and gets its
			// translucent background back for the next time it is shown.
			slideOutAnimation = new AnimationSet(true);
			
			Animation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
				translateAnimation.setDuration(ANIMATION_DURATION_MS);
			slideOutAnimation.addAnimation(translateAnimation);
			slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					isAnimating = true;
					bucketPanel.setBackgroundColor(Color.TRANSPARENT);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					isAnimating = false;
					bucketPanel.setVisibility(View.GONE);
					bucketPanel.setBackgroundColor(getResources().getColor(R.color.translucent));
				}
			});
		}
		
		if (slideInAnimation == null) {
			// Mirror of the slide-out, from one height below back into place, with the translucent
			// background set at start.
			slideInAnimation = new AnimationSet(true);
			
			Animation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
			translateAnimation.setDuration(ANIMATION_DURATION_MS);
			slideInAnimation.addAnimation(translateAnimation);
			slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					isAnimating = true;
					bucketPanel.setBackgroundColor(getResources().getColor(R.color.translucent));
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					isAnimating = false;
				}
			});
		}
		
		
		// Tapping the panel hides it through hideBucketPanel.
		bucketPanel.setOnClickListener((view)-> {
			hideBucketPanel(view);
		});
		
		// Toggles the panel with a circular reveal on bucketGrid centred 100 px in from the
		// screen's left and bottom edges. The radius runs between 0 and the screen diagonal; on a
		// 1080 by 1920 screen that is about 2203, which reaches every corner from the centre point
		// (100, 1820).
		bucketNameView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (isAnimating) {
					return;
				}
				
				if (bucketPanel.getVisibility() != View.VISIBLE) { // hidden
					// Made visible before the reveal starts so the growing circle is drawn.
					bucketPanel.setVisibility(View.VISIBLE);
					
					Point size = StringUtils2.getScreenSize(bucketPanel.getContext());
					int width = size.x;
					int height = size.y;
					
					Animator anim = ViewAnimationUtils.createCircularReveal(bucketGrid,
					100,
							height - 100,
							0,
									(float) Math.hypot(width, height));
					anim.setDuration(ANIMATION_DURATION_MS);
					anim.addListener(new Animator.AnimatorListener() {
						
						@Override
						public void onAnimationStart(Animator animation) {
							isAnimating = true;
							
						}
						
						@Override
						public void onAnimationRepeat(Animator animation) {
						}
						
						@Override
						public void onAnimationEnd(Animator animation) {
							isAnimating = false;
						}
						
						@Override
						public void onAnimationCancel(Animator animation) {
							isAnimating = false;
						}
					});
					anim.start();
				} else {

					Point size = StringUtils2.getScreenSize(bucketPanel.getContext());
					int width = size.x;
					int height = size.y;
					
				    // Shrinks the circle back to 0; the panel becomes GONE only when the run
				    // finishes, and a cancelled run leaves it visible.
				    Animator anim = ViewAnimationUtils.createCircularReveal(bucketGrid,
				            100, // cx
                            height - 100, // cy
				            (float) Math.hypot(width, height),
							0);
				    anim.setDuration(ANIMATION_DURATION_MS);
				    anim.addListener(new Animator.AnimatorListener() {
						
						@Override
						public void onAnimationStart(Animator animation) {
							isAnimating = true;
						}
						
						@Override
						public void onAnimationRepeat(Animator animation) {
						}
						
						@Override
						public void onAnimationEnd(Animator animation) {
							isAnimating = false;
							bucketPanel.setVisibility(View.GONE);
						}
						
						@Override
						public void onAnimationCancel(Animator animation) {
							isAnimating = false;
						}
					});
				    anim.start();
					
				}
			}
		});
		
		
		// On the first run with lazy loading, a simulated tap on the bucket name opens the panel
		// so the buckets show first.
		if (!isResumed) {
			if (bucketNameView != null) {
				if (isLoadEnabled) {
					bucketNameView.performClick();
				}
			}
		}
		
		// Marks setup done; with lazy loading on, later calls stop at the guard.
		isResumed = true;
	}
		
	/**
	 * Switches the album grid to a bucket. The panel slides out, bucketId and the title follow the
	 * item, and the bucket's images are queried at once on the calling thread and replace the
	 * adapter data without a diff. A null item keeps the current bucket and reloads it.
	 */
	public final void selectBucket(CountHolder bucketItem) {
		if (!isAdded()) {
			return;
		}
		if (bucketPanel != null && slideOutAnimation != null) {
			bucketGrid.startAnimation(slideOutAnimation);
		}
		if (bucketItem != null) {
			bucketId = bucketItem.getId();
			String bucketName = bucketItem.getName();
			// Names shorter than three characters get two spaces on each side, so "A" becomes "  A
			// ".
			if (bucketName != null && bucketName.length() < 3) {
				bucketName = text.MessageFormatter.concat("  ", bucketName, "  ");
			}
			if (bucketNameView != null) {
			    bucketNameView.setText(bucketName);
            }
		}

		if (albumAdapter != null) {
			// The all-images id drops the selection and its argument; any other id filters on
			// bucket_id.
			boolean isAppBucket =  bucketId == ImageBucketLoader.selectedBucketId;
			String bucketIdStr = isAppBucket ? "" : ("" + bucketId);
			String[] whereArg = {bucketIdStr};
			final String WHERE_PICTURE_BY_BUCKET_AND_SELECTED =  isAppBucket ? null: MediaStore.Images.Media.BUCKET_ID + " = ?";
			whereArg = isAppBucket ? null : whereArg;
			Cursor cursor = getActivity().getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					PROJECTION,
					WHERE_PICTURE_BY_BUCKET_AND_SELECTED,
					whereArg, "datetaken DESC , date_modified DESC");

			List<MediaItem2> listAlbums = buildAlbumItems(cursor);
			IoUtil.closeQuietly(cursor);
			albumAdapter.setNewData(listAlbums);
		}
	}

	/**
	 * Turns each cursor row into a MediaItem2 carrying the current isPick flag. A null, closed or
	 * empty cursor gives an empty list, and a row that throws is logged and skipped while the rest
	 * continue. The cursor is left open for the caller.
	 */
	public final List<MediaItem2> buildAlbumItems(Cursor cursor) {
		List<MediaItem2> listAlbums = new ArrayList<>();
		if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
			do {
				try {
					String name = cursor.getString(cursor.getColumnIndex("_display_name"));
					int _id = cursor.getInt(cursor.getColumnIndex("_id"));
					long mini_thumb_id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.MINI_THUMB_MAGIC));
					String _data = cursor.getString(cursor.getColumnIndex("_data"));
					String mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
					MediaItem2 item = new MediaItem2();
					item.name = name;
					item.id = _id;
					item.data = _data;
					item.thumbId = mini_thumb_id;
					item.mimeType = mimeType;
					item.pickMode = isPick;
					listAlbums.add(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (cursor.moveToNext());
		}
		return listAlbums;
	}


	/**
	 * Asks MediaStore for the image's MINI_KIND thumbnail bitmap; a null context or any failure
	 * gives null.
	 */
	public Bitmap loadThumbnail(Context context, long id) {
		if (context != null) {
			ContentResolver resolver = context.getContentResolver();
			try {
				return MediaStore.Images.Thumbnails.getThumbnail(resolver, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * Returns the DATA path of the first thumbnail row for the image id, or null when there is no
	 * row; the cursor is closed either way.
	 */
	public final String getThumbnailPath(Activity activity, long id) {
		String thumbImageID = String.valueOf(id);
		String selection = MediaStore.Images.Thumbnails.IMAGE_ID + "= ?";
		String[] selectionArgs = { thumbImageID };
		 
		Cursor thumbCursor = activity.getContentResolver().query(
		                            MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
		                            null, selection, selectionArgs, null);
		
		String path = null;
		if (thumbCursor != null) {
		    if (thumbCursor.moveToFirst()) {
				int thumbIndex = thumbCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
		        path = thumbCursor.getString(thumbIndex);
		        if (!TextUtils.isEmpty(path)) {
		        }
		    }
		}
		
		IoUtil.closeQuietly(thumbCursor);
		return path;
	}

	/**
	 * Removes the image's MediaStore row by _ID and its thumbnail rows by IMAGE_ID; one argument
	 * array serves both because both columns hold the image id. Nothing happens without a context.
	 */
	public void deleteMediaEntry(Context activity, long id) {
		if (activity != null) {
			ContentResolver resolver = activity.getContentResolver();
			String selection = MediaStore.Images.Media._ID + "=?";
			String[] selectionArgs = { String.valueOf(id) };
			resolver.delete(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					selection,
					selectionArgs);
			selection = MediaStore.Images.Thumbnails.IMAGE_ID + "= ?";
			resolver.delete(
					MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
					selection,
					selectionArgs);
		}
	}


	/**
	 * Deletes the image file, then its thumbnail file, then the MediaStore rows. The thumbnail
	 * path must be read before deleteMediaEntry removes the row it comes from. The adapter's
	 * contents are not changed here.
	 */
	public final void deleteAlbumItem(MediaItem2 albumItem) {
		if (albumAdapter != null) {
			String dataPath = albumItem.getData();
			FragmentActivity activity = getActivity();
			File file = null;
			boolean exists = false;
			
			try {
				if (!TextUtils.isEmpty(dataPath)) {
					file = new File(dataPath);
					exists = file.exists();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (exists) {
				file.delete();
			}
			if (activity != null) {
				String thumbPath = getThumbnailPath(activity, albumItem.getId());
				try {
					if (!TextUtils.isEmpty(thumbPath)) {
						File thumb = new File(thumbPath);
						if (thumb.exists()) {
							thumb.delete();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				deleteMediaEntry(activity, albumItem.getId());
			}
		}
	}

	/**
	 * Deletes only the file, and only while attached; the MediaStore row stays.
	 */
	public final void removeFile(MediaItem2 albumItem) {
		if (albumItem != null) {
			String dataPath = albumItem.getData();
			FragmentActivity activity = getActivity();
			File file = null;
			boolean exists = false;

			try {
				if (!TextUtils.isEmpty(dataPath)) {
					file = new File(dataPath);
					exists = file.exists();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (exists && activity != null) {
				file.delete();
			}
		}
	}
	
    @Override
    public void onRequestError(Request request, Bundle data, int type) {
    }

    @Override
    public void onRequestSuccess(Request request, Bundle data) {
        if (request != null) {
            switch (request.requestType) {
            case 103:
            	showPropertyDialog(data);
            	return;
           case 111:
        	   if(data!=null) {
        		   int count = data.getInt("size", 1);
	        	   if (count > 1) {
					   if (bucketSelectView != null) {
						   bucketSelectView.setVisibility(View.VISIBLE);
					   }
	        	   } else {
					   if (bucketSelectView != null) {
						   bucketSelectView.setVisibility(View.GONE);
					   }
	        	   }
        	   }
            default:
            }
        }
        
    }

    

	 /**
	  * Passes one existing file path on by reference: the list goes into ParcelCache under a
	  * random UUID, and the sync request carries just that ParcelUuid.
	  */
	 public final void copyImage(MediaItem2 item) {
	    	if(item!=null) {
		    	String localPath = item.getData();
				File file = null;
				boolean fileExists = false;
				try {
					if (!TextUtils.isEmpty(localPath)) {
						file = new File(localPath);
						fileExists = file.exists();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
		     	if (getActivity() != null && fileExists) {
		    		FilesList fp = new FilesList();

					ArrayList<String> files = new ArrayList<>();
					files.add(localPath);

					fp.paths = files;
		    		ParcelUuid filePathList = new ParcelUuid(UUID.randomUUID());
		    		
		    		ParcelCache.getInstance().put(filePathList.getUuid(), fp);
		    		sendRequest(FileRequests.newSyncUuidsRequest(filePathList));
		    	}
	    	}
	}

    /**
     * Deletes every existing file in the bucket from the calling thread and leaves the MediaStore
     * rows. An exception outside the per-file existence check is logged and ends the loop, and the
     * cursor is closed in every case.
     */
    public final void clearBucketFiles(CountHolder bucketItem) {
		long bucketItemId = bucketAdapter != null ? bucketItem.getId() : Long.MIN_VALUE;
		String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
		String[] whereArg = {MessageFormatter.concat("",bucketItemId)};
		Cursor cursor = getActivity().getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				PROJECTION,
				selection,
				whereArg, "bucket_display_name ASC");
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						int indexData = cursor.getColumnIndex("_data");
						String dataPath = cursor.getString(indexData);
						File file = null;
						boolean exists = false;

						try {
							if (!TextUtils.isEmpty(dataPath)) {
								file = new File(dataPath);
								exists = file.exists();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (exists) {
							file.delete();
						}
					} while (cursor.moveToNext());
				}
			} catch (Exception e1) {
				e1.printStackTrace();
            } finally {
				IoUtil.closeQuietly(cursor);
            }
        }
    }

	/**
	 * A null item stands for all images. Only files that exist are listed, and like copyImage the
	 * list travels by UUID through ParcelCache.
	 */
	public final void shareBucket(CountHolder bucketItem) {
		if (isAdded()) {
			Context activity = getActivity();
			long bucketItemId = ImageBucketLoader.selectedBucketId;
			if (bucketItem != null) {
				bucketItemId = bucketItem.getId();
			}
			ContentResolver resolver = activity.getContentResolver();
			Cursor cursor;
			// The all-images id queries without a selection, so every image is listed.
			if (bucketItemId == ImageBucketLoader.selectedBucketId) {
				cursor = resolver.query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						PROJECTION,
						null,
						null, "bucket_display_name ASC");
			} else {
				String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
				String[] whereArg = {MessageFormatter.concat("",bucketItemId)};
				cursor = resolver.query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						PROJECTION,
						selection,
						whereArg, "bucket_display_name ASC");
			}
			if (cursor != null && cursor.moveToFirst()) {
				ArrayList<String> files = new ArrayList<>();
				do {
					int indexData = cursor.getColumnIndex("_data");
					String dataPath = cursor.getString(indexData);
					File file = null;
					boolean exists = false;

					try {
						if (!TextUtils.isEmpty(dataPath)) {
							file = new File(dataPath);
							exists = file.exists();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (exists) {
						files.add(file.getAbsolutePath());
					}
				} while (cursor.moveToNext());
				// The cursor is closed before the request goes out; the empty-cursor branch below
				// closes it too.
				IoUtil.closeQuietly(cursor);
				ParcelUuid filePathList = new ParcelUuid(UUID.randomUUID());
				FilesList fp = new FilesList();
				fp.paths = files;
				ParcelCache.getInstance().put(filePathList.getUuid(), fp);
				sendRequest(FileRequests.newDetailRequestForList(filePathList));
			} else {
				IoUtil.closeQuietly(cursor);
			}
		}
	}

	/**
	 * Runs on a worker thread from the BUCKET_DELETE confirmation. For each image in the bucket it
	 * deletes the file, then the thumbnail file found by image_id, then the image and thumbnail
	 * rows; the cursor is closed in finally and an abort request is sent at the end.
	 */
	public final void deleteBucket(CountHolder bucketItem) {
		if (!isAdded()) {
			return;
		}
		Context activity = getActivity();
		long bucketItemId = bucketAdapter != null ? bucketItem.getId() : Long.MIN_VALUE;
		ContentResolver resolver = activity.getContentResolver();
		String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
		String[] whereArg = {MessageFormatter.concat("",bucketItemId)};
		Cursor cursor = resolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				PROJECTION,
				selection,
				whereArg, "bucket_display_name ASC");
		try {
		if (cursor != null && cursor.moveToFirst()) {
			do {
				int indexData = cursor.getColumnIndex("_data");
				String dataPath = cursor.getString(indexData);
				File file = null;
				boolean exists = false;

				try {
					if (!TextUtils.isEmpty(dataPath)) {
						file = new File(dataPath);
						exists = file.exists();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (exists) {
					file.delete();
				}

				int thumbIdIndex = cursor.getColumnIndex("_id");
				int id = cursor.getInt(thumbIdIndex);
				// The int id is widened to long before formatting, so 57 gives the argument "57".
				String[] selectionArgs = {String.valueOf((long) id)};
				Cursor thumbCursor = resolver.query(
						MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
						null,
						"image_id= ?",
						selectionArgs, null);
				if (thumbCursor != null && thumbCursor.moveToFirst()) {
					dataPath = thumbCursor.getString(thumbCursor
							.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
					if (!TextUtils.isEmpty(dataPath)) {
					}
				}

				// Without a thumbnail row, the image path from above is checked again.
				try {
					if (!TextUtils.isEmpty(dataPath)) {
						file = new File(dataPath);
						exists = file.exists();
					}
				} catch (Exception e) {
					e.printStackTrace();
					exists = false;
				}
				if (exists) {
					file.delete();
				}
				// Rows are deleted only when the thumbnail query returned a cursor, even an empty
				// one; that cursor is closed after both deletes.
				if (thumbCursor != null) {
					resolver.delete(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"_id=?",
							selectionArgs);
					resolver.delete(
							MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
							"image_id= ?",
							selectionArgs);
					thumbCursor.close();
				}
			} while (cursor.moveToNext());
			
		}
		} finally {
			IoUtil.closeQuietly(cursor);
		}
		sendRequest(FileRequests.newAbortRequest());
    }
    
    /**
     * Shows the delete dialog for one path in the child fragment manager.
     */
    private void showDeleteFileDialog(String absolutePath) {
		DeleteFileDialogFragment newFragment = DeleteFileDialogFragment
				.newInstanceForPath(absolutePath);
		FragmentManager fragmentManager = getChildFragmentManager();
		newFragment.show(fragmentManager, "deleteDialogFragment");
	}
	
	/**
	 * The same dialog for a list of paths.
	 */
	private void showDeleteFilesDialog(ArrayList<String> filePathList) {
		DeleteFileDialogFragment newFragment = DeleteFileDialogFragment
				.newInstanceForPaths(filePathList);
		FragmentManager fragmentManager = getChildFragmentManager();
		newFragment.show(fragmentManager, "deleteDialogFragment");
	}

    /**
     * Builds the property dialog from a result bundle: title, path and the ParcelUuid of a path
     * list, then size, modification time, hashes and EXIF bytes. A single file adds read, write,
     * execute and hidden flags; otherwise file and folder counts are set. Nothing is shown without
     * data or when detached.
     */
    public void showPropertyDialog(Bundle data) {
        if (data != null && isAdded()) {
			String title = data.getString("string");
			String path = data.getString("filePath");
			ParcelUuid uuid = data.getParcelable("filePathList");
			FragmentManager fragmentManager = getChildFragmentManager();
			PropertyDialogFragment propertyDialog 
				= PropertyDialogFragment.newInstance(title,path,uuid);
			byte[] exifData = data.getByteArray("key_file_exif");
			String locationPath = data.getString("key_file_location_path");
			String locationInnerPath = data.getString("key_file_location_inner_path");
			String displaySize = FileUtil.formatSizeWithBytesFromFragment(this, data.getLong("key_file_length"));
			long modifiedTime = data.getLong("key_lastModifiedTime");
			String modifiedTimeStr = StringUtils2.formatDateTime(getContext(), modifiedTime);
			String md5 = data.getString("key_file_md5");
			String sha1 = data.getString("key_file_sha1");
			String type = data.getString("key_file_type");
			boolean isSingle = data.getBoolean("key_file_isSingle");
			propertyDialog.setSingle(isSingle);
			if (isSingle) {
				boolean canRead = data.getBoolean("key_file_canRead");
				boolean canWrite = data.getBoolean("key_file_canWrite");
				boolean canExecute = data.getBoolean("key_file_canExecute");
				boolean isHidden = data.getBoolean("key_file_isHidden");
				
				
				propertyDialog.setCanRead(canRead);
				propertyDialog.setCanWrite(canWrite);
				propertyDialog.setCanExecute(canExecute);
				propertyDialog.setHidden(isHidden);
				
			} else {
				long fileCount = data.getLong("key_file_count");
				long folderCount = data.getLong("key_folder_count");
				
				propertyDialog.setFileAndFolderCount(fileCount, folderCount);
			}
			propertyDialog.setType(type);
			
			propertyDialog.buildArgumentsWithThumbnail(locationPath, locationInnerPath, displaySize, modifiedTimeStr, md5, sha1, exifData);
			propertyDialog.show(fragmentManager, "property");
        }
	}

	/**
	 * Both branches make the same request with code 0 through the activity, so the answer goes to
	 * the activity's callback, not to onRequestPermissionsResult here.
	 */
	public void requestStoragePermission() {
		if (!isAdded()) {
			return;
		}
		FragmentActivity activity = getActivity();
		if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			ActivityCompat.requestPermissions(activity,
					new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
			return;
		}
		ActivityCompat.requestPermissions(activity,
				new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
	}

	/**
	 * Starts the still-image camera and expects no result.
	 */
	public final void openCamera() {
		startActivity(new Intent("android.media.action.STILL_IMAGE_CAMERA"));
	}

	/**
	 * Without camera permission the fragment asks with PERMISSION_REQUEST_CODE, and a grant opens
	 * the camera in onRequestPermissionsResult; with permission the camera opens at once.
	 */
	public void takePhoto(View view) {
		if (!isAdded()) {
			return;
		}
		if (!FileUtil2.hasCameraPermission(getActivity())) {
			requestPermissions(new String[]{"android.permission.CAMERA"}, PERMISSION_REQUEST_CODE);
			return;
		}
		openCamera();
	}

	/**
	 * Reveals fabMask from the FAB's centre over the screen diagonal, then starts the camera flow;
	 * the mask stays visible until onResume hides it. For a FAB at left 900 and 168 wide, cx is 84
	 * + 900 = 984.
	 */
	private void onFabClick(View view) {
		if (fabMask != null) {
			fabMask.setVisibility(View.VISIBLE);
			View mask = fabMask;
			Point size = StringUtils2.getScreenSize(mask.getContext());
			int height = size.y;
			int width = size.x;
			int cx = fab.getWidth() / 2 + fab.getLeft();
			int cy = fab.getHeight() / 2 + fab.getTop();
			Animator anim = ViewAnimationUtils.createCircularReveal(mask, cx, cy, 0,
					(float) Math.hypot(width, height));
			anim.setDuration(ANIMATION_DURATION_MS);
			anim.addListener(new FabRevealListener(this));
			anim.start();
			takePhoto(view);
			return;
		}
		takePhoto(view);
	}

	/**
	 * Ignored while an animation runs; otherwise the slide-out hides the panel when it ends.
	 */
	private void hideBucketPanel(View view) {
		if (isAnimating) {
			return;
		}
		bucketGrid.startAnimation(slideOutAnimation);
	}

	public final void openImage(MediaItem2 item, View view, boolean openAs) {
		String _data = item.getData();

		FragmentActivity activity = getActivity();

		boolean exists = false;
		try {
			if (!TextUtils.isEmpty(_data)) {
				File file2 = new File(_data);
				exists = file2.exists();
			}
		} catch (Exception e) {
		    e.printStackTrace();
        }

		if (activity != null && exists) {
			Intent intent = IntentFactory.createActionIntent(Intent.ACTION_VIEW);
			File file = new File(_data);
			String mimeType = item.getMimeType();
			if(TextUtils.isEmpty(mimeType)) {
				mimeType = "image/*";
			}
			intent.setDataAndType(Uri.fromFile(file), mimeType);
			
			// Open as
			if (openAs) {
				// Open-as always goes through IntentChooser, with openDefaultIfHas false.
				Intent openAsIntent = new Intent(activity, IntentChooser.class);
				openAsIntent.putExtra("intent", intent);
				openAsIntent.putExtra("openDefaultIfHas", false);
				if (view != null) {
					ActivityOptionsCompat options = ActivityOptionsCompat
							.makeScaleUpAnimation(view, 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
					activity.startActivity(openAsIntent, options.toBundle());
				} else {
					startActivitySafely(openAsIntent);
				}
			} else {
				// The default handler is used only when there is a view to scale up from; with a
				// null view, or no default, the chooser opens instead.
				Intent defaultIntent = IntentChooser.findDefaultIntent(activity, intent);
				
				if (defaultIntent != null && view != null) {
					
					ActivityOptionsCompat options = ActivityOptionsCompat
							.makeScaleUpAnimation(view, 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
					activity.startActivity(defaultIntent, options.toBundle());
				} else {
					
					Intent openAsIntent = new Intent(activity, IntentChooser.class);
					openAsIntent.putExtra("intent", intent);
					if (view != null) {
						ActivityOptionsCompat options = ActivityOptionsCompat
								.makeScaleUpAnimation(view, 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
						activity.startActivity(openAsIntent, options.toBundle());
					} else {
						startActivitySafely(openAsIntent);
					}
                }
			}
		} else if (activity != null) {
			long id = item.getId();
			String thumbPath= getThumbnailPath(activity, id);
			boolean thumbExists = false;
			if (!TextUtils.isEmpty(thumbPath)) {
				File file2 = new File(thumbPath);
				thumbExists = file2.exists();
			}

			if (thumbExists) {
				activity.startActivity(new Intent(activity, ImageViewerActivity.class).putExtra(ImageViewerActivity.EXTRA_PATH, thumbPath));
			} else {
				// The thumbnail is saved under a random name in the app cache so
				// ImageViewerActivity can open it by path; the viewer starts only if some activity
				// resolves the intent.
				Bitmap bitmap = loadThumbnail(activity, id);
				if (bitmap != null) {
					File cacheDir = vFISHv.getInstance().getMyCacheDir();
			    	String fileName = UUID.randomUUID().toString();
					File file = new File(cacheDir, fileName);
					String tempImage = file.getAbsolutePath();
					//① start create thumb file
					BitmapSaver.save(bitmap, tempImage,
							Bitmap.CompressFormat.PNG, 100);
					Intent intent = new Intent(activity,
							ImageViewerActivity.class);
					intent.putExtra("path", tempImage);
					if (StringUtils2.isIntentAvailable(activity, intent)) {
						startActivity(intent);
					}
				} else {
	    	    	// The OK action has an empty handler, so tapping it only dismisses the
	    	    	// snackbar.
	    	    	Snackbar.make(contentView, "file not found.", Snackbar.LENGTH_SHORT)
	    	    	.setAction(R.string.ok, new View.OnClickListener() {
	    	    		
						@Override
						public void onClick(View v) {
						}
					}).show();
				}
			}
		}
	}

	public ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Logs failed loads with their URI; the other callbacks do nothing.
     */
    public ImageLoadingListener imageListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            LogUtils.logString(TAG, "data1 LoadingFailed:" + imageUri);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

	/**
	 * Two display option sets built in the instance initializer below, which runs for every new
	 * fragment before its constructor body.
	 */
	public DisplayImageOptions thumbOptions;
    public DisplayImageOptions lowMemoryOptions;
	
	{
		DisplayImageOptions.Builder argbBuilder = new DisplayImageOptions.Builder();
		
		argbBuilder.showImageOnFail(R.drawable.aop);
		argbBuilder.showImageForEmptyUri(R.drawable.aop);
		argbBuilder.showImageOnLoading(R.drawable.aop);
		argbBuilder.imageScaleType(ImageScaleType.EXACTLY);
		argbBuilder.cacheInMemory(false);
		argbBuilder.cacheOnDisk(true);
		// Both builders get the same placeholders, exact scaling and disk-only caching, and differ
		// only in the config passed to BitmapConfigHelper: ARGB_8888 here and RGB_565 below, which
		// takes 2 bytes per pixel against 4.
		thumbOptions = BitmapConfigHelper.createRequest(
				argbBuilder, Bitmap.Config.ARGB_8888, argbBuilder);
        
		DisplayImageOptions.Builder rgbBuilder = new DisplayImageOptions.Builder();
		
        rgbBuilder.showImageOnFail(R.drawable.aop);
        rgbBuilder.showImageForEmptyUri(R.drawable.aop);
        rgbBuilder.showImageOnLoading(R.drawable.aop);
        rgbBuilder.imageScaleType(ImageScaleType.EXACTLY);
        rgbBuilder.cacheInMemory(false);
        rgbBuilder.cacheOnDisk(true);
        lowMemoryOptions = BitmapConfigHelper.createRequest(
        		rgbBuilder, Bitmap.Config.RGB_565, rgbBuilder);
        
	}
	
	/**
	 * Holds one cell's views for a cursor row; as an inner class it reaches the fragment through
	 * ImagesFragment.this.
	 */
	public class ImageHolder  {
		public ImageView imageView;
		public TextView nameView;
		public CharArrayBuffer nameBuffer;
		public final ImagesFragment fragment = ImagesFragment.this;
		public int mediaId = -1;
		public boolean imageLoaded = false;

		public ImageHolder(View view) {
			imageView = (ImageView) view.findViewById(R.id.imageView);
			nameView = (TextView) view.findViewById(R.id.textView);
			// Twenty-character starting buffer for copying names out of the cursor without
			// building a String.
			nameBuffer = new CharArrayBuffer(20);
		}

		/**
		 * Copies the row's name into the name view, which is then hidden, records the media id and
		 * thumbnail magic, and loads the thumbnail through MediaThumbLoader.
		 */
		public void bind(Cursor c) {
			int nameColumn = c.getColumnIndex("_display_name");

			c.copyStringToBuffer(nameColumn, nameBuffer);
			nameView.setText(nameBuffer.data, 0, nameBuffer.sizeCopied);
			
			int idColumn = c.getColumnIndex(MediaStore.Images.Media._ID);
			mediaId = c.getInt(idColumn);
			nameView.setVisibility(View.GONE);
			int miniThumbMagicColumn = c.getColumnIndex(MediaStore.Images.Media.MINI_THUMB_MAGIC);
			long miniThumbMagic = c.getLong(miniThumbMagicColumn);

			int dataColumn = c.getColumnIndex("_data");
			String data = c.getString(dataColumn);
			Activity activity = fragment.getActivity();
			if(activity!=null) {
				ContentResolver resolver = activity.getContentResolver();
				
				imageLoaded = false;
				
				// The view's tag holds the last bound path, so a recycled view showing the same
				// file is not reloaded; otherwise the placeholder replaces the old image first,
				// and the tag is updated after the load starts.
				if (data != null
						&& !data.equals(imageView.getTag())) {
					imageView.setImageResource(R.drawable.aop);
					
					MediaThumbLoader.getInstance().displayThumb(data,imageView);
					imageView.setTag(data);
				}
				imageLoaded = true;
				if (!imageLoaded) {
					File imageFile;
					if (data!= null && data.startsWith("file")) {
						imageFile = new File(URI.create(data));
					} else {
						imageFile = new File(data);
					}
					
					boolean ioSafe = imageFile.exists()
							&& imageFile.length() <=256*1024;
					if(ioSafe) {
						fragment.imageLoader.displayImage(
								ImageDownloader.Scheme.FILE.wrap(imageFile.getAbsolutePath()),
								imageView, fragment.thumbOptions);

						imageLoaded = true;
					}
					
					
				}
				imageLoaded = true;
			}

		}
	}
	
}
