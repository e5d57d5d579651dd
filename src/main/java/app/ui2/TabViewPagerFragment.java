/*
 * Hosts a tabbed pager whose pages are child fragments: a folder listing, albums, videos and
 * audio. onCreate builds the pager adapter with the child fragment manager. onCreateView then
 * attaches the adapter to the JazzyViewPager, keeps all pages alive offscreen and links the
 * TabLayout so that tab titles come from getPageTitle. As each page is instantiated, its fragment
 * manager tag is recorded by position, which lets findFragmentAt look up the live page later. The
 * static getters expose the pager and its transition effect to outside code.
 */
package app.ui2;

import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tellevo.base.BaseFragment2;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.file.ViewMode;
import com.tellevo.file.fragment.DolphinFolderFragment;
import com.tellevo.file.fragment.FolderFragment;
import com.google.android.material.tabs.TabLayout;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

import androidx.annotation.Nullable;

/**
 * A {@link BaseFragment2} subclass.
 */
public class TabViewPagerFragment extends BaseFragment2 {


    public final static String TAG = "TabViewPagerFragment";
    public static final String MAIN_ARG = "main";
    public TabLayout tabLayout;
    public JazzyViewPager pager;

    public ViewMode viewMode = ViewMode.GRID;

    /**
     * The effect is applied in onCreateView and again each time the adapter instantiates a page.
     */
    public JazzyViewPager.TransitionEffect transitionEffect = JazzyViewPager.TransitionEffect.Standard;

    public TabPagerAdapter adapter;


    public TabViewPagerFragment() {
    }

    public static TabViewPagerFragment newInstance() {
        return new TabViewPagerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The child fragment manager nests the pages inside this fragment, so they are saved and
        // restored with it.
        adapter = new TabPagerAdapter(getChildFragmentManager());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tab_viewpager, null);

        pager = view.findViewById(R.id.view_pager);

        // Converts 4 dp to pixels using the screen density; for example, at density 2.0 the page
        // margin becomes 8 px.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics());
        pager.setPageMargin(pixels);

        // The limit equals the page count of 4, so once created, every page stays alive while the
        // user swipes between tabs.
        pager.setOffscreenPageLimit(adapter.getCount());
        pager.setAdapter(adapter);
        pager.setTransitionEffect(transitionEffect);

        tabLayout = view.findViewById(R.id.tab_layout);
        // Runs after setAdapter so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(pager);
        return view;
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {

    }

    @Override
    public void loadData() {

    }


    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode) {

    }

    /**
     * Supplies the fixed set of pages and titles, and records each page's fragment tag so the live
     * fragment can be found by position.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Maps a page position to the string resource of its tab title.
         */
        public SparseIntArray titleResIds;

        public SparseArray<String> fragmentTags;

        public FolderFragment pendingFragment;

        public final FragmentManager fragmentManager;



        public TabPagerAdapter(FragmentManager fm) {
            // In this behaviour mode, pages receive setUserVisibleHint calls as they become
            // current instead of having their lifecycle capped.
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
            this.fragmentManager = fm;

            fragmentTags = new SparseArray<>();

            titleResIds = new SparseIntArray();
            titleResIds.put(0, R.string.frag_files);
            titleResIds.put(1, R.string.frag_albums);
            titleResIds.put(2, R.string.frag_videos);
            titleResIds.put(3, R.string.frag_audios);
            titleResIds.put(4, R.string.frag_files);
        }


        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as unchanged means a data-set change never removes or recreates
            // existing pages.
            return POSITION_UNCHANGED;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            if (titleResIds != null) {
                // A position with no mapped title falls back to frag_files.
                return getString(titleResIds.get(position, R.string.frag_files));
            } else {
                return getString(R.string.frag_files);
            }
        }

        @Override
        public int getCount() {
            // The pager shows positions 0 through 3 only.
            return 4;
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment with the position's tag exists
            // yet, so each case builds a fresh page.
            switch (position) {
                case 0:
                    return DolphinFolderFragment.newInstance(MAIN_ARG);
                case 1:
                    return new AlbumsFragment();
                case 2:
                    return new VideosFragment();
                case 3:
                    return new AudioFragment();
                case 4:
                    return new AlbumGridFragment();
                case 5:
                    return new AlbumsBucketFragment() ;
                default:
                    break;
            }
            // Any position without its own case gets a main folder page.
            return DolphinFolderFragment.newInstance(MAIN_ARG);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass reuses a fragment the manager already holds for this position, or
            // adds the one getItem returns under the adapter's own tag.
            Object object = (androidx.fragment.app.Fragment) super.instantiateItem(container, position);

            Fragment f = (Fragment) object;
            String tag = f.getTag();
            // Keeps the tag by position so findFragmentAt can ask the fragment manager for the
            // live page later.
            fragmentTags.put(position, tag);

            // When the view exists, this registers the page object with the pager for this
            // position and reapplies the transition effect.
            if (pager != null) {
                pager.setTransitionEffect(transitionEffect);
                pager.setObjectForPosition(object, position);
            }
            return object;
        }


        /**
         * Returns null for a position that has never been instantiated, or when the manager no
         * longer holds the recorded tag.
         */
        public Fragment findFragmentAt(int position) {
            final String tag = fragmentTags.get(position);
            if (tag == null)
                return null;
            return fragmentManager.findFragmentByTag(tag);
        }

    }

    /**
     * Static accessor for the pager field, which is null until onCreateView runs.
     */
    public static JazzyViewPager getPager(TabViewPagerFragment pagerFragment) {
        return pagerFragment.pager;
    }

    /**
     * Static accessor for the transition effect that the pager and the adapter apply.
     */
    public static JazzyViewPager.TransitionEffect getTransitionEffect(TabViewPagerFragment mainFragment) {
        return mainFragment.transitionEffect;
    }

}
