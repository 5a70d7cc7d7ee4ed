/*
 * Shows a row of tabs over a pager of news pages, built from a list of navigation entries passed
 * in the launching intent. init creates an empty fragment adapter, then the tab navigator, and
 * only then reads the intent, so both adapters start with no titles and are filled afterwards.
 * initData turns each entry into one fragment and one tab title and gives the same title array to
 * the pager adapter and the tab adapter, so tab i always matches page i. Tapping a tab moves the
 * pager, and each selected page is passed back to the indicator through a FragmentContainerHelper.
 */
package com.telvario.MaijiComic.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.FrontEndConfigurationModel;
import com.telvario.MaijiComic.fragment.MaijiNewsFragment;
import com.telvario.MaijiComic.root.BaseFragmentAdapter;
import com.telvario.MaijiComic.root.RootActivity;
import com.telvario.MaijiComic.root.RootFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class KaTongOtherActivity extends RootActivity {
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.mMagicIndicator)
    MagicIndicator mMagicIndicator;
    private BaseFragmentAdapter mAdapter;
    private List<RootFragment> mFragments;
    /**
     * Stays null until initData fills it, so both adapters are built with null titles and receive
     * the real array later.
     */
    private String[] titles;
    /**
     * Read from the intent bundle "BUNDEL" under key "BEAN"; each entry supplies a page URL and
     * its tab text.
     */
    private ArrayList<FrontEndConfigurationModel.MaijiNavigationBean> mMaijiNavigationbundle;
    @BindView(R.id.view)
    View view;
    /**
     * Kept as a field so initData can push titles into the navigator after the navigator has been
     * created.
     */
    private CAdapter adapter;

    @Override
    public int setLayout() {
        return R.layout.activity_katong_other;
    }

    @Override
    public void init() {
        ImmersionBar.with(this).statusBarView(view).init();
        mFragments = new ArrayList<>();
        // Built with an empty list and null titles; initData replaces both through setFragmentList
        // once the intent has been read.
        mAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), mFragments, titles);
        mViewPager.setAdapter(mAdapter);
        // Must run before initData, because initData calls adapter.setmTitles and adapter is only
        // created inside initMagicIndicator.
        initMagicIndicator();
        initData();
    }

    private void initData() {
        if (getIntent() != null && getIntent().hasExtra("BUNDEL")) {
            Bundle bundle = getIntent().getBundleExtra("BUNDEL");
            mMaijiNavigationbundle = (ArrayList<FrontEndConfigurationModel.MaijiNavigationBean>) bundle.getSerializable("BEAN");
        }
        // A missing or empty list leaves the pager with no pages and the navigator with zero tabs,
        // since getCount treats null titles as 0.
        if (mMaijiNavigationbundle != null && mMaijiNavigationbundle.size() > 0) {
            titles = new String[mMaijiNavigationbundle.size()];
            // Entries are kept in list order, so three entries give fragments 0..2 and
            // titles[0..2], and tab index i shows page i.
            for (int i = 0; i < mMaijiNavigationbundle.size(); i++) {
                FrontEndConfigurationModel.MaijiNavigationBean model = mMaijiNavigationbundle.get(i);
                mFragments.add(MaijiNewsFragment.newInstance(model.getUrl()));
                titles[i] = model.getText();

            }
            mAdapter.setFragmentList(mFragments, titles);
            // The same array goes to both adapters, so the tab count always equals the page count.
            adapter.setmTitles(titles);
        }
    }

    @Override
    public void doComplete(String result, int requestCode) {

    }

    @Override
    public void doError(ApiException e, int requestCode) {

    }

    @OnClick(R.id.ivFinish)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivFinish: //返回
                finish();
                break;
        }
    }


    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // titles is still null at this point, so the navigator starts out with no tabs.
        adapter = new CAdapter(titles);
        commonNavigator.setAdapter(adapter);
        mMagicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The divider reports a width of 10 pixels and is only placed between titles, so it acts
        // as a gap between neighbouring tabs.
        titleContainer.setDividerDrawable(new ColorDrawable() {


            @Override
            public int getIntrinsicWidth() {
                return 10;
            }
        });
        // Only page-selected events are forwarded to this helper, so the indicator jumps to the
        // new tab with a 300 ms overshoot animation instead of following the swipe.
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(mMagicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragmentContainerHelper.handlePageSelected(position);
            }
        });
    }


    /**
     * Builds one colour-changing title view per title and a single line indicator under the
     * selected tab.
     */
    public class CAdapter extends CommonNavigatorAdapter {
        private String[] mTitles;

        public void setmTitles(String[] mTitles) {
            this.mTitles = mTitles;
            // Makes the navigator rebuild its title views from the new array.
            notifyDataSetChanged();
        }

        public CAdapter(String[] mTitles) {
            this.mTitles = mTitles;
        }

        @Override
        public int getCount() {
            return (mTitles == null ? 0 : mTitles.length);
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
            // Unselected titles use the bgColor resource and the selected one is white; the
            // colour-transition view blends between the two as the selection changes.
            simplePagerTitleView.setNormalColor(mActivity.getResources().getColor(R.color.bgColor));
            simplePagerTitleView.setSelectedColor(Color.WHITE);
            simplePagerTitleView.setText(mTitles[index]);
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumps without smooth scrolling; the pager's onPageSelected still fires,
                    // which moves the indicator through the helper.
                    mViewPager.setCurrentItem(index, false);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // In MODE_EXACTLY the line has the fixed width set below, 10 dp converted to pixels,
            // instead of the width of the title.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineWidth(UIUtil.dip2px(context, 10));
            indicator.setColors(Color.WHITE);
            return indicator;
        }
    }

}
