/*
 * Shows device videos in a two-column grid with a bucket picker panel, backed by a bucket query
 * that runs on every resume, on pull-to-refresh and after deletes. loadVideos turns the query
 * result into the cached buckets list, the bucket grid entries with an "all" entry first, and the
 * videos of the selected bucket; selectBucket later refilters from that cache without querying
 * again. Long clicks record the adapter position that onContextItemSelected uses to open, copy,
 * delete or request details of a video or a whole bucket, with details and copies sent as requests
 * whose results come back in onRequestSuccess. The panel is shown and hidden by animations that
 * share the isAnimating flag, which blocks toggles and back presses while one runs. Views are
 * bound in loadData, which, when lazy loading is on, runs once per view until onDestroyView clears
 * the bindings.
 */
package app.media.bucket;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.provider.MediaStore;
import android.text.TextUtils;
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
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.archive.ParcelCache;
import app.archive.VideoAlbumOperation;
import app.copy.FileUtil2;
import app.event.EventBus;
import app.mediastore.VideoQuery;

import cn.talbetor.common.AppUtil;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.common.VersionUtils;
import cn.talbetor.model.FilesList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellevo.base.BackPressHandler;
import com.tellevo.base.BaseFragment2;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.FileRequests;
import com.tellevo.file.R;
import com.tellevo.file.activity.IntentChooser;
import com.tellevo.file.activity.Porpoise;
import com.tellevo.file.fragment.DeleteFileDialogFragment;
import com.tellevo.file.fragment.PropertyDialogFragment;
import com.tellevo.file.fragment.videos.VideoBucketQuickAdapter;
import com.tellevo.file.fragment.videos.VideoQuickAdapter;
import com.tellevo.file.vFISHv;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.rxjava3.disposables.Disposable;

import model.VideoEntry;
import model.VideoResult;

import androidx.annotation.NonNull;

import text.MessageFormatter;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;


import io.reactivex.rxjava3.functions.Consumer;


import app.io.IoUtil;

import androidx.core.graphics.Insets;

import repository.BucketRepository;

import pub.devrel.easypermissions.EasyPermissions;

public class VideosFragment extends BaseFragment2 implements BackPressHandler {
  /**
   * Argument key for the bucket to select first; onCreate reads it as a long and keeps the current
   * selection when it is absent.
   */
  public static final String BUCKET_ID_KEY = "bucket_id";
  public static final String TAG = "VideosFragment";
  /**
   * Item ids of the per-video context menu; onCreateContextMenu adds them for any view other than
   * bucketsGrid and onContextItemSelected dispatches on them.
   */
  public static final int MENU_OPEN = 10001;
  public static final int MENU_PROPERTY = 10002;
  public static final int MENU_OPEN_FOLDER = 10003;
  public static final int MENU_UNUSED_10004 = 10004;
  public static final int MENU_DELETE = 10005;
  public static final int MENU_OPEN_AS = 10006;
  public static final int MENU_COPY = 10008;

  /**
   * Item ids of the bucket context menu; onContextItemSelected treats these four as bucket actions
   * and resolves a bucket item instead of a video.
   */
  public static final int ALBUM_MENU_OPEN = 20001;
  public static final int BUCKET_MENU_OPEN = 20002;
  public static final int BUCKET_MENU_DELETE = 20003;
  public static final int BUCKET_MENU_PROPERTY = 20004;
  public static final int MENU_DELETE_VIDEO_ID_UNUSED = 10007;

  /**
   * MediaStore video columns requested by the bucket delete and detail queries; only _data and _id
   * are read back from the cursor.
   */
  public static final String[] PROJECTION = {"_display_name", "latitude",
      "longitude", "_id", "_data",
      "date_modified", "mini_thumb_magic",
      "mime_type", "bucket_id", "bucket_display_name"};
  /**
   * Request code passed to requestPermissions for the camera; onRequestPermissionsResult matches
   * it to open the camera after a grant.
   */
  public final int cameraRequestCode = 65534;
  /**
   * Milliseconds used by the loading-text fade and by both slide animations.
   */
  public final int animationDuration = 350;
  public final boolean enableLazyLoadDefault = false;
  /**
   * Lazy-load value onCreate uses when the arguments lack the "enableLazyLoad" key.
   */
  public final boolean lazyLoadArgumentDefault = true;
  public TextView bucketNameText;
  public AnimationSet showAnimation;
  public AnimationSet hideAnimation;
  /**
   * Result of the last permission check in loadVideos; loading stops early while it is false.
   */
  public boolean hasStoragePermission;
  public RecyclerView albumsGrid;
  public VideoQuickAdapter videoAdapter;
  public Disposable videosDisposable;
  public TextView loadingText;
  public SwipeRefreshLayout refreshLayout;
  public RecyclerView bucketsGrid;
  public VideoBucketQuickAdapter bucketAdapter;
  public Disposable bucketsDisposable;
  public FloatingActionButton cameraFab;
  public View bucketSelectView;
  /**
   * Adapter position of the last long-clicked video, or -1 before any; it takes precedence over
   * the menu info in onContextItemSelected.
   */
  public int longClickedVideoPosition = -1;
  /**
   * Entries of the bucket grid, rebuilt by each loadVideos result with the "all" entry at index 0
   * followed by one entry per repository bucket.
   */
  public List<VideoBucket> bucketItems = new ArrayList<VideoBucket>();
  /**
   * Buckets from the last repository result; selectBucket filters videos from it without a new
   * query, and it stays null until the first result arrives.
   */
  public List<model.VideoBucket> buckets;
  public int longClickedBucketPosition = -1;
  public View albumsBucketPanel;
  /**
   * Bucket whose videos the grid shows; the sentinel id means every bucket.
   */
  public long selectedBucketId = VideoAlbumOperation.sentinelBucketId;
  /**
   * Shared with the animation listeners: true while a panel animation runs, so toggles, panel
   * clicks and back presses are ignored meanwhile.
   */
  public boolean isAnimating = false;

  /**
   * Insets listener for the camera button: moves it clear of the insets selected by the type mask
   * through its left, bottom and right margins, keeps its top margin, and returns CONSUMED so the
   * insets are not passed on to its children. The view's layout params must be margin params for
   * the cast to hold.
   */
  public static WindowInsetsCompat applyMarginInsets(View view,
      WindowInsetsCompat insets) {
    Insets barInsets = insets.getInsets(519);
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    lp.leftMargin = barInsets.left;
    lp.bottomMargin = barInsets.bottom;
    lp.rightMargin = barInsets.right;
    view.setLayoutParams(lp);
    return WindowInsetsCompat.CONSUMED;
  }

  public static WindowInsetsCompat applyPaddingInsets(View view,
      WindowInsetsCompat insets) {
    // Keeps the view's own top padding and takes the other three sides from the insets; with left
    // 0, right 0 and bottom 48, the padding becomes (0, top, 0, 48).
    Insets barInsets = insets.getInsets(647);
    int topPadding = view.getPaddingTop();
    view.setPadding(barInsets.left, topPadding, barInsets.right, barInsets.bottom);
    return WindowInsetsCompat.CONSUMED;
  }

  /**
   * Opens or collapses the bucket panel with a circular reveal on bucketsGrid; the call does
   * nothing while any panel animation runs.
   */
  private void toggleBucketPanel(View view) {
    if (isAnimating) {
      return;
    }
    // reveal the panel when hidden, otherwise collapse it
    boolean code = View.VISIBLE != albumsBucketPanel.getVisibility();
    // The panel has to be visible before the reveal starts for the expansion to show; when
    // collapsing, HideAnimationListener hides it at the end instead.
    if (code) {
      albumsBucketPanel.setVisibility(View.VISIBLE);
    }
    View myView = bucketsGrid;
    Point size = StringUtils2.getScreenSize(
        albumsBucketPanel.getContext());
    // The circle is centred 100 px from the left and 100 px above the bottom of the screen. Its
    // full radius is the screen diagonal, which reaches every corner from any point on the screen:
    // on 1080 x 2400 the radius is about 2632, while the farthest corner from (100, 2300) is about
    // 2500 away.
    int cy = size.y - 100;
    int cx = 100;
    float radius = (float) Math.hypot(size.x, size.y);
    // Grows from 0 to the full radius when revealing and shrinks from the full radius to 0 when
    // collapsing.
    Animator animator = ViewAnimationUtils
        .createCircularReveal(myView, cx, cy, code ? 0 : radius,
            code ? radius : 0);

    animator.setDuration(350);
    // Only the collapse listener sets the panel to GONE, and only when the animation was not
    // cancelled.
    if (code) {
      animator.addListener(new AnimationStateListener(this));
    } else {
      animator.addListener(new HideAnimationListener(this));
    }
    animator.start();
  }


  private void onResumeRefresh() {
    loadVideos();
  }

  /**
   * Callback of the single-file delete dialog; the list is reloaded whatever the outcome.
   */
  private void onDeleteDone(boolean success) {
    loadVideos();
  }

  /**
   * Reloads all videos after a permission check and hands the result to both adapters in the query
   * callback.
   */
  private void loadVideos() {
    FragmentActivity activity = getActivity();
    if (activity == null) {
      return;
    }
    // The assignment inside the condition stores the legacy read-storage result. On versions with
    // media permissions, when the app targets them, READ_MEDIA_VIDEO can grant access instead; if
    // it is missing it is requested with request code 370, and this pass stops below.
    if (!(hasStoragePermission = FileUtil2.hasReadStoragePermission(activity))) {
      if (VersionUtils.supportsMediaPermissions() && AppUtil.targetsMediaPermissions(activity)) {
        if (EasyPermissions
            .hasPermissions(activity, "android.permission.READ_MEDIA_VIDEO")) {
          hasStoragePermission = true;
        } else {
          EasyPermissions.requestPermissions(activity,
              activity.getString(R.string.rationale_read_media_video),
              370, "android.permission.READ_MEDIA_VIDEO");
        }
      }
    }
    // Without access the refresh spinner is stopped so pull-to-refresh does not keep spinning.
    if (!hasStoragePermission) {
      if (refreshLayout != null) {
        refreshLayout.setRefreshing(false);
      }
      return;
    }
    // Label read now from the non-null activity, for the "all" entry built later in the callback.
    final String title = activity.getString(R.string.all_video_bucket);
    BucketRepository.getInstance().query(
        activity,
        new VideoQuery() {
              @Override
              public void onResult(VideoResult result) {
                // Runs when the repository delivers its result; bucketItems is rebuilt from
                // scratch, so a null bucket list leaves both grids empty.
                if (refreshLayout != null) {
                  refreshLayout.setRefreshing(false);
                }
                buckets = result.buckets;
                List<VideoEntry> videoFiles = new ArrayList<>();
                bucketItems.clear();
                if (buckets != null) {
                  if (bucketSelectView != null) {
                    bucketSelectView.setVisibility(View.VISIBLE);
                  }
                  // Decided once for the whole loop: with the sentinel selected every video goes
                  // to the grid, otherwise only those of the selected bucket.
                  boolean isAllVideo = selectedBucketId == VideoAlbumOperation.sentinelBucketId;
                  // Synthetic "all" entry carrying the sentinel id; the loop below fills in its
                  // path and count.
                  VideoBucket all = new VideoBucket(title, VideoAlbumOperation.sentinelBucketId, "",
                      0, 0L);
                  // here add the all bucket:
                  bucketItems.add(all);
                  int videoCount = 0;
                  for (model.VideoBucket videoBucket : buckets) {
                    long currBucketId = videoBucket.bucketId;
                    String name = videoBucket.bucketName;
                    VideoBucket bucketitem = new VideoBucket(name, currBucketId, "", 0, 0L);
                    // here is the bucket item area:
                    bucketItems.add(bucketitem);
                    // A bucket with a null item list keeps count 0 and an empty path but still
                    // appears in the grid.
                    List<VideoEntry> videoFileList = videoBucket.items;
                    if (videoFileList != null) {
                      bucketitem.count = videoFileList.size();
                      videoCount += bucketitem.count;
                      for (VideoEntry videoFile : videoFileList) {
                        // Each entry's preview path is its first video's path; the "all" entry
                        // takes the first one found across all buckets.
                        if (TextUtils.isEmpty(bucketitem.path)) {
                          final String firstUrl = videoFile.getPath();
                          bucketitem.path = firstUrl;
                        }
                        if (TextUtils.isEmpty(all.path)) {
                          final String firstUrl = videoFile.getPath();
                          all.path = firstUrl;
                        }
                        // Example: buckets A with 3 videos and B with 2, with B selected, give
                        // bucketItems all(5), A(3), B(2), and the grid gets B's 2 videos.
                        if (isAllVideo || selectedBucketId == currBucketId) {
                          videoFiles.add(videoFile);// the video list of viewer area.
                        }
                      }
                    }
                  }
                  // Sum over every bucket, selected or not.
                  all.count = videoCount;
                }
                // Called even when buckets is null, which empties both grids.
                videoAdapter.setNewData(videoFiles);
                bucketAdapter.setNewData(bucketItems);
              }
            });
  }

  public static VideosFragment newInstance() {
    return new VideosFragment();
  }

  /**
   * Stores the flag that onCreate reads into isLoadEnabled; newInstance passes no arguments, so
   * the base class value stays.
   */
  public static VideosFragment newInstanceLazy(boolean enableLazyLoad) {
    VideosFragment fragment = new VideosFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean("enableLazyLoad", enableLazyLoad);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Deletes one path through the dialog; onDeleteDone reloads the list afterwards.
   */
  private void showDeleteDialog(String filePath) {
    DeleteFileDialogFragment deleteDialog = DeleteFileDialogFragment
        .newInstanceForPath(filePath);
    deleteDialog.deleteResultListener = this::onDeleteDone;
    deleteDialog.show(getChildFragmentManager(), "deleteDialogFragment");
  }

  private void showBatchDeleteDialog(ArrayList<String> filePathList) {
    DeleteFileDialogFragment sd = DeleteFileDialogFragment.newInstanceForPaths(filePathList);
    sd.show(getChildFragmentManager(), "deleteDialogFragment");
  }

  /**
   * Starts the video capture activity only when StringUtils2.isIntentAvailable accepts the intent;
   * otherwise nothing happens.
   */
  private void openCamera() {
    Intent camera = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    boolean canCamera = StringUtils2.isIntentAvailable(vFISHv.getInstance(),
        camera);
    if (canCamera) {
      startActivity(camera);
    }
  }
  


  /**
   * Resolves the long-clicked bucket or video first, then runs the chosen action on it.
   */
  @Override
  public boolean onContextItemSelected(@NonNull MenuItem item) {
    // Fragments are offered a selected context item in turn until one returns true, so a page that
    // is not visible returns false and leaves the item to the others.
    if (getUserVisibleHint()) {
      VideoBucket bucketItem = null;
      VideoEntry mediaItem = null;
      int itemId = item.getItemId();
      boolean isBucketMenuFlag = ALBUM_MENU_OPEN == itemId || BUCKET_MENU_OPEN == itemId
          || BUCKET_MENU_DELETE == itemId || BUCKET_MENU_PROPERTY == itemId;
      ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
      if (isBucketMenuFlag) {
        // A recorded long-click position wins over the menu info; the menu info position is used
        // only when no long click was recorded, and with neither source, or a null item, the item
        // is not handled.
        if (longClickedBucketPosition > -1) {
          bucketItem = bucketAdapter.getItem(longClickedBucketPosition);
        } else if (menuInfo != null && menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
          AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
          bucketItem = bucketAdapter.getItem(adapterContextMenuInfo.position);
          if (bucketItem == null) {
            return false;
          }
        } else {
          return false;
        }
      } else {
        if (longClickedVideoPosition > -1) {
          mediaItem = videoAdapter.getItem(longClickedVideoPosition);
        } else if (menuInfo != null && menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
          AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
          mediaItem = videoAdapter.getItem(adapterContextMenuInfo.position);
          if (mediaItem == null) {
            return false;
          }
        } else {
          return false;
        }
      }

      switch (itemId) {
        case ALBUM_MENU_OPEN:
          selectBucket(bucketItem);
          break;
        case MENU_COPY:
          copyVideo(mediaItem);
          break;
        case MENU_PROPERTY:
          if (videoAdapter != null) {
            String filePath = mediaItem.getPath();
            FragmentActivity activity = getActivity();
            boolean exists = false;
            File aFile = null;
            try {
              if (!TextUtils.isEmpty(filePath)) {
                aFile = new File(filePath);
                exists = aFile.exists();
              }
            } catch (Exception ex) {
              ex.printStackTrace();
            }
            // Only an existing file gets a detail request; its result arrives in onRequestSuccess,
            // which opens the property dialog. Other cases fall through to super.
            if (exists && activity != null) {
              // open Property dialog.
              Request request = FileRequests.newDetailRequestForPath(aFile.getAbsolutePath(), null);
              sendRequest(request);
              return true;
            }
          }
          break;
        case MENU_OPEN_FOLDER:
          if (videoAdapter != null) {
            String filePath = mediaItem.getPath();
            FragmentActivity activity = getActivity();
            boolean exists = false;
            File aFile = null;
            try {
              if (!TextUtils.isEmpty(filePath)) {
                aFile = new File(filePath);
                exists = aFile.exists();
              }
            } catch (Exception ex) {
              ex.printStackTrace();
            }
            // Opens the directory that holds the video; a missing file or a detached fragment
            // falls through to super.
            if (exists && activity != null) {
              // open parent dir.
              Porpoise.openPath(activity, aFile.getParent());
              return true;
            }
          }
          break;
        case MENU_DELETE:
          if (videoAdapter != null) {
            String filePath = mediaItem.getPath();
            boolean exists = false;
            File aFile = null;
            try {
              if (!TextUtils.isEmpty(filePath)) {
                aFile = new File(filePath);
                exists = aFile.exists();
              }
            } catch (Exception ex) {
              ex.printStackTrace();
            }
            // An existing file goes to the delete dialog, which reloads the list when it finishes.
            if (exists) {
              // delete.
              showDeleteDialog(aFile.getAbsolutePath());
              return super.onContextItemSelected(item);
            }
          }
          DialogInterface.OnClickListener okAction = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
          };
          String title = getString(
              R.string.delete) + "?";
          StringUtils2.showConfirmDialog(
              getActivity(), R.string.warning, title,
              R.drawable.ic_delete_forever_red, R.string.ok,
              okAction);
          break;
        // openVideo with openAs true sends false for openDefaultIfHas.
        case MENU_OPEN_AS:
          openVideo(mediaItem, true);
          break;
        case MENU_OPEN:
          openVideo(mediaItem, false);
          break;
        case BUCKET_MENU_DELETE:
          // Copied into final locals for the dialog callback; a null bucket shows an empty name in
          // the prompt.
          final VideoBucket selectedBucket = bucketItem;
          String bucketTitle = bucketItem == null ? null : bucketItem.name;
          final String bucketName =
              bucketTitle == null ? "" : bucketTitle;
          DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // deleteBucket queries MediaStore and deletes files, so it runs on a new thread; it
              // posts the reload back to the UI thread itself.
              Thread deleteThread = new Thread(() -> deleteBucket(selectedBucket));
              deleteThread.start();
            }
          };
          String confirmMsg = getString(R.string.delete) +
              " " + bucketName + " ?";
          StringUtils2.showConfirmDialog(
              getActivity(), R.string.warning, confirmMsg,
              R.drawable.ic_delete_forever_red,
              R.string.ok,
              listener);
          break;
        case BUCKET_MENU_PROPERTY:
          // Sends a detail request for the bucket's existing videos; a null bucket means every
          // video.
          shareBucket(bucketItem);
          break;
        default:
          break;
      }
      return super.onContextItemSelected(item);
    }
    return false;
  }

  /**
   * Deletes from storage each existing file that MediaStore lists for the bucket, leaving the
   * MediaStore rows in place.
   */
  public final void deleteBucketFiles(VideoBucket bucketItem) {
    // With no bucket adapter the id stays Long.MIN_VALUE and is still used as the query argument.
    long bucketId = Long.MIN_VALUE;
    if (bucketAdapter != null) {
      bucketId = bucketItem.id;
    }
    ContentResolver cr = getActivity().getContentResolver();
    // The bucket id goes into the selection as the string built by MessageFormatter.concat, and
    // rows come back sorted by title.
    Cursor cursor = cr.query(
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        PROJECTION,
        "bucket_id = ?",
        new String[]{
            MessageFormatter.concat("", bucketId),
        },
        "title ASC");
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          String realPath = cursor.getString(
              cursor.getColumnIndex("_data"));
          boolean exists = false;
          File aFile = null;
          try {
            if (!TextUtils.isEmpty(realPath)) {
              aFile = new File(realPath);
              exists = aFile.exists();
            }
          } catch (Exception ex) {
            ex.printStackTrace();
          }
          if (exists) {
            aFile.delete();
          }
        } while (cursor.moveToNext());
        IoUtil.closeQuietly(cursor);
      }
    }
  }

  /**
   * Removes a bucket's videos. For each MediaStore row it deletes the file, a thumbnail file and
   * the video and thumbnail rows, then selects "all" and reloads on the UI thread. It is called on
   * a worker thread from the bucket delete prompt.
   */
  public final void deleteBucket(VideoBucket bucketItem) {
    // A detached fragment has no activity to query or to post the reload to.
    if (!isAdded()) {
      return;
    }
    FragmentActivity activity = getActivity();
    long bucketId = Long.MIN_VALUE;
    if (bucketAdapter != null) {
      bucketId = bucketItem.id;
    }
    ContentResolver cr = activity.getContentResolver();
    Cursor cursor = cr.query(
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        PROJECTION,
        "bucket_id = ?",
        new String[]{
            MessageFormatter.concat("", bucketId),
        },
        "title ASC");
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          String realPath = cursor.getString(
              cursor.getColumnIndex("_data"));
          boolean exists = false;
          File aFile = null;
          try {
            if (!TextUtils.isEmpty(realPath)) {
              aFile = new File(realPath);
              exists = aFile.exists();
            }
          } catch (Exception ex) {
            ex.printStackTrace();
          }
          if (exists) {
            aFile.delete();
          }
          // The _id is read as an int and widened to long for the thumbnail query and the row
          // deletes; for example, row 42 selects thumbnails with video_id 42.
          int videoId = cursor.getInt(cursor.getColumnIndex("_id"));
          ContentResolver crThumb = cr;
          String[] selectionArgs = new String[]{String.valueOf((long) videoId)};
          Cursor cursorThumb = crThumb.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, null,
              "video_id= ?", selectionArgs, null);
          // realPath is replaced by the thumbnail path when a thumbnail row exists; otherwise it
          // still holds the video path, whose file is already gone, so the existence check below
          // finds nothing to delete.
          if (cursorThumb != null && cursorThumb.moveToFirst()) {
            realPath = cursorThumb.getString(cursorThumb.getColumnIndex("_data"));
          }
          if (!TextUtils.isEmpty(realPath)) {
            try {
              aFile = new File(realPath);
              exists = aFile.exists();
            } catch (Exception ex) {
              ex.printStackTrace();
              exists = false;
            }
          }
          if (exists) {
            aFile.delete();
          }
          // The media row and thumbnail rows are removed only when the thumbnail query returned a
          // cursor, even one with no rows.
          if (cursorThumb != null) {
            cr.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=?",
                selectionArgs);
            cr.delete(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, "video_id= ?",
                selectionArgs);
            IoUtil.closeQuietly(cursorThumb);
          }
        } while (cursor.moveToNext());
      }
      IoUtil.closeQuietly(cursor);
    }
    // The deleted bucket may have been the selected one, so the view falls back to all videos
    // before the reload.
    selectedBucketId = VideoAlbumOperation.sentinelBucketId;
    activity.runOnUiThread(() -> onVideosChanged());
  }

  /**
   * Deletes the file behind an adapter position from storage; the adapter and MediaStore are left
   * unchanged and nothing is reloaded.
   */
  public final void deleteVideoAt(int position) {
    if (videoAdapter != null) {
      VideoEntry mediaItem = videoAdapter.getItem(position);
      String filePath = mediaItem.getPath();
      FragmentActivity activity = getActivity();
      boolean exists = false;
      File aFile = null;
      try {
        if (!TextUtils.isEmpty(filePath)) {
          aFile = new File(filePath);
          exists = aFile.exists();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      if (exists && activity != null) {
        aFile.delete();
      }
    }
  }

  /** Requests the properties of all videos in a bucket. */
  public final void shareBucket(VideoBucket bucketItem) {
    if (!isAdded()) {
      return;
    }
    FragmentActivity activity = getActivity();
    // A null bucket or the sentinel id selects every video; otherwise only the bucket's rows are
    // queried.
    long bucketId = VideoAlbumOperation.sentinelBucketId;
    if (null != bucketItem) {
      bucketId = bucketItem.id;
    }
    ContentResolver cr = activity.getContentResolver();
    Cursor cursor = null;
    if (bucketId == VideoAlbumOperation.sentinelBucketId) {
      cursor = cr.query(
          MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
          PROJECTION,
          null,
          null,
          "title ASC");
    } else {
      cursor = cr.query(
          MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
          PROJECTION,
          "bucket_id = ?",
          new String[]{
              MessageFormatter.concat("", bucketId),
          },
          "title ASC");
    }
    // An empty result sends no request.
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        // Only files that exist are collected, as absolute paths.
        ArrayList<String> realPathList = new ArrayList<>();
        do {
          String realPath = cursor.getString(
              cursor.getColumnIndex("_data"));
          boolean exists = false;
          File aFile = null;
          try {
            if (!TextUtils.isEmpty(realPath)) {
              aFile = new File(realPath);
              exists = aFile.exists();
            }
          } catch (Exception ex) {
            ex.printStackTrace();
          }
          if (exists) {
            realPathList.add(aFile.getAbsolutePath());
          }
        } while (cursor.moveToNext());
        IoUtil.closeQuietly(cursor);
        // The path list is not put in the request: it is stored in ParcelCache under a random UUID
        // and only the UUID is sent, and the result opens the property dialog in onRequestSuccess.
        ParcelUuid parcelUuid = new ParcelUuid(UUID.randomUUID());
        FilesList filePathList = new FilesList();
        filePathList.paths = realPathList;
        ParcelCache.getInstance()
            .put(parcelUuid.getUuid(), filePathList);
        sendRequest(FileRequests.newDetailRequestForList(parcelUuid));
      }
      IoUtil.closeQuietly(cursor);
    }
  }

  /**
   * Posted to the UI thread by deleteBucket once a bucket is removed.
   */
  private void onVideosChanged() {
    loadVideos();
  }

  public final void refresh() {
    loadVideos();
  }

  /**
   * Forwards to the camera action.
   */
  public final void onBucketClick(View view) {
    onCameraClick(view);
  }

  /**
   * Tapping the panel slides the bucket grid down with hideAnimation, whose end listener hides the
   * panel.
   */
  public final void onAlbumsPanelClick(View view) {
    if (isAnimating) {
      return;
    }
    bucketsGrid.startAnimation(hideAnimation);
  }


  /**
   * Reads the lazy-load flag and the first bucket, creates both adapters, which outlive any one
   * view, and subscribes to bus events: a posted VideoBucket is selected and a posted VideoEntry
   * is opened, both on the main thread, until onDestroy disposes the subscriptions.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    if (arguments != null) {
      isLoadEnabled = arguments.getBoolean("enableLazyLoad",
          lazyLoadArgumentDefault);
      // Without the key the sentinel default stays, so all videos are shown.
      selectedBucketId = arguments.getLong(BUCKET_ID_KEY,
          selectedBucketId);
    }
    getActivity();
    videoAdapter = new VideoQuickAdapter(new ArrayList<>());
    bucketAdapter = new VideoBucketQuickAdapter(new ArrayList<>());
    bucketsDisposable = EventBus.getInstance().observe(
        VideoBucket.class).observeOn(AndroidSchedulers.mainThread()).subscribe(
        (Consumer<VideoBucket>) this::selectBucket);
    videosDisposable = EventBus.getInstance().observe(
        VideoEntry.class).observeOn(
        AndroidSchedulers.mainThread()).subscribe(
        this::onVideoItemReceived);
  }

  public final void onBucketSelected(VideoBucket bucketItem) throws Exception {
    selectBucket(bucketItem);
  }

  /**
   * bucketsGrid gets the three bucket items and any other registered view gets the six video
   * items; the order values set their positions.
   */
  @Override
  public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v, ContextMenu.ContextMenuInfo menuInfo) {
    if (v == bucketsGrid) {
      menu.add(0, ALBUM_MENU_OPEN, 0, R.string.open);
      menu.add(0, BUCKET_MENU_PROPERTY, 1, R.string.property);
      menu.add(0, BUCKET_MENU_DELETE, 4, R.string.delete);
    } else {
      menu.add(0, MENU_OPEN, 0, R.string.open);
      menu.add(0, MENU_PROPERTY, 1, R.string.property);
      menu.add(0, MENU_OPEN_FOLDER, 2, R.string.open_file_folder);
      menu.add(0, MENU_DELETE, 4, R.string.delete);
      menu.add(0, MENU_OPEN_AS, 5, R.string.open_as);
      menu.add(0, MENU_COPY, 6, R.string.copy);
    }
    super.onCreateContextMenu(menu, v, menuInfo);
  }

  /**
   * Inflates the layout without a parent, marks the fragment loaded and binds views through
   * loadData; context menus are registered here only when lazy loading is off, and
   * setUserVisibleHint manages them otherwise.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView = inflater.inflate(R.layout.fragment_video, null);
    isLoaded = true;
    loadData();
    if (!isLoadEnabled) {
      if (albumsGrid != null) {
        registerForContextMenu(albumsGrid);
      }
      if (bucketsGrid != null) {
        registerForContextMenu(bucketsGrid);
      }
    }
    return contentView;
  }

  /**
   * Unregisters the menus in the non-lazy case and ends both bus subscriptions, so no events reach
   * the destroyed fragment.
   */
  @Override
  public void onDestroy() {
    if (!isLoadEnabled) {
      if (albumsGrid != null) {
        unregisterForContextMenu(albumsGrid);
      }
      if (bucketsGrid != null) {
        unregisterForContextMenu(bucketsGrid);
      }
    }
    if (bucketsDisposable != null) {
      if (!bucketsDisposable.isDisposed()) {
        bucketsDisposable.dispose();
      }
    }
    if (videosDisposable != null) {
      if (!videosDisposable.isDisposed()) {
        videosDisposable.dispose();
      }
    }
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    // The views go away with the fragment view, so they are bound again on the next one.
    refreshLayout = null;
    albumsGrid = null;
    bucketsGrid = null;
    cameraFab = null;
    // Clearing isResumed lets loadData bind the next view, since its lazy gate returns while
    // isResumed is true.
    isResumed = false;
    super.onDestroyView();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  /**
   * Bus handler: a non-null entry opens with openAs false.
   */
  public final void onVideoItemReceived(VideoEntry mediaItem) throws Exception {
    if (mediaItem != null) {
      openVideo(mediaItem, false);
    }
  }

  /**
   * Asks for the camera permission first; with it already granted, video capture starts directly.
   */
  public void onCameraClick(View v) {
    if (!isAdded()) {
      return;
    }
    if (!FileUtil2.hasCameraPermission(getActivity())) {
      requestPermissions(new String[]{Manifest.permission.CAMERA},
          cameraRequestCode);
    } else {
      openCamera();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    // Only the camera request is handled here, and only a grant of its first permission opens the
    // camera.
    if (requestCode == cameraRequestCode) {
      if (grantResults != null) {
        if (grantResults.length > 0) {
          if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
          }
        }
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * Each resume schedules a reload 200 ms later on the main looper.
   */
  @Override
  public void onResume() {
    Handler handler = new Handler(Looper.getMainLooper());
    handler.postDelayed(() -> onResumeRefresh(), 200);
    super.onResume();
  }

  /**
   * Reads isUserVisible after the super call: when true both grids are registered for context
   * menus, otherwise they are unregistered.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isUserVisible) {
      if (albumsGrid != null) {
        registerForContextMenu(albumsGrid);
      }
      if (bucketsGrid != null) {
        registerForContextMenu(bucketsGrid);
      }
    } else {
      if (albumsGrid != null) {
        unregisterForContextMenu(albumsGrid);
      }
      if (bucketsGrid != null) {
        unregisterForContextMenu(bucketsGrid);
      }
    }
  }

  /**
   * A back press is swallowed while an animation runs; with the panel open it slides the grid away
   * and consumes the press; otherwise it returns false so the host handles it.
   */
  @Override
  public boolean consumeBackPress() {
    if (isAnimating) {
      return true;
    }
    int visibility = View.VISIBLE;
    if (visibility == albumsBucketPanel.getVisibility()) {
      bucketsGrid.startAnimation(hideAnimation);
      return true;
    }
    return false;
  }

  /**
   * Binds views and listeners for the current content view. With lazy loading on, it runs only
   * when the view is loaded, visible and inflated and isResumed is false, which makes it run once
   * per view.
   */
  @Override
  public void loadData() {
    if (isLoadEnabled) {
      if (!isLoaded || !isUserVisible || isResumed || contentView == null) {
        return;
      }
    }
    loadingText = contentView.findViewById(
        R.id.tvLoading);
    // Fades the loading label out over animationDuration; on end the label is set to GONE and its
    // alpha restored to 1, so it is fully opaque if shown again.
    ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(loadingText, "alpha", 1f, 0f);
    alphaAnim.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationCancel(@NonNull Animator animation) {
      }

      @Override
      public void onAnimationEnd(@NonNull Animator animation) {
        loadingText.setAlpha(1f);
        loadingText.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationRepeat(@NonNull Animator animation) {
      }

      @Override
      public void onAnimationStart(@NonNull Animator animation) {
      }
    });
    alphaAnim.setDuration(animationDuration);
    alphaAnim.start();
    // Each of these blocks binds only when its field is null, so repeated calls reuse the bound
    // views; onDestroyView nulls them for the next view.
    if (refreshLayout == null) {
      refreshLayout = contentView.findViewById(
          R.id.refreshLayout);
      // Pull-to-refresh reloads; loadVideos stops the spinner when the result arrives or access is
      // missing.
      refreshLayout.setOnRefreshListener(() -> loadVideos());
    }
    if (albumsGrid == null) {
      albumsGrid = contentView.findViewById(R.id.gridViewAlbums);
      GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
      albumsGrid.setLayoutManager(layoutManager);
      albumsGrid.setScrollbarFadingEnabled(true);
      // Records the position and returns false, so the long click is not reported as handled.
      videoAdapter.setOnItemLongClickListener(
          new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
              longClickedVideoPosition = position;
              return false;
            }
          });
      albumsGrid.setAdapter(videoAdapter);
    }
    // The panel, the bucket selector and the name label are looked up on every call, not only when
    // null.
    albumsBucketPanel = contentView.findViewById(R.id.albumsBucket);
    if (bucketsGrid == null) {
      bucketsGrid = contentView.findViewById(
          R.id.gridViewAlbumsBucket);
      GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
      bucketsGrid.setLayoutManager(layoutManager);
      bucketAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
          longClickedBucketPosition = position;
          return false;
        }
      });
      bucketsGrid.setAdapter(bucketAdapter);
    }
    bucketSelectView = contentView.findViewById(R.id.bucketSelect);
    // swallow touches so they do not reach the views below
    bucketSelectView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });
    bucketNameText = contentView.findViewById(R.id.bucketName);
    if (cameraFab == null) {
      cameraFab = contentView.findViewById(
          R.id.floatingActionButton);
      if (cameraFab != null) {
        cameraFab.setOnClickListener(this::onCameraClick);
      }
    }
    // On edge-to-edge versions the grid takes side and bottom padding from the insets, the
    // selector takes padding on all four sides, and the camera button takes margins.
    if (VersionUtils.supportsEdgeToEdge()) {
      ViewCompat.setOnApplyWindowInsetsListener(albumsGrid, VideosFragment::applyPaddingInsets);
      ViewCompat.setOnApplyWindowInsetsListener(bucketSelectView,
          new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
              // Unlike the other two listeners this returns the insets unchanged instead of
              // CONSUMED, so they still propagate to the selector's children.
              Insets barInsets = insets.getInsets(2);
              v.setPadding(barInsets.left, barInsets.top,
                  barInsets.right, barInsets.bottom);
              return insets;
            }
          });
      ViewCompat.setOnApplyWindowInsetsListener(cameraFab, VideosFragment::applyMarginInsets);
    }
    // Slide-out: moves the grid from its place down by its own full height; the panel turns
    // transparent while it runs and, at the end, is hidden and given back its translucent
    // background.
    hideAnimation = new AnimationSet(true);
    Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
    animation.setDuration(animationDuration);
    hideAnimation.addAnimation(animation);
    hideAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        isAnimating = false;
        albumsBucketPanel.setVisibility(View.GONE);
        albumsBucketPanel.setBackgroundColor(getResources().getColor(
            R.color.translucent));
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationStart(Animation animation) {
        isAnimating = true;
        albumsBucketPanel.setBackgroundColor(
            Color.TRANSPARENT);
      }
    });
    // Slide-in: the reverse move, from one height below back into place, with the translucent
    // panel background set as it starts.
    showAnimation = new AnimationSet(true);
    animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    animation.setDuration(animationDuration);
    showAnimation.addAnimation(animation);
    showAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        isAnimating = false;
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationStart(Animation animation) {
        isAnimating = true;
        albumsBucketPanel.setBackgroundColor(
            getResources().getColor(R.color.translucent));
      }
    });
    // A panel tap collapses the panel and a tap on the name label toggles the circular reveal.
    albumsBucketPanel.setOnClickListener(this::onAlbumsPanelClick);
    bucketNameText.setOnClickListener(v -> toggleBucketPanel(v));
    // In lazy mode the first bind for a view opens the bucket panel by simulating a tap on the
    // name label.
    if (!isResumed && bucketNameText != null && isLoadEnabled) {
      bucketNameText.performClick();
    }
    // Marks the view as bound; in lazy mode this closes the gate at the top until onDestroyView.
    isResumed = true;
  }

  /**
   * Sends a copy request for one existing video: the single path is wrapped in a FilesList, stored
   * in ParcelCache under a random UUID, and only the UUID is sent.
   */
  public final void copyVideo(VideoEntry mediaItem) {
    if (mediaItem == null) {
      return;
    }
    String filePath = mediaItem.getPath();
    boolean exists = false;
    File aFile = null;
    try {
      if (!TextUtils.isEmpty(filePath)) {
        aFile = new File(filePath);
        exists = aFile.exists();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    if (getActivity() != null && exists) {
      FilesList filePathList = new FilesList();
      ArrayList<String> fileList = new ArrayList<>();
      fileList.add(filePath);
      filePathList.paths = fileList;
      ParcelUuid parcelUuid = new ParcelUuid(UUID.randomUUID());
      ParcelCache.getInstance().put(parcelUuid.getUuid(),
          filePathList);
      sendRequest(FileRequests.newCopyRequest(parcelUuid));
    }
  }

  @Override
  public void onRequestError(Request request, Bundle bundle, int i) {
  }

  /**
   * Turns results of request type 103 into the property dialog while the fragment is added; other
   * results are ignored.
   */
  @Override
  public void onRequestSuccess(Request request, Bundle bundle) {
    if (request != null) {
      if (request.requestType == 103) {
        if (bundle != null) {
          if (isAdded()) {
            String filePath = bundle.getString("string");
            String parentPath = bundle.getString("filePath");
            ParcelUuid uuid = bundle.getParcelable(
                "filePathList");
            FragmentManager fm = getChildFragmentManager();
            PropertyDialogFragment fragment = PropertyDialogFragment
                .newInstance(filePath, parentPath, uuid);
            String fileLocationPath = bundle.getString(
                "key_file_location_path");
            String fileLocationInnerPath = bundle.getString(
                "key_file_location_inner_path");
            long fileLength = bundle.getLong("key_file_length");
            // Size and modification time are formatted for display; read, write and execute flags
            // and the hidden flag are passed only for a single file.
            String sizeText = FileUtil.formatSizeWithBytesFromFragment(this,
                fileLength);
            long lastModifiedTime = bundle.getLong(
                "key_lastModifiedTime");
            String lastModifiedTimeText = StringUtils2.formatTime(
                getContext(), lastModifiedTime);
            String md5Text = bundle.getString("key_file_md5");
            String sha1Text = bundle.getString("key_file_sha1");
            // here is file type.
            String typeText = bundle.getString(
                "key_file_type");
            boolean isSingle = bundle.getBoolean(
                "key_file_isSingle");
            fragment.setSingle(isSingle);
            if (isSingle) {
              boolean canRead = bundle.getBoolean(
                  "key_file_canRead");
              boolean canWrite = bundle.getBoolean(
                  "key_file_canWrite");
              boolean canExecute = bundle.getBoolean(
                  "key_file_canExecute");
              boolean isHidden = bundle.getBoolean(
                  "key_file_isHidden");
              fragment.setCanRead(canRead);
              fragment.setCanWrite(canWrite);
              fragment.setCanExecute(canExecute);
              fragment.setHidden(isHidden);
            }
            fragment.setType(typeText);
            fragment.buildArguments(fileLocationPath,
                fileLocationInnerPath, sizeText,
                lastModifiedTimeText, md5Text, sha1Text);
            fragment.show(fm, "property");
          }
        }
      }
    }
  }

  /**
   * Applies a bucket choice from the menu or the event bus: collapses the panel, updates the label
   * and refills the video grid from the cached buckets without a new query.
   */
  public final void selectBucket(VideoBucket bucketItem) {
    if (!isAdded()) {
      return;
    }
    if (albumsBucketPanel != null && hideAnimation != null) {
      bucketsGrid.startAnimation(hideAnimation);
    }
    if (bucketAdapter != null) {
      if (bucketNameText != null) {
        // The label is the name with the count, for example "Movies (12)".
        bucketNameText.setText(
            "" + bucketItem.name + " (" + bucketItem.count + ")");
      }
      selectedBucketId = bucketItem.id;
    }
    // While buckets is still null, before the first load returns, the grid is left as it is.
    if (videoAdapter != null && buckets != null) {
      boolean isViewerAll = selectedBucketId == VideoAlbumOperation.sentinelBucketId;
      List<VideoEntry> videoFiles = new ArrayList<>();
      // The sentinel collects every bucket's videos; any other id takes the first bucket with that
      // id and stops there.
      for (model.VideoBucket videoBucket : buckets) {
        if (isViewerAll) {
          videoFiles.addAll(videoBucket.items);
          continue;
        }
        if (videoBucket.bucketId == selectedBucketId) {
          videoFiles.addAll(videoBucket.items);
          break;
        }
      }
      videoAdapter.setNewData(videoFiles);
      // Scrolls to the top so the new list starts at its first row.
      if (albumsGrid != null) {
        RecyclerView.LayoutManager layoutManager = albumsGrid.getLayoutManager();
        if (layoutManager != null) {
          if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.scrollToPositionWithOffset(0, 0);
          } else {
            layoutManager.scrollToPosition(0);
          }
        }
      }
    }
  }

  /**
   * Open video item.
   */
  public final void openVideo(VideoEntry mediaItem, final boolean openAs) {
    if (mediaItem != null) {
      String filePath = mediaItem.getPath();
      String mimeType = mediaItem.mimeType;
      FragmentActivity activity = getActivity();
      if (activity != null && filePath != null) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (TextUtils.isEmpty(mimeType)) {
          mimeType = "video/*";
        }
        // A file URI is built from the stored path, and the intent goes out only when some
        // activity resolves it.
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(uri, mimeType);
        boolean canHandle = StringUtils2
            .isIntentAvailable(activity, intent);
        if (canHandle) {
          if (null != uri) {
            intent.setDataAndType(uri, mimeType);
            // The view intent is wrapped for IntentChooser; openAs is sent inverted as
            // openDefaultIfHas, so MENU_OPEN sends true and MENU_OPEN_AS sends false.
            Intent chooserIntent = new Intent(activity,
                IntentChooser.class);
            chooserIntent.putExtra("intent", intent);
            chooserIntent.putExtra("openDefaultIfHas",
                !openAs);
            startActivitySafely(chooserIntent);
          }
        }
      }
    }
  }

}
