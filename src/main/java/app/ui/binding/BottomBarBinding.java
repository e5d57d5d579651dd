/*
 * Gives typed access to the eight ImageView buttons of the bottom bar layout and its LinearLayout
 * root. Both inflate overloads inflate that layout and hand the result to bind, which looks up
 * each button in a fixed order and constructs the binding only when every one is found. The fields
 * are final and set once in the constructor, so each binding describes one inflated view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class BottomBarBinding implements ViewBinding {
    @NonNull
    public final ImageView backFolderButton;
    @NonNull
    public final ImageView forwardFolderButton;
    @NonNull
    public final ImageView newButton;
    @NonNull
    public final ImageView propertyButton;
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView searchButton;
    @NonNull
    public final ImageView selectAllButton;
    @NonNull
    public final ImageView sortButton;
    @NonNull
    public final ImageView upFolderButton;

    /**
     * Parameter order must match the argument order used in bind; swapping two ImageViews here
     * would still compile but wire the wrong buttons.
     */
    public BottomBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView backFolder, @NonNull ImageView forwardFolder, @NonNull ImageView newButton, @NonNull ImageView propertyButton, @NonNull ImageView searchButton, @NonNull ImageView selectAllButton, @NonNull ImageView sortButton, @NonNull ImageView upFolderButton) {
        this.root = rootView;
        this.backFolderButton = backFolder;
        this.forwardFolderButton = forwardFolder;
        this.newButton = newButton;
        this.propertyButton = propertyButton;
        this.searchButton = searchButton;
        this.selectAllButton = selectAllButton;
        this.sortButton = sortButton;
        this.upFolderButton = upFolderButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    @NonNull
    public LinearLayout getRootView() {
        return this.root;
    }

    @NonNull
    public static BottomBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself; when attachToParent is true it is added
        // with addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.my_bottom_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomBarBinding bind(@NonNull View rootView) {
        // i always holds the ID currently being looked up, so when a lookup returns null, control
        // leaves the nested checks with i naming the first missing view. For example, if the back
        // and forward buttons are found but the new button is not, i is still R.id.action_new when
        // the exception is built.
        int i = R.id.action_back_folder;
        ImageView backFolder = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (backFolder != null) {
            i = R.id.action_forward_folder;
            ImageView forwardFolder = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (forwardFolder != null) {
                i = R.id.action_new;
                ImageView newButton = (ImageView) ViewBindings.findChildViewById(rootView, i);
                if (newButton != null) {
                    i = R.id.action_property;
                    ImageView propertyButton = (ImageView) ViewBindings.findChildViewById(rootView, i);
                    if (propertyButton != null) {
                        i = R.id.action_search;
                        ImageView searchButton = (ImageView) ViewBindings.findChildViewById(rootView, i);
                        if (searchButton != null) {
                            i = R.id.action_select_all;
                            ImageView selectAllButton = (ImageView) ViewBindings.findChildViewById(rootView, i);
                            if (selectAllButton != null) {
                                i = R.id.action_sort;
                                ImageView sortButton = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                if (sortButton != null) {
                                    i = R.id.action_up_folder;
                                    ImageView upFolderButton = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                    if (upFolderButton != null) {
                                        // Reached only after all eight lookups succeed; the cast
                                        // throws ClassCastException if the layout root is not a
                                        // LinearLayout.
                                        return new BottomBarBinding((LinearLayout) rootView, backFolder, forwardFolder, newButton, propertyButton, searchButton, selectAllButton, sortButton, upFolderButton);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Lookups after the first missing view are never attempted, so the message reports only
        // one ID even if several are absent.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
