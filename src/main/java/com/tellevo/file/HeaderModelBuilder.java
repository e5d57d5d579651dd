package com.tellevo.file;

import android.view.View;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import app.genre.Genre;

/**
 * A builder interface for creating {@link HeaderBindingModel} models.
 */
@EpoxyBuildScope
public interface HeaderModelBuilder {

    /**
     * Layout resource for the item that should be used for this model in the controller
     */
    HeaderModelBuilder withLayout(@LayoutRes int layoutRes);

    /**
     * The OnModelClickListener overload is wrapped into a View.OnClickListener. A null argument
     * clears the listener.
     */
    HeaderModelBuilder setOnHeaderExpandedByClick(View.OnClickListener onHeaderExpandedByClick);

    HeaderModelBuilder setOnHeaderExpandedByClick(final OnModelClickListener<HeaderBindingModel, DataBindingEpoxyModel.DataBindingHolder> onHeaderExpandedByClick);

    /**
     * ID used for this model<p>
     */
    HeaderModelBuilder withId(long id);

    /**
     * ID used for this model<p>
     */
    HeaderModelBuilder withId(long id1, long id2);

    /**
     * ID used for this model<p>
     */
    HeaderModelBuilder withId(@Nullable CharSequence key);

    /**
     * ID used for this model<p>
     */
    HeaderModelBuilder withId(@Nullable CharSequence key, long id);

    /**
     * ID used for this model<p>
     */
    HeaderModelBuilder withId(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    /**
     * ID used for this model<p>
     */
    HeaderModelBuilder ids(@Nullable Number... ids);

    HeaderModelBuilder spanSizeCallback(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     * Bound to data binding variable 1 of the header layout.
     */
    HeaderModelBuilder setGenre(Genre genre);

    /**
     * Runs after binding. Changing the model inside it fails validation in handlePostBind.
     */
    HeaderModelBuilder onBind(OnModelBoundListener<HeaderBindingModel, DataBindingEpoxyModel.DataBindingHolder> onBind);

    HeaderModelBuilder onUnbind(OnModelUnboundListener<HeaderBindingModel, DataBindingEpoxyModel.DataBindingHolder> onUnbind);

    /**
     * For the listeners set here, only whether each one is null takes part in equals and hashCode.
     */
    HeaderModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HeaderBindingModel, DataBindingEpoxyModel.DataBindingHolder> onVisibilityStateChanged);

    HeaderModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<HeaderBindingModel, DataBindingEpoxyModel.DataBindingHolder> onVisibilityChanged);
}
