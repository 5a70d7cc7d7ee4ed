/*
 * Shows a ranking screen with three tabs. init builds one JinbangFragment per entry of Titles,
 * passing the key at the same position in name, and hands the fragments and titles to a
 * BaseFragmentAdapter on the ViewPager. It then links the TabLayout to the pager. An optional
 * "INT" intent extra picks the page shown first. initView sets the immersive status bar against
 * the placeholder view and makes the back icon finish the activity; the request callbacks do
 * nothing.
 */
package com.telvario.MaijiComic.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.fragment.JinbangFragment;
import com.telvario.MaijiComic.root.BaseFragmentAdapter;
import com.telvario.MaijiComic.root.RootActivity;
import com.telvario.MaijiComic.root.RootFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜界面
 */

public class PaihangbangActivity extends RootActivity {

    @BindView(R.id.view)
    View view;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private List<RootFragment> list_fragment;
    /**
     * Index of the page shown first. It stays 0 unless the intent carries "INT", and it is passed
     * as is to setCurrentItem.
     */
    private int index = 0;
    private String[] Titles = {"麦咭金榜","热血势力榜","甜心青柠榜"};
    /**
     * Runs in parallel with Titles: the loop reads both with the same i, so the two arrays must
     * keep the same length and order.
     */
    private String [] name = {"Maiji","Rexue","Qingning"};

    @Override
    public int setLayout() {
        return R.layout.activity_paihangbang;
    }

    @Override
    protected void initView() {
        super.initView();
        setNoTitle();
        ImmersionBar.with(this).statusBarView(view).init();

        ivBack.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
    }

    @Override
    public void init() {
        list_fragment = new ArrayList<>();
        if(getIntent() != null){
            if (getIntent().hasExtra("INT")) {
                index = getIntent().getIntExtra("INT",0);
            }
        }
        for(int i=0;i<Titles.length;i++){
            list_fragment.add(JinbangFragment.newInstance(name[i]));
        }

        BaseFragmentAdapter mAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), list_fragment,Titles);
        viewpager.setAdapter(mAdapter);
        // With three titles the limit is 2, so every fragment stays attached and switching tabs
        // never rebuilds one.
        viewpager.setOffscreenPageLimit(Titles.length - 1);
        // Jumps straight to the requested page without scrolling through the others.
        // setupWithViewPager then selects the matching tab.
        viewpager.setCurrentItem(index, false);
        tablayout.setupWithViewPager(viewpager);
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the chosen tab's page without scroll animation.
                viewpager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void doComplete(String result, int requestCode) {
    }

    @Override
    public void doError(ApiException e, int requestCode) {
    }
}
