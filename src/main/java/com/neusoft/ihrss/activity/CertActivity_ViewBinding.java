package com.neusoft.ihrss.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.neusoft.ihrss.R;

/**
 * Wires CertActivity's three TextView fields to views in the given source and sends clicks on each
 * one to the activity's onClick through debouncing listeners. The clicked views are kept in fields
 * so that unbind can later detach their listeners and clear the activity's fields. unbind may be
 * called only once.
 */
public class CertActivity_ViewBinding<T extends CertActivity> implements Unbinder {
  protected T target;

  private View view2131296389;

  private View view2131296463;

  private View view2131296566;

  @UiThread
  public CertActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.employee_btn, "field 'employeeBtn' and method 'onClick'");
    target.employeeBtn = Utils.castView(view, R.id.employee_btn, "field 'employeeBtn'", TextView.class);
    view2131296389 = view;
    // DebouncingOnClickListener drops repeat clicks until the main thread has run a posted reset,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.inhabitant_btn, "field 'inhabitantBtn' and method 'onClick'");
    target.inhabitantBtn = Utils.castView(view, R.id.inhabitant_btn, "field 'inhabitantBtn'", TextView.class);
    view2131296463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.organs_btn, "field 'organsBtn' and method 'onClick'");
    target.organsBtn = Utils.castView(view, R.id.organs_btn, "field 'organsBtn'", TextView.class);
    view2131296566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.employeeBtn = null;
    target.inhabitantBtn = null;
    target.organsBtn = null;

    view2131296389.setOnClickListener(null);
    view2131296389 = null;
    view2131296463.setOnClickListener(null);
    view2131296463 = null;
    view2131296566.setOnClickListener(null);
    view2131296566 = null;

    this.target = null;
  }
}
