/*
 * Builds the POST requests for the open API's session, configuration, ad, comic-list and author
 * endpoints, each typed with the ResultResponse payload that the caller's JsonCallback subclass
 * names. A session starts with getInit, and getToken then trades its session id for a token. Every
 * other builder goes through post, which reads the stored token and user ticket at call time and
 * adds them as OkGo common headers before the request object is made. Builders add either form
 * fields with params or a caller-built JSON body with upJson.
 */
package com.telvario.MaijiComic.utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;
import com.telvario.MaijiComic.bean.AdViewModel;
import com.telvario.MaijiComic.bean.AppUpdateViewModel;
import com.telvario.MaijiComic.bean.AuthorDetailViewModel;
import com.telvario.MaijiComic.bean.AuthorTimelineWithRecordCountViewModel;
import com.telvario.MaijiComic.bean.AuthorWithRecordCountViewModel;
import com.telvario.MaijiComic.bean.ComicBaseViewModel;
import com.telvario.MaijiComic.bean.ComicWithRecordCountViewModel;
import com.telvario.MaijiComic.bean.CommentTopicWithRecordCountViewModel;
import com.telvario.MaijiComic.bean.FrontEndConfigurationModel;
import com.telvario.MaijiComic.bean.InitModel;
import com.telvario.MaijiComic.bean.LaunchPageQueryModel;
import com.telvario.MaijiComic.bean.ListQueryParamViewModel;
import com.telvario.MaijiComic.bean.ResultResponse;
import com.telvario.MaijiComic.bean.TokenResultViewModel;
import com.telvario.MaijiComic.bean.WeekModel;
import com.telvario.MaijiComic.root.RootApp;

import org.json.JSONObject;

import java.util.List;

/**
 * Endpoint URLs and POST builders of the open API. Nothing is sent until the caller executes the
 * returned request.
 */
public class UrlConfigs {
    /**
     * Every endpoint shares one host and the /Open/V1/ prefix; getInit and getToken are the only
     * builders here that call OkGo.post directly instead of post, so they set no token or ticket
     * headers of their own.
     */
    public static final String Init = "https://api.comic.example/Open/V1/Auth/Init";
    public static final String Token = "https://api.comic.example/Open/V1/Auth/Token";
    public static final String FrontEndConfiguration = "https://api.comic.example/Open/V1/Config/FrontEndConfiguration";
    public static final String CheckLaunchPage = "https://api.comic.example/Open/V1/LaunchPage/Check";
    public static final String CheckUpdate = "https://api.comic.example/Open/V1/Update/Check";
    public static final String Ad = "https://api.comic.example/Open/V1/Ad/Get";
    public static final String WeeklyUpdate = "https://api.comic.example/Open/V1/Comic/WeeklyUpdate";
    public static final String WeeklyUpdateDiscover = "https://api.comic.example/Open/V1/Comic/WeeklyUpdateDiscover";
    public static final String Yonkoma = "https://api.comic.example/Open/V1/Comic/Yonkoma";
    public static final String Finish = "https://api.comic.example/Open/V1/Comic/Finish";
    public static final String FinishDiscover = "https://api.comic.example/Open/V1/Comic/FinishDiscover";
    public static final String UserUpdate = "https://api.comic.example/Open/V1/Comic/UserUpdate";
    public static final String Rank = "https://api.comic.example/Open/V1/Comic/Rank";
    public static final String RankList = "https://api.comic.example/Open/V1/Comic/RankList";
    public static final String HotList = "https://api.comic.example/Open/V1/Comic/HotList";
    public static final String DailyUpdate = "https://api.comic.example/Open/V1/Comic/DailyUpdate";
    public static final String ComicList = "https://api.comic.example/Open/V1/Comic/List";
    public static final String ListQueryParam = "https://api.comic.example/Open/V1/Comic/ListQueryParam";
    public static final String AuthorList = "https://api.comic.example/Open/V1/Author/List";
    public static final String AuthorDetails = "https://api.comic.example/Open/V1/Author/Detail";
    public static final String AuthorTimeline = "https://api.comic.example/Open/V1/Author/Timeline";
    public static final String AuthorComment = "https://api.comic.example/Open/V1/Comment/Author";

    /**
     * Starts a session; needs no token.
     */
    public static PostRequest<ResultResponse<InitModel>> getInit() {
        // Nothing is read from SharedPreUtil here, so this builder can run before any token has
        // been stored.
        PostRequest<ResultResponse<InitModel>> request = OkGo.post(Init);
        return request;
    }

    /**
     * Exchanges the session id and the encrypted client secret for an access token.
     */
    public static PostRequest<ResultResponse<TokenResultViewModel>> getToken(String sessionId, String secretCode) {
        PostRequest<ResultResponse<TokenResultViewModel>> request = OkGo.post(Token);
        // Both values go as form fields; secretCode is the Base64 text of the encrypted client
        // secret, such as RSAUtils.encryptWithRSA returns, line breaks included, and form encoding
        // carries them.
        request.params("SessionId", sessionId);
        request.params("SecretCode", secretCode);
        return request;
    }

    /**
     * The other builders, here and in ComicControllerConfigs and CommentControllerConfigs, put the
     * token and the login ticket into the common headers, as UserV1Configs does; the ticket tells
     * the server who asks (VIP pages, likes, follows).
     */
    static <T> PostRequest<T> post(String url) {
        // A fresh HttpHeaders is filled from SharedPreUtil on each call, so a token stored after a
        // refresh reaches the next request built here without any restart.
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        httpHeaders.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        // The headers go into OkGo's shared common headers, not only into this request, and this
        // call comes before OkGo.post so the new values are in place when the request is created.
        OkGo.getInstance().addCommonHeaders(httpHeaders);
        return OkGo.post(url);
    }

    public static PostRequest<ResultResponse<FrontEndConfigurationModel>> getFrontEndConfiguration() {
        // getAd's positionId comes from this reply's AdPosition, so this request has to complete
        // before ads can be asked for.
        PostRequest<ResultResponse<FrontEndConfigurationModel>> request = post(FrontEndConfiguration);
        return request;
    }

    public static PostRequest<ResultResponse<LaunchPageQueryModel>> getCheckLaunchPage() {
        PostRequest<ResultResponse<LaunchPageQueryModel>> request = post(CheckLaunchPage);
        return request;
    }

    /**
     * JSON {CurrentVersion, Platform}.
     */
    public static PostRequest<ResultResponse<AppUpdateViewModel>> getCheckUpdate(JSONObject jsonObject) {
        PostRequest<ResultResponse<AppUpdateViewModel>> request = post(CheckUpdate);
        request.upJson(jsonObject);
        return request;
    }

    /**
     * At most count ads of one ad position (an id from FrontEndConfigurationModel.AdPosition),
     * shuffled when random is true.
     */
    public static PostRequest<ResultResponse<List<AdViewModel>>> getAd(int count, boolean random, String positionId) {
        PostRequest<ResultResponse<List<AdViewModel>>> request = post(Ad);
        // Count goes as a number field and Random as the text of the boolean; e.g. getAd(3, true,
        // id) sends Count=3, Random=true, PositionId=id.
        request.params("Count", count);
        request.params("Random", String.valueOf(random));
        request.params("PositionId", positionId);
        return request;
    }

    public static PostRequest<ResultResponse<WeekModel>> getWeeklyUpdate() {
        PostRequest<ResultResponse<WeekModel>> request = post(WeeklyUpdate);
        return request;
    }

    /**
     * day: 0 is Sunday, 6 Saturday.
     */
    public static PostRequest<ResultResponse<List<ComicBaseViewModel>>> getWeeklyUpdateDiscover(int day) {
        PostRequest<ResultResponse<List<ComicBaseViewModel>>> request = post(WeeklyUpdateDiscover);
        // TimeUtil.getWeekDay counts from 1 for Sunday, so its value needs one subtracted first: a
        // Wednesday gives 4 there and Day=3 here.
        request.params("Day", day);
        return request;
    }

    public static PostRequest<ResultResponse<List<ComicBaseViewModel>>> getYonkoma() {
        PostRequest<ResultResponse<List<ComicBaseViewModel>>> request = post(Yonkoma);
        return request;
    }

    public static PostRequest<ResultResponse<List<ComicBaseViewModel>>> getFinish() {
        PostRequest<ResultResponse<List<ComicBaseViewModel>>> request = post(Finish);
        return request;
    }

    /**
     * order: the chosen sort option's text, or null for the server's default (update date).
     */
    public static PostRequest<ResultResponse<List<ComicBaseViewModel>>> getFinishDiscover(String order) {
        PostRequest<ResultResponse<List<ComicBaseViewModel>>> request = post(FinishDiscover);
        request.params("Order", order);
        return request;
    }

    public static PostRequest<ResultResponse<List<ComicBaseViewModel>>> getUserUpdate() {
        PostRequest<ResultResponse<List<ComicBaseViewModel>>> request = post(UserUpdate);
        return request;
    }

    public static PostRequest<ResultResponse<List<ComicBaseViewModel>>> getRank() {
        PostRequest<ResultResponse<List<ComicBaseViewModel>>> request = post(Rank);
        return request;
    }

    /**
     * name: the board, "Maiji", "Rexue" or "Qingning".
     */
    public static PostRequest<ResultResponse<List<ComicBaseViewModel>>> getRankList(String name) {
        PostRequest<ResultResponse<List<ComicBaseViewModel>>> request = post(RankList);
        request.params("Name", name);
        return request;
    }

    /**
     * userId may be empty; a user's own favourites are left out.
     */
    public static PostRequest<ResultResponse<List<ComicBaseViewModel>>> getHotList(String userId) {
        PostRequest<ResultResponse<List<ComicBaseViewModel>>> request = post(HotList);
        // An empty userId still goes as a field, so the server receives the key with no value.
        request.params("UserId", userId);
        return request;
    }

    /**
     * date: "yyyy-MM-dd".
     */
    public static PostRequest<ResultResponse<List<ComicBaseViewModel>>> getDailyUpdate(String date) {
        PostRequest<ResultResponse<List<ComicBaseViewModel>>> request = post(DailyUpdate);
        // TimeUtil.get30Day yields dates in this form, today first, so its entries can be passed
        // as they are.
        request.params("Date", date);
        return request;
    }

    /**
     * JSON {Class, Status, Form, Authorization, KeyWord, Order, StartOffset, PageSize}.
     */
    public static PostRequest<ResultResponse<ComicWithRecordCountViewModel>> getList(JSONObject jsonObject) {
        PostRequest<ResultResponse<ComicWithRecordCountViewModel>> request = post(ComicList);
        // Unlike the form builders, this one sends the caller's JSONObject as the whole body, so
        // the key names and value types are set entirely by the caller.
        request.upJson(jsonObject);
        return request;
    }

    public static PostRequest<ResultResponse<ListQueryParamViewModel>> getListQueryParam() {
        PostRequest<ResultResponse<ListQueryParamViewModel>> request = post(ListQueryParam);
        return request;
    }

    /**
     * JSON {StartOffset, PageSize}.
     */
    public static PostRequest<ResultResponse<AuthorWithRecordCountViewModel>> getAuthorList(JSONObject jsonObject) {
        PostRequest<ResultResponse<AuthorWithRecordCountViewModel>> request = post(AuthorList);
        request.upJson(jsonObject);
        return request;
    }

    public static PostRequest<ResultResponse<AuthorDetailViewModel>> getAuthorDetails(String id) {
        PostRequest<ResultResponse<AuthorDetailViewModel>> request = post(AuthorDetails);
        request.params("Id", id);
        return request;
    }

    public static PostRequest<ResultResponse<AuthorTimelineWithRecordCountViewModel>> getAuthorTimeline(String id, int startOffset, int pageSize) {
        PostRequest<ResultResponse<AuthorTimelineWithRecordCountViewModel>> request = post(AuthorTimeline);
        request.params("Id", id);
        // Paging goes as form fields here, while getAuthorList and getAuthor take StartOffset and
        // PageSize inside a JSON body, so a caller moving between them must build the arguments
        // differently.
        request.params("StartOffset", startOffset);
        request.params("PageSize", pageSize);
        return request;
    }

    /**
     * The comment topics on an author's message board: JSON {Id, Order, StartOffset, PageSize}.
     */
    public static PostRequest<ResultResponse<CommentTopicWithRecordCountViewModel>> getAuthor(JSONObject jsonObject) {
        // Returns the same CommentTopicWithRecordCountViewModel as
        // CommentControllerConfigs.getComic and getChapter, and its JSON has the same keys as
        // theirs.
        PostRequest<ResultResponse<CommentTopicWithRecordCountViewModel>> request = post(AuthorComment);
        request.upJson(jsonObject);
        return request;
    }
}
