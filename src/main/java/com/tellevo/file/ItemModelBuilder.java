package com.tellevo.file;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.genre.Item;

/**
 * A builder interface for creating {@link OnelineWithIconModel} models.
 */
@EpoxyBuildScope
public interface ItemModelBuilder {

    ItemModelBuilder setId(long id);

    ItemModelBuilder setIdPair(long id1, long id2);

    ItemModelBuilder setTitle(@Nullable CharSequence title);

    ItemModelBuilder setTextWithId(@Nullable CharSequence title, long titleId);

    ItemModelBuilder setTexts(@Nullable CharSequence title, @Nullable CharSequence... resIds);

    ItemModelBuilder setIds(@Nullable Number... ids);

    /** Bound to data binding variable 2 (item) of the layout. */
    ItemModelBuilder setDefaultStyle(Item item);

    ItemModelBuilder setLayout(@LayoutRes int layoutRes);

    ItemModelBuilder onBind(OnModelBoundListener<OnelineWithIconModel, DataBindingEpoxyModel.DataBindingHolder> listener);

    ItemModelBuilder onUnbind(OnModelUnboundListener<OnelineWithIconModel, DataBindingEpoxyModel.DataBindingHolder> listener);

    ItemModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<OnelineWithIconModel, DataBindingEpoxyModel.DataBindingHolder> listener);

    ItemModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<OnelineWithIconModel, DataBindingEpoxyModel.DataBindingHolder> listener);

    ItemModelBuilder setStyle(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
