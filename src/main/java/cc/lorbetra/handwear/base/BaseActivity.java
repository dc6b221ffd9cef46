/*
 * In onCreate it sets the layout from getContentViewId, binds the annotated views and registers
 * the activity with AppContext. onDestroy unbinds it and unregisters it.
 */
package cc.lorbetra.handwear.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Shows getContentViewId(), binds its views, and keeps the activity in AppContext's list while it lives.
 */
public abstract class BaseActivity extends FragmentActivity {

    private Unbinder unbinder;

    public abstract int getContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Binding must follow setContentView, since the views it looks up exist only once the
        // layout is set.
        unbinder = ButterKnife.bind(this);
        AppContext.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        AppContext.getInstance().removeActivity(this);
    }
}
