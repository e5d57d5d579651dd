package com.tellevo.file.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.event.EventBus;
import app.event.StatusCodes;
import app.norvavan.PortUtil;
import app.ui.binding.FtpBinding;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.StringUtils2;
import com.tellevo.base.TimedFragment;
import com.tellevo.file.ftpservice.FTPService;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import kotlin.Unit;
import network.NetworkChecker;

/**
 * The FTP page of FtpServerActivity: starts and stops FTPService with the path, port, login and
 * FTPS choice shown here, and keeps them under the key_ftp_* preferences that FTPTileService and
 * the boot receiver read.
 */
public class FtpServerFragment extends TimedFragment {

    public static final String TAG = "FtpServerFragment";
    public static final String PREFS = "preferences_user";
    public static final String KEY_FTP_PATH = "key_ftp_path";
    public static final String KEY_FTP_PORT = "key_ftp_port";
    public static final String KEY_FTP_FTPS = "key_ftp_ftps";
    public static final String KEY_FTP_ANONYMOUS = "key_ftp_anonymous";
    public static final String KEY_FTP_CAN_WRITE = "key_ftp_can_write";
    public static final String KEY_FTP_USERNAME = "key_ftp_username";
    public static final String KEY_FTP_PASSWORD = "key_ftp_password";

    public static final class Factory {
        public FtpServerFragment newInstance() {
            FtpServerFragment fragment = new FtpServerFragment();
            fragment.setArguments(new Bundle());
            return fragment;
        }
    }

    public static final Factory FACTORY = new Factory();

    public FtpBinding binding;
    public String ipAddress;
    public int port = 2211;
    public Disposable busSubscription;
    public NetworkChecker hotspotManager;

    /** Error handler of the status-event subscription. */
    public static Unit handleError(Throwable throwable) {
        throwable.printStackTrace();
        return Unit.INSTANCE;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        busSubscription = EventBus.getDefault().toObservable(StatusCodes.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEventReceived, FtpServerFragment::handleError);
        if (getActivity() != null) {
            hotspotManager = new NetworkChecker(getActivity());
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FtpBinding fb = FtpBinding.inflate(inflater, container, false);
        binding = fb;
        boolean running = FTPService.isServerRunning();
        SharedPreferences prefs = inflater.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        port = prefs.getInt(KEY_FTP_PORT, port);
        fb.editTextDialogFtpPath.setText(prefs.getString(KEY_FTP_PATH, FileUtil.getStorageRoot()));
        fb.editTextDialogFtpUsername.setText(prefs.getString(KEY_FTP_USERNAME, ""));
        fb.editTextDialogFtpPassword.setText(prefs.getString(KEY_FTP_PASSWORD, ""));
        fb.checkboxFtpSecure.setChecked(prefs.getBoolean(KEY_FTP_FTPS, false));
        fb.checkboxCanWrite.setChecked(prefs.getBoolean(KEY_FTP_CAN_WRITE, false));
        // Set before the listeners are attached, so restoring the state starts nothing.
        fb.checkboxFtpAnonymous.setChecked(prefs.getBoolean(KEY_FTP_ANONYMOUS, true));
        onAnonymousChanged(fb.checkboxFtpAnonymous, fb.checkboxFtpAnonymous.isChecked());
        fb.switchFtp.setChecked(running);
        setInputsEnabled(!running);
        fb.switchFtp.setOnCheckedChangeListener(this::onServiceSwitchChanged);
        fb.checkboxFtpAnonymous.setOnCheckedChangeListener(this::onAnonymousChanged);
        StringUtils2.bindPathInput(getActivity(), fb.editTextDialogFtpPath);
        return fb.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (binding != null && activity != null) {
            StringUtils2.updateNetworkState(activity);
            updateAddressText(activity);
        }
    }

    @Override
    public void onDestroy() {
        if (busSubscription != null && !busSubscription.isDisposed()) {
            busSubscription.dispose();
        }
        super.onDestroy();
    }

    /** 10120 refreshes the address, 10004 (server stopped) turns the switch off. */
    public void onEventReceived(StatusCodes event) {
        if (event.getEvent() == 10120) {
            updateAddressText(getActivity());
        } else if (event.getEvent() == 10004 && binding != null) {
            binding.switchFtp.setChecked(false);
        }
    }

    private void setInputsEnabled(boolean enabled) {
        binding.editTextDialogFtpPath.setEnabled(enabled);
        binding.ftpPortSpinner.setEnabled(enabled);
        binding.editTextDialogFtpUsername.setEnabled(enabled && !binding.checkboxFtpAnonymous.isChecked());
        binding.editTextDialogFtpPassword.setEnabled(enabled && !binding.checkboxFtpAnonymous.isChecked());
        binding.checkboxFtpAnonymous.setEnabled(enabled);
        binding.checkboxCanWrite.setEnabled(enabled);
        binding.checkboxFtpSecure.setEnabled(enabled);
    }

    private String serverUrl() {
        return (binding.checkboxFtpSecure.isChecked() ? "ftps://" : "ftp://") + ipAddress + ":" + port;
    }

    private void updateAddressText(Activity activity) {
        if (activity == null || binding == null) return;
        ipAddress = StringUtils2.getIpAddress(activity);
        if (TextUtils.isEmpty(ipAddress) && hotspotManager != null && hotspotManager.isHotspotEnabled()) {
            // address of this device while it serves as hotspot
            ipAddress = "192.168.43.1";
        }
        if (TextUtils.isEmpty(ipAddress)) {
            binding.ftpIp.setVisibility(View.GONE);
            binding.ftpIp.setText("");
            binding.ftpTip.setText("");
            return;
        }
        binding.ftpIp.setVisibility(View.VISIBLE);
        binding.ftpIp.setText("IP:" + ipAddress);
        if (binding.switchFtp.isChecked()) {
            binding.ftpTip.setText(serverUrl());
        }
    }

    public void onAnonymousChanged(CompoundButton buttonView, boolean isChecked) {
        binding.editTextDialogFtpUsername.setEnabled(!isChecked);
        binding.editTextDialogFtpPassword.setEnabled(!isChecked);
        binding.askForPassword.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }

    /** On: needs Wi-Fi or a hotspot, else the switch goes back off. Off: stops the service. */
    public void onServiceSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        Activity activity = getActivity();
        if (activity == null) return;
        String path = binding.editTextDialogFtpPath.getText() == null ? null : binding.editTextDialogFtpPath.getText().toString();
        if (TextUtils.isEmpty(path)) {
            path = FileUtil.getStorageRoot();
        }
        Object item = binding.ftpPortSpinner.getSelectedItem();
        try {
            if (item != null) port = Integer.parseInt(item.toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        setInputsEnabled(!isChecked);
        if (!isChecked) {
            activity.stopService(new Intent(activity, FTPService.class));
            binding.ftpTip.setText("");
            return;
        }
        if (!StringUtils2.isWifiConnected(activity) && (hotspotManager == null || !hotspotManager.isHotspotEnabled())) {
            binding.switchFtp.setChecked(false);
            return;
        }
        boolean anonymous = binding.checkboxFtpAnonymous.isChecked();
        boolean canWrite = binding.checkboxCanWrite.isChecked();
        boolean ftps = binding.checkboxFtpSecure.isChecked();
        String username = String.valueOf(binding.editTextDialogFtpUsername.getText());
        String password = String.valueOf(binding.editTextDialogFtpPassword.getText());
        if (!FTPService.isServerRunning()) {
            if (!PortUtil.isPortFree(port)) {
                try {
                    port = PortUtil.findFreePort();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent(activity, FTPService.class);
            intent.putExtra("extra_path", path);
            intent.putExtra("extra_port", port);
            if (!anonymous) {
                intent.putExtra("extra_username", username);
                intent.putExtra("extra_password", password);
            }
            intent.putExtra("extra_ftps", ftps);
            intent.putExtra("extra_has_password", !anonymous);
            intent.putExtra("extra_can_write", canWrite);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(intent);
            } else {
                activity.startService(intent);
            }
        }
        binding.ftpTip.setText(serverUrl());
        SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_FTP_PATH, path);
        editor.putInt(KEY_FTP_PORT, port);
        editor.putBoolean(KEY_FTP_FTPS, ftps);
        editor.putBoolean(KEY_FTP_ANONYMOUS, anonymous);
        editor.putBoolean(KEY_FTP_CAN_WRITE, canWrite);
        if (!anonymous) {
            editor.putString(KEY_FTP_USERNAME, username);
            editor.putString(KEY_FTP_PASSWORD, password);
        }
        editor.apply();
    }
}
