/*
 * Shows a seven-page pager of weekly update lists, one WeekFragment per weekday, with a TabLayout.
 * A separate row of seven TextViews highlights the current weekday. titles, mFragments and
 * textviews are parallel lists indexed by position, and TimeUtil.getWeekDay() minus one selects
 * the starting page and highlight. The tab listener keeps the pager and the highlight row in step.
 */
package com.telvario.MaijiComic.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.fragment.WeekFragment;
import com.telvario.MaijiComic.root.BaseFragmentAdapter;
import com.telvario.MaijiComic.root.RootActivity;
import com.telvario.MaijiComic.root.RootFragment;
import com.telvario.MaijiComic.utils.TimeUtil;
import com.telvario.MaijiComic.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class WeeklyUpdateActivity extends RootActivity {
    @BindView(R.id.w1)
    TextView w1;
    @BindView(R.id.w2)
    TextView w2;
    @BindView(R.id.w3)
    TextView w3;
    @BindView(R.id.w4)
    TextView w4;
    @BindView(R.id.w5)
    TextView w5;
    @BindView(R.id.w6)
    TextView w6;
    @BindView(R.id.w7)
    TextView w7;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    /**
     * The order runs from the Sunday label through Saturday. Position i of this array matches
     * fragment i and highlight view i.
     */
    private String[] titles = {"日", "一", "二", "三", "四", "五", "六"};
    private List<RootFragment> mFragments;
    private BaseFragmentAdapter mAdapter;
    /**
     * Parallel to titles, and highlights the same position as the selected tab.
     */
    private List<View> textviews;

    @Override
    public int setLayout() {
        return R.layout.activity_weekly_update;
    }

    @Override
    protected void initView() {
        UiUtils.setStatuBar(this);
        setTitle("没完没了");
    }

    @Override
    public void init() {
        initWeekUpdate();
    }

    @Override
    public void doComplete(String result, int requestCode) {

    }

    @Override
    public void doError(ApiException e, int requestCode) {

    }

    private void initWeekUpdate() {
        textviews = new ArrayList<>();
        mFragments = new ArrayList<>();
        textviews.add(w1);
        textviews.add(w2);
        textviews.add(w3);
        textviews.add(w4);
        textviews.add(w5);
        textviews.add(w6);
        textviews.add(w7);
        for (int i = 0; i < titles.length; i++) {
            mFragments.add(WeekFragment.newInstance(i, null));
        }
        mAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), mFragments, titles);
        mViewPager.setAdapter(mAdapter);
        // A limit of six keeps all seven pages alive, so switching days does not recreate
        // fragments.
        mViewPager.setOffscreenPageLimit(titles.length - 1);
        // getWeekDay() must return 1 to 7. For example, 1 opens page 0, and a value outside that
        // range breaks the textviews lookup below.
        mViewPager.setCurrentItem(TimeUtil.getWeekDay() - 1);
        // Runs after setAdapter so the tabs take their labels from the adapter's titles.
        mTabLayout.setupWithViewPager(mViewPager);
        // The starting highlight is set by hand because the listener below is attached only
        // afterwards.
        textviews.get(TimeUtil.getWeekDay() - 1).setBackgroundResource(R.color.logo);
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // false jumps to the page without a scroll animation.
                mViewPager.setCurrentItem(tab.getPosition(), false);
                textviews.get(tab.getPosition()).setBackgroundResource(R.color.logo);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Resets the previous tab's highlight, so only one day view stays coloured.
                textviews.get(tab.getPosition()).setBackgroundResource(R.color.white);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
