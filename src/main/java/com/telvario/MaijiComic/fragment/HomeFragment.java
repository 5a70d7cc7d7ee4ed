/*
 * Builds a scrolling home page with a banner carousel at the top, a pager of seven day tabs and
 * several lists of comics, ads and authors. lazyFetchData sends numbered HTTP requests, and
 * doComplete sends each reply, by its request code, to the matching adapter. The configuration
 * reply (code 15) caches ad position IDs and then requests three ad lists. Taps on comic items
 * open a detail screen, while taps on ad items go through jump, which picks a screen from the ad's
 * source type. Scrolling the outer panel fades the header in over the banner's height, and the
 * banner's autoplay stops and starts with the fragment's lifecycle and visibility.
 */
package com.telvario.MaijiComic.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.activity.AuthorActivity;
import com.telvario.MaijiComic.activity.FaXianFenLeiActivity;
import com.telvario.MaijiComic.activity.FavoriteAuthorActivity;
import com.telvario.MaijiComic.activity.KaTongOtherActivity;
import com.telvario.MaijiComic.activity.ManHuaJieShaoActivity;
import com.telvario.MaijiComic.activity.PaihangbangActivity;
import com.telvario.MaijiComic.activity.SearchActivity;
import com.telvario.MaijiComic.activity.UserinfoActivity;
import com.telvario.MaijiComic.activity.WebActivity;
import com.telvario.MaijiComic.adapter.NewAuthorAdapter;
import com.telvario.MaijiComic.adapter.PaihangAdapter;
import com.telvario.MaijiComic.adapter.TiaoManAdapter;
import com.telvario.MaijiComic.adapter.WanjieAdapter;
import com.telvario.MaijiComic.adapter.XinhuoAdapter;
import com.telvario.MaijiComic.adapter.YouliaoAdapter;
import com.telvario.MaijiComic.bean.AdViewModel;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.ApiResultOfAuthorWithRecordCountViewModel;
import com.telvario.MaijiComic.bean.AuthorBaseViewModel;
import com.telvario.MaijiComic.bean.ComicBaseViewModel;
import com.telvario.MaijiComic.bean.FrontEndConfigurationModel;
import com.telvario.MaijiComic.bean.WeekModel;
import com.telvario.MaijiComic.root.BaseFragmentAdapter;
import com.telvario.MaijiComic.root.Root2Fragment;
import com.telvario.MaijiComic.root.RootFragment;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.utils.ScreenUtils;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.TimeUtil;
import com.telvario.MaijiComic.utils.UiUtils;
import com.telvario.MaijiComic.utils.UrlConfigs;
import com.telvario.MaijiComic.weight.CusViewPager;
import com.telvario.MaijiComic.weight.GradationScrollView;
import com.telvario.MaijiComic.weight.GridLayoutItemDecoration;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeFragment extends Root2Fragment implements GradationScrollView.IOnScroll {

    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.mViewPager)
    CusViewPager mViewPager;
    @BindView(R.id.tvEmptyWeek)
    TextView tvEmptyWeek;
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
    @BindView(R.id.mBanner)
    Banner banner;
    @BindView(R.id.rclvTiaoman)
    RecyclerView rclvTiaoman;
    @BindView(R.id.rlTop)
    RelativeLayout rlTop;
    @BindView(R.id.rclvNewAuthor)
    RecyclerView rclvNewAuthor;
    @BindView(R.id.rclvWanjie)
    RecyclerView rclvWanjie;
    @BindView(R.id.rclvYouliao)
    RecyclerView rclvYouliao;
    @BindView(R.id.rclvPaihang)
    RecyclerView rclvPaihang;
    @BindView(R.id.rclvXinhuo)
    RecyclerView rclvXinhuo;
    @BindView(R.id.rclvWuMing)
    RecyclerView rclvWuMing;
    @BindView(R.id.rclvabavexinhuo)
    RecyclerView rclvabavexinhuo;
    @BindView(R.id.slPanel)
    GradationScrollView slPanel;
    @BindView(R.id.llMoreZuozhe)
    LinearLayout llMoreZuozhe;

    private BaseFragmentAdapter mAdapter;
    /**
     * Seven tab labels in page order, starting with 日. Page i of the pager holds the WeekFragment
     * created with index i, and entry i of textviews is recoloured when tab i is selected.
     */
    private String[] titles = {"日", "一", "二", "三", "四", "五", "六"};
    private List<RootFragment> mFragments;
    /**
     * Parsed weekly schedule that all seven WeekFragment pages share; it is replaced each time a
     * weekly reply arrives.
     */
    private WeekModel weekResult;
    /**
     * Holds w1 to w7 in tab order, so a tab position indexes straight into this list.
     */
    private List<View> textviews;
    private List<ComicBaseViewModel> tiaomans;
    private List<ComicBaseViewModel> wanjies;
    private List<AdViewModel> youliaos;//有料
    /**
     * Navigation entries from the configuration reply (15), passed whole to KaTongOtherActivity
     * when ivtubiao is clicked; the field holds null until that reply has been handled.
     */
    private ArrayList<FrontEndConfigurationModel.MaijiNavigationBean> mMaijiNavigation;//图标
    private List<ComicBaseViewModel> paihangs;//排行
    private List<AdViewModel> xinhuoabs;//新货
    private List<AdViewModel> wumings;//无名
    private List<ComicBaseViewModel> xinhuos;//新货
    private NewAuthorAdapter mNewAuthorAdapter;//新作者
    private List<AuthorBaseViewModel> newAuthors;//新作者
    private XinhuoAdapter mXinhuoAdapter;
    private TiaoManAdapter mTiaoManAdapter;
    private WanjieAdapter mWanjieAdapter;
    private YouliaoAdapter mYouliaoAdapter;
    private PaihangAdapter mPaihangAdapter;
    private RootRecyclerAdapter mXinHuoAbvAdapter;
    private RootRecyclerAdapter mWuMingAdapter;
    /**
     * Ads shown in the banner, in the same order as the banner images, so the position from a
     * banner click indexes directly into this list.
     */
    private List<AdViewModel> ads;
    /**
     * Screen width in pixels, read in initView; it sizes both the banner view and the image size
     * asked for in the banner URLs.
     */
    private int w = 0;

    @Override
    public int setLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        super.initView();
        // Height is the status bar plus 62dp, and the top padding also adds the status bar height,
        // so the header's background runs under the status bar while its contents start below it;
        // e.g. a 72px status bar at 3x density gives height 72 + 186 = 258px and top padding 72 +
        // 30 = 102px.
        FrameLayout.LayoutParams rlTopLayoutParams = (FrameLayout.LayoutParams) rlTop.getLayoutParams();
        rlTopLayoutParams.height = ImmersionBar.getStatusBarHeight(getActivity()) + ScreenUtils.dp2px(mActivity, 62);
        rlTopLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rlTop.setPadding(ScreenUtils.dp2px(mActivity, 10),
                ImmersionBar.getStatusBarHeight(getActivity()) + ScreenUtils.dp2px(mActivity, 10),
                ScreenUtils.dp2px(mActivity, 15),
                ScreenUtils.dp2px(mActivity, 11));
        rlTop.setLayoutParams(rlTopLayoutParams);
        w = ScreenUtils.getScreenW(mActivity);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        params.width = w;
        // The banner keeps a 100:66 width-to-height ratio using integer division; e.g. w = 1080
        // gives 1080 * 66 / 100 = 712px. The banner image URLs built in doComplete use w * 660 /
        // 1000, which gives the same integer.
        params.height = w * 66 / 100;
        banner.setLayoutParams(params);
        // The header fades in while the page scrolls over the banner's height.
        height = params.height;
    }

    /**
     * This fragment as a scroll listener; it is stored when the fragment attaches and init hands
     * it to slPanel.
     */
    private GradationScrollView.IOnScroll iOnScroll;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        iOnScroll = this;
    }

    /**
     * Banner height in pixels, set in initView; onScroll uses it as the distance over which the
     * header becomes fully opaque.
     */
    private int height = 0;

    @Override
    public void init() {
        // Nested scrolling is turned off on every list, so slPanel does all the scrolling and the
        // lists do not scroll on their own inside it.
        rclvTiaoman.setHasFixedSize(true);
        rclvTiaoman.setNestedScrollingEnabled(false);
        rclvWanjie.setNestedScrollingEnabled(false);
        rclvWanjie.setHasFixedSize(true);
        rclvYouliao.setNestedScrollingEnabled(false);
        rclvYouliao.setHasFixedSize(true);
        rclvXinhuo.setNestedScrollingEnabled(false);
        rclvXinhuo.setHasFixedSize(true);
        rclvPaihang.setNestedScrollingEnabled(false);
        rclvPaihang.setHasFixedSize(true);
        rclvNewAuthor.setNestedScrollingEnabled(false);
        rclvNewAuthor.setHasFixedSize(true);
        rclvWuMing.setNestedScrollingEnabled(false);
        rclvWuMing.setHasFixedSize(true);
        rclvabavexinhuo.setNestedScrollingEnabled(false);
        rclvabavexinhuo.setHasFixedSize(true);
        // slPanel reports its scroll offset to onScroll through iOnScroll.
        slPanel.setScrollViewListener(iOnScroll);

        // The lists are made non-focusable so that none of them takes focus when filled, which
        // would make the enclosing scroll view jump to it.
        rclvTiaoman.setFocusable(false);
        rclvWanjie.setFocusable(false);
        rclvYouliao.setFocusable(false);
        rclvXinhuo.setFocusable(false);
        rclvPaihang.setFocusable(false);
        rclvNewAuthor.setFocusable(false);
        rclvWuMing.setFocusable(false);
        rclvabavexinhuo.setFocusable(false);
        // Minimum heights, in pixels, keep space for each section before its data arrives.
        rclvYouliao.setMinimumHeight(200);
        rclvTiaoman.setMinimumHeight(500);
        rclvWanjie.setMinimumHeight(500);
        rclvXinhuo.setMinimumHeight(500);
        rclvNewAuthor.setMinimumHeight(200);
        rclvPaihang.setMinimumHeight(800);
        rclvWuMing.setMinimumHeight(200);
        rclvabavexinhuo.setMinimumHeight(200);
        // Created before the banner click listener below, which reads it by position; doComplete
        // refills this same list instead of replacing it.
        ads = new ArrayList<>();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                AdViewModel model = ads.get(position);
                jump(model);
            }
        });
        // Each init call creates the empty list and adapter that doComplete later fills for the
        // matching request code, so all of them must run before any reply is handled.
        initWeekUpdate();//每周更新
        initYouliao();
        initTiaoMan();//条漫精选
        initLianZai();//完结
        initWuMing();
        initXinhuoAbave();
        initXinhuo();//新货
        initRank();//排行榜
        initNewAuthor();//新作者
    }

    /**
     * Sets up the horizontal author strip that request 13 fills; a tap opens AuthorActivity with
     * the author's id.
     */
    private void initNewAuthor() {
        newAuthors = new ArrayList<>();
        mNewAuthorAdapter = new NewAuthorAdapter(mActivity, newAuthors, R.layout.item_new_author);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mActivity);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rclvNewAuthor.setLayoutManager(mLinearLayoutManager);
        rclvNewAuthor.setAdapter(mNewAuthorAdapter);
        mNewAuthorAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                AuthorBaseViewModel model = (AuthorBaseViewModel) mData.get(position);
                IntentUtil.jump(mActivity, AuthorActivity.class, model.getId());
            }
        });
        rclvNewAuthor.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            @Deprecated
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // The first item gets 30px on both sides and every other item 30px on the right
                // only, so items sit 30px apart with a 30px margin at each end.
                if (itemPosition == 0) {
                    outRect.set(30, 0, 30, 0);
                } else {
                    outRect.set(0, 0, 30, 0);
                }
            }
        });

    }

    /**
     * @desc:无名
     */
    private void initWuMing() {
        // Ad list that replies to request code 11 fill; taps go through jump like any other ad.
        wumings = new ArrayList<>();
        mWuMingAdapter = new YouliaoAdapter(mActivity, wumings, R.layout.item_you_liao);
        rclvWuMing.setLayoutManager(new LinearLayoutManager(mActivity));
        rclvWuMing.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            @Deprecated
            //    outRect四个值分别是 itemView 的 左，上，右，下 的偏移量（如果值设置为负数的话，那么该方向的偏移量就向反方向移动）。
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // Every item after the first gets a 1px bottom offset, which leaves a thin gap
                // through which the list background shows.
                if (itemPosition == 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 1);
                }
            }
        });
        rclvWuMing.setAdapter(mWuMingAdapter);
        mWuMingAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                AdViewModel model = (AdViewModel) mData.get(position);
                jump(model);
            }
        });
    }

    private void initYouliao() {
        // Ad list that request code 10 fills, first from the cached ID when the page loads and
        // again once the configuration reply arrives.
        youliaos = new ArrayList<>();
        mYouliaoAdapter = new YouliaoAdapter(mActivity, youliaos, R.layout.item_you_liao);
        rclvYouliao.setLayoutManager(new LinearLayoutManager(mActivity));
        rclvYouliao.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            @Deprecated
            //    outRect四个值分别是 itemView 的 左，上，右，下 的偏移量（如果值设置为负数的话，那么该方向的偏移量就向反方向移动）。
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if (itemPosition == 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 1);
                }
            }
        });
        rclvYouliao.setAdapter(mYouliaoAdapter);
        mYouliaoAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                AdViewModel model = (AdViewModel) mData.get(position);
                jump(model);
            }
        });
    }

    /**
     * Chooses the screen for an ad from its source type in getFrom, so every ad list and the
     * banner share one routing rule.
     */
    private void jump(AdViewModel model) {
        // OuterUrl, InnerUrl and News all open WebActivity with one string: the data trimmed, then
        // "&=", then the title; e.g. data " page " and title "Hot" give "page&=Hot". EmptyUrl, and
        // any value no case matches, does nothing.
        switch (model.getFrom()) {
            case "OuterUrl"://外部连接
                IntentUtil.jump(mActivity, WebActivity.class, model.getData().toString().trim() + "&=" + model.getTitle());
                break;
            case "InnerUrl"://内部连接
                IntentUtil.jump(mActivity, WebActivity.class, model.getData().toString().trim() + "&=" + model.getTitle());
                break;
            case "Comic"://漫画
                // Gson turns the data into JSON text, which is parsed back as ComicBaseViewModel,
                // so whatever object getData returns becomes the typed model that
                // ManHuaJieShaoActivity receives.
                String s = new Gson().toJson(model.getData());
                ComicBaseViewModel mComicBaseViewModel = ConvertUtil.fromJson(s, ComicBaseViewModel.class);
                IntentUtil.jump(mActivity, ManHuaJieShaoActivity.class, mComicBaseViewModel);
                break;
            case "News"://新聞
                IntentUtil.jump(mActivity, WebActivity.class, model.getData().toString().trim() + "&=" + model.getTitle());
                break;
            case "User"://用戶
                // User ads ignore their data and always open UserinfoActivity with 1.
                IntentUtil.jump(mActivity, UserinfoActivity.class, 1);
                break;
            case "EmptyUrl"://表示不跳转
                break;

        }
    }

    /**
     * @desc:排行榜
     */
    private void initRank() {
        // Ranking list that request code 4 fills; a tap opens ManHuaJieShaoActivity with the
        // tapped comic.
        paihangs = new ArrayList<>();
        mPaihangAdapter = new PaihangAdapter(mActivity, paihangs, R.layout.item_pai_hang);
        rclvPaihang.setLayoutManager(new LinearLayoutManager(mActivity));
        rclvPaihang.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            @Deprecated
            //    outRect四个值分别是 itemView 的 左，上，右，下 的偏移量（如果值设置为负数的话，那么该方向的偏移量就向反方向移动）。
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if (itemPosition == 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 1);
                }
            }
        });
        rclvPaihang.setAdapter(mPaihangAdapter);
        mPaihangAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                ComicBaseViewModel model = (ComicBaseViewModel) mData.get(position);
                IntentUtil.jump(mActivity, ManHuaJieShaoActivity.class, model);
            }
        });
    }

    /**
     * @desc:新作页面中的广告
     */
    private void initXinhuoAbave() {
        // Ad list that request code 14 fills. That request is only sent from the configuration
        // reply, because its position ID comes from that reply.
        xinhuoabs = new ArrayList<>();
        mXinHuoAbvAdapter = new YouliaoAdapter(mActivity, xinhuoabs, R.layout.item_you_liao);
        rclvabavexinhuo.setLayoutManager(new LinearLayoutManager(mActivity));
        rclvabavexinhuo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            @Deprecated
            //    outRect四个值分别是 itemView 的 左，上，右，下 的偏移量（如果值设置为负数的话，那么该方向的偏移量就向反方向移动）。
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if (itemPosition == 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 1);
                }
            }
        });
        rclvabavexinhuo.setAdapter(mXinHuoAbvAdapter);
        mXinHuoAbvAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                AdViewModel model = (AdViewModel) mData.get(position);
                jump(model);
            }
        });
    }

    /**
     * @desc:新作
     */
    private void initXinhuo() {
        // Three-column grid that request code 3 fills; GridLayoutItemDecoration takes the same
        // column count so that its spacing matches the grid.
        xinhuos = new ArrayList<>();
        mXinhuoAdapter = new XinhuoAdapter(mActivity, xinhuos, R.layout.item_week);
        rclvXinhuo.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rclvXinhuo.addItemDecoration(new GridLayoutItemDecoration(3));
        rclvXinhuo.setAdapter(mXinhuoAdapter);
        mXinhuoAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                //跳转漫画简介页面
                ComicBaseViewModel model = (ComicBaseViewModel) mData.get(position);
                IntentUtil.jump(mActivity, ManHuaJieShaoActivity.class, model);
            }
        });
    }

    /**
     * @desc:完结
     */
    private void initLianZai() {
        // Two-column grid that request code 2 fills.
        wanjies = new ArrayList<>();
        mWanjieAdapter = new WanjieAdapter(mActivity, wanjies, R.layout.item_wan_jie);
        rclvWanjie.setLayoutManager(new GridLayoutManager(mActivity, 2));
        rclvWanjie.addItemDecoration(new GridLayoutItemDecoration(2));
        rclvWanjie.setAdapter(mWanjieAdapter);
        mWanjieAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                //跳转漫画简介页面
                ComicBaseViewModel model = (ComicBaseViewModel) mData.get(position);
                IntentUtil.jump(getActivity(), ManHuaJieShaoActivity.class, model);
            }
        });
    }

    /**
     * @desc:条漫
     */
    private void initTiaoMan() {
        // Three-column grid that request code 9 fills; its backing list is cleared and refilled in
        // place.
        tiaomans = new ArrayList<>();
        mTiaoManAdapter = new TiaoManAdapter(mActivity, tiaomans, R.layout.item_tiao_man);
        rclvTiaoman.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rclvTiaoman.addItemDecoration(new GridLayoutItemDecoration(3));
        rclvTiaoman.setAdapter(mTiaoManAdapter);
        mTiaoManAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                //跳转漫画简介页面
                ComicBaseViewModel model = (ComicBaseViewModel) mData.get(position);
                IntentUtil.jump(mActivity, ManHuaJieShaoActivity.class, model);
            }
        });
    }

    /**
     * @desc:每周更新
     */
    private void initWeekUpdate() {
        // Placeholder until request 1 replies with the real schedule.
        weekResult = new WeekModel();
        //按钮
        textviews = new ArrayList<>();
        textviews.add(w1);
        textviews.add(w2);
        textviews.add(w3);
        textviews.add(w4);
        textviews.add(w5);
        textviews.add(w6);
        textviews.add(w7);
        mFragments = new ArrayList<>();
        // The adapter starts with an empty fragment list; doComplete case 1 adds the pages and
        // pushes them with setFragmentList.
        mAdapter = new BaseFragmentAdapter(getChildFragmentManager(), mFragments, titles);
        mViewPager.setAdapter(mAdapter);
        // A limit of 6 keeps all seven day pages alive once they are created, so switching days
        // does not rebuild them.
        mViewPager.setOffscreenPageLimit(6);
        // setupWithViewPager builds the tabs from the adapter titles. The listener below then
        // colours the matching w1 to w7 view: the logo colour when its tab is selected, white when
        // it is unselected.
        mTabLayout.setupWithViewPager(mViewPager);

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // tab.getPosition() indexes textviews, which this method fills with exactly seven
                // views, one for each title.
                TextView textView = (TextView) textviews.get(tab.getPosition());
                textView.setBackgroundColor(mActivity.getResources().getColor(R.color.logo));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) textviews.get(tab.getPosition());
                textView.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Sends every home request at once; the second argument of each call is the request code that
     * doComplete and doError switch on. Ad requests 12, 10 and 11 read position IDs from the
     * values stored by the last configuration reply, and request 15 sends 10 and 11 again once new
     * IDs arrive.
     */
    @Override
    protected void lazyFetchData() {
        //前端配置信息
        startHttpResquest(UrlConfigs.getFrontEndConfiguration(), 15, true);
        //首页banner广告
        startHttpResquest(UrlConfigs.getAd(99, false, SharedPreUtil.getValue(mActivity, "adId")), 12, false);
        //每周更新
        startHttpResquest(UrlConfigs.getWeeklyUpdate(), 1, true);
        //条漫
        startHttpResquest(UrlConfigs.getYonkoma(), 9, false);
        //完结
        startHttpResquest(UrlConfigs.getFinish(), 2, true);
        //新货
        startHttpResquest(UrlConfigs.getUserUpdate(), 3, true);
        //排行榜
        startHttpResquest(UrlConfigs.getRank(), 4, true);
        // Request body for the author list: StartOffset 0 and PageSize 10, a first page of ten,
        // serialized through JSONObject.
        Map map = new HashMap();
        map.put("StartOffset", 0);
        map.put("PageSize", 10);
        JSONObject jsonObject = new JSONObject(map);
        //新作者
        startHttpResquest(UrlConfigs.getAuthorList(jsonObject), 13, true);
        //有料
        startHttpResquest(UrlConfigs.getAd(3, false, SharedPreUtil.getValue(mActivity, "youliaoid")), 10, true);
        //连载
        startHttpResquest(UrlConfigs.getAd(3, false, SharedPreUtil.getValue(mActivity, "lianzaiId")), 11, true);
    }

    @Override
    public void doComplete(String result, int requestCode) {
        switch (requestCode) {
            case 15:
                // Configuration reply: stores the three ad position IDs, the raw reply and the
                // user info URL under SharedPreUtil keys, then requests ad lists 10, 11 and 14.
                // lazyFetchData reads the same keys the next time the page loads.
                FrontEndConfigurationModel model = ConvertUtil.fromJson(result, FrontEndConfigurationModel.class);
                if (model != null) {
                    FrontEndConfigurationModel.AdPositionBean adBean = model.getAdPosition();
                    mMaijiNavigation = model.getMaijiNavigation();
                    String youliaoId = adBean.getAdHomeSuperCry();
                    String lianzaiId = adBean.getAdHomeSerialEnd();
                    String userInfoUrl = model.getUserInfoModify();
                    String adId = adBean.getAdHomeBanner();
                    //缓存
                    SharedPreUtil.setValue(mActivity, "youliaoid", youliaoId);
                    SharedPreUtil.setValue(mActivity, "lianzaiId", lianzaiId);
                    SharedPreUtil.setValue(mActivity, "adId", adId);
                    SharedPreUtil.setValue(mActivity, "faxianfenlei", result);
                    SharedPreUtil.setValue(mActivity, "userInfoUrl", userInfoUrl);

                    //有料、连载
                    startHttpResquest(UrlConfigs.getAd(2, false, SharedPreUtil.getValue(mActivity, "youliaoid")), 10, false);
                    startHttpResquest(UrlConfigs.getAd(2, false, SharedPreUtil.getValue(mActivity, "lianzaiId")), 11, false);
                    //        新货页面中的广告
                    startHttpResquest(UrlConfigs.getAd(2, false, adBean.getAdHomeSuperCry1()), 14, false);
                }
                break;
            case 1://每周更新
                // All seven pages share this one WeekModel, and each page gets its index, 0 to 6,
                // in title order.
                weekResult = ConvertUtil.fromJson(result, WeekModel.class);
                mFragments.add(WeekFragment.newInstance(0, weekResult));
                mFragments.add(WeekFragment.newInstance(1, weekResult));
                mFragments.add(WeekFragment.newInstance(2, weekResult));
                mFragments.add(WeekFragment.newInstance(3, weekResult));
                mFragments.add(WeekFragment.newInstance(4, weekResult));
                mFragments.add(WeekFragment.newInstance(5, weekResult));
                mFragments.add(WeekFragment.newInstance(6, weekResult));
                mAdapter.setFragmentList(mFragments);
                // getWeekDay() minus one gives the zero-based page to open on; for example, a
                // value of 1 opens page 0, titled 日.
                mViewPager.setCurrentItem(TimeUtil.getWeekDay() - 1);
                // The empty-week placeholder is hidden once the pages exist.
                tvEmptyWeek.setVisibility(View.GONE);
                break;
            case 11://无名 广告接口
                // Hides the whole list when the reply is empty or cannot be parsed, so no blank
                // block is left on the page, and shows it again when a later reply has ads.
                wumings = ConvertUtil.jsonToArrayList(result, AdViewModel.class);
                if (wumings != null && wumings.size() > 0) {
                    rclvWuMing.setVisibility(View.VISIBLE);
                    mWuMingAdapter.setData(wumings);
                } else {
                    rclvWuMing.setVisibility(View.GONE);
                }
                break;
            case 10://有料 广告接口
                youliaos = ConvertUtil.jsonToArrayList(result, AdViewModel.class);
                // Same hide-or-show rule as case 11, applied to the rclvYouliao list.
                if (youliaos != null && youliaos.size() > 0) {
                    rclvYouliao.setVisibility(View.VISIBLE);
                    mYouliaoAdapter.setData(youliaos);
                } else {
                    rclvYouliao.setVisibility(View.GONE);
                }
                break;
            case 9://条漫
                List<ComicBaseViewModel> tiaomansResult = ConvertUtil.jsonToArrayList(result, ComicBaseViewModel.class);
                // tiaomans is the list the adapter was built on; it is emptied and refilled in
                // place, then passed back through setData.
                if (tiaomans != null && tiaomans.size() > 0) {
                    tiaomans.clear();
                }
                tiaomans.addAll(tiaomansResult);
                mTiaoManAdapter.setData(tiaomans);
                break;
            case 2://完结
                List<ComicBaseViewModel> lianzaiResult = ConvertUtil.jsonToArrayList(result, ComicBaseViewModel.class);
                // Cases 2, 3 and 4 pass the parsed list straight to the adapter's setData.
                mWanjieAdapter.setData(lianzaiResult);
                break;
            case 3://新货
                List<ComicBaseViewModel> xinhuoResult = ConvertUtil.jsonToArrayList(result, ComicBaseViewModel.class);
                mXinhuoAdapter.setData(xinhuoResult);
                break;
            case 4://排行
                List<ComicBaseViewModel> paihangResult = ConvertUtil.jsonToArrayList(result, ComicBaseViewModel.class);
                mPaihangAdapter.setData(paihangResult);
                break;
            case 12://首页广告
                List<AdViewModel> backs = ConvertUtil.jsonToArrayList(result, AdViewModel.class);
                // An empty or unparsable banner reply leaves the current banner as it is.
                if (backs != null && backs.size() > 0) {
                    // ads is refilled in place because the click listener set in init holds this
                    // list.
                    if (ads != null && ads.size() > 0) {
                        ads.clear();
                    }
                    ads.addAll(backs);
                    List<String> urls = new ArrayList<>();
                    for (AdViewModel model1 : ads) {
                        // The {param} placeholder in each picture URL becomes "-width-height" in
                        // pixels; e.g. w = 1080 gives "-1080-712", the banner's own size.
                        urls.add(model1.getPicture().replace("{param}", "-" + w + "-" + w * 660 / 1000));
                    }
                    // initBanner runs again for every non-empty reply and restarts the banner with
                    // the new images.
                    initBanner(urls);
                }
                break;
            case 13://新作者
                ApiResultOfAuthorWithRecordCountViewModel model1 = ConvertUtil.fromJson(result, ApiResultOfAuthorWithRecordCountViewModel.class);
                if (model1 != null) {
                    // The reply's author list goes to the adapter; when fromJson returns null, the
                    // strip is left as it was.
                    newAuthors = model1.getAuthorList();
                    mNewAuthorAdapter.setData(newAuthors);
                }
                break;
            case 14://新货上方广告
                xinhuoabs = ConvertUtil.jsonToArrayList(result, AdViewModel.class);
                // An empty reply hides rclvabavexinhuo; a non-empty reply fills it without
                // changing its visibility.
                if (xinhuoabs != null && xinhuoabs.size() > 0) {
                    mXinHuoAbvAdapter.setData(xinhuoabs);
                } else {
                    rclvabavexinhuo.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void doError(ApiException e, int requestCode) {
        // Only request 9 reports a failure, with a dialog showing the exception message; failures
        // of other requests are not shown.
        switch (requestCode) {
            case 9://条漫
                UiUtils.showGeneralDialog(mActivity, e.getMessage());
                break;
        }
    }

    /**
     * One handler for all twelve bound views, dispatched on the view id.
     */
    @OnClick({R.id.tvMoreYouliao, R.id.tvMoreTiaoman, R.id.tvMoreWanjie, R.id.tvMoreXinhuo, R.id.llMoreZuozhe, R.id.llMorePaihang, R.id.ivsousuobai, R.id.ivtubiao, R.id.tvGaoxiao, R.id.tvRexunbang, R.id.tvTianxinbang, R.id.tvJinyinkatong})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvJinyinkatong:
                // WebActivity gets a Bundle with STYLE set to TV instead of the URL string that
                // jump builds.
                Bundle b = new Bundle();
                b.putString("STYLE", "TV");
                IntentUtil.jump(mActivity, WebActivity.class, b);
                break;
            case R.id.tvRexunbang:
                // The two ranking shortcuts differ only in the int they pass, 1 or 2;
                // llMorePaihang opens the same screen with no int.
                IntentUtil.jump(mActivity, PaihangbangActivity.class, 1);
                break;
            case R.id.tvTianxinbang:
                IntentUtil.jump(mActivity, PaihangbangActivity.class, 2);
                break;
            case R.id.tvGaoxiao://搞笑
                Bundle bundle = new Bundle();
                // Opens the category screen preset with INT 2 and its label; the four tvMore links
                // open the same screen with no arguments.
                bundle.putInt("INT", 2);
                bundle.putString("STRINGKEY", "搞笑");
                IntentUtil.jump(mActivity, FaXianFenLeiActivity.class, bundle);
                break;
            case R.id.ivtubiao://卡通其他
                Bundle bundle2 = new Bundle();
                // mMaijiNavigation is an ArrayList, so it can go into the Bundle as a
                // Serializable.
                bundle2.putSerializable("BEAN", mMaijiNavigation);
                IntentUtil.jump(mActivity, KaTongOtherActivity.class, bundle2);
                break;
            case R.id.ivsousuobai://搜索
                IntentUtil.jump(mActivity, SearchActivity.class);
                break;
            case R.id.tvMoreYouliao://发现分类
                IntentUtil.jump(mActivity, FaXianFenLeiActivity.class);
                break;
            case R.id.tvMoreTiaoman://发现分类
                IntentUtil.jump(mActivity, FaXianFenLeiActivity.class);
                break;
            case R.id.tvMoreWanjie://发现分类
                IntentUtil.jump(mActivity, FaXianFenLeiActivity.class);
                break;
            case R.id.tvMoreXinhuo://发现分类
                IntentUtil.jump(mActivity, FaXianFenLeiActivity.class);
                break;
            case R.id.llMoreZuozhe://作者
                // The author link opens FavoriteAuthorActivity with 1.
                IntentUtil.jump(mActivity, FavoriteAuthorActivity.class, 1);
                break;
            case R.id.llMorePaihang://排行
                IntentUtil.jump(mActivity, PaihangbangActivity.class);
                break;
        }
    }


    /**
     * @desc:banner
     */
    private void initBanner(List<String> imgs) {
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // path is cast to String because setImages receives the List<String> built in
                // doComplete case 12.
                BitmapUtil.showBannerFitCenterImg(mActivity, imageView, (String) path);
            }
        });
        //设置图片集合
        banner.setImages(imgs);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(5000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Autoplay starts here, and onStop and onPause stop it; onHiddenChanged covers showing and
     * hiding within the same activity, which do not trigger these lifecycle calls.
     */
    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }

    @Override
    public void onPause() {
        // Stopping on pause as well halts the carousel as soon as the fragment loses the
        // foreground, before onStop runs.
        super.onPause();
        //结束轮播
        banner.stopAutoPlay();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //如果fragment隐藏时调用
        if (hidden) {
            //结束轮播
            banner.stopAutoPlay();
        } else {//如果 fragment 显示时调用
            //开始轮播
            banner.startAutoPlay();
        }
    }

    @Override
    public void onScroll(GradationScrollView mGradationScrollView, int y) {
        if (y <= 0) {   //设置标题的背景颜色
            rlTop.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (y > 0 && y <= height) { //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
            // Alpha grows linearly from 0 to 255 over the banner height; e.g. height 712 and y 356
            // give scale 0.5 and alpha 127.5, which is cast to 127. When height is still 0, no y
            // is both above 0 and at most 0, so this branch is skipped and no division by zero
            // happens.
            float scale = (float) y / height;
            float alpha = (255 * scale);
            rlTop.setBackgroundColor(Color.argb((int) alpha, 0, 160, 232));
        } else {    //滑动到banner下面设置普通颜色
            rlTop.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
    }
}
