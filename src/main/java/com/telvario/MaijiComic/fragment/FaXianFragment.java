/*
 * Builds the discover page from three grids with nested scrolling turned off: four fixed shortcut
 * icons, hot categories, and a three-column grid of hot new comics. The icon and category grids
 * open other activities, and each comic cell opens that comic's introduction. lazyFetchData starts
 * request 0 for the hot comic list with the stored user id, which doComplete loads into comicList.
 * It then fills the category grid from the catalog in the FrontEndConfigurationModel argument.
 * init reads type_data, which initView creates, so initView has to run first.
 */
package com.telvario.MaijiComic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.activity.FaXianFenLeiActivity;
import com.telvario.MaijiComic.activity.LianZaiFinishActivity;
import com.telvario.MaijiComic.activity.ManHuaJieShaoActivity;
import com.telvario.MaijiComic.activity.PaihangbangActivity;
import com.telvario.MaijiComic.activity.TodayUpdateActivity;
import com.telvario.MaijiComic.activity.WeeklyUpdateActivity;
import com.telvario.MaijiComic.adapter.FaxianHotAdapter;
import com.telvario.MaijiComic.adapter.FaxianTypeAdapter;
import com.telvario.MaijiComic.adapter.XinhuoAdapter;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.CatalogViewModel;
import com.telvario.MaijiComic.bean.ComicBaseViewModel;
import com.telvario.MaijiComic.bean.FrontEndConfigurationModel;
import com.telvario.MaijiComic.root.Root2Fragment;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.UrlConfigs;
import com.telvario.MaijiComic.weight.GridLayoutItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 */
public class FaXianFragment extends Root2Fragment {

    @BindView(R.id.type_list)
    RecyclerView typeList;
    @BindView(R.id.hot_list)
    RecyclerView hotList;
    @BindView(R.id.like_list)
    RecyclerView likeList;

    /**
     * Status-bar spacer that initImmersionBar hands to ImmersionBar.
     */
    @BindView(R.id.vTop)
    View vTop;

    private FaxianTypeAdapter faxianTypeAdapter;
    private FaxianHotAdapter faxianHotAdapter;
    private XinhuoAdapter authorproductAdapter;

    private List<Integer> type_data;
    private List<CatalogViewModel> hot_data;
    /**
     * Labels in the same order as the icons in type_data; only the last one is read, when position
     * 3 is tapped.
     */
    private String[] titles = {"没完没了", "排行榜", "围观新货", "连载完结"};

    private List<ComicBaseViewModel> comicList = new ArrayList<>();//热门新货 数据集合

    public static FaXianFragment newInstance(FrontEndConfigurationModel model) {
        Bundle args = new Bundle();
        args.putSerializable("BEAN", model);
        FaXianFragment fragment = new FaXianFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_faxian;
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarView(vTop)
                .init();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("发现");
        typeList.setHasFixedSize(true);
        typeList.setNestedScrollingEnabled(false);

        hotList.setHasFixedSize(true);
        hotList.setNestedScrollingEnabled(false);

        likeList.setHasFixedSize(true);
        likeList.setNestedScrollingEnabled(false);

        type_data = new ArrayList<>();
        // The icon order fixes what each position means in the click switch in init, so reordering
        // here changes which screen a tap opens.
        type_data.add(R.mipmap.meiwan);
        type_data.add(R.mipmap.paihang);
        type_data.add(R.mipmap.weiguanxinhuo);
        type_data.add(R.mipmap.lianzaiwanjie);

    }

    @Override
    public void init() {
        faxianTypeAdapter = new FaxianTypeAdapter(getActivity(), type_data, R.layout.item_faxiantype);
        // One column per icon puts all four shortcuts in a single row.
        typeList.setLayoutManager(new GridLayoutManager(getActivity(), type_data.size()));
        typeList.addItemDecoration(new GridLayoutItemDecoration(type_data.size()));
        typeList.setAdapter(faxianTypeAdapter);
        faxianTypeAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                switch (position) {
                    case 0: //没完没了
                        IntentUtil.jump(mActivity, WeeklyUpdateActivity.class);
                        break;
                    case 1: //排行榜
                        Intent intent = new Intent(getActivity(), PaihangbangActivity.class);
                        startActivity(intent);
                        break;
                    case 2: //围观新货（今日更新）
                        IntentUtil.jump(mActivity, TodayUpdateActivity.class);
                        break;
                    case 3: //连载完结
                        Bundle bundle1 = new Bundle();
                        // Only this shortcut passes extras: the value 90 under "INT" and titles[3]
                        // under "STRINGKEY".
                        bundle1.putInt("INT", 90);
                        bundle1.putString("STRINGKEY", titles[position]);
                        IntentUtil.jump(mActivity, LianZaiFinishActivity.class, bundle1);
                        break;
                }
            }
        });

        initHotFenLei();
        initHotList();
    }

    private void initHotFenLei() {
        hot_data = new ArrayList<>();
        faxianHotAdapter = new FaxianHotAdapter(getActivity(), hot_data, R.layout.item_faxianhot);
        hotList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        hotList.addItemDecoration(new GridLayoutItemDecoration(2));
        hotList.setAdapter(faxianHotAdapter);
        faxianHotAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                //热门分类
                CatalogViewModel model = (CatalogViewModel) mData.get(position);

                Bundle bundle = new Bundle();
                // The category's position in the grid, not an id from the model, goes under "INT",
                // with its name as the title.
                bundle.putInt("INT", position);
                bundle.putString("STRINGKEY", model.getName());
                IntentUtil.jump(mActivity, FaXianFenLeiActivity.class, bundle);
            }
        });
    }

    private void initHotList() {
        // comicList is both the adapter's source and the list doComplete refills.
        authorproductAdapter = new XinhuoAdapter(getActivity(), comicList, R.layout.item_week);
        likeList.setLayoutManager(new GridLayoutManager(mActivity, 3));
        likeList.addItemDecoration(new GridLayoutItemDecoration(3));
        authorproductAdapter.setFromType(100);
        likeList.setAdapter(authorproductAdapter);
        authorproductAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                ComicBaseViewModel model = (ComicBaseViewModel) mData.get(position);
                //跳转到漫画介绍页
                IntentUtil.jump(getActivity(), ManHuaJieShaoActivity.class, model);
            }
        });
    }

    @Override
    public void doComplete(String result, int requestCode) {
        switch (requestCode) {
            case 0://热门新货
                List<ComicBaseViewModel> backs = ConvertUtil.jsonToArrayList(result, ComicBaseViewModel.class);
                // An empty or failed parse leaves the comics already shown; a non-empty reply
                // replaces them in place.
                if (backs != null && backs.size() > 0) {
                    if (comicList != null && comicList.size() > 0) {
                        comicList.clear();
                    }
                    comicList.addAll(backs);

                    authorproductAdapter.setData(comicList);
                }
                break;
        }
    }

    @Override
    public void doError(ApiException e, int requestCode) {

    }


    @Override
    protected void lazyFetchData() {
        // Request code 0 routes the reply to the hot-comic case in doComplete; the user id comes
        // from shared preferences.
        startHttpResquest(UrlConfigs.getHotList(SharedPreUtil.getValue(mActivity, "userId")), 0, true);

        if (getArguments() != null && getArguments().containsKey("BEAN")) {
            FrontEndConfigurationModel model = (FrontEndConfigurationModel) getArguments().getSerializable("BEAN");
            if (model != null) {
                List<CatalogViewModel> backs = model.getCatalog();
                // The catalog replaces any earlier one each time this runs, so a repeated fetch
                // does not duplicate categories.
                if (hot_data.size() > 0) {
                    hot_data.clear();
                }
                hot_data.addAll(backs);
            }
        }

        // Called even without an argument, leaving the category grid with whatever it already
        // held.
        faxianHotAdapter.setData(hot_data);
    }
}
