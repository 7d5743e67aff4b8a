/*
 * Binds and releases WelcomeActivity's pager. The constructor finds R.id.viewpager in source as a
 * NoSlidingViewpager and stores it in the target's field, throwing if the view is absent or of
 * another type. unbind clears the field, and calling unbind twice throws IllegalStateException.
 */
package com.neusoft.ihrss.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.neusoft.ihrss.R;
import com.neusoft.ihrss.widget.NoSlidingViewpager;

public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WelcomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoSlidingViewpager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewpager = null;

    this.target = null;
  }
}
