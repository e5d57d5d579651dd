/*
 * Builds data-binding objects for two list-row layouts and translates between layout ids,
 * root-view tags and binding-variable names. A global R.layout id is mapped to local id 1 or 2
 * through layoutIds, and getDataBinder then checks the root view's tag before it builds a binding.
 * getLayoutId does the reverse lookup through LayoutTagLookup, from tag to layout id.
 * collectDependencies supplies two library mappers for layouts that this mapper does not handle.
 */
package com.tellevo.file;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.ItemTextBinding;
import app.ui.binding.ViewholderHeaderBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local ids start at 1 because getDataBinder reads 0, the SparseIntArray default for an absent
     * key, as a layout that is not handled here.
     */
    public static final int HEADER_LAYOUT_ID = 1;
    public static final int ONELINE_WITH_ICON_LAYOUT_ID = 2;

    /**
     * Keys are global R.layout ids and values are the local ids above, so only these two layouts
     * get a binding from this mapper.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(2);

    static {
        layoutIds.put(R.layout.viewholder_header, HEADER_LAYOUT_ID);
        layoutIds.put(R.layout.viewholder_oneline_with_icon, ONELINE_WITH_ICON_LAYOUT_ID);
    }


    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Each call returns new instances of the two library mappers.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.airbnb.epoxy.databinding.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get gives null for an id missing from VariableNames; for example, 2 gives
        // "item" and 4 gives null.
        return VariableNames.idToVariableName.get(localId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An unknown layout id reads as 0, skips the block below and ends in null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  HEADER_LAYOUT_ID: {
                    // The tag must match exactly. viewholder_header tagged
                    // "layout/viewholder_header_0" yields ViewholderHeaderBindingImpl, and any
                    // other non-null tag throws below.
                    if ("layout/viewholder_header_0".equals(tag)) {
                        return new ViewholderHeaderBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for viewholder_header is invalid. Received: " + tag);
                }
                case  ONELINE_WITH_ICON_LAYOUT_ID: {
                    if ("layout/viewholder_oneline_with_icon_0".equals(tag)) {
                        // This layout is bound by ItemTextBinding rather than a class named after
                        // the layout.
                        return new ItemTextBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for viewholder_oneline_with_icon is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Do nothing, since there are no layouts that use a <merge>
        if(views == null || views.length == 0) {
            return null;
        }
        // For a known layout the only effect is the tag check: an untagged first view throws, and
        // a tagged one still yields null.
        if(layoutIds.get(layoutId) > 0) {
            // The tag of the first view needs to be checked if 'views' only contains <merge> tags
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and a tag missing from the lookup both give 0, the same value getDataBinder
        // treats as an unhandled layout.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutTagLookup.tagToLayoutId.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    public static class LayoutTagLookup {
        /**
         * Each tag maps to the global layout id that getDataBinder expects as its layoutId
         * argument.
         */
        public static final HashMap<String, Integer> tagToLayoutId = new HashMap<>(2);

        static{
            tagToLayoutId.put("layout/viewholder_header_0", R.layout.viewholder_header);
            tagToLayoutId.put("layout/viewholder_oneline_with_icon_0", R.layout.viewholder_oneline_with_icon);
        }
    }

    public static class VariableNames {
        /**
         * Indexed by binding variable id and read by convertBrIdToString.
         */
        public static final SparseArray<String> idToVariableName = new SparseArray<>(4);

        static{
            idToVariableName.put(0, "_all");
            idToVariableName.put(1, "genre");
            idToVariableName.put(2, "item");
            idToVariableName.put(3, "onHeaderExpandedByClick");
        }
    }
}
