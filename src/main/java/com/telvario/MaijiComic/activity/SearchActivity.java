/*
 * Shows a search screen with server-provided hot keywords and a locally stored search history, and
 * forwards any chosen query to FaXianFenLeiActivity. init reads the caller's type code and
 * requests the keyword list, and doComplete renders the returned keywords as clickable chips.
 * onResume reloads history from the LitePal SearchBean table and rebuilds the history chips, so
 * entries saved just before navigating away appear on return. Typed searches and hot-chip taps
 * both go through doSave, which keeps the table free of duplicate texts, while history-chip taps
 * only navigate.
 */
package com.telvario.MaijiComic.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.ListQueryParamViewModel;
import com.telvario.MaijiComic.bean.SearchBean;
import com.telvario.MaijiComic.root.RootActivity;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.utils.TimeUtil;
import com.telvario.MaijiComic.utils.UiUtils;
import com.telvario.MaijiComic.utils.UrlConfigs;
import com.telvario.MaijiComic.weight.CleanEditText;
import com.telvario.MaijiComic.weight.FlowLayout;
import com.telvario.MaijiComic.weight.GeneralDialog;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SearchActivity extends RootActivity {
    @BindView(R.id.etSearch)
    CleanEditText etSearch;
    @BindView(R.id.layout_contentHistory)
    LinearLayout layout_contentHistory;
    @BindView(R.id.layout_hotSearch)
    FlowLayout layout_hotSearch;
    @BindView(R.id.layout_historySearch)
    FlowLayout layout_historySearch;
    /**
     * Working copy of the latest hot keywords; it is replaced wholesale on each non-empty
     * response.
     */
    private List<String> nowData;
    private List<SearchBean> historyAllData;
    /**
     * Type code passed through to FaXianFenLeiActivity as "INT"; it stays 100 unless the launching
     * intent carries a "BUNDEL" bundle.
     */
    private int from_type = 100;

    @Override
    public int setLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void init() {
        UiUtils.setStatuBar(this);
        nowData = new ArrayList<>();
        historyAllData = new ArrayList<>();
        if (getIntent() != null && getIntent().hasExtra("BUNDEL")) {
            // A bundle without an "INT" entry also falls back to 100.
            from_type = getIntent().getBundleExtra("BUNDEL").getInt("INT", 100);
        }

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search; returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
        startHttpResquest(UrlConfigs.getListQueryParam());
    }

    /**
     * Builds one chip per history entry in the given order, which callers supply as newest first.
     */
    private void initHistory(List<SearchBean> historyAllData) {
        layout_historySearch.removeAllViews();//先清空再添加 不然界面上会重复
        LayoutInflater mInflater = LayoutInflater.from(this);
        for (int i = 0; i < historyAllData.size(); i++) {
            TextView textview_hot_search = (TextView) mInflater.inflate(R.layout.textview_hot_search, layout_historySearch, false);
            final String content = historyAllData.get(i).getContent();
            textview_hot_search.setText(content);
            textview_hot_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("INT", from_type);
                    bundle.putString("STRINGKEY", content);
                    // A history chip only navigates and does not re-save, so tapping it leaves
                    // that entry's timestamp and position unchanged.
                    IntentUtil.jump(mActivity, FaXianFenLeiActivity.class, bundle);
                }
            });
            layout_historySearch.addView(textview_hot_search);
        }

    }


    @OnClick({R.id.tvCancel, R.id.tvSearch, R.id.ivRefresh, R.id.imageView_deleteAll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                UiUtils.hideSoftInputFromWindow(mActivity, etSearch);
                finish();
                break;
            case R.id.tvSearch:
                search(etSearch.getText().toString());
                break;
            case R.id.ivRefresh:
                startHttpResquest(UrlConfigs.getListQueryParam());
                break;
            case R.id.imageView_deleteAll:
                UiUtils.showGeneralDialog(mActivity, "提示", "是否清空所有历史记录？", "否", "是", new GeneralDialog.OnCancelListener() {
                    @Override
                    public void cancel() {

                    }
                }, new GeneralDialog.OnConfirmListener() {
                    @Override
                    public void confirm() {
                        // Removes every stored history row; the chips and the whole history
                        // section are then cleared to match the now empty table.
                        DataSupport.deleteAll(SearchBean.class);
                        layout_historySearch.removeAllViews();
                        layout_contentHistory.setVisibility(View.GONE);
                    }
                });
                break;
        }
    }

    /**
     * Empty input only shows a toast. Whitespace-only text is not empty to TextUtils.isEmpty, so
     * it is saved and searched like any other text.
     */
    public void search(String val) {
        if (!TextUtils.isEmpty(val)) {
            UiUtils.hideSoftInputFromWindow(mActivity, etSearch);
            SearchBean s = new SearchBean();
            s.setDate(TimeUtil.getUTCTimeLong());
            s.setContent(val);
            // The entry is saved before navigating, so it is already in the table when onResume
            // rebuilds the history.
            doSave(s);
            etSearch.setText("");
            Bundle bundle = new Bundle();
            bundle.putInt("INT", from_type);
            bundle.putString("STRINGKEY", val);
            IntentUtil.jump(mActivity, FaXianFenLeiActivity.class, bundle);
        } else {
            UiUtils.shortToast(mActivity, "输入不能为空");
        }
    }

    //本地保存  先更新  不存在就添加
    private void doSave(SearchBean searchBean) {
        // Newest first; the loop below stops at the first row whose text matches.
        historyAllData = DataSupport.order("date desc").find(SearchBean.class);
        if (historyAllData != null) {
            if (historyAllData.size() >= 1) {
                for (SearchBean h : historyAllData) {
                    // Example: history [b, a] and a new search for "a". At "b" the new bean is
                    // saved; at "a" the old row is deleted and the bean saved again, leaving one
                    // "a" that now carries the newest date.
                    if (searchBean.getContent().equals(h.getContent())) {
                        DataSupport.delete(SearchBean.class, h.getId());
                        searchBean.save();
                        break;
                    } else {
                        if (!searchBean.isSaved()) {
                            searchBean.save();
                        }
                    }
                }
            } else {
                // An empty table needs no duplicate check.
                searchBean.save();
            }
        }
    }

    @Override
    public void doError(ApiException e, int requestCode) {

    }

    @Override
    public void doComplete(String result, int requestCode) {
        // Request code 0 carries a ListQueryParamViewModel whose keywords become the hot-search
        // chips.
        switch (requestCode) {
            case 0:
                ListQueryParamViewModel model = ConvertUtil.fromJson(result, ListQueryParamViewModel.class);
                List<String> backs = model.getKeyWords();
                // An empty or missing keyword list leaves the existing chips and nowData
                // untouched.
                if (backs != null && backs.size() > 0) {
                    if (nowData != null && nowData.size() > 0) {
                        nowData.clear();
                    }
                    nowData.addAll(backs);

                    final LayoutInflater mInflater = LayoutInflater.from(this);
                    // Clearing first keeps chips from stacking up when the refresh button triggers
                    // another response.
                    layout_hotSearch.removeAllViews();//先清空再添加 不然界面上会重复
                    for (int i = 0; i < nowData.size(); i++) {
                        TextView textview_hot_search = (TextView) mInflater.inflate(R.layout.textview_hot_search, layout_hotSearch, false);
                        final String content = nowData.get(i);
                        textview_hot_search.setText(content);
                        textview_hot_search.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("INT", from_type);
                                bundle.putString("STRINGKEY", content);
                                SearchBean s = new SearchBean();
                                s.setDate(TimeUtil.getUTCTimeLong());
                                s.setContent(content);
                                // Unlike history chips, a hot keyword is recorded in history
                                // before navigating.
                                doSave(s);
                                IntentUtil.jump(mActivity, FaXianFenLeiActivity.class, bundle);
                            }
                        });
                        layout_hotSearch.addView(textview_hot_search);
                    }
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        historyAllData = DataSupport.order("date desc").find(SearchBean.class);
        // Hiding the whole section when the table is empty also hides the delete-all control.
        if (historyAllData.size() == 0) {
            layout_contentHistory.setVisibility(View.GONE);
        } else {
            layout_contentHistory.setVisibility(View.VISIBLE);
        }
        initHistory(historyAllData);
    }
}
