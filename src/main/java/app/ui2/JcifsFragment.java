package app.ui2;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.event.EventBus;
import app.event.StatusCodes;

import app.net.ArpUtil;

import app.smbshare.SmbHelper;

import app.ui.binding.LayoutAddServerBinding;

import io.reactivex.rxjava3.disposables.Disposable;


import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import cn.talbetor.common.StringUtils2;

/**
 * Form for a server address and optional credentials, plus a scan of the local subnet.
 */
public class JcifsFragment extends Fragment {

    public LayoutAddServerBinding binding;
    public static final String TAG = "JcifsFragment";
    public Disposable disposable;

    public static void handleCheckChanged(JcifsFragment fragment, CompoundButton buttonView, boolean isChecked) {
        fragment.applyVisibility(isChecked);
    }

    public static void runLookup(JcifsFragment fragment) {
        fragment.performLookup();
    }

    public static void showResult(JcifsFragment fragment, StringBuilder sb, Activity activity) {
        fragment.displayResult(sb, activity);
    }

    public static void handleScanClick(JcifsFragment fragment, View v) {
        fragment.onScanClick(v);
    }

    public static void runScan(JcifsFragment fragment) {
        fragment.scanNetworkAsync();
    }

    public static void printError(Throwable e) {
        e.printStackTrace();
    }

    public static void onStatus(StatusCodes status) {
        status.getClass();
    }

    public static void handleLookupClick(JcifsFragment fragment, View v) {
        fragment.startLookup();
    }

    public static JcifsFragment newInstance() {
        Bundle args = new Bundle();
        JcifsFragment fragment = new JcifsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Status events are observed on the main thread; the subscription lives until onDestroy
        // disposes it.
        disposable = EventBus.getDefault().ofType(StatusCodes.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer(0), new PrintStackConsumerOne(0));
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = LayoutAddServerBinding.inflate(inflater, container, false);

        // Checked before the listener is attached, so applyVisibility is not called for this
        // initial state.
        binding.anonymousCheckBox.setChecked(true);

        binding.connectButton.setOnClickListener(new ClickForwarder(this));
        binding.searchButton.setOnClickListener(this::onScanClick);
        binding.anonymousCheckBox.setOnCheckedChangeListener(new CheckedChangeListener2(this));

        return binding.rootLayout;
    }

    @Override
    public void onDestroy() {
        // A missing or already disposed subscription is left alone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Cleared here, so methods that read binding must not run after onDestroy.
        binding = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StringUtils2.setupInput(getActivity(), binding.serverEdit);
    }

    public final void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        applyVisibility(isChecked);
    }

    public void applyVisibility(boolean isChecked) {
        // Checked (anonymous) hides the credential fields; unchecked shows them.
        binding.authLayout.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }

    public void startLookup() {
        // Runs on a new thread so the lookup stays off the UI thread.
        new Thread(this::performLookup).start();
    }

    public final void performLookup() {
        String username = binding.usernameEdit.getText().toString();
        String password = binding.passwordEdit.getText().toString();
        String host = binding.serverEdit.getText().toString();
        // An empty server field means no request; empty username and password are passed as is.
        if (TextUtils.isEmpty(host)) {
            return;
        }
        SmbHelper.downloadSafely(username, password, host, "/assets/");
    }

    public final void onLookupClick(View v) {
        startLookup();
    }

    public final void onBrowseClick(View v) {
        onScanClick(v);
    }

    /**
     * Looks up the hosts in the subnet of the local IP and shows what was found.
     */
    public final void scanNetworkAsync() {
        Activity activity = getActivity();
        String localIp = StringUtils2.getLocalIp(activity);

        // No local address, or one without a dot, means there is nothing to scan.
        if (TextUtils.isEmpty(localIp)) return;
        if (!localIp.contains(".")) return;

        String subnet = localIp.substring(0, localIp.lastIndexOf("."));
        ArrayList<String> found = SmbHelper.scanHosts(subnet);

        StringBuilder sb = new StringBuilder();
        // One host per line, each followed by a newline.
        for (String host : found) {
            sb.append(host).append('\n');
        }

        ArpUtil.readArpDevices();

        // Views may only be touched on the UI thread, so the result is posted there.
        activity.runOnUiThread(() -> displayResult(sb, activity));
    }

    public final void displayResult(StringBuilder sb, Activity activity) {
        String msg = sb.toString();
        // An empty scan shows no toast and leaves the previous message in place.
        if (TextUtils.isEmpty(msg)) return;
        binding.messageText.setText(msg);
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public final void showMessage() {
        String list = SmbHelper.listServers();
        // Toasts only for a non-empty server list, posting to the UI thread.
        if (!TextUtils.isEmpty(list)) {
            Activity activity = getActivity();
            activity.runOnUiThread(() -> Toast.makeText(activity, list, Toast.LENGTH_SHORT).show());
        }
    }

    public void onScanClick(View v) {
        // Skipped when the fragment is not attached, since the scan needs its activity.
        if (!isAdded()) return;
        new Thread(this::scanNetworkAsync).start();
    }
}
