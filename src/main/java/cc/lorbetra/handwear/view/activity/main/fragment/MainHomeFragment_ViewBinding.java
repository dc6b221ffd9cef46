/*
 * Connects MainHomeFragment's annotated fields to views found by id in a source view, and clears
 * them again. The constructor looks up each required view, casting it to its field's type, and
 * gives the bind layout a debouncing click listener that forwards to the fragment's onClick.
 * unbind nulls every field, removes that listener and drops the target, and a second call throws.
 */
package cc.lorbetra.handwear.view.activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.view.widget.view.CirclePercentView;
import cc.lorbetra.handwear.view.widget.view.CustomRatingStar;
import cc.lorbetra.handwear.view.widget.view.WrapContentListView;

public class MainHomeFragment_ViewBinding<T extends MainHomeFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the click listener. The other views are only assigned to
     * fields and need no such handle.
     */
    private View bindLayoutView;

    @UiThread
    public MainHomeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.homeDateText = Utils.findRequiredViewAsType(source, R.id.home_date, "field 'homeDateText'", TextView.class);
        // Looked up once and then used both as the bindLayout field and as the click source. A
        // missing or wrongly typed view fails here instead of later.
        View view = Utils.findRequiredView(source, R.id.home_handwear_bind, "field 'bindLayout' and method 'onClick'");
        target.bindLayout = Utils.castView(view, R.id.home_handwear_bind, "field 'bindLayout'", LinearLayout.class);
        bindLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.homeCirclePercent = Utils.findRequiredViewAsType(source, R.id.home_circle_percent, "field 'homeCirclePercent'", TextView.class);
        target.homeCircleStep = Utils.findRequiredViewAsType(source, R.id.home_circle_step, "field 'homeCircleStep'", TextView.class);
        target.homeRatingStar = Utils.findRequiredViewAsType(source, R.id.rb, "field 'homeRatingStar'", CustomRatingStar.class);
        target.circlePercentView = Utils.findRequiredViewAsType(source, R.id.home_circle, "field 'circlePercentView'", CirclePercentView.class);
        target.wrapContentListView = Utils.findRequiredViewAsType(source, R.id.home_list, "field 'wrapContentListView'", WrapContentListView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.main_swipe, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is cleared last, so this check lets unbind run only once. Any repeat call
        // throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.homeDateText = null;
        target.bindLayout = null;
        target.homeCirclePercent = null;
        target.homeCircleStep = null;
        target.homeRatingStar = null;
        target.circlePercentView = null;
        target.wrapContentListView = null;
        target.swipeRefreshLayout = null;

        // Removing the listener stops clicks on a view that is still attached from reaching a
        // fragment whose fields are now null.
        bindLayoutView.setOnClickListener(null);
        bindLayoutView = null;

        this.target = null;
    }
}
