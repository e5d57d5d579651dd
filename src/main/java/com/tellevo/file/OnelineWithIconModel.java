/*
 * Epoxy data-binding model that shows one Item in the viewholder_oneline_with_icon layout by
 * writing it into binding variable 2. Builder setters call onMutation() before changing state and
 * return this, so calls can chain. The inherited id, layout and spanSizeOverride entry points are
 * rerouted through setId, setIdPair, setTitle, setTextWithId, setTexts, setIds, setLayout and
 * setStyle, which call the superclass versions. Equality and hashing combine superclass state, the
 * item, and only whether each of the four listeners is set. Bind and unbind hooks call whichever
 * listeners are set and check that the model was not changed after it was added.
 */
package com.tellevo.file;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import app.genre.Item;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

public class OnelineWithIconModel extends DataBindingEpoxyModel
        implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, ItemModelBuilder {
    /**
     * Optional callbacks, where null means no notification. Only their presence, not their
     * identity, affects equals and hashCode, so swapping one listener for another leaves two
     * models equal.
     */
    public OnModelBoundListener<OnelineWithIconModel, DataBindingEpoxyModel.DataBindingHolder> boundListener;
    public OnModelUnboundListener<OnelineWithIconModel, DataBindingEpoxyModel.DataBindingHolder> unboundListener;
    public OnModelVisibilityStateChangedListener<OnelineWithIconModel, DataBindingEpoxyModel.DataBindingHolder> visibilityStateChangedListener;
    public OnModelVisibilityChangedListener<OnelineWithIconModel, DataBindingEpoxyModel.DataBindingHolder> visibilityChangedListener;
    /**
     * Written into the layout and compared with equals when diffing; if Item does not override
     * equals, every new instance counts as changed and is rebound.
     */
    public Item item;

    public OnelineWithIconModel() {
        super();
    }

    @Override
    public void addTo(EpoxyController controller) {
        // Registers with the controller first, then runs Epoxy's debug checks on the addition.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        return R.layout.viewholder_oneline_with_icon;
    }

    @Override
    public EpoxyModel id(long id) {
        return setId(id);
    }

    @Override
    public EpoxyModel id(long id1, long id2) {
        return setIdPair(id1, id2);
    }

    @Override
    public EpoxyModel id(@Nullable CharSequence key) {
        // Routes a text key through setTitle, which passes it unchanged to the superclass id.
        return setTitle(key);
    }

    @Override
    public EpoxyModel id(@Nullable CharSequence key, long id) {
        return setTextWithId(key, id);
    }

    @Override
    public EpoxyModel id(@Nullable CharSequence key, @Nullable CharSequence[] otherKeys) {
        return setTexts(key, otherKeys);
    }

    @Override
    public EpoxyModel id(@Nullable Number[] ids) {
        return setIds(ids);
    }

    @Override
    public EpoxyModel layout(@LayoutRes int layoutRes) {
        return setLayout(layoutRes);
    }

    @Override
    public EpoxyModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        // The span callback goes through setStyle to the superclass spanSizeOverride.
        return setStyle(spanSizeCallback);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OnelineWithIconModel)) {
            return false;
        }
        // Superclass fields must match before the fields declared here are compared.
        if (!super.equals(o)) {
            return false;
        }
        OnelineWithIconModel that = (OnelineWithIconModel) o;
        // Listeners count as equal when both are set or both are null, whatever objects they are.
        if ((boundListener == null) != (that.boundListener == null)) {
            return false;
        }
        if ((unboundListener == null) != (that.unboundListener == null)) {
            return false;
        }
        if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
            return false;
        }
        if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
            return false;
        }
        // Null-safe item check: two null items match, but a null item never matches a non-null
        // one.
        if (item != null ? !item.equals(that.item) : that.item != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Same shape as equals, with each listener adding 1 or 0. Example: super hash h, only
        // boundListener set and a null item gives ((((h*31+1)*31+0)*31+0)*31+0)*31+0.
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (item != null ? item.hashCode() : 0);
        return result;
    }

    @Override
    public void setDataBindingVariables(androidx.databinding.ViewDataBinding binding) {
        // 2 is the binding variable id of "item"
        if (!binding.setVariable(2, item)) {
            // setVariable returns false when the layout declares no variable with that id, so a
            // mismatch between layout and model fails at bind time instead of showing nothing.
            throw new IllegalStateException("The attribute item was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
    }

    @Override
    public void setDataBindingVariables(androidx.databinding.ViewDataBinding binding, EpoxyModel previousModel) {
        // With no previous model of this class there is nothing to diff against, so every variable
        // is written.
        if (!(previousModel instanceof OnelineWithIconModel)) {
            setDataBindingVariables(binding);
            return;
        }
        OnelineWithIconModel that = (OnelineWithIconModel) previousModel;
        // Rewrites item only when it differs from the previous model's item, which saves a rebind
        // when the content is unchanged.
        if (item != null ? !item.equals(that.item) : that.item != null) {
            binding.setVariable(2, item);
        }
    }

    @Override
    public String toString() {
        return "OnelineWithIconBindingModel_{"
                + "item=" + item
                + "}"
                + super.toString();
    }

    @Override
    public void unbind(DataBindingHolder object) {
        // The superclass unbind runs before the listener is told.
        super.unbind(object);
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, object);
        }
    }

    @Override
    public void handlePostBind(DataBindingHolder object, int position) {
        // The listener runs before validation, so a listener that mutates the model during bind is
        // caught by the check that follows.
        if (boundListener != null) {
            boundListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, DataBindingHolder object, int position) {
        // Compares the current state with the state recorded when the model was added, so changes
        // between addTo and binding are reported.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public OnelineWithIconModel hide() {
        // hide() and show() are shorthands for show(false) and show(true).
        show(false);
        return this;
    }

    @Override
    public OnelineWithIconModel setId(long id) {
        super.id(id);
        return this;
    }

    @Override
    public OnelineWithIconModel setIdPair(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public OnelineWithIconModel setTitle(@Nullable CharSequence title) {
        super.id(title);
        return this;
    }

    @Override
    public OnelineWithIconModel setTextWithId(@Nullable CharSequence title, long titleId) {
        super.id(title, titleId);
        return this;
    }

    @Override
    public OnelineWithIconModel setTexts(@Nullable CharSequence title, @Nullable CharSequence... resIds) {
        super.id(title, resIds);
        return this;
    }

    @Override
    public OnelineWithIconModel setIds(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public OnelineWithIconModel setDefaultStyle(Item item) {
        // Stores the Item that binding writes into the layout; onMutation runs first so Epoxy can
        // flag edits made after the model was added.
        onMutation();
        this.item = item;
        return this;
    }

    public Item getItem() {
        return this.item;
    }

    @Override
    public OnelineWithIconModel setLayout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public OnelineWithIconModel onBind(
            OnModelBoundListener<OnelineWithIconModel, DataBindingEpoxyModel.DataBindingHolder> listener
    ) {
        // Each listener setter records the mutation, then replaces the field; passing null removes
        // that listener.
        onMutation();
        this.boundListener = listener;
        return this;
    }

    @Override
    public OnelineWithIconModel onUnbind(OnModelUnboundListener<OnelineWithIconModel, DataBindingEpoxyModel.DataBindingHolder> listener) {
        onMutation();
        this.unboundListener = listener;
        return this;
    }

    @Override
    public OnelineWithIconModel onVisibilityStateChanged(OnModelVisibilityStateChangedListener<OnelineWithIconModel, DataBindingEpoxyModel.DataBindingHolder> listener) {
        onMutation();
        this.visibilityStateChangedListener = listener;
        return this;
    }

    @Override
    public OnelineWithIconModel onVisibilityChanged(OnModelVisibilityChangedListener<OnelineWithIconModel, DataBindingEpoxyModel.DataBindingHolder> listener) {
        onMutation();
        this.visibilityChangedListener = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, DataBindingEpoxyModel.DataBindingHolder object) {
        if (visibilityChangedListener != null) {
            visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, DataBindingEpoxyModel.DataBindingHolder object) {
        if (visibilityStateChangedListener != null) {
            visibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
        }
    }

    @Override
    public OnelineWithIconModel reset() {
        // Clears the fields declared here before the superclass resets its own, so a reused model
        // carries no listener or item from its previous use.
        boundListener = null;
        unboundListener = null;
        visibilityStateChangedListener = null;
        visibilityChangedListener = null;
        item = null;
        super.reset();
        return this;
    }

    @Override
    public OnelineWithIconModel show() {
        show(true);
        return this;
    }

    @Override
    public OnelineWithIconModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public OnelineWithIconModel setStyle(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }


}
