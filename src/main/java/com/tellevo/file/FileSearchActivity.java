/*
 * Shows file search results. onCreate places a DolphinFolderFragment in R.id.fragmentLayout, sets
 * up the toolbar and colors, and then calls handleIntent, which reads the query and path extras
 * and asks the fragment to open that path with that query. Later intents reach the same
 * handleIntent through onNewIntent, and a submitted SearchView query goes straight to the fragment
 * with the stored searchPath. searchPath and query are the state these entry points share.
 * applyActionBarColor keeps the last background so the next color change can cross-fade from it.
 */
package com.tellevo.file;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import cn.talbetor.common.FileUtil;
import cn.talbetor.common.LogUtils;

import com.tellevo.base.RequestActivity2;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.fragment.DolphinFolderFragment;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class FileSearchActivity extends RequestActivity2 implements SearchView.OnQueryTextListener, SearchView.OnCloseListener{

    public static final String TAG = FileSearchActivity.class.getSimpleName();

    /**
     * When this extra is missing or empty, handleIntent falls back to FileUtil.getStorageRoot().
     */
    public static final String SEARCH_PATH_EXTRA = "extra_search_path";

    public SearchView searchView;
    public SystemBarTintManager systemBarTintManager;

    public String searchPath;
    public String query;
    public DolphinFolderFragment searchResultFragment;

    public Toolbar toolbar;

    /**
     * It is false unless changed, so onCreate skips the system-bar tint and padding setup.
     */
    public boolean useSystemBarTint = false;

    /**
     * Initial color passed to applyActionBarColor and setEdgeColor in onCreate;
     * applyActionBarColor overwrites it with each new color.
     */
    public int currentColor = -870681658;

    /**
     * Holds the last layer set on the action bar; null means there is no earlier background to
     * fade from.
     */
    public Drawable currentBackground = null;

    public final Handler handler = new Handler();

    public ActionBar supportActionBar;

    private void applyActionBarColor(int color){

        ActionBar actionBar = getSupportActionBar();
        Drawable colorDrawable = new ColorDrawable(color);

        // Each layer stacks the flat color under R.drawable.actionbar_bottom.
        Drawable bottomDrawable =getResources().getDrawable(R.drawable.actionbar_bottom);

        LayerDrawable ld = new LayerDrawable(new Drawable[]{colorDrawable, bottomDrawable});
        // The first call sets the layer directly. Later calls cross-fade from the previous layer
        // to the new one over 200 ms, so a second color change blends rather than jumps.
        if (currentBackground == null) {
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(ld);
            }
        } else {
            Drawable[] arrayDrawable = new Drawable[2];
            arrayDrawable[0] = currentBackground;
            arrayDrawable[1] = ld;

            TransitionDrawable transitionDrawable = new TransitionDrawable(arrayDrawable);
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(transitionDrawable);
            }
            transitionDrawable.startTransition(200);
        }

        // Stored so the next call fades from this layer.
        currentBackground = ld;

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        // The toolbar gets only the plain color, without the bottom drawable.
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
        currentColor = color;

    }
    
    /**
     * Runs 500 ms after onCreate through postDelayed; it reapplies the title and clears any
     * subtitle set in the meantime.
     */
    private void setSearchTitle(){
        toolbar.setTitle(R.string.search);
        toolbar.setSubtitle("");
    }

    /**
     * An invalidate sets that drawable as the action-bar background, and scheduled frames run on
     * handler at the given uptime and can be removed by their Runnable.
     */
    public Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.setBackgroundDrawable(who);
            }
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    @Override
    public void handleRequestError(Request request, Bundle resultData, int errorCode) {
    }

    @Override
    public void handleFinishedRequest(Request request, Bundle resultData) {
    }

    @Override
    public boolean onClose() {
        // Closing the search view ends the activity, and returning false leaves SearchView's own
        // close handling in place.
        finish();
        return false;
    }

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_result);

        supportActionBar = null;
        // Created and committed before handleIntent at the end of onCreate, because handleIntent
        // calls openFolderAt on this fragment and would fail on a null field.
        searchResultFragment = DolphinFolderFragment.newInstance("search", false, true, false,false,false,false);
        searchResultFragment.setUserVisibleHint(true);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.fragmentLayout, searchResultFragment, null);
        // commit() schedules the replace rather than running it at once.
        fragmentTransaction.commit();


        if (supportActionBar != null) {
            supportActionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setTitle(R.string.search);
        }


        // The toolbar is optional in the layout. Without it no action bar is installed, and only
        // the color and intent steps run.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setTitle(R.string.search);
            toolbar.postDelayed(() -> setSearchTitle(), 500);

            // When a delegate exists, the theme's up indicator becomes the toolbar's navigation
            // icon.
            ActionBarDrawerToggle.Delegate delegate = getDrawerToggleDelegate();

            if(delegate != null){
                toolbar.setNavigationIcon(delegate.getThemeUpIndicator());
            }

        }


        // currentBackground is still null, so this first call sets the layer without a transition.
        applyActionBarColor(currentColor);

        if(useSystemBarTint){

            systemBarTintManager = new SystemBarTintManager(this);
            systemBarTintManager.setStatusBarTintEnabled(!fullscreen);
            systemBarTintManager.setNavigationBarTintEnabled(false);
            systemBarTintManager.setTintColor(currentColor);
            systemBarTintManager.setStatusBarTintColor(currentColor);
            setTranslucentStatus(true);
            setTranslucentNavigation(true);
            systemBarTintManager.setNavigationBarTintColor(currentColor);
            SystemBarTintManager.SystemBarConfig config = systemBarTintManager.getConfig();
            View searchRoot = findViewById(R.id.searchRoot);

            // supportActionBar is still null here, so the top inset is requested without the
            // action-bar height, and the bottom padding is the bottom inset.
            searchRoot.setPadding(0, config.getPixelInsetTop(supportActionBar == null ? false: true), 0, config.getPixelInsetBottom());
        }

        setEdgeColor(currentColor);

        handleIntent(getIntent());
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // Reapplies the edge color with the current color before the superclass handles the mode
        // change.
        setEdgeColor(currentColor);
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        setEdgeColor(currentColor);
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    @Override
    public void onNewIntent (Intent intent){
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem menu) {
        Intent intent = new Intent();

        // Home closes the screen, and every item is still passed to the superclass.
        if (android.R.id.home == menu.getItemId()) {
            finish();
        } else {
            menu.getItemId();
        }
        return super.onOptionsItemSelected(menu);
    }

    @Override
    public boolean onQueryTextChange (String newText){
        // Returns false for every change, so typing starts no search; only onQueryTextSubmit does.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit (String query){
        // Stored even when there is no fragment to search with.
        this.query = query;

        if (searchResultFragment != null){
            LogUtils.logWarning(TAG, "submit path:" + searchPath);
            LogUtils.logWarning(TAG, "submit query:" + query);

            // Uses the path from the last handled intent. True tells SearchView the submit was
            // handled, and the false below, when there is no fragment, leaves SearchView's default
            // action.
            searchResultFragment.openFolderAt(searchPath, query);
            return true;
        }

        return false;
    }

    public final void handleIntent (Intent intent){
        // Either extra may be absent; a null query is stored and passed on unchanged.
        String query = intent.getStringExtra("query");
        String path = intent.getStringExtra(SEARCH_PATH_EXTRA);
        // For example, an intent carrying only a query searches from FileUtil.getStorageRoot().
        if (TextUtils.isEmpty(path)) {
            path = FileUtil.getStorageRoot();
        }
        searchPath = path;
        this.query = query;
        if(searchView != null){

            // False sets the text without submitting it, so the search runs only once, from the
            // call below.
            searchView.setQuery(query, false);
        }

        LogUtils.logWarning(TAG, "path:" + searchPath);
        LogUtils.logWarning(TAG, "query:" + this.query);

        searchResultFragment.openFolderAt(searchPath, this.query);
    }
}
