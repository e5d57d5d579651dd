// Stand-in for androidx.draganddrop 1.0's DropHelper: makes a view a drop target for the given MIME types,
// highlights it while a matching drag is on it, and hands the drop to an OnReceiveContentListener.
package androidx.draganddrop;

import android.app.Activity;
import android.content.ClipDescription;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.DragEvent;
import android.view.View;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentListener;

public final class DropHelper {
    private DropHelper() {
    }

    public static void configureView(Activity activity, View dropTarget, String[] mimeTypes, Options options,
                                     OnReceiveContentListener listener) {
        Drawable[] saved = new Drawable[1];
        dropTarget.setOnDragListener((v, event) -> {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    return accepts(event.getClipDescription(), mimeTypes)
                            && (options.acceptDragsWithLocalState || event.getLocalState() == null);
                case DragEvent.ACTION_DRAG_ENTERED:
                    saved[0] = v.getForeground();
                    GradientDrawable frame = new GradientDrawable();
                    frame.setStroke(Math.max(2, options.highlightCornerRadiusPx / 4), options.highlightColor);
                    frame.setCornerRadius(options.highlightCornerRadiusPx);
                    v.setForeground(frame);
                    return true;
                case DragEvent.ACTION_DRAG_EXITED:
                case DragEvent.ACTION_DRAG_ENDED:
                    v.setForeground(saved[0]);
                    return true;
                case DragEvent.ACTION_DROP:
                    v.setForeground(saved[0]);
                    activity.requestDragAndDropPermissions(event);
                    ContentInfoCompat payload = new ContentInfoCompat.Builder(event.getClipData(), ContentInfoCompat.SOURCE_DRAG_AND_DROP).build();
                    listener.onReceiveContent(v, payload);
                    return true;
                default:
                    return true;
            }
        });
    }

    private static boolean accepts(ClipDescription description, String[] mimeTypes) {
        if (description == null) return false;
        for (String type : mimeTypes) {
            if (description.hasMimeType(type)) return true;
        }
        return false;
    }

    public static final class Options {
        final int highlightColor;
        final int highlightCornerRadiusPx;
        final boolean acceptDragsWithLocalState;

        Options(Builder b) {
            highlightColor = b.highlightColor;
            highlightCornerRadiusPx = b.highlightCornerRadiusPx;
            acceptDragsWithLocalState = b.acceptDragsWithLocalState;
        }

        public static final class Builder {
            private int highlightColor = 0xFF6200EE;
            private int highlightCornerRadiusPx = 16;
            private boolean acceptDragsWithLocalState;

            public Builder setHighlightColor(int color) {
                highlightColor = color;
                return this;
            }

            public Builder setHighlightCornerRadiusPx(int px) {
                highlightCornerRadiusPx = px;
                return this;
            }

            public Builder setAcceptDragsWithLocalState(boolean accept) {
                acceptDragsWithLocalState = accept;
                return this;
            }

            public Options build() {
                return new Options(this);
            }
        }
    }
}
