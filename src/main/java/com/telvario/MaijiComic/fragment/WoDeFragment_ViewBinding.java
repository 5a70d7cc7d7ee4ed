/*
 * Binds WoDeFragment's header image, login text, account and nickname labels, VIP icon, two badge
 * layouts with their counts and the llVip layout, and sends taps on eleven views to the fragment's
 * onClick. The parent binding runs first. unbind lets the parent finish, then nulls every field
 * set here and removes all eleven listeners through the views stored below.
 */
package com.telvario.MaijiComic.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.Root2Fragment_ViewBinding;

/**
 * Binds the Me tab's header and badges and routes the clicks on the avatar, login and every entry
 * to its onClick.
 */
public class WoDeFragment_ViewBinding<T extends WoDeFragment> extends Root2Fragment_ViewBinding<T> {
  /**
   * Stored only so that unbind can remove the listeners; nine of these eleven views have no
   * fragment field.
   */
  private View viewIvHead;
  private View viewIvShezhi;
  private View viewTvLogin;
  private View viewRlzXiaoxi;
  private View viewRlXiaoxi;
  private View viewRlWenti;
  private View viewRlVIP;
  private View viewRlMima;
  private View viewRlManhuashoucang;
  private View viewRlGuanzhuzuozhe;
  private View viewRlGerenxinxi;

  @UiThread
  public WoDeFragment_ViewBinding(final T target, View source) {
    // Called first, so the parent's target and views exist before this class binds its own.
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.ivHead, "field 'ivHead' and method 'onClick'");
    // castView checks the type of the view already found, so one lookup serves both the ivHead
    // field and its listener.
    target.ivHead = Utils.castView(view, R.id.ivHead, "field 'ivHead'", ImageView.class);
    viewIvHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", TextView.class);
    viewTvLogin = view;
    // tvLogin and ivHead share the same onClick, which must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivCamera is bound as a field only; taps on it do not reach onClick through this binding.
    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.ivCamera, "field 'ivCamera'", ImageView.class);
    target.tvAcount = Utils.findRequiredViewAsType(source, R.id.tvAcount, "field 'tvAcount'", TextView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.ivVip, "field 'ivVip'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    // The field rlNum1 is bound from R.id.rlZhanNeiNum; the names differ, so renaming one leaves
    // the other as it is.
    target.rlNum1 = Utils.findRequiredViewAsType(source, R.id.rlZhanNeiNum, "field 'rlNum1'", RelativeLayout.class);
    target.rlXiTongNum = Utils.findRequiredViewAsType(source, R.id.rlXiTongNum, "field 'rlXiTongNum'", RelativeLayout.class);
    target.tvZhanNeiNum = Utils.findRequiredViewAsType(source, R.id.tvZhanNeiNum, "field 'tvZhanNeiNum'", TextView.class);
    target.tvXiTongNum = Utils.findRequiredViewAsType(source, R.id.tvXiTongNum, "field 'tvXiTongNum'", TextView.class);
    target.llVip = Utils.findRequiredViewAsType(source, R.id.llVip, "field 'llVip'", LinearLayout.class);
    // Bound for the click only; the id must still exist in the layout or the lookup throws.
    view = Utils.findRequiredView(source, R.id.ivShezhi, "method 'onClick'");
    viewIvShezhi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlzXiaoxi, "method 'onClick'");
    viewRlzXiaoxi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlXiaoxi, "method 'onClick'");
    viewRlXiaoxi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlWenti, "method 'onClick'");
    viewRlWenti = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlVIP, "method 'onClick'");
    viewRlVIP = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlMima, "method 'onClick'");
    viewRlMima = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlManhuashoucang, "method 'onClick'");
    viewRlManhuashoucang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlGuanzhuzuozhe, "method 'onClick'");
    viewRlGuanzhuzuozhe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlGerenxinxi, "method 'onClick'");
    viewRlGerenxinxi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Taken before super.unbind so the fields can still be nulled through it after the parent is
    // done.
    T target = this.target;
    super.unbind();

    target.ivHead = null;
    target.tvLogin = null;
    target.ivCamera = null;
    target.tvAcount = null;
    target.ivVip = null;
    target.tvNickName = null;
    target.rlNum1 = null;
    target.rlXiTongNum = null;
    target.tvZhanNeiNum = null;
    target.tvXiTongNum = null;
    target.llVip = null;

    // Removing each listener drops the anonymous class's reference to the fragment; ivHead and
    // tvLogin were nulled above, so their listeners are removed through the stored views.
    viewIvHead.setOnClickListener(null);
    viewIvHead = null;
    viewIvShezhi.setOnClickListener(null);
    viewIvShezhi = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
    viewRlzXiaoxi.setOnClickListener(null);
    viewRlzXiaoxi = null;
    viewRlXiaoxi.setOnClickListener(null);
    viewRlXiaoxi = null;
    viewRlWenti.setOnClickListener(null);
    viewRlWenti = null;
    viewRlVIP.setOnClickListener(null);
    viewRlVIP = null;
    viewRlMima.setOnClickListener(null);
    viewRlMima = null;
    viewRlManhuashoucang.setOnClickListener(null);
    viewRlManhuashoucang = null;
    viewRlGuanzhuzuozhe.setOnClickListener(null);
    viewRlGuanzhuzuozhe = null;
    viewRlGerenxinxi.setOnClickListener(null);
    viewRlGerenxinxi = null;
  }
}
