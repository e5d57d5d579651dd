/*
 * Plays a local file or a URI handed in by an Intent, with IjkPlayerFactory set as the global
 * player factory before the base activity runs its own onCreate. initViews reads the Intent extras
 * and builds a StandardVideoController from prepare, complete, error, title, live-or-VOD and
 * gesture components. It then chooses the play URL and titles and starts playback. The resolved
 * mediaPath and mediaUri are shared state: the Property menu item turns an existing mediaPath into
 * a file-detail request, and handleFinishedRequest shows its result in a PropertyDialogFragment.
 * Speed and mirror changes come from button clicks and from a PowerMenu opened by the title view's
 * more button.
 */
package com.tellevo.file.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import app.bridge.BaseVideoActivity;
import app.copy.FileUtil2;

import cn.talbetor.common.FileUtil;
import cn.talbetor.common.VersionUtils;
import cn.talbetor.common.StringUtils2;

import com.bumptech.glide.Glide;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.FileRequests;
import com.tellevo.file.R;
import com.tellevo.file.fragment.PropertyDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tellevo.file.file.StringSlicer;

import androidx.core.graphics.Insets;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.LiveControlView;
import xyz.doikki.videocontroller.component.PrepareView;
import com.tellevo.file.view.TitleView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class PlayerActivity extends BaseVideoActivity {
    public static final String TAG = "PlayerActivity";
    /**
     * Intent extra holding a file path; initViews uses it both as the cover image source and as
     * the preferred media source.
     */
    public static final String EXTRA_PATH = "path";

    /**
     * Stays null when the layout has no R.id.toolbar view, which is why both title setters check
     * it first.
     */
    public Toolbar toolbar;
    /**
     * Filled in initViews from EXTRA_PATH, or from the data URI's path when EXTRA_PATH is empty;
     * the Property menu item reads it.
     */
    public String mediaPath = null;
    /**
     * Starts as the Intent data URI and is replaced by a file URI when mediaPath names an existing
     * file.
     */
    public Uri mediaUri = null;

    /**
     * Chooses which of the two action bar background colours initViews applies.
     */
    public boolean lightBackground=true;

    /**
     * Dispatches on the clicked view's id; the scale buttons pass fixed type numbers to the video
     * view, and ids that match no branch are ignored.
     */
    public void onButtonClick(View v) {
        int i = v.getId();
        if (i == R.id.scale_default) {
            videoView.setScreenScaleType(0);
        } else if (i == R.id.scale_169) {
            videoView.setScreenScaleType(1);
        } else if (i == R.id.scale_43) {
            videoView.setScreenScaleType(2);
        } else if (i == R.id.scale_original) {
            videoView.setScreenScaleType(4);
        } else if (i == R.id.scale_match_parent) {
            videoView.setScreenScaleType(3);
        } else if (i == R.id.scale_center_crop) {
            videoView.setScreenScaleType(5);
        } else if (i == R.id.speed_0_5) {
            videoView.setSpeed(0.5f);
        } else if (i == R.id.speed_0_75) {
            videoView.setSpeed(0.75f);
        } else if (i == R.id.speed_1_0) {
            videoView.setSpeed(1.0f);
        } else if (i == R.id.speed_1_5) {
            videoView.setSpeed(1.5f);
        } else if (i == R.id.speed_2_0) {
            videoView.setSpeed(2.0f);
        } else if (i == R.id.screen_shot) {
            ImageView imageView = findViewById(R.id.iv_screen_shot);
            // Shows the captured frame in the on-screen preview image instead of saving it.
            imageView.setImageBitmap(videoView.doScreenShot());
        } else if (i == R.id.mirror_rotate) {
            // Alternates on each click: with mirrorCount 0 the call gets true, with 1 it gets
            // false, with 2 true again, and so on.
            videoView.setMirrorRotation(mirrorCount%2==0);
            mirrorCount++;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the global player config is already in place when the base
        // activity's creation steps run.
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                .setLogEnabled(false)
                .setPlayerFactory(IjkPlayerFactory.create())
                .setPlayOnMobileNetwork(true)
                .build());
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        // The item id Menu.FIRST + 6 must match the check in onOptionsItemSelected.
        menu.add(0, Menu.FIRST + 6, 0, R.string.property);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only handled when mediaPath names a file that exists; an empty path, a missing file or
        // an exception while checking all fall through to the superclass.
        if (item.getItemId() == Menu.FIRST + 6) {
            File file = null;
            boolean isSingle = false;
            try {
                if (!TextUtils.isEmpty(mediaPath)) {
                    file = new File(mediaPath);
                    isSingle = file.exists();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isSingle) {
                // The answer arrives asynchronously through handleFinishedRequest; nothing is
                // shown here.
                executeRequest(FileRequests.newDetailRequestForPath(file.getAbsolutePath(), null));
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void handleRequestError(Request request, Bundle statusData, int statusCode) {

    }

    @Override
    public void handleFinishedRequest(Request dbRequest, Bundle resultData) {
        int requestCode = 0;
        // A null request leaves requestCode at 0, which matches no case, so nothing is shown.
        if (dbRequest != null) requestCode = dbRequest.requestType;
        switch (requestCode) {
            // file detail request
            case 103: {
                // Turns the file-detail result Bundle into a PropertyDialogFragment; when a key is
                // missing, Bundle returns null, 0 or false.
                if (resultData != null) {
                    String title = resultData.getString("string");
                    String filePath = resultData.getString("filePath");
                    ParcelUuid filePathList = resultData.getParcelable("filePathList");
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    final PropertyDialogFragment newFragment = PropertyDialogFragment.newInstance(title, filePath, filePathList);

                    byte[] blob = resultData.getByteArray("key_file_exif");
                    String locationPath = resultData.getString("key_file_location_path");
                    String innerLocationPath = resultData.getString("key_file_location_inner_path");
                    // Size and modification time are formatted here, so the fragment receives
                    // display strings rather than raw longs.
                    String detailFileLength = FileUtil.formatFileSize(resultData.getLong("key_file_length"));
                    String detailLastModifiedTime = StringUtils2.formatDateTime(this, resultData.getLong("key_lastModifiedTime"));
                    String md5 = resultData.getString("key_file_md5");
                    String sha1 = resultData.getString("key_file_sha1");
                    String detailType = resultData.getString("key_file_type");
                    boolean isSingleFile = resultData.getBoolean("key_file_isSingle");
                    newFragment.setSingle(isSingleFile);
                    // Permission and hidden flags are read and passed on only for a single file;
                    // otherwise these setters are not called.
                    if (isSingleFile) {
                        boolean detailCanRead = resultData.getBoolean("key_file_canRead");
                        boolean detailCanWrite = resultData.getBoolean("key_file_canWrite");
                        boolean detailCanExecute = resultData.getBoolean("key_file_canExecute");
                        boolean detailIsHidden = resultData.getBoolean("key_file_isHidden");

                        newFragment.setCanRead(detailCanRead);
                        newFragment.setCanWrite(detailCanWrite);
                        newFragment.setCanExecute(detailCanExecute);
                        newFragment.setHidden(detailIsHidden);
                    }
                    newFragment.setType(detailType);

                    // The raw exif bytes go in alongside the formatted strings; the fragment is
                    // shown only after all setters and arguments are applied.
                    newFragment.buildArgumentsWithThumbnail( locationPath,innerLocationPath, detailFileLength, detailLastModifiedTime
                            , md5, sha1,blob);
                    newFragment.show(fragmentManager, "property");
                }
                break;
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_vplayer;
    }

    @Override
    public void initViews() {
        // Fills the videoView field inherited from BaseVideoActivity, which every other method
        // here uses, so this lookup has to come first.
        videoView = findViewById(R.id.player);

        toolbar = findViewById(R.id.toolbar);
        if(toolbar!=null) {
            toolbar.setTitle(R.string.video_player);
            toolbar.setElevation(0f);
            setSupportActionBar(toolbar);
            // The up arrow is taken from the drawer toggle delegate's theme icon; without a
            // delegate the toolbar keeps its default navigation icon.
            ActionBarDrawerToggle.Delegate drawerToggleDelegate= getDrawerToggleDelegate();
            if(drawerToggleDelegate!=null) {
                toolbar.setNavigationIcon(drawerToggleDelegate.getThemeUpIndicator());
            }
        }

        Intent intent = getIntent();
        // Without an Intent no controller, URL or title is set and playback is not started.
        if (intent != null) {
            //设置视频控制器
            StandardVideoController controller = new StandardVideoController(this, null);
            controller.setEnableOrientation(true);
            PrepareView prepareView = new PrepareView(this);//准备播放界面
            ImageView thumb = prepareView.findViewById(xyz.doikki.videocontroller.R.id.thumb);//封面图
            String thumbPath = intent.getStringExtra(EXTRA_PATH);
            // Cover image: a file URI when the path extra names an existing file, otherwise the
            // Intent's data URI; the loading drawable shows until Glide finishes.
            Glide.with(this).load(FileUtil2.fileExists(thumbPath) ? Uri.fromFile(new File(thumbPath)) : intent.getData()).placeholder(R.drawable.loading_video).into(thumb);
            controller.addControlComponent(prepareView);
            controller.addControlComponent(new CompleteView(this)); //自动完成播放界面

            controller.addControlComponent(new ErrorView(this,null)); //错误界面

            TitleView titleView = new TitleView(this);
            controller.addControlComponent(titleView); //标题栏
            // The title view's more button opens the speed menu anchored to that button.
            titleView.setMoreListener(this::showSpeedMenu);

            // whether the stream is live
            boolean isLive = intent.getBooleanExtra("isLive", false);

            IControlComponent controlComponent;
            FrameLayout controlLayout;
            // Each control view is both an IControlComponent and a FrameLayout, so one object
            // fills both variables; the layout is needed later for the insets listener.
            if (isLive) {
                LiveControlView liveControlView = new LiveControlView(this);//live video controller，does not display playback progress
                controlComponent = liveControlView;
                controlLayout = liveControlView;
                controller.addControlComponent(controlComponent);
            } else {
                VodControlView vodControlView = new VodControlView(this);//vod controller，contain  playback progress
                controlComponent = vodControlView;
                controlLayout = vodControlView;
                controller.addControlComponent(controlComponent);
            }

            controller.addControlComponent(new GestureView(this)); //Add gesture control
            // Live streams get no seeking; with isLive false, position changes are allowed.
            controller.setCanChangePosition(!isLive); //set whether to modify the playback position


            String title = intent.getStringExtra("title");

            videoView.setVideoController(controller); //set the video controller

            if (VersionUtils.isAtLeastLollipop()) {
                // keep the control bar clear of system bars on the left, bottom and right
                ViewCompat.setOnApplyWindowInsetsListener(controlLayout, new OnApplyWindowInsetsListener() {
                    @NonNull
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                        // Margins are overwritten, not added, on each inset dispatch, so repeated
                        // passes do not pile up; returning CONSUMED stops the insets from reaching
                        // child views.
                        Insets insetsSystemWindows = insets.getInsets(519);
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                        lp.leftMargin = insetsSystemWindows.left;
                        lp.bottomMargin = insetsSystemWindows.bottom;
                        lp.rightMargin = insetsSystemWindows.right;
                        v.setLayoutParams(lp);
                        return WindowInsetsCompat.CONSUMED;
                    }
                });
            }

            mediaPath = intent.getStringExtra(EXTRA_PATH);
            mediaUri = intent.getData();

            String playUrl = null;

            if (FileUtil2.fileExists(mediaPath)) {
                try {
                    mediaUri = Uri.fromFile(new File(mediaPath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                playUrl = mediaUri.toString();
                Log.i(TAG, "path: " + mediaPath);
                if (TextUtils.isEmpty(title)) {
                    title = mediaUri.getPath();
                }
                videoView.setUrl(playUrl);
            } else if (mediaUri != null) {
                playUrl = mediaUri.toString();
                if (TextUtils.isEmpty(title)) {
                    title = mediaUri.getPath();
                }
                videoView.setUrl(playUrl);
                // Copies the URI path into mediaPath so the Property menu item can still try it
                // when only a URI was given.
                if (TextUtils.isEmpty(mediaPath)) {
                    mediaPath = mediaUri.getPath();
                }
            }
            // When a URL was found, the next call sets the title again and adds the URL as
            // subtitle; with neither path nor URI, only the title is set and no URL is given to
            // the player.
            setToolbarTitle(title);
            if (playUrl != null)
                setToolbarTitleAndSubtitle(title, playUrl);
            titleView.setTitle(title);//set the title

            ActionBar actionBar=getSupportActionBar();
            if(actionBar!=null){
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(title);
                if(lightBackground) {
                    actionBar.setBackgroundDrawable(new ColorDrawable(0xffffff));
                    actionBar.setDisplayShowTitleEnabled(false);
                    actionBar.setDisplayShowTitleEnabled(true);

                    actionBar.setDisplayShowTitleEnabled(false);
                }else{
                    actionBar.setBackgroundDrawable(new ColorDrawable(0x66ffffff));
                    actionBar.setDisplayShowTitleEnabled(false);
                    actionBar.setDisplayShowTitleEnabled(true);
                }
            }

            videoView.start();//开始播放
        }
    }

    /**
     * Handles picks from the menu built by showSpeedMenu; titles ending in x are cut with
     * StringSlicer and parsed, and a parse failure leaves the speed at 1.
     */
    public final void onSpeedMenuItemClick(int position,PowerMenuItem result){
        String title=result.title.toString();
        if("screen shot".equals(title)){
            videoView.doScreenShot();
            return;
        }else if(title.endsWith("x")){
            String speedTxt=StringSlicer.slice(title,1,0);
            float speed=1;
            try {
                speed = Float.parseFloat(speedTxt);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }catch(Exception ee){
                ee.printStackTrace();
            }
            videoView.setSpeed(speed);
        }
    }

    /**
     * Counts mirror clicks; only its parity is used, in onButtonClick.
     */
    public int mirrorCount=0;

    /**
     * Shows the playback speed menu above the given view, with the current speed selected.
     */
    public final void showSpeedMenu(View view) {
        // Each listed speed is an exact binary fraction, so == marks the current item whenever the
        // speed was set from one of these same values.
        float speedRate= videoView.getSpeed();
        List<PowerMenuItem> list=new ArrayList<>();
        list.add(new PowerMenuItem("1x",speedRate ==1));
        list.add(new PowerMenuItem("1.5x",speedRate ==1.5f));
        list.add(new PowerMenuItem("2x",speedRate ==2.0f));
        list.add(new PowerMenuItem("0.5x",speedRate ==0.5f));
        list.add(new PowerMenuItem("0.75x",speedRate ==0.75f));
        PowerMenu.Builder builder = new PowerMenu.Builder(this);
        builder.addItemList(list);
        builder.setShowBackground(true);
        builder.setOnMenuItemClickListener(this::onSpeedMenuItemClick);
        builder.setIsClipping(false);
        com.skydoves.powermenu.PowerMenu menu = builder.build();
        float width = menu.getContentViewWidth();
        float height = menu.getContentViewHeight();
        // Places the menu to the left of and above the anchor. For example, a 48x48 view and a
        // 200x300 menu give dx = 24 - 200 = -176 and dy = -24 - 300 = -324.
        int dx = (view.getMeasuredWidth() / 2 - (int) width);
        int dy = -view.getMeasuredHeight() / 2 - (int) height;
        menu.showAsDropDown(view, dx, dy);
    }

    /**
     * Does nothing when the layout has no toolbar.
     */
    public void setToolbarTitle(String title) {
        if(toolbar!=null)
            toolbar.setTitle(title);
    }

    /**
     * Used by initViews with the play URL as subtitle, so the source shows under the title; does
     * nothing without a toolbar.
     */
    public void setToolbarTitleAndSubtitle(String title, String subTitle) {
        if(toolbar!=null) {
            toolbar.setTitle(title);
            toolbar.setSubtitle(subTitle);
        }
    }

}
