/*
 * Binds HomeFragment's tab layout, pager, seven weekday labels, banner, eight lists, top layout
 * and scroll panel, and sends taps on twelve views to the fragment's single onClick. The parent
 * binding runs first and binds its own views. unbind takes the target before calling the parent's
 * unbind, then nulls every field set here and removes each of the twelve listeners through the
 * views stored below.
 */
package com.telvario.MaijiComic.fragment;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.Root2Fragment_ViewBinding;
import com.telvario.MaijiComic.weight.CusViewPager;
import com.telvario.MaijiComic.weight.GradationScrollView;
import com.youth.banner.Banner;

/**
 * Binds the home feed's sections and routes the clicks on every "more" link and shortcut to its
 * onClick.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> extends Root2Fragment_ViewBinding<T> {
  /**
   * One field per clickable view, kept only so that unbind can remove its listener; eleven of
   * these twelve views have no field on the fragment.
   */
  private View viewTvMoreYouliao;
  private View viewTvMoreTiaoman;
  private View viewTvMoreWanjie;
  private View viewTvMoreXinhuo;
  private View viewLlMoreZuozhe;
  private View viewLlMorePaihang;
  private View viewIvsousuobai;
  private View viewIvtubiao;
  private View viewTvGaoxiao;
  private View viewTvRexunbang;
  private View viewTvTianxinbang;
  private View viewTvJinyinkatong;

  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    // Called first, so the parent's target and views are set before this class adds its own.
    super(target, source);

    View view;
    // Each findRequiredViewAsType throws if the id is missing from the inflated layout or the view
    // is not of the given class, so the layout and these types must stay in step.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", CusViewPager.class);
    target.tvEmptyWeek = Utils.findRequiredViewAsType(source, R.id.tvEmptyWeek, "field 'tvEmptyWeek'", TextView.class);
    // w1 to w7 are seven separate TextViews bound one at a time; another label would need its own
    // field, a line here and a line in unbind.
    target.w1 = Utils.findRequiredViewAsType(source, R.id.w1, "field 'w1'", TextView.class);
    target.w2 = Utils.findRequiredViewAsType(source, R.id.w2, "field 'w2'", TextView.class);
    target.w3 = Utils.findRequiredViewAsType(source, R.id.w3, "field 'w3'", TextView.class);
    target.w4 = Utils.findRequiredViewAsType(source, R.id.w4, "field 'w4'", TextView.class);
    target.w5 = Utils.findRequiredViewAsType(source, R.id.w5, "field 'w5'", TextView.class);
    target.w6 = Utils.findRequiredViewAsType(source, R.id.w6, "field 'w6'", TextView.class);
    target.w7 = Utils.findRequiredViewAsType(source, R.id.w7, "field 'w7'", TextView.class);
    // The field banner is bound from R.id.mBanner; the field and the id have different names, so
    // renaming one does not rename the other.
    target.banner = Utils.findRequiredViewAsType(source, R.id.mBanner, "field 'banner'", Banner.class);
    target.rclvTiaoman = Utils.findRequiredViewAsType(source, R.id.rclvTiaoman, "field 'rclvTiaoman'", RecyclerView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
    target.rclvNewAuthor = Utils.findRequiredViewAsType(source, R.id.rclvNewAuthor, "field 'rclvNewAuthor'", RecyclerView.class);
    target.rclvWanjie = Utils.findRequiredViewAsType(source, R.id.rclvWanjie, "field 'rclvWanjie'", RecyclerView.class);
    target.rclvYouliao = Utils.findRequiredViewAsType(source, R.id.rclvYouliao, "field 'rclvYouliao'", RecyclerView.class);
    target.rclvPaihang = Utils.findRequiredViewAsType(source, R.id.rclvPaihang, "field 'rclvPaihang'", RecyclerView.class);
    target.rclvXinhuo = Utils.findRequiredViewAsType(source, R.id.rclvXinhuo, "field 'rclvXinhuo'", RecyclerView.class);
    target.rclvWuMing = Utils.findRequiredViewAsType(source, R.id.rclvWuMing, "field 'rclvWuMing'", RecyclerView.class);
    target.rclvabavexinhuo = Utils.findRequiredViewAsType(source, R.id.rclvabavexinhuo, "field 'rclvabavexinhuo'", RecyclerView.class);
    target.slPanel = Utils.findRequiredViewAsType(source, R.id.slPanel, "field 'slPanel'", GradationScrollView.class);
    // This is the only clickable view that is also stored on the fragment, so the one lookup is
    // cast to LinearLayout and also given a listener.
    view = Utils.findRequiredView(source, R.id.llMoreZuozhe, "field 'llMoreZuozhe' and method 'onClick'");
    target.llMoreZuozhe = Utils.castView(view, R.id.llMoreZuozhe, "field 'llMoreZuozhe'", LinearLayout.class);
    viewLlMoreZuozhe = view;
    // Every listener here calls the same target.onClick, which has to tell the views apart by
    // their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound for the click only: no fragment field receives this view, but the id must still exist
    // in the layout or the lookup throws.
    view = Utils.findRequiredView(source, R.id.tvMoreYouliao, "method 'onClick'");
    viewTvMoreYouliao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMoreTiaoman, "method 'onClick'");
    viewTvMoreTiaoman = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMoreWanjie, "method 'onClick'");
    viewTvMoreWanjie = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMoreXinhuo, "method 'onClick'");
    viewTvMoreXinhuo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMorePaihang, "method 'onClick'");
    viewLlMorePaihang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivsousuobai, "method 'onClick'");
    viewIvsousuobai = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivtubiao, "method 'onClick'");
    viewIvtubiao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGaoxiao, "method 'onClick'");
    viewTvGaoxiao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRexunbang, "method 'onClick'");
    viewTvRexunbang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTianxinbang, "method 'onClick'");
    viewTvTianxinbang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvJinyinkatong, "method 'onClick'");
    viewTvJinyinkatong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Taken before super.unbind so the fields below can still be reached through it after the
    // parent has finished.
    T target = this.target;
    super.unbind();

    target.mTabLayout = null;
    target.mViewPager = null;
    target.tvEmptyWeek = null;
    target.w1 = null;
    target.w2 = null;
    target.w3 = null;
    target.w4 = null;
    target.w5 = null;
    target.w6 = null;
    target.w7 = null;
    target.banner = null;
    target.rclvTiaoman = null;
    target.rlTop = null;
    target.rclvNewAuthor = null;
    target.rclvWanjie = null;
    target.rclvYouliao = null;
    target.rclvPaihang = null;
    target.rclvXinhuo = null;
    target.rclvWuMing = null;
    target.rclvabavexinhuo = null;
    target.slPanel = null;
    target.llMoreZuozhe = null;

    // Removing each listener drops the anonymous class's hold on the fragment, which a view that
    // outlives the fragment would otherwise keep reachable.
    viewTvMoreYouliao.setOnClickListener(null);
    viewTvMoreYouliao = null;
    viewTvMoreTiaoman.setOnClickListener(null);
    viewTvMoreTiaoman = null;
    viewTvMoreWanjie.setOnClickListener(null);
    viewTvMoreWanjie = null;
    viewTvMoreXinhuo.setOnClickListener(null);
    viewTvMoreXinhuo = null;
    // llMoreZuozhe was nulled on the fragment above, so its listener is removed through the stored
    // view.
    viewLlMoreZuozhe.setOnClickListener(null);
    viewLlMoreZuozhe = null;
    viewLlMorePaihang.setOnClickListener(null);
    viewLlMorePaihang = null;
    viewIvsousuobai.setOnClickListener(null);
    viewIvsousuobai = null;
    viewIvtubiao.setOnClickListener(null);
    viewIvtubiao = null;
    viewTvGaoxiao.setOnClickListener(null);
    viewTvGaoxiao = null;
    viewTvRexunbang.setOnClickListener(null);
    viewTvRexunbang = null;
    viewTvTianxinbang.setOnClickListener(null);
    viewTvTianxinbang = null;
    viewTvJinyinkatong.setOnClickListener(null);
    viewTvJinyinkatong = null;
  }
}
