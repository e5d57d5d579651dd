package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.astuetz.PagerSlidingTabStrip;
import com.tellevo.file.R;
import com.google.android.material.appbar.AppBarLayout;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

import u588.u79a_2;
import u588.u79c_2;
import u1080.u528_2;
import u1080.u529_2;

/**
 * Holds the views of activity_ftp_server. Every field is final and is set only by the constructor,
 * which bind calls once all lookups succeed.
 */
public final class ActivityFtpServerBinding implements u528_2 {

    @u79a_2
    public final LinearLayout rootView;

    @u79a_2
    public final AppBarLayout appBar;

    @u79a_2
    public final ViewStub cabStub;

    @u79a_2
    public final LinearLayout fragmentroot;

    @u79a_2
    public final RelativeLayout mainView;

    @u79a_2
    public final JazzyViewPager pager;

    @u79a_2
    public final PagerSlidingTabStrip tabsStrip;

    @u79a_2
    public final Toolbar toolbar;

    public ActivityFtpServerBinding(@u79a_2 LinearLayout rootView, @u79a_2 AppBarLayout appBar,
            @u79a_2 ViewStub cabStub, @u79a_2 LinearLayout fragmentroot, @u79a_2 RelativeLayout mainView,
            @u79a_2 JazzyViewPager pager, @u79a_2 PagerSlidingTabStrip tabsStrip,
            @u79a_2 Toolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.cabStub = cabStub;
        this.fragmentroot = fragmentroot;
        this.mainView = mainView;
        this.pager = pager;
        this.tabsStrip = tabsStrip;
        this.toolbar = toolbar;
    }

    @u79a_2
    public LinearLayout getRootView() {
        return rootView;
    }

    @u79a_2
    @Override
    public View getRoot() {
        return rootView;
    }

    @u79a_2
    public static ActivityFtpServerBinding inflate(@u79a_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @u79a_2
    public static ActivityFtpServerBinding inflate(@u79a_2 LayoutInflater inflater,
            @u79c_2 ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root rather than parent, so
        // bind gets the LinearLayout. Parent only supplies layout params here.
        View root = inflater.inflate( R.layout.activity_ftp_server, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException after
            // inflation.
            parent.addView(root);
        }
        return bind(root);
    }

    @u79a_2
    public static ActivityFtpServerBinding bind(@u79a_2 View rootView) {
        int id;
        // id is updated before each lookup. A null result drops out of this block with id still
        // naming that view, so the exception reports the first absent view in this order.
        missingId: {
            id = R.id.appBar;
            AppBarLayout appBar = (AppBarLayout) u529_2.Ϳ(rootView, id);
            if (appBar != null) {
                id = R.id.cab_stub;
                ViewStub cabStub = (ViewStub) u529_2.Ϳ(rootView, id);
                if (cabStub != null) {
                    // the root view itself doubles as the fragment root
                    LinearLayout fragmentroot = (LinearLayout) rootView;
                    id = R.id.mainView;
                    RelativeLayout mainView = (RelativeLayout) u529_2.Ϳ(rootView, id);
                    if (mainView != null) {
                        id = R.id.pager;
                        JazzyViewPager pager = (JazzyViewPager) u529_2.Ϳ(rootView, id);
                        if (pager != null) {
                            id = R.id.tabsStrip;
                            PagerSlidingTabStrip tabsStrip = (PagerSlidingTabStrip) u529_2.Ϳ(rootView, id);
                            if (tabsStrip != null) {
                                id = R.id.toolbar;
                                Toolbar toolbar = (Toolbar) u529_2.Ϳ(rootView, id);
                                if (toolbar != null) {
                                    // rootView is passed twice, as the root and again as
                                    // fragmentroot. The cast throws ClassCastException if the
                                    // layout root is not a LinearLayout.
                                    return new ActivityFtpServerBinding((LinearLayout) rootView, appBar, cabStub,
                                            fragmentroot, mainView, pager, tabsStrip, toolbar);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
