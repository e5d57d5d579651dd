/*
 * Holds typed references to the views of the activity_fv_share layout: three RecyclerViews, five
 * Buttons, two TextViews and a SquareImageView under a ScrollView root. inflate builds the tree
 * and passes its root to bind, which finds each child by id in a fixed order and only then calls
 * the constructor. The constructor itself does no checking. The first child that cannot be found
 * ends the lookup and bind throws, so a binding returned by bind has every field set. The field
 * findServer is filled from the layout id and constructor parameter that are both spelled
 * findSever.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tellevo.file.R;
import com.tellevo.file.view.SquareImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityFvShareBinding implements ViewBinding {

    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final RecyclerView buddyRv;

    @NonNull
    public final Button createGroupWifiDirect;

    @NonNull
    public final Button discoverPeersWifiDirect;

    @NonNull
    public final Button discoverWifiDirect;

    @NonNull
    public final Button findServer;

    @NonNull
    public final Button requestGroupInfoWifiDirect;

    @NonNull
    public final RecyclerView severRv;

    @NonNull
    public final TextView wifiInfo;

    @NonNull
    public final TextView wifiInfo1;

    @NonNull
    public final SquareImageView wifiQrIv;

    @NonNull
    public final RecyclerView wifiRv;

    /**
     * Parameter findSever is stored in the field findServer; every other parameter goes into the
     * field of its own name, and no argument is checked for null.
     */
    public ActivityFvShareBinding(@NonNull ScrollView rootView, @NonNull RecyclerView buddyRv,
            @NonNull Button createGroupWifiDirect, @NonNull Button discoverPeersWifiDirect,
            @NonNull Button discoverWifiDirect, @NonNull Button findSever,
            @NonNull Button requestGroupInfoWifiDirect, @NonNull RecyclerView severRv,
            @NonNull TextView wifiInfo, @NonNull TextView wifiInfo1, @NonNull SquareImageView wifiQrIv,
            @NonNull RecyclerView wifiRv) {
        this.rootView = rootView;
        this.buddyRv = buddyRv;
        this.createGroupWifiDirect = createGroupWifiDirect;
        this.discoverPeersWifiDirect = discoverPeersWifiDirect;
        this.discoverWifiDirect = discoverWifiDirect;
        this.findServer = findSever;
        this.requestGroupInfoWifiDirect = requestGroupInfoWifiDirect;
        this.severRv = severRv;
        this.wifiInfo = wifiInfo;
        this.wifiInfo1 = wifiInfo1;
        this.wifiQrIv = wifiQrIv;
        this.wifiRv = wifiRv;
    }

    /**
     * Typed accessor that hands back the ScrollView root, so callers can use scrolling methods
     * without a cast.
     */
    @NonNull
    public ScrollView getRootView() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Same object as getRootView, typed as View for the ViewBinding override.
        return rootView;
    }

    @NonNull
    public static ActivityFvShareBinding inflate(@NonNull LayoutInflater inflater) {
        // One-argument form: no parent is given and nothing is attached, so the caller places the
        // returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFvShareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the ScrollView root rather than the
        // parent, which bind needs for its cast and search; parent, when present, is used only to
        // create the root's layout params.
        View root = inflater.inflate( R.layout.activity_fv_share, parent, false);
        // A true flag with a null parent fails here, since addView is called on parent directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind throws on any missing child, so this method never returns a partially filled
        // binding.
        return bind(root);
    }

    @NonNull
    public static ActivityFvShareBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every lookup, so when a check fails and control reaches the throw
        // below, it holds the id of the first view that was not found.
        missingId: {
            id = R.id.buddyRv;
            RecyclerView buddyRv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (buddyRv != null) {
                id = R.id.createGroupWifiDirect;
                Button createGroupWifiDirect = (Button) ViewBindings.findChildViewById(rootView, id);
                if (createGroupWifiDirect != null) {
                    id = R.id.discoverPeersWifiDirect;
                    Button discoverPeersWifiDirect = (Button) ViewBindings.findChildViewById(rootView, id);
                    if (discoverPeersWifiDirect != null) {
                        id = R.id.discoverWifiDirect;
                        Button discoverWifiDirect = (Button) ViewBindings.findChildViewById(rootView, id);
                        if (discoverWifiDirect != null) {
                            // The lookup uses the layout id findSever, and the result goes into
                            // the local findServer.
                            id = R.id.findSever;
                            Button findServer = (Button) ViewBindings.findChildViewById(rootView, id);
                            if (findServer != null) {
                                id = R.id.requestGroupInfoWifiDirect;
                                Button requestGroupInfoWifiDirect = (Button) ViewBindings.findChildViewById(rootView, id);
                                if (requestGroupInfoWifiDirect != null) {
                                    id = R.id.severRv;
                                    RecyclerView severRv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                    if (severRv != null) {
                                        id = R.id.wifiInfo;
                                        TextView wifiInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (wifiInfo != null) {
                                            id = R.id.wifiInfo1;
                                            TextView wifiInfo1 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (wifiInfo1 != null) {
                                                id = R.id.wifiQrIv;
                                                SquareImageView wifiQrIv = (SquareImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (wifiQrIv != null) {
                                                    id = R.id.wifiRv;
                                                    RecyclerView wifiRv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                    if (wifiRv != null) {
                                                        // Reached only after all eleven children were found;
                                                        // the root cast throws ClassCastException unless the
                                                        // layout root is a ScrollView.
                                                        return new ActivityFvShareBinding((ScrollView) rootView, buddyRv, createGroupWifiDirect, discoverPeersWifiDirect, discoverWifiDirect, findServer, requestGroupInfoWifiDirect, severRv, wifiInfo, wifiInfo1, wifiQrIv, wifiRv);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if only wifiQrIv is absent, the ten earlier lookups succeed, id holds
        // R.id.wifiQrIv, wifiRv is never searched, and the message names wifiQrIv's resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
