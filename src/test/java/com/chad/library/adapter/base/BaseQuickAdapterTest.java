package com.chad.library.adapter.base;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Item types pick their own layout, a drag reorders the data, and a swipe reports the item before removing it. */
@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterTest {
    static class Item implements MultiItemEntity {
        final int type;
        final String text;

        Item(int type, String text) {
            this.type = type;
            this.text = text;
        }

        @Override
        public int getItemType() {
            return type;
        }
    }

    private static RecyclerView laidOut(RecyclerView.Adapter<?> adapter) {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    @Test
    public void eachItemTypeGetsItsLayout() {
        BaseMultiItemQuickAdapter<Item, BaseViewHolder> adapter = new BaseMultiItemQuickAdapter<Item, BaseViewHolder>(
                Arrays.asList(new Item(0, "file"), new Item(1, "group"))) {
            {
                addItemType(0, android.R.layout.simple_list_item_1);
                addItemType(1, android.R.layout.simple_list_item_2);
            }

            @Override
            protected void convert(BaseViewHolder helper, Item item) {
                helper.setText(android.R.id.text1, item.text + helper.getItemViewType());
            }
        };
        RecyclerView rv = laidOut(adapter);
        BaseViewHolder second = (BaseViewHolder) rv.findViewHolderForAdapterPosition(1);
        assertEquals(1, second.getItemViewType());
        assertEquals("group1", ((TextView) second.getView(android.R.id.text1)).getText().toString());
        assertEquals(2, ((android.view.ViewGroup) second.itemView).getChildCount());
        assertEquals("file0", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void dragMovesItemAndSwipeRemovesItAfterReporting() {
        BaseItemDraggableAdapter<String, BaseViewHolder> adapter = new BaseItemDraggableAdapter<String, BaseViewHolder>(
                android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("a", "b", "c", "d"))) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(android.R.id.text1, item);
            }
        };
        RecyclerView rv = laidOut(adapter);
        adapter.onItemDragMoving(rv.findViewHolderForAdapterPosition(0), rv.findViewHolderForAdapterPosition(2));
        assertEquals(Arrays.asList("b", "c", "a", "d"), adapter.getData());

        List<String> reported = new ArrayList<>();
        adapter.enableSwipeItem();
        adapter.setOnItemSwipeListener(new com.chad.library.adapter.base.listener.OnItemSwipeListener() {
            @Override public void onItemSwipeStart(RecyclerView.ViewHolder h, int pos) { }
            @Override public void clearView(RecyclerView.ViewHolder h, int pos) { }
            @Override public void onItemSwiped(RecyclerView.ViewHolder h, int pos) { reported.add(adapter.getItem(pos)); }
            @Override public void onItemSwipeMoving(android.graphics.Canvas c, RecyclerView.ViewHolder h, float dX, float dY, boolean active) { }
        });
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        adapter.onItemSwiped(rv.findViewHolderForAdapterPosition(3));
        assertEquals(Arrays.asList("d"), reported);
        assertEquals(Arrays.asList("b", "c", "a"), adapter.getData());
    }
}
