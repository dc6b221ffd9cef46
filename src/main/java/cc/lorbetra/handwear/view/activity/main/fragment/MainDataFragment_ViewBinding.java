/*
 * Wires four data tiles of MainDataFragment with ButterKnife. Each tile is looked up by id in the
 * fragment's view and given a debounced listener that passes the tapped tile to the fragment's
 * onViewClicked, which has to tell the four apart from that argument. No fields of the fragment
 * are filled; the binding keeps the tiles only so unbind can detach their listeners.
 */
package cc.lorbetra.handwear.view.activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.lorbetra.handwear.R;

/**
 * The four tiles are the root views of the fragments declared in fragment_main_data; each takes
 * its tag's id.
 */
public class MainDataFragment_ViewBinding<T extends MainDataFragment> implements Unbinder {
  protected T target;

  private View runView;

  private View sportView;

  private View sleepView;

  private View heartView;

  /**
   * findRequiredView throws IllegalStateException naming "method 'onViewClicked'" if a tile id is
   * absent from source, for example when the layout lacks one of the four.
   */
  @UiThread
  public MainDataFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.data_run_fragment, "method 'onViewClicked'");
    runView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.data_sport_fragment, "method 'onViewClicked'");
    sportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.data_sleep_fragment, "method 'onViewClicked'");
    sleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.data_heart_fragment, "method 'onViewClicked'");
    heartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is checked directly because there are no fragment fields to null; the throw stops
    // a second unbind before runView.setOnClickListener fails on null.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    runView.setOnClickListener(null);
    runView = null;
    sportView.setOnClickListener(null);
    sportView = null;
    sleepView.setOnClickListener(null);
    sleepView = null;
    heartView.setOnClickListener(null);
    heartView = null;

    this.target = null;
  }
}
