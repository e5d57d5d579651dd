/*
 * Immutable pair of a model status and an enabled flag, copied from a ModelStatusBuilder at
 * construction. Either value may be null, and the getters carry FieldNumber 1 and 2.
 */
package app.events;

import androidx.annotation.Nullable;

public final class ModelStatusResult {

    public final ModelStatus status;

    public final Boolean isEnabled;


    public ModelStatusResult(ModelStatusBuilder modelStatusBuilder, ModelStatusToken token) {
        this.status = modelStatusBuilder.status;
        this.isEnabled = modelStatusBuilder.isEnabled;
    }

    @Nullable
    @FieldNumber(1)
    public final ModelStatus getStatus() {
        return this.status;
    }

    @Nullable
    @FieldNumber(2)
    public final Boolean isEnabled() {
        return this.isEnabled;
    }
}
