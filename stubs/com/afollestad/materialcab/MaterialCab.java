// Stand-in for material-cab 0.1.x (com.afollestad:material-cab), whose MaterialCab.Callback API TrashActivity
// implements; 0.1.x is not served. A contextual action bar: a Toolbar put over the view it is attached to, with
// the given menu, reporting creation, clicks and closing to the Callback.
package com.afollestad.materialcab;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.IdRes;
import androidx.annotation.MenuRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class MaterialCab {

    public interface Callback {
        boolean onCabCreated(MaterialCab cab, Menu menu);

        boolean onCabItemClicked(MenuItem item);

        boolean onCabFinished(MaterialCab cab);
    }

    private final AppCompatActivity context;
    @IdRes
    private final int attacher;
    private Toolbar toolbar;
    @MenuRes
    private int menu;
    private Callback callback;
    private boolean active;

    public MaterialCab(AppCompatActivity context, @IdRes int attacher) {
        this.context = context;
        this.attacher = attacher;
        reset();
    }

    public MaterialCab reset() {
        menu = 0;
        if (toolbar != null) {
            toolbar.getMenu().clear();
        }
        return this;
    }

    public MaterialCab setMenu(@MenuRes int menuRes) {
        menu = menuRes;
        if (toolbar != null) {
            toolbar.getMenu().clear();
            if (menuRes != 0) toolbar.inflateMenu(menuRes);
        }
        return this;
    }

    public boolean isActive() {
        return active;
    }

    public MaterialCab start(Callback callback) {
        this.callback = callback;
        if (toolbar == null) {
            View attach = context.findViewById(attacher);
            toolbar = new Toolbar(context);
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_clear_material);
            toolbar.setNavigationOnClickListener(v -> finish());
            toolbar.setOnMenuItemClickListener(item -> this.callback == null || this.callback.onCabItemClicked(item));
            if (attach instanceof ViewStub) {
                ViewGroup parent = (ViewGroup) attach.getParent();
                int index = parent.indexOfChild(attach);
                parent.removeViewInLayout(attach);
                parent.addView(toolbar, index, attach.getLayoutParams());
            } else if (attach instanceof ViewGroup) {
                ((ViewGroup) attach).addView(toolbar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        setMenu(menu);
        toolbar.setVisibility(View.VISIBLE);
        active = true;
        if (callback != null && !callback.onCabCreated(this, toolbar.getMenu())) {
            finish();
        }
        return this;
    }

    public void finish() {
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
        active = false;
        if (callback != null) {
            callback.onCabFinished(this);
        }
    }
}
