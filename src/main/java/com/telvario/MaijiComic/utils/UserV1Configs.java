/*
 * Builds authenticated POST requests for the user-side API, and holds the endpoint addresses and
 * string constants for it. Each request method reads the stored access token and, in all but
 * getLoginParam, the user ticket through SharedPreUtil. It registers them as OkGo common headers,
 * then creates a POST to one endpoint and attaches either a JSON body or form parameters. The
 * headers go on the shared OkGo instance rather than on the request, and every call re-reads them
 * from storage. The request is returned unsent; the caller executes it and parses the typed
 * ResultResponse.
 */
package com.telvario.MaijiComic.utils;

import com.telvario.MaijiComic.bean.AuthorTimelineWithRecordCountViewModel;
import com.telvario.MaijiComic.bean.AuthorWithRecordCountViewModel;
import com.telvario.MaijiComic.bean.ComicDetailViewModel;
import com.telvario.MaijiComic.bean.ComicWithRecordCountViewModel;
import com.telvario.MaijiComic.bean.MessageForUserViewModel;
import com.telvario.MaijiComic.bean.NoticeViewModel;
import com.telvario.MaijiComic.bean.ResultResponse;
import com.telvario.MaijiComic.bean.SessionDetailViewModel;
import com.telvario.MaijiComic.bean.UserBaseViewModel;
import com.telvario.MaijiComic.root.RootApp;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;

import org.json.JSONObject;

public class UserV1Configs {
    public static final String QueryUser= "https://api.comic.example/User/V1/Message/QueryUser";
    public static final String CreateSession= "https://api.comic.example/User/V1/Message/CreateSession";
    public static final String SessionInfo= "https://api.comic.example/User/V1/Message/SessionInfo";
    public static final String UserSession= "https://api.comic.example/User/V1/Message/UserSession";
    public static final String Detail= "https://api.comic.example/User/V1/Info/Detail";
    public static final String UpdateAvatar= "https://api.comic.example/User/V1/Info/UpdateAvatar";
    public static final String LoginParam= "https://api.comic.example/User/V1/Account/LoginParam";
    public static final String MessageBefore= "https://api.comic.example/User/V1/Message/MessageBefore";
    public static final String PostTextMessage= "https://api.comic.example/User/V1/Message/PostTextMessage";
    /**
     * Plain string constants, not endpoint addresses; none of the request builders in this class
     * use them.
     */
    public static final String LOGIN="login";
    public static final String VIP="vip";
    public static final String loginOk="loginOk";
    public static final String exitApp="exitApp";
    public static final String EDIT_INFO="editInfo";
    public static final String EDIT_PWD="EDIT_PWD";
    public static final String Post= "https://api.comic.example/User/V1/Comment/Post";
    public static final  String AuthorTimeline= "https://api.comic.example/User/V1/Favorite/AuthorTimeline";
    public static final String Comic= "https://api.comic.example/User/V1/Favorite/Comic";
    public static final String Chapter= "https://api.comic.example/User/V1/Favorite/Chapter";
    public static final String Author = "https://api.comic.example/User/V1/Favorite/Author";
    /**
     * Five values, each a distinct power of two (a single set bit), so any combination joined with
     * OR stays distinguishable, e.g. 1|4 = 5.
     */
    public static final  int[] Type={1,2,4,8,16};
    /**
     * newsList and List hold the same endpoint, so getNewsList posts to the address that List also
     * names.
     */
    public static final String newsList = "https://api.comic.example/User/V1/Notice/List";
    public static final String Favorite = "https://api.comic.example/User/V1/Favorite/Favorite";
    public static final String Unsubscribe = "https://api.comic.example/User/V1/Notice/Unsubscribe";
    public static final String List = "https://api.comic.example/User/V1/Notice/List";
    public static final String New = "https://api.comic.example/User/V1/Notice/New";
    public static final String Delete = "https://api.comic.example/User/V1/Notice/Delete";

    /**
     * Posts the caller's JSON to the author timeline endpoint. Whatever SharedPreUtil returns at
     * call time is what gets sent as the token and ticket.
     */
    public static PostRequest<ResultResponse<AuthorTimelineWithRecordCountViewModel>> getAuthorTimeline(JSONObject jsonObject){
        HttpHeaders  httpHeaders=new HttpHeaders();
        httpHeaders.put("X-AccessToken",SharedPreUtil.getToken(RootApp.getContext()));
        httpHeaders.put("X-UserTicket",SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        // addCommonHeaders stores these headers on the shared OkGo instance, not on this request,
        // so they also accompany later requests made through OkGo.
        OkGo.getInstance().addCommonHeaders(httpHeaders);
        // OkGo.post takes its generic type from the declared variable; the type only tells the
        // caller's callback what to parse.
        PostRequest<ResultResponse<AuthorTimelineWithRecordCountViewModel>>  request=OkGo.post(AuthorTimeline);
        // upJson sends the whole JSONObject as the request body, so every field the caller put in
        // it reaches the server unchanged.
        request.upJson(jsonObject);
        return request;
    }
    /**
     * Same steps as getAuthorTimeline, posted to the notice list endpoint and typed as
     * NoticeViewModel.
     */
    public static PostRequest<ResultResponse<NoticeViewModel>> getNewsList(JSONObject jsonObject){
        HttpHeaders  httpHeaders=new HttpHeaders();
        httpHeaders.put("X-AccessToken",SharedPreUtil.getToken(RootApp.getContext()));
        httpHeaders.put("X-UserTicket",SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(httpHeaders);
        PostRequest<ResultResponse<NoticeViewModel>>  request=OkGo.post(newsList);
        request.upJson(jsonObject);
        return request;
    }
    /**
     * Same header and JSON-body steps, posted to the favourite author endpoint.
     */
    public static PostRequest<ResultResponse<AuthorWithRecordCountViewModel>> getAuthor(JSONObject jsonObject){
        HttpHeaders  httpHeaders=new HttpHeaders();
        httpHeaders.put("X-AccessToken",SharedPreUtil.getToken(RootApp.getContext()));
        httpHeaders.put("X-UserTicket",SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(httpHeaders);
        PostRequest<ResultResponse<AuthorWithRecordCountViewModel>>  request=OkGo.post(Author);
        request.upJson(jsonObject);
        return request;
    }
    public static PostRequest<ResultResponse<ComicWithRecordCountViewModel>> getComic(JSONObject jsonObject){
        HttpHeaders  httpHeaders=new HttpHeaders();
        httpHeaders.put("X-AccessToken",SharedPreUtil.getToken(RootApp.getContext()));
        httpHeaders.put("X-UserTicket",SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(httpHeaders);
        PostRequest<ResultResponse<ComicWithRecordCountViewModel>>  request=OkGo.post(Comic);
        request.upJson(jsonObject);
        return request;
    }
    /**
     * Sets only the access token header, with no X-UserTicket, and posts with neither a body nor
     * parameters.
     */
    public static PostRequest<ResultResponse<ComicDetailViewModel>> getLoginParam() {
        //添加公共请求头
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(httpHeaders);
        PostRequest<ResultResponse<ComicDetailViewModel>> request = OkGo.post(LoginParam);
        return request;
    }
    /**
     * Sends both headers with no body or parameters.
     */
    public static PostRequest<ResultResponse<ComicDetailViewModel>> getUserInfo() {
        //添加公共请求头
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        httpHeaders.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(httpHeaders);
        PostRequest<ResultResponse<ComicDetailViewModel>> request = OkGo.post(Detail);
        return request;
    }

    public static PostRequest<ResultResponse<SessionDetailViewModel>>  getSessionInfo(String id){
        //添加公共请求头
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        httpHeaders.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(httpHeaders);
        PostRequest<ResultResponse<SessionDetailViewModel>>  request=OkGo.post(SessionInfo);
        // The session id travels as a form parameter named Id, not as JSON.
        request.params("Id",id);
        return request;
    }
    public static PostRequest<ResultResponse<MessageForUserViewModel>> getMessageBefore(String SessionId,String Before,int Count) {
        //添加公共请求头
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        httpHeaders.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(httpHeaders);
        PostRequest<ResultResponse<MessageForUserViewModel>> request = OkGo.post(MessageBefore);
        request.params("SessionId",SessionId);
        // An empty Before leaves that parameter out, e.g. ("s1", "", 20) sends only SessionId=s1
        // and Count=20. Before must not be null, because equals is called on it.
        if(!Before.equals("")){
            request.params("Before",Before);
        }
        request.params("Count",Count);
        return request;
    }
    /**
     * Posts the search text as the form parameter Keyword to the endpoint held in the same-named
     * constant.
     */
    public static PostRequest<ResultResponse<UserBaseViewModel>> QueryUser(String Keyword) {
        //添加公共请求头
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        httpHeaders.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(httpHeaders);
        PostRequest<ResultResponse<UserBaseViewModel>> request = OkGo.post(QueryUser);
        request.params("Keyword",Keyword);
        return request;
    }
}
