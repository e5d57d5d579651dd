/*
 * Implements the header binding by tracking changed inputs as bit flags and applying only the
 * affected view updates when executeBindings runs. Each setter stores its value, sets its bit
 * under the object's lock, notifies property observers and requests a rebind. executeBindings
 * takes and clears the flags under the same lock. It then sets the click listener on the root
 * layout and shows the genre's name and expanded state in subtitle and expandedIcon. The
 * constructor calls invalidateAll, so the first pass sets every view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tellevo.file.R;

import app.genre.Genre;

public class ViewholderHeaderBindingImpl extends ViewholderHeaderBinding  {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the icon view's ID to slot 3 of the bindings array; slots 0 to 2 have no entry here
        // and are filled by mapBindings without this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 3);
    }
    // views
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ViewholderHeaderBindingImpl(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ViewholderHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is 0 root layout, 1 subtitle, 2 expandedIcon, 3 icon; the 0 passed here means
        // no observed local fields, which is why onFieldChange never reports a change.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.expandedIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes both masks tested in executeBindings, 0x5 and 0x6, so every view is
                // rebound; assigning instead of ORing loses nothing, since 0x4 already covers bits
                // 0x1 and 0x2.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // 1 and 3 are the same IDs the setters pass to notifyPropertyChanged; a value of the wrong
        // type fails the cast, and any other ID returns false without changing anything.
        if (1 == variableId) {
            setGenre((Genre) variable);
        }
        else if (3 == variableId) {
            setOnHeaderExpandedByClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGenre(@androidx.annotation.Nullable Genre Genre) {
        this.genre = Genre;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setOnHeaderExpandedByClick(@androidx.annotation.Nullable android.view.View.OnClickListener onHeaderExpandedByClick) {
        this.onHeaderExpandedByClick = onHeaderExpandedByClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared in one locked step, so a setter running during this pass sets
        // its bit again, and its requestRebind schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Genre genre = this.genre;
        java.lang.String genreName = null;
        android.view.View.OnClickListener onHeaderExpandedByClick = this.onHeaderExpandedByClick;
        boolean genreIsExpanded = false;
        int expandedIconViewVISIBLEViewGONE = 0;

        // 0x5 means the genre changed or everything was invalidated. For example, after only
        // setGenre the flags are 0x1, so this block and the final one run, while the listener
        // block masked by 0x6 is skipped.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null genre leaves the name null and isExpanded false, so the subtitle shows no
                // text and expandedIcon is hidden with GONE.
                if (genre != null) {
                    // read genre.name
                    genreName = genre.getName();
                    // read genre.isExpanded
                    genreIsExpanded = genre.isExpanded();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(genreIsExpanded) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read genre.isExpanded ? View.VISIBLE : View.GONE
                expandedIconViewVISIBLEViewGONE = ((genreIsExpanded) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView0.setOnClickListener(onHeaderExpandedByClick);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.expandedIcon.setVisibility(expandedIconViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.subtitle, genreName);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): genre
        flag 1 (0x2L): onHeaderExpandedByClick
        flag 2 (0x4L): null
        flag 3 (0x8L): genre.isExpanded ? View.VISIBLE : View.GONE
        flag 4 (0x10L): genre.isExpanded ? View.VISIBLE : View.GONE
    flag mapping end*/
}
