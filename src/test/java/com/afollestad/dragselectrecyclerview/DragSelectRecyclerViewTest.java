package com.afollestad.dragselectrecyclerview;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TreeSet;

/** Multi-select by dragging: the rows from the long-pressed one to the one under the finger are selected, and only those. */
@RunWith(RobolectricTestRunner.class)
public class DragSelectRecyclerViewTest {
    static class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDragSelectAdapter {
        final TreeSet<Integer> selected = new TreeSet<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("file" + position);
        }

        @Override
        public int getItemCount() {
            return 10;
        }

        @Override
        public void setSelected(int index, boolean selected) {
            if (selected) this.selected.add(index); else this.selected.remove(index);
        }

        @Override
        public boolean isIndexSelectable(int index) {
            return index != 5;
        }
    }

    private static void touch(RecyclerView rv, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 50, y, 0);
        rv.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void dragSelectsTheRangeFromTheStartRow() {
        Context context = RuntimeEnvironment.getApplication();
        DragSelectRecyclerView rv = new DragSelectRecyclerView(context);
        rv.setLayoutManager(new LinearLayoutManager(context));
        Adapter adapter = new Adapter();
        rv.setAdapter(adapter);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1000);

        rv.setDragSelectActive(true, 2);
        touch(rv, MotionEvent.ACTION_MOVE, 750); // row 7; row 5 can't be selected
        assertEquals("[2, 3, 4, 6, 7]", adapter.selected.toString());
        touch(rv, MotionEvent.ACTION_MOVE, 350); // back to row 3
        assertEquals("[2, 3]", adapter.selected.toString());
        touch(rv, MotionEvent.ACTION_MOVE, 50); // above the start row
        assertEquals("[0, 1, 2]", adapter.selected.toString());
        touch(rv, MotionEvent.ACTION_UP, 50);
        touch(rv, MotionEvent.ACTION_MOVE, 950); // the finger lifted: moving selects nothing more
        assertEquals("[0, 1, 2]", adapter.selected.toString());
    }
}
