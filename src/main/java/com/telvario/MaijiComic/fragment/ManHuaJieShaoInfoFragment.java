/*
 * Shows one comic's detail page: a header with title, counts, tags, rights text, author and
 * description, above a paged list of its chapters. The comic arrives serialized in the arguments
 * and is read in init; its chapter list is copied 30 at a time from datas into newDatas, which
 * backs the adapter built in lazyFetchData. The header buttons toggle the chapter order, open the
 * author, start reading from local history or the first chapter, and post collect or follow
 * requests through OkGo. Two boolean flags hold the value to send on the next toggle request, and
 * each success flips them and posts an EventBus message.
 */
package com.telvario.MaijiComic.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.example.xrecyclerview.XRecyclerView;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.activity.AuthorActivity;
import com.telvario.MaijiComic.activity.LoginActivity;
import com.telvario.MaijiComic.activity.ReadActivity;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.ChapterBaseViewModel;
import com.telvario.MaijiComic.bean.CheckFollowBean;
import com.telvario.MaijiComic.bean.ComicDetailViewModel;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.bean.NewsModel;
import com.telvario.MaijiComic.bean.UserBaseViewModel;
import com.telvario.MaijiComic.root.RootApp;
import com.telvario.MaijiComic.root.RootFragment;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.UiUtils;
import com.telvario.MaijiComic.utils.UserV1Configs;
import com.telvario.MaijiComic.viewholder.RecyclerViewHolder;
import com.telvario.MaijiComic.weight.ExpandTextView;
import com.telvario.MaijiComic.weight.GeneralDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Relies on initView having bound the header views before init fills them, and on lazyFetchData
 * having built mAdapter before any paging call runs.
 */
public class ManHuaJieShaoInfoFragment extends RootFragment implements View.OnClickListener {

    @BindView(R.id.mRecyclerView)
    XRecyclerView mRecyclerView;
    /**
     * Locally stored reading records, newest first, loaded on every resume and searched again when
     * the watch button is pressed.
     */
    private List<ChapterBaseViewModel> historyAllData;
    private TextView tvTitle, tvClick, tvFavorite, tvType, tvName, tvShouquan, tvSort;
    private Button btnWatch;
    private ImageView ivHead, ivCollection;
    private ExpandTextView tvContent;
    /**
     * The comic being shown, taken from the "keyword" argument; almost every method reads it, so
     * it must be set before init uses it.
     */
    private ComicDetailViewModel mComicDetailViewModel;
    /**
     * isShoucang and IsPositive hold the IsPositive value for the next collect or follow request,
     * so true means "add" and false means "remove"; isGoOn is true when a history record for this
     * comic was found.
     */
    private boolean isShoucang, IsPositive, isGoOn;
    /**
     * datas is the full chapter list in the current sort order; newDatas is the prefix shown so
     * far, the same list instance the adapter was given.
     */
    private ArrayList<ChapterBaseViewModel> datas, newDatas;
    private RootRecyclerAdapter<ChapterBaseViewModel> mAdapter;
    /**
     * Zero-based number of the last 30-chapter page copied into newDatas.
     */
    private int index = 0;
    private Button btn_isFollow;
    /**
     * Style codes for the chapter order; NEW_TO_OLD pairs with the first label in mStringItems and
     * is the starting style.
     */
    private static int NEW_TO_OLD = 0;
    private static int OLD_TO_NEW = 1;
    /**
     * Labels shown in tvSort; onClick decides the current order by comparing the shown text with
     * the first label.
     */
    private String[] mStringItems = new String[]{"从新到旧", "从旧到新"};
    private int style = NEW_TO_OLD;

    /**
     * The model is stored as a Serializable under "keyword", the key init checks for.
     */
    public static ManHuaJieShaoInfoFragment newInstance(ComicDetailViewModel mComicDetailViewModel) {
        Bundle args = new Bundle();
        args.putSerializable("keyword", mComicDetailViewModel);
        ManHuaJieShaoInfoFragment fragment = new ManHuaJieShaoInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_manhuajieshaoinfo;
    }

    @Override
    protected void initView() {
        super.initView();
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        // Header views are inflated without a parent and looked up here rather than by view
        // binding, since they live outside the fragment layout until addHeaderView attaches them.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.header_manhuainfo, null, false);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvClick = (TextView) view.findViewById(R.id.tvXiTongNum);
        tvFavorite = (TextView) view.findViewById(R.id.tvFavorite);
        tvType = (TextView) view.findViewById(R.id.tvType);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvShouquan = (TextView) view.findViewById(R.id.tvShouquan);
        btnWatch = (Button) view.findViewById(R.id.btnWatch);
        btnWatch.setOnClickListener(this);
        ivCollection = (ImageView) view.findViewById(R.id.ivCollection);
        ivCollection.setOnClickListener(this);
        ivHead = (ImageView) view.findViewById(R.id.ivHead);
        ivHead.setOnClickListener(this);
        tvName.setOnClickListener(this);
        btn_isFollow = (Button) view.findViewById(R.id.btn_isFollow);
        btn_isFollow.setOnClickListener(this);
        tvContent = (ExpandTextView) view.findViewById(R.id.tvContent);
        tvSort = (TextView) view.findViewById(R.id.tvSort);
        tvSort.setOnClickListener(this);
        mRecyclerView.addHeaderView(view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // Positions 0 and 1 get no offset; every later row gets a 1-pixel bottom gap, which lets
        // the background show as a thin line between chapters.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            @Deprecated
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if (itemPosition == 0|| itemPosition == 1) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 1);
                }
            }
        });

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Copies the next page, or tells the list that nothing more can load.
                if (newDatas.size() <= datas.size()) {
                    index++;
                    getDatas(index);
                } else {
                    mRecyclerView.noMoreLoading();
                }
            }
        });
    }

    /**
     * Appends page `index` of datas to newDatas, restarting from empty when index is 0, then hands
     * newDatas to the adapter. Example with 70 chapters: page 0 copies 0–29, page 1 copies 30–59,
     * page 2 copies 60–69 and, for i from 70 to 89, calls noMoreLoading.
     */
    private void getDatas(int index) {
        // Only page 0 clears; later pages must append so earlier rows stay in place.
        if (index == 0 && newDatas != null && newDatas.size() > 0) {
            newDatas.clear();
        }
        for (int i = index * 30; i < (index + 1) * 30; i++) {
            if (i < datas.size()) {
                newDatas.add(datas.get(i));
            } else {
                // Runs once for each missing slot of the page, so a short last page triggers it
                // several times.
                mRecyclerView.noMoreLoading();
            }
        }
        mAdapter.setData(newDatas);
        mRecyclerView.refreshComplete();
    }

    @Override
    public void init() {
        // Registers for EventBus so doEventBusMsg receives messages such as "vip_ok".
        EventBus.getDefault().register(this);
        datas = new ArrayList<>();
        newDatas = new ArrayList<>();
        if (getArguments() != null && getArguments().containsKey("keyword")) {
            mComicDetailViewModel = (ComicDetailViewModel) getArguments().getSerializable("keyword");
        }

        // datas is replaced by the model's chapter list and reversed in place, and this order
        // counts as NEW_TO_OLD for both the sort toggle and the watch button.
        datas = mComicDetailViewModel.getChapterList();
        Collections.reverse(datas);

        tvTitle.setText(mComicDetailViewModel.getTitle());
        tvClick.setText(mComicDetailViewModel.getClick() + "");
        tvFavorite.setText(mComicDetailViewModel.getFavorite() + "");

        // Joins the class tags with a trailing space after each; an empty or null list leaves the
        // type text empty.
        StringBuffer sb = new StringBuffer();
        if (mComicDetailViewModel.getclass() != null && mComicDetailViewModel.getclass().size() > 0) {
            for (String s : mComicDetailViewModel.getclass()) {
                sb.append(s + " ");
            }
        }
        tvType.setText(sb);

        tvShouquan.setText(mComicDetailViewModel.getAuthorization());
        String headUrl = mComicDetailViewModel.getAuthor().getAvatarUrl();
        // The "{param}" placeholder in the avatar URL is filled with a size suffix before loading.
        headUrl = headUrl.replace("{param}", "-80-80");
        BitmapUtil.showHeadImg(mActivity, ivHead, headUrl);
        tvName.setText("作者：" + mComicDetailViewModel.getAuthor().getNickName());
        tvContent.setText(mComicDetailViewModel.getDescription());
        // Feeds each expand or collapse change back into the view so its state follows the user's
        // taps.
        tvContent.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
            @Override
            public void statusChange(boolean isExpand) {
                tvContent.setExpand(isExpand);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so returning from the reader shows the latest history; LitePal
        // returns all stored chapters sorted by date descending.
        historyAllData = DataSupport.order("date desc").find(ChapterBaseViewModel.class);
        if (historyAllData != null && historyAllData.size() > 0) {
            // Stops at the first record whose comicId matches this comic; every non-matching
            // record before it sets isGoOn to false, and the button text changes only when a match
            // is found.
            for (ChapterBaseViewModel c : historyAllData) {
                if (mComicDetailViewModel.getId().equals(c.getComicId())) {
                    btnWatch.setText("继续观看");
                    isGoOn = true;
                    break;
                } else {
                    isGoOn = false;
                }
            }
        } else {
            // No history at all: the button offers the first chapter and onClick will take the
            // chapter from datas.
            isGoOn = false;
            btnWatch.setText("观看第一话");
        }
    }

    @Override
    public void doComplete(String result, int requestCode) {
        switch (requestCode) {
            // Request code 9 is the user-info request sent from doEventBusMsg after "vip_ok"; the
            // returned VIP level is saved under "VIP", the key the chapter click checks against
            // "Normal".
            case 9:
                UserBaseViewModel user = ConvertUtil.fromJson(result, UserBaseViewModel.class);
                if (user != null) {
                    SharedPreUtil.setValue(mActivity, "VIP", user.getVip());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void doError(ApiException e, int requestCode) {
        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void lazyFetchData() {
        // Each row shows the chapter cover (placeholder filled with a size suffix), title, the
        // part of the release time before the first space, and "#" plus its index; the VIP tag is
        // shown only for VIP chapters.
        mAdapter = new RootRecyclerAdapter<ChapterBaseViewModel>(mActivity, newDatas, R.layout.item_manhuajieshaoinfo) {
            @Override
            public void convert(RecyclerViewHolder holder, List<ChapterBaseViewModel> data, int position) {
                ImageView ivImg = (ImageView) holder.findViewById(R.id.ivImg);
                TextView tvTitle = (TextView) holder.findViewById(R.id.tvTitle);
                TextView tvDate = (TextView) holder.findViewById(R.id.tvDate);
                TextView tvVip = (TextView) holder.findViewById(R.id.tvVip);
                TextView tvIndex = (TextView) holder.findViewById(R.id.tvIndex);

                // Guards against binding while the page list is empty.
                if (newDatas == null || newDatas.size() <= 0) {
                    return;
                }
                ChapterBaseViewModel model = data.get(position);
                if (model.isVip()) {
                    tvVip.setVisibility(View.VISIBLE);
                } else {
                    tvVip.setVisibility(View.GONE);
                }
                BitmapUtil.showCenterCropImg(mActivity, ivImg, model.getCover().replace("{param}", "-450-300-p"));
                tvTitle.setText(model.getTitle());
                tvDate.setText(model.getReleaseTime().split(" ")[0]);
                tvIndex.setText("#" + model.getIndex());
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                ChapterBaseViewModel mChapterBaseViewModel = (ChapterBaseViewModel) mData.get(position);
                if (mChapterBaseViewModel != null) {
                    if (mChapterBaseViewModel.isVip()) {
                        if (TextUtils.isEmpty(SharedPreUtil.getTOKENCOOKIENAME(mActivity))) {
                            toLogin();
                            return;
                        }
                        if (SharedPreUtil.getValue(mActivity, "VIP").equals("Normal")) {
                            UiUtils.showGeneralDialog(mActivity, "", "目前这个章节只能VIP阅读", "关闭", "开通VIP", new GeneralDialog.OnCancelListener() {
                                @Override
                                public void cancel() {
                                }
                            }, new GeneralDialog.OnConfirmListener() {
                                @Override
                                public void confirm() {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("STYLE", "vip");
                                    IntentUtil.jump(mActivity, LoginActivity.class, bundle);
                                }
                            });
                            return;
                        }
                    }
                    Bundle b = new Bundle();
                    b.putSerializable("BEAN", mChapterBaseViewModel);
                    IntentUtil.jump(mActivity, ReadActivity.class, b);
                }
            }
        });
        // Shows page 0 and then asks the server for the follow and collect states, which set the
        // flags the header buttons depend on.
        getDatas(0);
        checkUserFollow();
        checkShoucang();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /**
             * 关注
             */
            case R.id.btn_isFollow:
                goGuanZhu();
                break;
            /**
             * 作者
             */
            case R.id.ivHead:
            case R.id.tvName:
                IntentUtil.jump(mActivity, AuthorActivity.class, mComicDetailViewModel.getAuthor().getId());
                break;
            /**
             * 排序
             */
            case R.id.tvSort:
                // Sorting always restarts from page 0; the label and style switch together so the
                // watch button stays consistent with datas.
                index = 0;
                if (mStringItems[0].equals(tvSort.getText().toString().trim())) {
                    tvSort.setText(mStringItems[1]);
                    style = OLD_TO_NEW;
                } else {
                    style = NEW_TO_OLD;
                    tvSort.setText(mStringItems[0]);
                }
                // Posted to the list so the rebuild runs after the current click handling; datas
                // is reversed in place, page 0 is rebuilt the same way getDatas does it, and the
                // list scrolls to the top and resets its load-more state so paging can start
                // again.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        Collections.reverse(datas);
                        if (index == 0 && newDatas != null && newDatas.size() > 0) {
                            newDatas.clear();
                        }
                        for (int i = index * 30; i < (index + 1) * 30; i++) {
                            if (i < datas.size()) {
                                newDatas.add(datas.get(i));
                            } else {
                                mRecyclerView.noMoreLoading();
                            }
                        }
                        mAdapter.setData(newDatas);
                        mRecyclerView.scrollToPosition(0);
                        mRecyclerView.reset();
                    }
                });
                break;
            /**
             * 喜欢
             */
            case R.id.ivCollection:
                doShoucang();
                break;
            case R.id.btnWatch:
                // With history, the first matching record is the most recent one because
                // historyAllData is sorted by date descending.
                if (isGoOn) {
                    for (ChapterBaseViewModel c : historyAllData) {
                        if (mComicDetailViewModel.getId().equals(c.getComicId())) {
                            Bundle b = new Bundle();
                            b.putSerializable("BEAN", c);
                            IntentUtil.jump(mActivity, ReadActivity.class, b);
                            break;
                        }
                    }
                } else {
                    if (datas != null && datas.size() > 0) {
                        ChapterBaseViewModel model;

                        // Each sort toggle reverses datas and flips style together, so both
                        // branches pick the same chapter: the end of the NEW_TO_OLD order or the
                        // start of the OLD_TO_NEW order.
                        if (style == NEW_TO_OLD) {
                            model = datas.get(datas.size() - 1);
                        } else {
                            model = datas.get(0);
                        }

                        Bundle b = new Bundle();
                        b.putSerializable("BEAN", model);
                        IntentUtil.jump(mActivity, ReadActivity.class, b);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 喜欢/取消喜欢
     */
    private void doShoucang() {
        // Sends isShoucang as IsPositive with the comic id, so one endpoint both adds and removes
        // depending on the flag.
        Map map = new HashMap<>();
        map.put("Type", UserV1Configs.Type[0]);
        map.put("Id", mComicDetailViewModel.getId());
        map.put("IsPositive", isShoucang);
        JSONObject jsonObject = new JSONObject(map);
        HttpHeaders headers = new HttpHeaders();
        // These headers are added to OkGo's shared common headers, so they also go out on later
        // requests made through the same instance.
        headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        headers.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(headers);
        PostRequest request = OkGo.post("https://api.comic.example/User/V1/Favorite/Favorite");
        request.upJson(jsonObject);
        // Tagged with this fragment so the request can be cancelled by tag.
        request.tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null && response.body() != null) {
                            NewsModel model = ConvertUtil.fromJson(response.body().toString(), NewsModel.class);
                            if (model == null) {
                                return;
                            }
                            if (model.getCode() == 0) {
                                if (isShoucang) {
                                    UiUtils.shortToast(mActivity, "收藏成功");
                                    // The shown count is updated locally rather than refetched;
                                    // "12" becomes "13" on add, and on remove it drops by one but
                                    // never below "0". It must hold plain digits or parseInt
                                    // throws.
                                    tvFavorite.setText(Integer.parseInt(tvFavorite.getText().toString().trim()) + 1 + "");
                                    ivCollection.setImageResource(R.mipmap.shoucang2);
                                    // Flipping the flag makes the next tap send the opposite
                                    // request.
                                    isShoucang = false;
                                } else {
                                    UiUtils.shortToast(mActivity, "取消收藏");
                                    if (Integer.parseInt(tvFavorite.getText().toString().trim()) < 1) {
                                        tvFavorite.setText("0");
                                    } else {
                                        tvFavorite.setText(Integer.parseInt(tvFavorite.getText().toString().trim()) - 1 + "");
                                    }
                                    ivCollection.setImageResource(R.mipmap.shoucang1);
                                    isShoucang = true;
                                }
                                // Tells other screens that the collect state changed.
                                EventBus.getDefault().post(new EventBusMsg("manhua_shoucang"));
                            } else {
                                // These three codes send the user to login; any other non-zero
                                // code shows the server message in a dialog.
                                if (-141 == model.getCode() || -132 == model.getCode() || -131 == model.getCode()) {
                                    toLogin();
                                } else {
                                    UiUtils.showGeneralDialog(mActivity, model.getMessage());
                                }
                            }
                        }
                    }
                });
    }


    /**
     * 加关注/取消关注作者
     */

    private void goGuanZhu() {
        // Same endpoint and response handling as doShoucang, but with the second Type entry, the
        // author's id, and IsPositive as the flag.
        Map map = new HashMap<>();
        map.put("Type", UserV1Configs.Type[1]);
        map.put("Id", mComicDetailViewModel.getAuthor().getId());
        map.put("IsPositive", IsPositive);

        JSONObject jsonObject = new JSONObject(map);

        HttpHeaders headers = new HttpHeaders();
        headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        headers.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(headers);
        PostRequest request = OkGo.post("https://api.comic.example/User/V1/Favorite/Favorite");
        request.upJson(jsonObject);
        request.tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null && response.body() != null) {
                            NewsModel model = ConvertUtil.fromJson(response.body().toString(), NewsModel.class);
                            if (model == null) {
                                return;
                            }
                            if (model.getCode() == 0) {
                                if (IsPositive) {
                                    UiUtils.shortToast(mActivity, "关注成功");
                                    btn_isFollow.setText("已关注");
                                    IsPositive = false;
                                } else {
                                    UiUtils.shortToast(mActivity, "取消关注");
                                    btn_isFollow.setText("+关注");
                                    IsPositive = true;
                                }
                                // Tells other screens that the follow state changed.
                                EventBus.getDefault().post(new EventBusMsg("guanzhu"));
                            } else {
                                if (-141 == model.getCode() || -132 == model.getCode() || -131 == model.getCode()) {
                                    toLogin();
                                } else {
                                    UiUtils.showGeneralDialog(mActivity, model.getMessage());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 查看用户关注状态
     */
    private void checkUserFollow() {
        // Only the access token is added here; the user ticket header comes from what earlier
        // requests already put in the common headers, if any.
        HttpHeaders headers = new HttpHeaders();
        headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(headers);
        PostRequest request = OkGo.post("https://api.comic.example/User/V1/Favorite/CheckFavorited");
        request.params("Type", UserV1Configs.Type[1]);
        request.params("Id", mComicDetailViewModel.getAuthor().getId());
        request.tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null && response.body() != null) {
                            CheckFollowBean model = ConvertUtil.fromJson(response.body().toString(), CheckFollowBean.class);
                            if (model == null) {
                                return;
                            }
                            // The flag is set from isData before the code check, so it changes
                            // even when the button text is left alone; followed (true) means the
                            // next request sends false.
                            IsPositive = !model.isData();
                            if (model.getCode() == 0) {
                                if (model.isData()) {
                                    btn_isFollow.setText("已关注");
                                } else {
                                    btn_isFollow.setText("+关注");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 查看漫画收藏状态
     */
    private void checkShoucang() {
        HttpHeaders headers = new HttpHeaders();
        headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(headers);
        PostRequest request = OkGo.post("https://api.comic.example/User/V1/Favorite/CheckFavorited");
        request.params("Type", UserV1Configs.Type[0]);
        request.params("Id", mComicDetailViewModel.getId());
        request.tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null && response.body() != null) {
                            CheckFollowBean model = ConvertUtil.fromJson(response.body().toString(), CheckFollowBean.class);
                            if (model == null) {
                                return;
                            }
                            // Same inversion as checkUserFollow, but the icon is updated without
                            // checking the response code.
                            isShoucang = !model.isData();
                            if (model.isData()) {
                                ivCollection.setImageResource(R.mipmap.shoucang2);
                            } else {
                                ivCollection.setImageResource(R.mipmap.shoucang1);
                            }
                        }
                    }
                });
    }

    @Override
    protected void doEventBusMsg(EventBusMsg msg) {
        super.doEventBusMsg(msg);
        // Refreshes the saved VIP level after an upgrade so later VIP chapter clicks use the new
        // value; the result comes back through doComplete with code 9.
        switch (msg.getMsg()) {
            case "vip_ok":
                startHttpResquest(UserV1Configs.getUserInfo(), 9, false);
                break;
            default:
                break;
        }
    }

}
