/*
 * Keeps a list of saved remote servers (SMB/CIFS, WebDAV, FTP and SFTP) in a greenDAO table and
 * lets the user add, edit, delete or pick one. Each add or edit dialog parses the typed address,
 * builds the matching BaseFile and lists it on the io scheduler as a connection test. Only when
 * that test succeeds does it insert a new row through saveRemoteFile or update the edited Profile,
 * and then reload the list. The four dialogs share the input fields below, and each dialog rebinds
 * them to its own views when it is built. Picking a row posts its Profile on the EventBus and
 * closes the screen. The CIFS dialog can also search the local subnet, probing each host found on
 * a small thread pool.
 */
package com.tellevo.file.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import text.PathBuilder;

import cn.talbetor.common.StringUtils2;
import cn.talbetor.greendao.RemoteItemDao;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.tellevo.base.RequestActivity2;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.StatusBarHelper;
import com.tellevo.file.file.BaseFile;
import com.tellevo.file.file.FtpFileProvider;
import com.tellevo.file.file.SftpFile;
import com.tellevo.file.file.SmbFileHandler;
import com.tellevo.file.file.WebDavFile;
import com.tellevo.file.file.WebDavFile2;
import com.tellevo.file.view.DigitFilterWatcher;
import com.google.android.material.textfield.TextInputLayout;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import app.ui.binding.ActivityRemoteManagerBinding;


import app.logging.DebugLog;

import com.afollestad.materialdialogs.DialogAction;

import io.reactivex.rxjava3.disposables.Disposable;

import divider.DividerDecoration;

import drawer.DrawerConfig;
import drawer.DrawerGravity;

import app.event.EventBus;


import androidx.core.graphics.Insets;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jcifs.smb.SmbAuthException;

import app.logging.Logger2;


import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.model.DaoMaster;
import app.model.DaoSession;
import app.model.GreenDaoManager;
import app.model.Profile;

import app.net.ArpUtil;

import util.PathUtils;


import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;

import androidx.core.content.res.ResourcesCompat;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.smbshare.SmbHelper;


import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

import webdav.WebDavException;

import network.NetworkChecker;

/**
 * Work runs through RxJava chains and the executor rather than through RequestActivity2 requests,
 * whose two result callbacks are left empty below.
 */
public class RemoteManagerActivity extends RequestActivity2 {
    public static final String TAG = "RemoteManagerActivity";

    public ActivityRemoteManagerBinding binding;
    public ItemDragAndSwipeCallback dragCallback;
    /**
     * Opened lazily by loadRemoteItems while holding the activity lock, and reused by every later
     * refresh; the database is closed in onDestroy.
     */
    public DaoMaster.DevOpenHelper devOpenHelper;
    public SQLiteDatabase database;
    public DaoMaster daoMaster;
    public DaoSession daoSession;
    public RemoteItemDao remoteItemDao;
    public RemoteAdapter adapter;
    /**
     * These view fields are shared by all four server dialogs. Each show*Dialog method reassigns
     * them to its own views, so a dialog's OK callback reads the views of whichever dialog was
     * built most recently.
     */
    public EditText serverInput;
    public EditText usernameInput;
    public EditText passwordInput;
    public CheckBox anonymousCheck;
    public RadioGroup protocolGroup;
    public TextInputLayout pathLayout;
    public TextView errorText;
    public boolean pendingRefresh = false;

    /**
     * Subscription to DeviceInfo events on the EventBus while a subnet search is open; it is
     * disposed when the search dialog is dismissed or the activity is destroyed.
     */
    public Disposable searchDisposable;
    /**
     * Five threads run probeDevice, one task for each host a search finds. The pool is shut down
     * in onDestroy, after which startDeviceProbes queues nothing.
     */
    public Executor executor = Executors.newFixedThreadPool(5);
    public ActionBar actionBar;
    public Toolbar toolbar;

    /**
     * Drawer look built in onCreate: left gravity, primary color, a velocity threshold, a black
     * scrim fading from 0.8 to 0 alpha, and a 32 dp touch size.
     */
    public DrawerConfig shapeStyle;
    public MaterialDialog cifsDialog;
    /**
     * Kept in a field so that onDeviceFound can close the search dialog when a device event
     * arrives.
     */
    public MaterialDialog searchDialog;
    public TextInputLayout sftpPortLayout;
    public EditText portInput;
    public TextInputLayout sftpRemotePathLayout;
    public EditText remotePathInput;
    public SystemBarTintManager tintManager;
    public ItemTouchHelper itemTouchHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = null;

        // Inflated without a parent and then set as the content view, so the layout's own root
        // view becomes the activity's view.
        binding = ActivityRemoteManagerBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.root);

        // Only when the inherited sdkGuard flag is set does the app bar take the system insets as
        // padding and the fab take them as margins, with the app bar colored primary behind the
        // status area.
        if (sdkGuard) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.appBar, RemoteManagerActivity::applyPaddingInsets);
            binding.appBar.setBackgroundResource(R.color.primary);
            StatusBarHelper.setLightStatusBar(getWindow(), getWindow().getDecorView(), false);

            ViewCompat.setOnApplyWindowInsetsListener(binding.fab, RemoteManagerActivity::applyMarginInsets);
        }

        DrawerConfig.Builder shapeBuilder = new DrawerConfig.Builder();
        shapeBuilder.config.gravity = DrawerGravity.LEFT;
        int color = ResourcesCompat.getColor(getResources(), R.color.primary, null);
        DrawerConfig config = shapeBuilder.config;
        config.primaryColor = color;
        config.velocityThreshold = 2400.0F;
        config.scrimColor = Color.BLACK;
        config.scrimStartAlpha = 0.8F;
        config.scrimEndAlpha = 0.0F;
        // The 32 dp edge touch size is converted to pixels for the current screen before it is
        // stored in the config.
        float m = StringUtils2.dpToPx(getResources(), 32);
        DrawerConfig sizedConfig = shapeBuilder.config;
        sizedConfig.touchSize = m;
        shapeStyle = sizedConfig;

        // The toolbar may be missing from the layout; in that case no title, action bar or up icon
        // is set.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.nav_remote);
            actionBar = getSupportActionBar();
            setSupportActionBar(toolbar);

            // Uses the theme's up arrow as the navigation icon; pressing it reaches
            // onOptionsItemSelected as android.R.id.home, which closes the screen.
            ActionBarDrawerToggle.Delegate delegate = getDrawerToggleDelegate();
            if (delegate != null) {
                toolbar.setNavigationIcon(delegate.getThemeUpIndicator());
            }
        }

        binding.fab.setOnClickListener(this::showAddServerDialog);

        // setupRecyclerView only sets the layout manager, divider and scroll listener. The adapter
        // is created and attached by the first refreshRemoteList call, which also starts the first
        // load of rows.
        setupRecyclerView();
        refreshRemoteList();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops listening for device events if a search was still open when the screen closed.
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        // The field is typed as Executor, so a check is needed before it can be shut down;
        // shutdownNow also interrupts any probes still running.
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdownNow();
        }
        // The database exists only after loadRemoteItems has run once, hence the null check.
        if (database != null) {
            database.close();
        }
    }

    private void setupRecyclerView() {
        binding.recyclerView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A one-pixel divider in the line color, with no margins, is drawn between rows.
        binding.recyclerView.recyclerView.addItemDecoration(
                new DividerDecoration.Builder(this)
                .color(R.color.line)
                .size(1)
                .margin(0, 0)
                .build());

        binding.recyclerView.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling down (dy > 0) hides the fab and scrolling up shows it. The visibility
                // checks keep hide and show from being called again on every scroll event while
                // the fab is already in that state.
                if (dy > 0 && binding.fab.getVisibility() == View.VISIBLE) {
                    binding.fab.hide();
                }
                else if (dy < 0 && binding.fab.getVisibility() != View.VISIBLE) {
                    binding.fab.show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            int selItem = item.getItemId();
            // The up arrow simply closes the screen; every item, including home, still goes to the
            // superclass.
            if (android.R.id.home == selItem) {
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Insets listener for the fab. It copies the left, bottom and right sides of the requested
     * insets into the view's margins and then consumes the insets. It assumes the layout params
     * are MarginLayoutParams, so any other type makes the cast throw.
     */
    public static WindowInsetsCompat applyMarginInsets(
            View view,
            WindowInsetsCompat initialState) {
        Insets barsInsets = initialState.getInsets(519);
        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.leftMargin = barsInsets.left;
        lp.bottomMargin = barsInsets.bottom;
        lp.rightMargin = barsInsets.right;
        view.setLayoutParams(lp);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Insets listener for the app bar. All four sides of the requested insets become padding, so a
     * top inset of 24 px gives 24 px of top padding and keeps the toolbar content clear of it. The
     * insets are consumed.
     */
    public static WindowInsetsCompat applyPaddingInsets(
            View view,
            WindowInsetsCompat initialState) {
        Insets barsInsets = initialState.getInsets(129);
        view.setPadding(barsInsets.left, barsInsets.top, barsInsets.right, barsInsets.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Left empty, so request errors from RequestActivity2 are ignored on this screen.
     */
    @Override
    public void handleRequestError(Request request, Bundle resultData, int errorCode) {

    }

    @Override
    public void handleFinishedRequest(Request request, Bundle resultData) {

    }

    /**
     * Offers the server types from R.array.remoteTypes, and the chosen index goes to
     * onAddTypeSelected.
     */
    public void showAddServerDialog(View view) {
        MaterialDialog.Builder show = new MaterialDialog.Builder(this);
        show.iconRes(R.drawable.ic_folder_shared_black_24dp);
        show.title(R.string.add_remote);

        show.items(R.array.remoteTypes);
        show.itemsCallback((dialog, itemView, which, text) -> onAddTypeSelected(dialog, itemView, which, text));
        show.show();
    }

    public final void onFabClick(View view) {
        showAddServerDialog(view);
    }

    /**
     * Relies on the order of R.array.remoteTypes: 0 is CIFS, 1 WebDAV, 2 FTP and 3 SFTP, and any
     * other index does nothing. Passing null makes each dialog add a new server instead of editing
     * one.
     */
    public final void onAddTypeSelected(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        switch (which) {
            case 0:
                showCifsDialog(null);
                break;
            case 1:
                showWebDavDialog(null);
                break;
            case 2:
                showFtpDialog(null);
                break;
            case 3:
                showSftpDialog(null);
                break;
        }
    }

    /**
     * With data null the dialog adds a server; otherwise it fills in that row and, on success,
     * updates it in place. The built dialog is kept in cifsDialog.
     */
    public final void showCifsDialog(final Profile data) {
        final boolean isEdit = data != null;
        String title = isEdit ? "Edit CIFS/SMB Server" : "Add CIFS/SMB Server";
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(title);
        cifsDialog = builder.customView(R.layout.layout_add_server_cifs, true)
                .positiveText(R.string.ok)
                .negativeText(android.R.string.cancel)
                .onNegative((dialog, which) -> dialog.dismiss())
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(final MaterialDialog dialog, DialogAction which) {
                        String username, password;
                        // An anonymous login passes null for both username and password.
                        if (anonymousCheck.isChecked()) {
                            username = null;
                            password = null;
                        }
                        else {
                            username = usernameInput.getText().toString();
                            password = passwordInput.getText().toString();
                        }
                        String userInput = serverInput.getText().toString();
                        String ip, path;

                        // An empty address puts an error on the address layout and returns.
                        // autoDismiss(false) keeps the dialog open so the user can correct it.
                        if (TextUtils.isEmpty(userInput)) {
                            showInputError(pathLayout, "Please input address");
                            return;
                        }
                        else if (userInput.startsWith("http://")) {
                            userInput = userInput.substring(7, userInput.length());
                        }
                        else if (userInput.startsWith("https://")) {
                            userInput = userInput.substring(8, userInput.length());
                        }
                        Log.e(TAG, "userInput: " + userInput);

                        // Splits at the first slash: "host/share/docs" gives ip "host" and path
                        // "/share/docs". Text without a slash gives path "/".
                        if (userInput.contains("/")) {
                            ip = userInput.substring(0, userInput.indexOf("/"));
                            path = userInput.substring(userInput.indexOf("/"), userInput.length());
                        }
                        else {
                            ip = userInput;
                            path = "/";
                        }
                        Log.e(TAG, "ip: " + ip + "  path:" + path);

                        SmbFileHandler file = new SmbFileHandler();
                        // The handler is given the raw text of the address field as its server,
                        // together with the username and password chosen above.
                        file.setCredentials(username, password, serverInput.getText().toString(), null, null);

                        // Connection test. list(null) runs on the io scheduler, and its result
                        // only signals success. saveCifsServer then runs on the main thread, while
                        // any exception goes to onError and leaves the dialog open with the
                        // message shown.
                        Observable.just(file)
                                .map(smbFile -> smbFile.list(null))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(files -> saveCifsServer(data, file, username, password, dialog, (List) files), this::onError);
                    }

                    // A new server is written through saveRemoteFile from the handler's own
                    // values. An edited row gets the username in country, the password in zip and
                    // the address text in avatar, and is then updated. Either way the dialog
                    // closes and the error line is hidden.
                    private void saveCifsServer(Profile data, SmbFileHandler file, String username, String password, MaterialDialog dialog, List storage) throws Exception {
                        if (data == null) {
                            saveRemoteFile(file);
                        }
                        else {
                            data.setCountry(username);
                            data.setZip(password);
                            String server = serverInput.getText().toString();
                            data.setAvatar(server);
                            updateRemoteItem(data);
                        }
                        dialog.dismiss();
                        errorText.setVisibility(View.GONE);
                    }

                    private void onError(Throwable throwable) throws Exception {

                        if (throwable != null) {
                            throwable.printStackTrace();
                        }

                        // An authentication failure shows the exception's own message in the
                        // dialog's error line; any other error also shows getMessage.
                        if (throwable instanceof SmbAuthException) {
                            SmbAuthException smbAuthException = (SmbAuthException) throwable;
                            smbAuthException.printStackTrace();

                            String smbMessage = smbAuthException.getMessage();
                            String errorMsg = "Logon failure: unknown user name or bad password.";
                            Log.e(TAG, errorMsg);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(smbMessage);
                        }
                        else {
                            String msg = throwable.getMessage();
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(msg);
                        }
                    }
                })
                .autoDismiss(false)
                .build();

        // The views are looked up only after build(). These assignments replace the shared fields,
        // so this dialog's callbacks depend on them still pointing here.
        View text_input_dialog_sftp_password = cifsDialog.getCustomView().findViewById(R.id.text_input_dialog_http_path);
        pathLayout = (TextInputLayout) text_input_dialog_sftp_password;

        serverInput = (EditText) cifsDialog.getCustomView().findViewById(R.id.etServer);
        // As soon as the address field holds text again, the "Please input address" error is
        // removed.
        serverInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String server = s.toString();
                    if (!TextUtils.isEmpty(server)) {
                        clearLayoutError(pathLayout);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        View btnSearch = cifsDialog.getCustomView().findViewById(R.id.btnSearch);
        // The search button starts a subnet scan whose result dialog opens over this one.
        btnSearch.setOnClickListener(view1 -> startSearch(this, view1));

        anonymousCheck = (CheckBox) cifsDialog.getCustomView().findViewById(R.id.cb_anonymous);
        usernameInput = (EditText) cifsDialog.getCustomView().findViewById(R.id.et_username);
        passwordInput = (EditText) cifsDialog.getCustomView().findViewById(R.id.et_password);
        View auth = cifsDialog.getCustomView().findViewById(R.id.auth);

        // Edit mode fills in the stored values. The anonymous box is ticked only when both the
        // stored username and password are empty.
        if (data != null) {
            usernameInput.setText(data.getCountry());
            passwordInput.setText(data.getZip());
            String password = data.getAvatar();
            serverInput.setText(password);
            if (TextUtils.isEmpty(data.getCountry()) && TextUtils.isEmpty(data.getZip())) {
                anonymousCheck.setChecked(true);
            }
            else {
                anonymousCheck.setChecked(false);
            }
        }
        // The listener is attached after the prefill, so the setChecked calls above do not run it;
        // from here on, ticking the box hides the credential fields.
        anonymousCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            auth.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        });
        // Bound last; the OK callbacks show or hide this line for connection errors.
        errorText = (TextView) cifsDialog.getCustomView().findViewById(R.id.tv);
        cifsDialog.show();
    }

    /**
     * Gets a dotted address string from StringUtils2.getWifiSsid. If that is empty and a network
     * is connected, a fixed address is used instead. Without a dot the search stops, because
     * buildDeviceList cuts the string at its last dot.
     */
    public final void startSearch(Activity activity, View view) {

        String wifiName = StringUtils2.getWifiSsid(this);
        if (TextUtils.isEmpty(wifiName)) {
            NetworkChecker nc = new NetworkChecker(this);
            if (nc.isConnected()) {
                wifiName = "192.168.43.1";
            }
        }

        if (TextUtils.isEmpty(wifiName) || !wifiName.contains(".")) {
            return;
        }

        // While the search dialog is open, any DeviceInfo posted on the EventBus is delivered on
        // the main thread to onDeviceFound.
        searchDisposable = EventBus.getDefault().toObservable(ArpUtil.DeviceInfo.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deviceInfo -> onDeviceFound(deviceInfo), throwable -> throwable.printStackTrace());

        // Dismissing this dialog, by Cancel or otherwise, disposes the EventBus subscription
        // through onSearchDialogDismissed.
        searchDialog = new MaterialDialog.Builder(activity)
                .customView(R.layout.dialog_search_result, true)
                .positiveText(R.string.cancel)
                .onPositive((dialog, which) -> dialog.dismiss())
                .dismissListener(dialog1 -> onSearchDialogDismissed(dialog1))
                .build();
        View customView = searchDialog.getCustomView();
        ProgressBar searchProgress = customView.findViewById(R.id.pbSearch);
        RecyclerView rvResult = searchDialog.getCustomView().findViewById(R.id.rvResult);
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        // The result list starts empty, and both scans below merge their hosts into it.
        DeviceInfoAdapter infoAdapter = new DeviceInfoAdapter(null);
        rvResult.addItemDecoration(
                new DividerDecoration.Builder(this)
                        .color(R.color.line)
                        .size(1)
                        .margin(0, 0)
                        .build());
        rvResult.setAdapter(infoAdapter);
        searchDialog.show();

        // Two scans run at the same time and each merges into the adapter by IP. Whichever
        // finishes second adds only the hosts the first did not already list.
        String finalWifiName = wifiName;
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        // The host scan runs on the io scheduler. onDeviceListLoaded merges its result and also
        // starts the CIFS probes for those hosts.
        Observable.just(finalWifiName)
                .map(name -> buildDeviceList(name))
                .subscribeOn(Schedulers.io())
                .observeOn(mainScheduler)
                .subscribe(deviceInfos -> onDeviceListLoaded(infoAdapter, deviceInfos));

        // The ARP scan runs on its own new thread. Only its completion hides the progress bar.
        Observable.just(finalWifiName)
                .map(wifiName1 -> scanDevices(wifiName1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(mainScheduler)
                .subscribe(deviceInfos -> {
                    // Keeps the entries already shown first, then appends the ARP hosts whose IP
                    // is not yet in the list.
                    List<ArpUtil.DeviceInfo> sumList = new ArrayList<>();
                    List<ArpUtil.DeviceInfo> oldDeviceList = infoAdapter.getData();

                    if (oldDeviceList != null) {
                        sumList.addAll(oldDeviceList);
                    }
                    if (oldDeviceList != null && deviceInfos != null) {
                        // Walks backward so that removing a duplicate does not shift the entries
                        // still to be visited. For example, shown [.2] and found [.2, .7] end as
                        // [.2 (the shown one), .7].
                        for (int j = deviceInfos.size() - 1; j >= 0; --j) {
                            ArpUtil.DeviceInfo deviceInfo = deviceInfos.get(j);

                            for (ArpUtil.DeviceInfo deviceInfoOld : oldDeviceList) {
                                // 暂时以IP地址做标识
                                String oldDeviceInfoIp = deviceInfoOld.ip;
                                if (oldDeviceInfoIp != null && oldDeviceInfoIp.equals(deviceInfo.ip)) {
                                    deviceInfos.remove(deviceInfo);
                                    break;
                                }
                            }
                        }
                    }

                    if (deviceInfos != null) {
                        sumList.addAll(deviceInfos);
                    }
                    infoAdapter.setNewData(sumList);
                    // Hidden once the ARP scan is merged, even if the host scan is still running.
                    searchProgress.setVisibility(View.GONE);
                });
    }

    /**
     * Any device event closes the search dialog. The address field is filled only when the device
     * answered as CIFS and a dialog has bound serverInput.
     */
    public final void onDeviceFound(ArpUtil.DeviceInfo deviceInfo) throws Exception {
        if (searchDialog != null) {
            searchDialog.dismiss();
        }
        if (serverInput != null && deviceInfo.hasCIFS) {
            serverInput.setText(deviceInfo.ip);
        }
    }

    public final void onSearchDialogDismissed(DialogInterface dialog) {
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
    }

    /**
     * Uses the text before the last dot as the subnet prefix, so "a.b.c.d" gives "a.b.c". Each
     * host returned by SmbHelper.scanHosts becomes a DeviceInfo with only its ip set.
     */
    public static List<ArpUtil.DeviceInfo> buildDeviceList(String wifiName) {
        List<ArpUtil.DeviceInfo> deviceList = new ArrayList<>();

        String wifiNamePreFix = wifiName.substring(0, wifiName.lastIndexOf("."));
        for (String ip : SmbHelper.scanHosts(wifiNamePreFix)) {
            ArpUtil.DeviceInfo deviceInfo = new ArpUtil.DeviceInfo();
            deviceInfo.ip = ip;
            deviceList.add(deviceInfo);
        }
        return deviceList;
    }

    /**
     * Triggers a subnet scan and then waits 600 ms before reading the ARP devices, giving replies
     * time to arrive. If the wait is interrupted, the table is read early.
     */
    public static List<ArpUtil.DeviceInfo> scanDevices(String wifiName) {
        ArpUtil.scanSubnet("" + wifiName, true);
        try {
            Thread.sleep(600L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return ArpUtil.readArpDevices();
    }

    /**
     * Probes start before the merge, so they update the same DeviceInfo objects that end up in the
     * list. The new hosts come first, followed by previously shown hosts whose IP is not among
     * them.
     */
    public final void onDeviceListLoaded(DeviceInfoAdapter deviceInfoAdapter, List<ArpUtil.DeviceInfo> deviceInfos) throws Exception {
        startDeviceProbes(deviceInfos, deviceInfoAdapter);
        List<ArpUtil.DeviceInfo> sumList = new ArrayList<>(deviceInfos);
        List<ArpUtil.DeviceInfo> oldDeviceList = deviceInfoAdapter.getData();
        if (oldDeviceList != null) {
            for (ArpUtil.DeviceInfo deviceInfoOld : oldDeviceList) {
                boolean found = false;
                for (ArpUtil.DeviceInfo deviceInfo : deviceInfos) {
                    if (deviceInfoOld.ip != null && deviceInfoOld.ip.equals(deviceInfo.ip)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    sumList.add(deviceInfoOld);
                }
            }
        }
        deviceInfoAdapter.setNewData(sumList);
    }

    /**
     * Nothing is queued for an empty list or after onDestroy has shut the pool down, since execute
     * on a shut-down pool would reject the task.
     */
    public final void startDeviceProbes(List<ArpUtil.DeviceInfo> deviceInfos, final DeviceInfoAdapter deviceInfoAdapter) {
        if (deviceInfos == null || deviceInfos.size() < 1
                || (executor instanceof ExecutorService && ((ExecutorService) executor).isShutdown())) {
            return;
        }
        for (ArpUtil.DeviceInfo deviceInfo : deviceInfos) {

            executor.execute(() -> probeDevice(deviceInfo, deviceInfoAdapter));
        }
    }

    /**
     * Runs on a pool thread. A host counts as CIFS when exists() succeeds with the fixed username
     * and password below, and any exception counts as no. On success the flag is set on the shared
     * DeviceInfo and the list is redrawn on the UI thread.
     */
    public final void probeDevice(ArpUtil.DeviceInfo deviceInfo, DeviceInfoAdapter deviceInfoAdapter) {
        String ip = deviceInfo.ip;
        if (TextUtils.isEmpty(ip)) {
            return;
        }

        // 获取支持CIFS
        SmbFileHandler smbFile = new SmbFileHandler();
        String username = "test";
        String password = "testAbc1";

        smbFile.setCredentials(username, password, ip, null, null);
        boolean exists = false;
        try {
            exists = smbFile.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (exists) {
            deviceInfo.hasCIFS = exists;

            if (deviceInfoAdapter != null) {
                runOnUiThread(() -> deviceInfoAdapter.notifyDataSetChanged());
            }
        }

    }

    /**
     * Shows SmbHelper's last message as a short toast, if there is one. The toast is posted to the
     * UI thread, so this may be called from a worker.
     */
    public final void showSmbMessage(Activity activity) {
        String message = SmbHelper.getLastMessage();
        if (!TextUtils.isEmpty(message)) {
            runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * A null layout is ignored. Otherwise the message is shown and focus moves to the layout's
     * EditText, which must exist or getEditText() returns null.
     */
    public final void showInputError(TextInputLayout layout, String message) {
        if (layout == null) {
            return;
        }

        layout.setError(message);
        layout.getEditText().setFocusable(true);
        layout.getEditText().setFocusableInTouchMode(true);
        layout.getEditText().requestFocus();
    }

    /**
     * Turning error mode off removes the message that showInputError set.
     */
    public final void clearLayoutError(TextInputLayout layout) {
        if (layout == null) {
            return;
        }
        layout.setErrorEnabled(false);
    }

    /**
     * Same flow as the CIFS dialog, plus a port field and a remote path field. The edited values
     * are written back to the row.
     */
    public final void showSftpDialog(final Profile data) {
        final boolean isEdit = data != null;
        String title = isEdit ? "Edit SFTP Server" : "Add SFTP Server";
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(title);
        MaterialDialog sftpDialog = builder.customView(R.layout.layout_add_server_sftp, true)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onNegative((dialog, which) -> dialog.dismiss())
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        String username, password;
                        // Unlike the other dialogs, an anonymous SFTP login sends the username
                        // "anonymous" with a null password.
                        if (anonymousCheck.isChecked()) {
                            username = "anonymous";
                            password = null;
                        }
                        else {
                            username = usernameInput.getText().toString();
                            password = passwordInput.getText().toString();
                        }
                        String userInput = serverInput.getText().toString();
                        Log.e(TAG, "userInput 0: " + userInput);
                        String ip, path;

                        if (TextUtils.isEmpty(userInput)) {
                            showInputError(pathLayout, "Please input address");
                            return;
                        }
                        else if (userInput.startsWith("sftp://")) {
                            userInput = userInput.substring(7, userInput.length());
                        }

                        if (userInput.contains("/")) {
                            ip = userInput.substring(0, userInput.indexOf("/"));
                            path = userInput.substring(userInput.indexOf("/"), userInput.length());
                        }
                        else {
                            ip = userInput;
                            path = "/";
                        }

                        if (TextUtils.isEmpty(path)) {
                            path = "/";
                        }

                        // a remote path typed by the user replaces the one taken from the address
                        String remotePathTmp = remotePathInput.getText().toString();
                        // For example, address "host/a" with remote path " /b " gives path "/b".
                        if (!TextUtils.isEmpty(remotePathTmp)) {
                            path = remotePathTmp.trim();
                        }

                        Log.e(TAG, "ip: " + ip + "  path:" + path);

                        // Defaults to 22. Text that does not parse, such as "99999999999" which
                        // overflows an int, throws NumberFormatException and keeps 22, while
                        // "2222" gives 2222.
                        int port = 22;
                        String portStr = portInput.getText().toString();
                        if (!TextUtils.isEmpty(portStr)) {
                            try {
                                port = Integer.parseInt(portStr);
                            }
                            catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        // SftpFile takes the activity, and its port must be set before
                        // setCredentials is called below.
                        SftpFile file = new SftpFile(RemoteManagerActivity.this);
                        file.port = port;
                        file.setCredentials(username, password, ip, path, null);

                        String finalUsername = username;
                        String finalPassword = password;
                        int finalPort = port;
                        String finalIp = ip;
                        String finalPath = path;
                        // The test lists the chosen path itself, not the root, so a path that does
                        // not exist fails the save.
                        Observable.just(file)
                                .map(sftpFile -> sftpFile.list(finalPath))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(files -> saveSftpServer(data, file, finalUsername, finalPassword, finalPort, finalIp, finalPath, dialog, (List) files), this::onError);

                    }

                    // An edited row stores the port in createdAt, the host in avatar and the path
                    // in bio, where a null path is saved as "/".
                    private void saveSftpServer(Profile data, SftpFile file, String username, String password, int port, String ip, String path, MaterialDialog dialog, List fileList) throws Exception {
                        if (data == null) {
                            saveRemoteFile(file);
                        }
                        else {
                            data.setCountry(username);
                            data.setZip(password);
                            data.setCreatedAt((long) port);
                            data.setAvatar(ip);
                            if (path != null) {
                                data.setBio(path);
                            }
                            else {
                                data.setBio("/");
                            }
                            updateRemoteItem(data);
                        }
                        dialog.dismiss();
                        errorText.setVisibility(View.GONE);
                    }

                    // Shows the exception's toString, prefixed with "error: ", in the dialog's
                    // error line and logs it.
                    private void onError(Throwable throwable) throws Exception {

                        if (throwable != null) {
                            throwable.printStackTrace();
                        }

                        String msg = throwable.toString();
                        String errorMsg = "error: " + msg;
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(errorMsg);
                        Log.e(TAG, errorMsg);
                    }
                })
                .autoDismiss(false)
                .build();

        View text_input_dialog_sftp_password = sftpDialog.getCustomView().findViewById(R.id.text_input_dialog_sftp_path);
        pathLayout = (TextInputLayout) text_input_dialog_sftp_password;
        serverInput = (EditText) sftpDialog.getCustomView().findViewById(R.id.etServer);

        sftpPortLayout = (TextInputLayout) sftpDialog.getCustomView().findViewById(R.id.text_input_dialog_sftp_port);
        portInput = (EditText) sftpDialog.getCustomView().findViewById(R.id.etPort);
        // The port field gets a DigitFilterWatcher as its text watcher.
        DigitFilterWatcher numberFilter = new DigitFilterWatcher(portInput);
        portInput.addTextChangedListener(numberFilter);

        sftpRemotePathLayout = (TextInputLayout) sftpDialog.getCustomView().findViewById(R.id.text_input_dialog_sftp_path_remote);
        remotePathInput = (EditText) sftpDialog.getCustomView().findViewById(R.id.etRemotePath);

        serverInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String server = s.toString();
                    if (!TextUtils.isEmpty(server)) {
                        clearLayoutError(pathLayout);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        anonymousCheck = (CheckBox) sftpDialog.getCustomView().findViewById(R.id.cb_anonymous);
        usernameInput = (EditText) sftpDialog.getCustomView().findViewById(R.id.et_username);
        passwordInput = (EditText) sftpDialog.getCustomView().findViewById(R.id.et_password);
        View auth = sftpDialog.getCustomView().findViewById(R.id.auth);

        // Edit mode splits the stored values: the port from createdAt, for example 22 becomes
        // "22"; the path goes to the remote path field; and only the host from avatar goes to the
        // address field.
        if (data != null) {
            String portStr = "" + data.getCreatedAt();
            String remotePath = data.getBio();
            portInput.setText(portStr);
            remotePathInput.setText(remotePath);
            usernameInput.setText(data.getCountry());
            passwordInput.setText(data.getZip());
            String password = data.getAvatar();
            serverInput.setText(password);
            if (TextUtils.isEmpty(data.getCountry()) && TextUtils.isEmpty(data.getZip())) {
                anonymousCheck.setChecked(true);
            }
            else {
                anonymousCheck.setChecked(false);
            }
        }
        anonymousCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            auth.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        });
        errorText = (TextView) sftpDialog.getCustomView().findViewById(R.id.tv);
        sftpDialog.show();
    }

    /**
     * Same flow as the CIFS dialog. The scheme comes from the address or from the HTTP/HTTPS radio
     * group, and the stored host keeps that scheme.
     */
    public final void showWebDavDialog(final Profile data) {
        final boolean isEdit = data != null;
        String title = isEdit ? "Edit WebDAV Server" : "Add WebDAV Server";
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(title);
        MaterialDialog webDavDialog = builder.customView(R.layout.layout_add_server_webdav, true)
                .positiveText(R.string.ok)
                .negativeText(android.R.string.cancel)
                .onNegative((dialog, which) -> dialog.dismiss())
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(final MaterialDialog dialog, DialogAction which) {
                        String username, password;
                        if (anonymousCheck.isChecked()) {
                            username = null;
                            password = null;
                        }
                        else {
                            username = usernameInput.getText().toString();
                            password = passwordInput.getText().toString();
                        }
                        String userInput = serverInput.getText().toString();
                        String ip, path;

                        if (TextUtils.isEmpty(userInput)) {
                            showInputError(pathLayout, "Please input address");
                            return;
                        }

                        String protocol = "http://";
                        if (userInput.startsWith("http://")) {
                            userInput = userInput.substring(7, userInput.length());
                        }
                        else if (userInput.startsWith("https://")) {
                            userInput = userInput.substring(8, userInput.length());
                            protocol = "https://";
                        }
                        else {
                            int checkedRadioButtonId = protocolGroup.getCheckedRadioButtonId();

                            if (R.id.https == checkedRadioButtonId) {
                                protocol = "https://";
                            }
                        }
                        Log.e(TAG, "userInput: " + userInput);

                        if (userInput.contains("/")) {
                            ip = userInput.substring(0, userInput.indexOf("/"));
                            path = userInput.substring(userInput.indexOf("/"), userInput.length());
                        }
                        else {
                            ip = userInput;
                            path = "/";
                        }

                        if (TextUtils.isEmpty(path)) {
                            path = "/";
                        }
                        // WebDAV and FTP paths always end in a slash, so "/dav" becomes "/dav/"
                        // and a bare host gives "/".
                        if (!path.endsWith("/")) {
                            path = path.concat("/");
                        }

                        Log.e(TAG, "ip: " + ip + "  path:" + path);

                        ip = protocol + ip;

                        WebDavFile2 file = new WebDavFile2();
                        file.setCredentials(username, password, ip, path, null);

                        String finalUsername = username;
                        String finalPassword = password;
                        String finalIp = ip;
                        String finalPath = path;
                        Observable.just(file)
                                .map(davFile -> davFile.list(null))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(files -> saveWebDavServer(data, file, finalUsername, finalPassword, finalIp, finalPath, dialog, (List) files), this::onDavError);

                    }

                    // An edited row stores the host with its scheme in avatar and the slash-ended
                    // path in bio.
                    private void saveWebDavServer(Profile data, WebDavFile2 file, String username, String password, String ip, String path, MaterialDialog dialog, List fileList) throws Exception {
                        if (data == null) {
                            saveRemoteFile(file);
                        }
                        else {
                            data.setCountry(username);
                            data.setZip(password);
                            data.setAvatar(ip);
                            data.setBio(path);
                            updateRemoteItem(data);
                        }
                        dialog.dismiss();
                        errorText.setVisibility(View.GONE);
                    }

                    private List listWebDavFile(WebDavFile file) throws Exception {
                        return file.list(null);
                    }

                    public final void saveWebDavFileServer(Profile data, WebDavFile file, String username, String password, String ip, String path, MaterialDialog dialog, List fileList) throws Exception {
                        if (data == null) {
                            saveRemoteFile(file);
                        }
                        else {
                            data.setCountry(username);
                            data.setZip(password);
                            data.setAvatar(ip);
                            data.setBio(path);
                            updateRemoteItem(data);
                        }
                        dialog.dismiss();
                        errorText.setVisibility(View.GONE);
                    }

                    // When a WebDAV response phrase contains "Unauthorized", a fixed message is
                    // shown and anonymous is unticked, which shows the credential fields again.
                    // Other WebDAV errors show the phrase and the exception text, and any other
                    // error shows its toString.
                    private void onDavError(Throwable throwable) throws Exception {

                        if (throwable != null) {
                            throwable.printStackTrace();
                        }

                        if (throwable instanceof WebDavException) {
                            WebDavException davException = (WebDavException) throwable;

                            String smbMessage = davException.getResponsePhrase();
                            String smbMessage2 = davException.toString();
                            if (smbMessage != null && smbMessage.contains("Unauthorized")) {
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText("Unauthorized, username or password error.");
                                anonymousCheck.setChecked(false);
                                Logger2.withTag(TAG).log("Unauthorized." + smbMessage + ", " + smbMessage2);
                                return;
                            }
                            String errorMsgFinal = "error: " + smbMessage + ", " + smbMessage2;
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(errorMsgFinal);
                            DebugLog.log(new StringBuilder("Logon failure: ").append(smbMessage).append(", "), smbMessage2, TAG);
                            return;
                        }
                        String msg = throwable.toString();
                        String errorMsg = "error: " + msg;
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(errorMsg);
                        Log.e(TAG, errorMsg);
                    }

                    public final void onSardineError(Throwable throwable) throws Exception {

                        if (throwable != null) {
                            throwable.printStackTrace();
                        }

                        if (throwable instanceof WebDavException) {
                            WebDavException sardineException = (WebDavException) throwable;

                            String smbMessage = sardineException.getResponsePhrase();
                            String smbMessage2 = sardineException.toString();
                            if (smbMessage != null && smbMessage.contains("Unauthorized")) {
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText("Unauthorized, username or password error.");
                                anonymousCheck.setChecked(false);
                                Logger2.withTag(TAG).log("Unauthorized." + smbMessage + ", " + smbMessage2);
                                return;
                            }
                            String errorMsgFinal = "error: " + smbMessage + ", " + smbMessage2;
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(errorMsgFinal);
                            DebugLog.log(new StringBuilder("Logon failure: ").append(smbMessage).append(", "), smbMessage2, TAG);
                            return;
                        }
                        String msg = throwable.toString();
                        String errorMsg = "error: " + msg;
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(errorMsg);
                        Log.e(TAG, errorMsg);
                    }
                })
                .autoDismiss(false)
                .build();

        // Switching the radio button rewrites the scheme already typed in the address field,
        // through onHttpProtocolChanged.
        protocolGroup = (RadioGroup) webDavDialog.getCustomView().findViewById(R.id.rgProtocol);
        protocolGroup.setOnCheckedChangeListener((group, checkedId) -> onHttpProtocolChanged(group, checkedId));
        View text_input_dialog_sftp_password = webDavDialog.getCustomView().findViewById(R.id.text_input_dialog_http_path);
        pathLayout = (TextInputLayout) text_input_dialog_sftp_password;
        serverInput = (EditText) webDavDialog.getCustomView().findViewById(R.id.etServer);
        serverInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String server = s.toString();
                    if (!TextUtils.isEmpty(server)) {
                        clearLayoutError(pathLayout);
                    }

                    // Typing a scheme ticks the matching radio button. That fires
                    // onHttpProtocolChanged, which finds the scheme already matching and leaves
                    // the text alone, so the two listeners do not loop.
                    if (!TextUtils.isEmpty(server) && server.startsWith("https://")) {
                        protocolGroup.check(R.id.https);
                    }
                    else if (!TextUtils.isEmpty(server) && server.startsWith("http://")) {
                        protocolGroup.check(R.id.http);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        anonymousCheck = (CheckBox) webDavDialog.getCustomView().findViewById(R.id.cb_anonymous);
        usernameInput = (EditText) webDavDialog.getCustomView().findViewById(R.id.et_username);
        passwordInput = (EditText) webDavDialog.getCustomView().findViewById(R.id.et_password);
        View auth = webDavDialog.getCustomView().findViewById(R.id.auth);

        if (data != null) {
            usernameInput.setText(data.getCountry());
            passwordInput.setText(data.getZip());
            String password = data.getAvatar();
            String path = data.getBio();
            serverInput.setText(password + path);
            if (TextUtils.isEmpty(data.getCountry()) && TextUtils.isEmpty(data.getZip())) {
                anonymousCheck.setChecked(true);
            }
            else {
                anonymousCheck.setChecked(false);
            }
        }

        anonymousCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            auth.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        });
        errorText = (TextView) webDavDialog.getCustomView().findViewById(R.id.tv);
        webDavDialog.show();
    }

    /**
     * Same flow as the CIFS dialog. The host is stored without a scheme and the path always ends
     * with a slash.
     */
    public final void showFtpDialog(final Profile data) {
        final boolean isEdit = data != null;
        String title = isEdit ? "Edit FTP Server" : "Add FTP Server";
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(title);
        MaterialDialog ftpDialog = builder.customView(R.layout.layout_add_server_ftp, true)
                .positiveText(R.string.ok)
                .negativeText(android.R.string.cancel)
                .onNegative((dialog, which) -> dialog.dismiss())
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(final MaterialDialog dialog, DialogAction which) {
                        String username, password;
                        if (anonymousCheck.isChecked()) {
                            username = null;
                            password = null;
                        }
                        else {
                            username = usernameInput.getText().toString();
                            password = passwordInput.getText().toString();
                        }
                        String userInput = serverInput.getText().toString();
                        String ip, path;

                        if (TextUtils.isEmpty(userInput)) {
                            showInputError(pathLayout, "Please input address");
                            return;
                        }

                        if (userInput.startsWith("ftp://")) {
                            userInput = userInput.substring(6, userInput.length());
                        }
                        else {
                            int checkedRadioButtonId = protocolGroup.getCheckedRadioButtonId();
                        }
                        Log.e(TAG, "userInput: " + userInput);

                        if (userInput.contains("/")) {
                            ip = userInput.substring(0, userInput.indexOf("/"));
                            path = userInput.substring(userInput.indexOf("/"), userInput.length());
                        }
                        else {
                            ip = userInput;
                            path = "/";
                        }

                        if (TextUtils.isEmpty(path)) {
                            path = "/";
                        }
                        if (!path.endsWith("/")) {
                            path = path.concat("/");
                        }
                        Log.e(TAG, "ip: " + ip + "  path:" + path);

                        // The FTP provider gets the bare host and the slash-ended path.
                        FtpFileProvider file = new FtpFileProvider();
                        file.setCredentials(username, password, ip, path, null);

                        String finalUsername = username;
                        String finalPassword = password;
                        String finalIp = ip;
                        String finalPath = path;
                        Observable.just(file)
                                .map(ftpFile -> ftpFile.list(null))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(files -> saveFtpServer(data, file, finalUsername, finalPassword, finalIp, finalPath, dialog, (List) files), this::onError);

                    }

                    // An edited row stores the host in avatar and the path in bio, where a null
                    // path becomes "/".
                    private void saveFtpServer(Profile data, FtpFileProvider file, String username, String password, String ip, String path, MaterialDialog dialog, List fileList) throws Exception {
                        if (data == null) {
                            saveRemoteFile(file);
                        }
                        else {
                            data.setCountry(username);
                            data.setZip(password);
                            data.setAvatar(ip);
                            if (path != null) {
                                data.setBio(path);
                            }
                            else {
                                data.setBio("/");
                            }
                            updateRemoteItem(data);
                        }
                        dialog.dismiss();
                        errorText.setVisibility(View.GONE);
                    }

                    // Shows the exception's toString, prefixed with "error: ", and logs it.
                    private void onError(Throwable throwable) throws Exception {

                        if (throwable != null) {
                            throwable.printStackTrace();
                        }

                        String msg = throwable.toString();
                        String errorMsg = "error: " + msg;
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(errorMsg);
                        Log.e(TAG, errorMsg);
                    }
                })
                .autoDismiss(false)
                .build();

        protocolGroup = (RadioGroup) ftpDialog.getCustomView().findViewById(R.id.rgProtocol);
        protocolGroup.setOnCheckedChangeListener((group, checkedId) -> onFtpProtocolChanged(group, checkedId));
        View text_input_dialog_sftp_password = ftpDialog.getCustomView().findViewById(R.id.text_input_dialog_ftp_path);
        pathLayout = (TextInputLayout) text_input_dialog_sftp_password;
        serverInput = (EditText) ftpDialog.getCustomView().findViewById(R.id.etServer);
        serverInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String server = s.toString();
                    if (!TextUtils.isEmpty(server)) {
                        clearLayoutError(pathLayout);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        anonymousCheck = (CheckBox) ftpDialog.getCustomView().findViewById(R.id.cb_anonymous);
        usernameInput = (EditText) ftpDialog.getCustomView().findViewById(R.id.et_username);
        passwordInput = (EditText) ftpDialog.getCustomView().findViewById(R.id.et_password);
        View auth = ftpDialog.getCustomView().findViewById(R.id.auth);

        if (data != null) {
            usernameInput.setText(data.getCountry());
            passwordInput.setText(data.getZip());
            // Rebuilds the address from host and path; for example "host" and "/pub/" give
            // "host/pub/". An empty path leaves just the host.
            StringBuilder server = new StringBuilder();
            server.append(data.getAvatar());
            if (!TextUtils.isEmpty(data.getBio())) {
                server.append(data.getBio());
            }
            serverInput.setText(server.toString());
            if (TextUtils.isEmpty(data.getCountry()) && TextUtils.isEmpty(data.getZip())) {
                anonymousCheck.setChecked(true);
            }
            else {
                anonymousCheck.setChecked(false);
            }
        }

        anonymousCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            auth.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        });
        errorText = (TextView) ftpDialog.getCustomView().findViewById(R.id.tv);
        ftpDialog.show();
    }

    /**
     * The label is the stored protocol from email when there is one. Otherwise it is built from
     * the type tag and host with PathUtils.join, plus the path through PathBuilder when one is
     * stored.
     */
    public final void showDeleteDialog(Profile data) {
        if (data == null) {
            return;
        }

        String server = data.getEmail();
        if (TextUtils.isEmpty(server)) {
            String password = data.getAvatar();
            String username = data.getNickname();
            String content = password;
            if (username != null) {
                content = PathUtils.join(username, password);
            }
            if (!TextUtils.isEmpty(data.getBio())) {
                content = PathBuilder.start(content).append(data.getBio()).toString();
            }
            server = content;
        }

        MaterialDialog.Builder show = new MaterialDialog.Builder(this);
        show.title(R.string.delete);
        show.iconRes(R.drawable.ic_delete_forever_red);
        show.content(getString(R.string.delete) + " " + server + "?");
        show.positiveText(R.string.ok);
        // OK deletes the row, and Cancel and every dismissal reload the list from the database, so
        // the shown rows match the stored ones after any swipe.
        show.negativeText(R.string.cancel)
                .onNegative((dialog, which) -> onDialogRefresh(dialog, which))
                .onPositive((dialog, which) -> onDeleteConfirmed(data, dialog, which))
                .dismissListener(dialog -> onDialogDismissRefresh(dialog))
                .show();
    }

    /**
     * The first call builds the adapter with its swipe, long-click and click handling and attaches
     * it. Every call reloads all stored rows in the background.
     */
    public final void refreshRemoteList() {
        if (adapter == null) {
            OnItemSwipeListener itemSwipeListener = new OnItemSwipeListener() {
                @Override public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int orientation) {
                    DebugLog.log("view swiped start: ", orientation, TAG);
                    BaseViewHolder helper = (BaseViewHolder) viewHolder;
                }

                @Override public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int orientation) {
                    DebugLog.log("View Swiped: ", orientation, TAG);
                    Profile element = adapter.getItem(orientation);

                    showDeleteDialog(element);
                }

                @Override public void clearView(RecyclerView.ViewHolder viewHolder, int orientation) {
                    DebugLog.log("View reset: ", orientation, TAG);
                    BaseViewHolder helper = (BaseViewHolder) viewHolder;
                }

                // Paints the area behind a row being swiped red.
                @Override public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
                    canvas.drawColor(getColor(R.color.red_500));
                }
            };
            adapter = new RemoteAdapter(null);

            dragCallback = new ItemDragAndSwipeCallback(adapter);
            // Rows can be swiped only toward the start edge, and a swipe asks for confirmation
            // through showDeleteDialog.
            dragCallback.setSwipeMoveFlags(ItemTouchHelper.START);
            adapter.enableSwipeItem();
            adapter.setOnItemSwipeListener(itemSwipeListener);
            itemTouchHelper = new ItemTouchHelper(dragCallback);
            itemTouchHelper.attachToRecyclerView(binding.recyclerView.recyclerView);
            // The long-press menu follows R.array.remoteMenu: 0 opens the server like a click, 1
            // opens the edit dialog chosen by the row's type tag, and 2 asks to delete it.
            adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(RemoteManagerActivity.this);
                    builder.items(R.array.remoteMenu);
                    builder.itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            Profile item;
                            try {
                                // getItem can throw for a stale position, and that case is treated
                                // as no item.
                                item = RemoteManagerActivity.this.adapter.getItem(position);
                            } catch (Exception e) {
                                item = null;
                                e.printStackTrace();
                            }

                            switch (which) {
                                case 0:
                                    if (item != null) {
                                        EventBus.getDefault().post(item);
                                        RemoteManagerActivity.this.finish();
                                    }
                                    break;
                                case 1:
                                    if (item != null) {
                                        String nickname = item.getNickname();
                                        // These tags must equal, trailing spaces included, the
                                        // ones saveRemoteFile writes; a row with any other tag
                                        // opens no edit dialog.
                                        if ("WebDAV  ".equals(nickname)) {
                                            showWebDavDialog(item);
                                        }
                                        else if ("smb://".equals(nickname)) {
                                            showCifsDialog(item);
                                        }
                                        else if ("ftp://".equals(nickname)) {
                                            showFtpDialog(item);
                                        }
                                        else if ("SFTP  ".equals(nickname)) {
                                            showSftpDialog(item);
                                        }
                                    }

                                    break;
                                case 2:
                                    showDeleteDialog(item);
                                    break;
                            }
                        }
                    });
                    builder.show();

                    return true;
                }
            });
            adapter.setOnItemClickListener((adapter1, view1, position) -> onItemClick(adapter1, view1, position));
            binding.recyclerView.recyclerView.setAdapter(adapter);
        }

        RemoteManagerActivity activity = this;
        // Rows are read on the io scheduler and handed to the adapter on the main thread. A
        // failure is only printed, and the list keeps its old rows.
        Observable.just(getApplicationContext())
                .map(context -> activity.loadRemoteItems(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(all -> activity.onItemsLoaded(all), throwable -> throwable.printStackTrace());
    }

    /**
     * Runs on the io scheduler. The first refresh opens the helper and keeps it in the fields
     * above; each refresh opens a new session, so its reads see the rows as stored. Reads go
     * through this session, while insert, update and delete go through GreenDaoManager's session.
     */
    public final List<Profile> loadRemoteItems(Context context) throws Exception {
        // Refreshes can overlap, since each save, delete or dialog close starts one, so the lazy
        // open and the session swap happen under the activity lock.
        synchronized (this) {
            if (devOpenHelper == null) {
                devOpenHelper = new DaoMaster.DevOpenHelper(context, "dolphin-greendao-db", null, 0);
                database = devOpenHelper.getWritableDatabase();
                daoMaster = new DaoMaster(database);
            }
            daoSession = daoMaster.newSession();
            remoteItemDao = daoSession.remoteItemDao;
        }
        return remoteItemDao.queryBuilder().list();
    }

    /**
     * Replaces the adapter's whole list with the freshly read rows.
     */
    public final void onItemsLoaded(List<Profile> all) throws Exception {
        adapter.setNewData(all);
    }

    public final void onDeleteConfirmed(Profile data, MaterialDialog dialog, DialogAction which) {
        if (data != null) deleteRemoteItem(data);
    }

    public final void onDialogRefresh(MaterialDialog dialog, DialogAction which) {
        refreshRemoteList();
    }

    public final void onDialogDismissRefresh(DialogInterface dialog) {
        refreshRemoteList();
    }

    /**
     * Writes the edited row through GreenDaoManager's session and then reloads the list, which
     * reads through this screen's own session.
     */
    public final void updateRemoteItem(Profile profile) {
        GreenDaoManager.getDaoSession().update(profile);
        refreshRemoteList();
    }

    public final void deleteRemoteItem(Profile data) {
        GreenDaoManager.getDaoSession().delete(data);
        refreshRemoteList();
    }

    /**
     * Copies the tested server into a new row: host to avatar, username to country, password to
     * zip, port to createdAt, path to bio, root path to phone and protocol to email. The type tag
     * goes to nickname.
     */
    public final void saveRemoteFile(BaseFile file) {
        if (file == null) {
            return;
        }

        Profile item = new Profile();
        item.avatar = file.getHost();
        item.country = file.getUsername();
        item.zip = file.getPassword();
        item.createdAt = (long) file.getPort();
        item.bio = file.getPath();
        item.phone = file.getRootPath();
        item.email = file.getProtocol();

        // The tags written here are the ones the long-press menu and toRemoteFile match against. A
        // file of none of these types gets no tag.
        if (file instanceof SmbFileHandler) {
            item.nickname = "smb://";
        }
        else if (file instanceof WebDavFile) {
            item.nickname = "WebDAV  ";
        }
        else if (file instanceof WebDavFile2) {
            item.nickname = "WebDAV  ";
        }
        else if (file instanceof FtpFileProvider) {
            item.nickname = "ftp://";
        }
        else if (file instanceof SftpFile) {
            item.nickname = "SFTP  ";
        }

        GreenDaoManager.getDaoSession().insert(item);
        refreshRemoteList();
    }

    /**
     * The server a saved row describes, made as saveRemoteFile wrote it; null for a row of no
     * known type. An SFTP server asks its host-key questions on the given activity.
     */
    public static BaseFile toRemoteFile(Profile item, Activity activity) {
        BaseFile file;
        if ("smb://".equals(item.nickname)) {
            file = new SmbFileHandler();
        }
        else if ("WebDAV  ".equals(item.nickname)) {
            file = new WebDavFile2();
        }
        else if ("ftp://".equals(item.nickname)) {
            file = new FtpFileProvider();
        }
        else if ("SFTP  ".equals(item.nickname)) {
            file = new SftpFile(activity);
        }
        else {
            return null;
        }
        // Reverses the mapping in saveRemoteFile, with the root path from phone passed as the last
        // credential argument.
        file.setCredentials(item.country, item.zip, item.avatar, item.bio, item.phone);
        // A row with no stored port gets port 0.
        file.port = item.createdAt == null ? 0 : item.createdAt.intValue();
        file.protocol = item.email;
        return file;
    }

    /**
     * A tap posts the row's Profile on the EventBus and closes the screen. A position that no
     * longer maps to an item does nothing.
     */
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Profile item;
        try {
            item = this.adapter.getItem(position);
        } catch (Exception e) {
            item = null;
            e.printStackTrace();
        }

        if (item != null) {
            EventBus.getDefault().post(item);
            finish();
        }
    }

    public final void onFtpProtocolChanged(RadioGroup group, int checkedId) {
        serverInput.getText().toString();
    }

    public final void onHttpProtocolChanged(RadioGroup group, int checkedId) {
        String inputText = serverInput.getText().toString();
        if (R.id.https == checkedId) {
            if (inputText != null && inputText.startsWith("http://")) {
                inputText = inputText.replace("http://", "https://");
                serverInput.setText(inputText);
            }
        }
        else if (R.id.http == checkedId) {
            if (inputText != null && inputText.startsWith("https://")) {
                inputText = inputText.replace("https://", "http://");
                serverInput.setText(inputText);
            }
        }
    }

    /**
     * Starts the screen from the given activity; a null activity does nothing.
     */
    public static void startRemoteManager(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, RemoteManagerActivity.class);
            activity.startActivity(intent);
        }
    }
}
