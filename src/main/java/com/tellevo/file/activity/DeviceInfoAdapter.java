/*
 * Binds each device found by ARP to an item_ip_result row that shows its IP and MAC address. The
 * addJcifs button is shown only for devices with CIFS, and tapping it posts that device on the
 * EventBus.
 */
package com.tellevo.file.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellevo.file.R;

import java.util.List;

import app.event.EventBus;

import app.net.ArpUtil;

import androidx.annotation.Nullable;

public class DeviceInfoAdapter extends BaseQuickAdapter<ArpUtil.DeviceInfo, BaseViewHolder> {

    public DeviceInfoAdapter(@Nullable List<ArpUtil.DeviceInfo> data) {
        super(R.layout.item_ip_result, data);
    }

    @Override
    public void convert(BaseViewHolder helper, final ArpUtil.DeviceInfo item) {
        helper.setText(R.id.ip, item.ip);
        helper.setText(R.id.tip, item.mac);
        helper.setVisible(R.id.addJcifs, item.hasCIFS);
        // The listener is set again on each bind, so a recycled row posts the device it currently
        // shows.
        helper.getView(R.id.addJcifs).setOnClickListener(v -> {
            EventBus.getInstance().post(item);
        });
    }
}
