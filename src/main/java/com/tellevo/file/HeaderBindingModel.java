/*
 * Epoxy data-binding model for a header row that binds a Genre and a header click listener into
 * the viewholder_header layout. Each builder setter calls onMutation before storing, and equals
 * and hashCode cover the same fields. That lets Epoxy's checks in handlePreBind and handlePostBind
 * detect a change made after the model was added to a controller. The EpoxyModel id, layout and
 * span-size overloads forward to withId, withLayout and spanSizeCallback, which call the
 * superclass and return this typed model for chaining.
 */
package com.tellevo.file;

import android.view.View;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import app.genre.Genre;

public class HeaderBindingModel extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, HeaderModelBuilder {
    /**
     * Optional lifecycle callbacks. Each is set by its builder method, cleared by reset, and
     * compared only by nullness in equals and hashCode.
     */
    public OnModelBoundListener<HeaderBindingModel, DataBindingHolder> onBind_epoxyGeneratedModelBuilderCallback_;
    public OnModelUnboundListener<HeaderBindingModel, DataBindingHolder> onUnbind_epoxyGeneratedModelBuilderCallback_;
    public OnModelVisibilityStateChangedListener<HeaderBindingModel, DataBindingHolder> onVisibilityStateChanged_epoxyGeneratedModelBuilderCallback_;
    public OnModelVisibilityChangedListener<HeaderBindingModel, DataBindingHolder> onVisibilityChanged_epoxyGeneratedModelBuilderCallback_;
    /**
     * Compared with equals, so two models with equal genres count as unchanged when diffed.
     */
    public Genre genre;
    /**
     * Compared only by nullness, so replacing one non-null listener with another does not count as
     * a change.
     */
    public View.OnClickListener onHeaderExpandedByClick;

    public HeaderBindingModel() {
        // Epoxy uses getDefaultLayout() unless withLayout sets another.
        super();
    }

    /**
     * Runs after the layout variables are bound. The bound callback fires first, and the
     * validation then checks that the callback did not mutate the model.
     */
    @Override
    public void handlePostBind(final DataBindingHolder dataBindingHolder, int position) {
        if (onBind_epoxyGeneratedModelBuilderCallback_ != null) {
            onBind_epoxyGeneratedModelBuilderCallback_.onModelBound(this, dataBindingHolder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Before binding, checks that the model's hash still matches the one recorded when it was
     * added.
     */
    @Override
    public void handlePreBind(final EpoxyViewHolder epoxyHolder, final DataBindingHolder dataBindingHolder, final int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Forwards to the visibility-state listener when one is set; otherwise does nothing.
     */
    @Override
    public void onVisibilityStateChanged(int state, final DataBindingHolder object) {
        if (this.onVisibilityStateChanged_epoxyGeneratedModelBuilderCallback_ != null) {
            onVisibilityStateChanged_epoxyGeneratedModelBuilderCallback_.onVisibilityStateChanged(this, object, state);
        }
    }

    @Override
    public void onVisibilityChanged(float percentVisible, float percentHeight, int pixelsVisible, int pixelsHeight, final DataBindingHolder view) {
        if (this.onVisibilityChanged_epoxyGeneratedModelBuilderCallback_ != null) {
            onVisibilityChanged_epoxyGeneratedModelBuilderCallback_.onVisibilityChanged(this, view, percentVisible, percentHeight, pixelsVisible, pixelsHeight);
        }
    }

    /**
     * The superclass unbinds first, then the unbound listener is notified.
     */
    @Override
    public void unbind(DataBindingHolder holder) {
        super.unbind(holder);
        if (this.onUnbind_epoxyGeneratedModelBuilderCallback_ != null) {
            onUnbind_epoxyGeneratedModelBuilderCallback_.onModelUnbound(this, holder);
        }
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        return R.layout.viewholder_header;
    }

    /**
     * Each listener setter calls onMutation first, which Epoxy uses to reject changes to a model
     * that was already added to a controller.
     */
    @Override
    public HeaderBindingModel onBind(OnModelBoundListener<HeaderBindingModel, DataBindingHolder> onModelBoundListener) {
        onMutation();
        this.onBind_epoxyGeneratedModelBuilderCallback_ = onModelBoundListener;
        return this;
    }

    @Override
    public HeaderBindingModel onUnbind(OnModelUnboundListener<HeaderBindingModel, DataBindingHolder> onModelUnboundListener) {
        onMutation();
        this.onUnbind_epoxyGeneratedModelBuilderCallback_ = onModelUnboundListener;
        return this;
    }

    @Override
    public HeaderBindingModel onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HeaderBindingModel, DataBindingHolder> onModelVisibilityStateChangedListener) {
        onMutation();
        this.onVisibilityStateChanged_epoxyGeneratedModelBuilderCallback_ = onModelVisibilityStateChangedListener;
        return this;
    }

    @Override
    public HeaderBindingModel onVisibilityChanged(OnModelVisibilityChangedListener<HeaderBindingModel, DataBindingHolder> onModelVisibilityChangedListener) {
        onMutation();
        this.onVisibilityChanged_epoxyGeneratedModelBuilderCallback_ = onModelVisibilityChangedListener;
        return this;
    }

    /**
     * Clears this model's fields before the superclass resets its own state.
     */
    @Override
    public HeaderBindingModel reset() {
        onBind_epoxyGeneratedModelBuilderCallback_ = null;
        onUnbind_epoxyGeneratedModelBuilderCallback_ = null;
        onVisibilityStateChanged_epoxyGeneratedModelBuilderCallback_ = null;
        onVisibilityChanged_epoxyGeneratedModelBuilderCallback_ = null;
        genre = null;
        onHeaderExpandedByClick = null;
        super.reset();
        return this;
    }

    /**
     * hide and show() both go through show(boolean), so visibility is held only by the superclass.
     */
    @Override
    public HeaderBindingModel hide() {
        show(false);
        return this;
    }

    @Override
    public HeaderBindingModel show() {
        show(true);
        return this;
    }

    @Override
    public HeaderBindingModel show(boolean show) {
        super.show(show);
        return this;
    }

    /**
     * Forwards to spanSizeCallback, which calls super.spanSizeOverride, so this override never
     * calls itself.
     */
    @Override
    public EpoxyModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        return spanSizeCallback(spanSizeCallback);
    }

    /**
     * Null is accepted and is bound as the genre on the next bind.
     */
    @Override
    public HeaderBindingModel setGenre(Genre genre) {
        onMutation();
        this.genre = genre;
        return this;
    }

    public Genre getGenre() {
        return this.genre;
    }

    /**
     * Full bind. The layout has to declare both variables; otherwise setVariable returns false and
     * this throws IllegalStateException.
     */
    @Override
    public void setDataBindingVariables(ViewDataBinding binding) {
        if (!binding.setVariable(1, this.genre)) {
            throw new IllegalStateException("The attribute genre was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) "
                                                    + "but a data variable of that name was not found in the layout.");
        }
        if (!binding.setVariable(3, this.onHeaderExpandedByClick)) {
            throw new IllegalStateException("The attribute onHeaderExpandedByClick was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) "
                                                    + "but a data variable of that name was not found in the layout.");
        }
    }

    /**
     * Partial rebind against the model that previously filled this view. A previous model of any
     * other type falls back to the full bind.
     */
    @Override
    public void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
        if (!(previousModel instanceof HeaderBindingModel)) {
            setDataBindingVariables(binding);
            return;
        }
        HeaderBindingModel that = (HeaderBindingModel) previousModel;
        // Null-safe inequality: rebinds when exactly one genre is null, or when both are non-null
        // and not equal.
        if ((this.genre != null ? !this.genre.equals(that.genre) : that.genre != null)) {
            binding.setVariable(1, this.genre);
        }
        // Rebinds only when the listener switches between null and non-null, so a different
        // non-null listener leaves the old one bound to the view.
        if(that.onHeaderExpandedByClick == null != (onHeaderExpandedByClick==null)){
            binding.setVariable(3, this.onHeaderExpandedByClick);
        }
    }

    /**
     * Checks the same fields as hashCode, in the same way: the superclass state, genre by equals,
     * and each listener by nullness.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HeaderBindingModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        HeaderBindingModel that = (HeaderBindingModel) o;
        if ((onBind_epoxyGeneratedModelBuilderCallback_ == null) != (that.onBind_epoxyGeneratedModelBuilderCallback_ == null)) {
            return false;
        }
        if ((onUnbind_epoxyGeneratedModelBuilderCallback_ == null) != (that.onUnbind_epoxyGeneratedModelBuilderCallback_ == null)) {
            return false;
        }
        if ((onVisibilityStateChanged_epoxyGeneratedModelBuilderCallback_ == null) != (that.onVisibilityStateChanged_epoxyGeneratedModelBuilderCallback_ == null)) {
            return false;
        }
        if ((onVisibilityChanged_epoxyGeneratedModelBuilderCallback_ == null) != (that.onVisibilityChanged_epoxyGeneratedModelBuilderCallback_ == null)) {
            return false;
        }
        if (this.genre != null ? !this.genre.equals(that.genre) : that.genre != null) {
            return false;
        }
        return (onHeaderExpandedByClick == null) == (that.onHeaderExpandedByClick == null);
    }

    /**
     * Uses the same 31-multiplier scheme; each listener adds 1 or 0, so only whether it is set
     * affects the hash.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onBind_epoxyGeneratedModelBuilderCallback_ != null ? 1 : 0);
        result = 31 * result + (onUnbind_epoxyGeneratedModelBuilderCallback_ != null ? 1 : 0);
        result = 31 * result + (onVisibilityStateChanged_epoxyGeneratedModelBuilderCallback_ != null ? 1 : 0);
        result = 31 * result + (onVisibilityChanged_epoxyGeneratedModelBuilderCallback_ != null ? 1 : 0);
        result = 31 * result + (genre != null ? genre.hashCode() : 0);
        result = 31 * result + (onHeaderExpandedByClick != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "HeaderBindingModel_{"
               + "genre=" + genre
               + ", onHeaderExpandedByClick="+ onHeaderExpandedByClick
               + "}"
               + super.toString();
    }

    /**
     * Adds the model through the superclass, then registers it for Epoxy's debug validation.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * The EpoxyModel id overloads forward to the typed withId or ids forms, which call super.id
     * and return this model.
     */
    @Override
    public EpoxyModel id(long id) {
        return withId(id);
    }

    @Override
    public EpoxyModel id(long id1, long id2) {
        return withId(id1, id2);
    }

    @Override
    public EpoxyModel id(@Nullable CharSequence key) {
        return withId(key);
    }

    @Override
    public EpoxyModel id(@Nullable CharSequence key, long id) {
        return withId(key, id);
    }

    @Override
    public EpoxyModel id(@Nullable CharSequence key, @Nullable CharSequence[] otherKeys) {
        return withId(key, otherKeys);
    }

    @Override
    public EpoxyModel id(@Nullable Number[] ids) {
        return ids(ids);
    }

    /**
     * Forwards to withLayout, which calls super.layout.
     */
    @Override
    public EpoxyModel layout(@LayoutRes int layoutRes) {
        return withLayout(layoutRes);
    }

    @Override
    public HeaderBindingModel withId(long id) {
        super.id(id);
        return this;
    }

    @Override
    public HeaderBindingModel withId(long id1, long id2){
        super.id(id1,id2);
        return this;
    }

    @Override
    public HeaderBindingModel withId(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public HeaderBindingModel withId(@Nullable CharSequence key, long id){
        super.id(key,id);
        return this;
    }

    @Override
    public HeaderBindingModel withId(@Nullable CharSequence key, @Nullable CharSequence... otherKeys){
        super.id(key,otherKeys);
        return this;
    }

    @Override
    public HeaderBindingModel spanSizeCallback(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback){
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public HeaderBindingModel ids(@Nullable Number... ids){
        super.id(ids);
        return this;
    }

    @Override
    public HeaderBindingModel withLayout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    public View.OnClickListener getOnHeaderExpandedByClick() {
        return onHeaderExpandedByClick;
    }

    @Override
    public HeaderBindingModel setOnHeaderExpandedByClick(View.OnClickListener onHeaderExpandedByClick) {
        this.onMutation();
        this.onHeaderExpandedByClick = onHeaderExpandedByClick;
        return this;
    }

    /**
     * Wraps a model-aware listener so that a click reaches it with this model and its holder; null
     * clears the listener.
     */
    @Override
    public HeaderBindingModel setOnHeaderExpandedByClick(final OnModelClickListener<HeaderBindingModel, DataBindingHolder> onHeaderExpandedByClick) {
        this.onMutation();
        if (onHeaderExpandedByClick == null) {
            this.onHeaderExpandedByClick = null;
        } else {
            this.onHeaderExpandedByClick = new WrappedEpoxyModelClickListener<>(onHeaderExpandedByClick);
        }
        return this;
    }
}
