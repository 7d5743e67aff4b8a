/*
 * Binds MainActivity's layout views to its fields and wires click handling for three of them. The
 * constructor looks up each view in source by resource id, casts it to the field's declared type
 * and stores it on target. The name text, welcome text and home message layout also get click
 * listeners that forward to target's onClick. References to those three views are kept here so
 * unbind can detach their listeners after target's fields have been cleared, and unbind may run
 * only once per instance.
 */
package com.neusoft.ihrss.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.neusoft.ihrss.R;
import com.youth.banner.Banner;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.nameTv because unbind nulls the target fields before it removes
   * listeners; the same holds for the two view fields below.
   */
  private View nameTvView;

  private View welcomeTvView;

  private View homeMessageLayoutView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the exception ButterKnife throws when
    // the id is not found in source or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.name_tv, "field 'nameTv' and method 'onClick'");
    target.nameTv = Utils.castView(view, R.id.name_tv, "field 'nameTv'", TextView.class);
    nameTvView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so target's onClick can tell the name and welcome texts
        // apart by their ids.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.welcome_tv, "field 'welcomeTv' and method 'onClick'");
    target.welcomeTv = Utils.castView(view, R.id.welcome_tv, "field 'welcomeTv'", TextView.class);
    welcomeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click binding are looked up and cast in a single call, and nothing here keeps
    // a second reference to them.
    target.certLabelIv = Utils.findRequiredViewAsType(source, R.id.cert_label_iv, "field 'certLabelIv'", ImageView.class);
    target.certLabel = Utils.findRequiredViewAsType(source, R.id.certLabel, "field 'certLabel'", TextView.class);
    target.imgCert = Utils.findRequiredViewAsType(source, R.id.img_cert, "field 'imgCert'", ImageView.class);
    target.certLayout = Utils.findRequiredViewAsType(source, R.id.cert_layout, "field 'certLayout'", LinearLayout.class);
    target.funcLayout = Utils.findRequiredViewAsType(source, R.id.func_layout, "field 'funcLayout'", LinearLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", TextView.class);
    target.message1Layout = Utils.findRequiredViewAsType(source, R.id.message_1_layout, "field 'message1Layout'", LinearLayout.class);
    target.messageTitle1 = Utils.findRequiredViewAsType(source, R.id.message_title_1, "field 'messageTitle1'", TextView.class);
    target.messageItme1 = Utils.findRequiredViewAsType(source, R.id.message_itme_1, "field 'messageItme1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_message_layout, "field 'homeMessageLayout' and method 'onClick'");
    target.homeMessageLayout = Utils.castView(view, R.id.home_message_layout, "field 'homeMessageLayout'", RelativeLayout.class);
    homeMessageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the two listeners above, this calls target's no-argument onClick, so the clicked
        // view is not passed along.
        target.onClick();
      }
    });
    target.messageTitle2 = Utils.findRequiredViewAsType(source, R.id.message_title_2, "field 'messageTitle2'", TextView.class);
    target.messageItme2 = Utils.findRequiredViewAsType(source, R.id.message_itme_2, "field 'messageItme2'", TextView.class);
    target.message2Layout = Utils.findRequiredViewAsType(source, R.id.message_2_layout, "field 'message2Layout'", LinearLayout.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", LinearLayout.class);
    target.unreadImg = Utils.findRequiredViewAsType(source, R.id.unread_img, "field 'unreadImg'", ImageView.class);
    target.noSiInfoTv = Utils.findRequiredViewAsType(source, R.id.no_si_info_tv, "field 'noSiInfoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is nulled at the end of this method, so a second unbind call lands here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameTv = null;
    target.welcomeTv = null;
    target.certLabelIv = null;
    target.certLabel = null;
    target.imgCert = null;
    target.certLayout = null;
    target.funcLayout = null;
    target.banner = null;
    target.nodata = null;
    target.message1Layout = null;
    target.messageTitle1 = null;
    target.messageItme1 = null;
    target.homeMessageLayout = null;
    target.messageTitle2 = null;
    target.messageItme2 = null;
    target.message2Layout = null;
    target.more = null;
    target.unreadImg = null;
    target.noSiInfoTv = null;

    // Removing the listeners drops the anonymous classes that hold target, and the stored views
    // are then released as well.
    nameTvView.setOnClickListener(null);
    nameTvView = null;
    welcomeTvView.setOnClickListener(null);
    welcomeTvView = null;
    homeMessageLayoutView.setOnClickListener(null);
    homeMessageLayoutView = null;

    this.target = null;
  }
}
