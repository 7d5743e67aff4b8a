/*
 * Binds and releases the two views of SubMenuListActivity. The constructor looks up R.id.rv and
 * R.id.no_data_tv in source and stores them in the activity's fields; a missing view or one of the
 * wrong type throws. unbind clears both fields and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.neusoft.ihrss.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.neusoft.ihrss.R;

public class SubMenuListActivity_ViewBinding<T extends SubMenuListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SubMenuListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'noDataTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv = null;
    target.noDataTv = null;

    this.target = null;
  }
}
