// Replaces the spacing decoration the code names beside RecyclerView-FlexibleDivider's divider (not served):
// every item gets its left and right margins and a gap of the given size below it, painted in the colour.
package divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final Paint paint = new Paint();
    public final int size;
    public final int leftMargin;
    public final int rightMargin;

    public SpacingDecoration(Builder builder) {
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
        size = builder.size;
        leftMargin = builder.leftMargin;
        rightMargin = builder.rightMargin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(leftMargin, 0, rightMargin, size);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(child.getLeft() - leftMargin, top, child.getRight() + rightMargin, top + size, paint);
        }
    }

    public static class Builder {
        public final Context context;
        public int color = 0xFFDDDDDD;
        public int size = 2;
        public int leftMargin;
        public int rightMargin;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder colorResId(int colorResId) {
            this.color = ContextCompat.getColor(context, colorResId);
            return this;
        }

        /** Gap below each item, in pixels. */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder sizeResId(int sizeResId) {
            this.size = context.getResources().getDimensionPixelSize(sizeResId);
            return this;
        }

        /** Left and right space of each item, in pixels. */
        public Builder margin(int leftMargin, int rightMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            return this;
        }

        public SpacingDecoration build() {
            return new SpacingDecoration(this);
        }
    }
}
