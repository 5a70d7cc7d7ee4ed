package com.telvario.MaijiComic.utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;
import com.telvario.MaijiComic.bean.CommentReplyWithRecordCountViewModel;
import com.telvario.MaijiComic.bean.CommentTopicWithRecordCountViewModel;
import com.telvario.MaijiComic.bean.ResultResponse;
import com.telvario.MaijiComic.root.RootApp;

import org.json.JSONObject;

/**
 * URLs and POST builders of the comment controller. Each takes JSON {Id, Order (1 newest first,
 * 2 oldest first, 4 most liked first), StartOffset, PageSize}. Nothing is sent until the caller
 * executes the returned request.
 */
public class CommentControllerConfigs {
    public static final String Comic = "https://api.comic.example/Open/V1/Comment/Comic";
    public static final String Chapter = "https://api.comic.example/Open/V1/Comment/Chapter";
    public static final String Topic = "https://api.comic.example/Open/V1/Comment/Topic";

    private static <T> PostRequest<T> post(String url) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        httpHeaders.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(httpHeaders);
        return OkGo.post(url);
    }

    /**
     * The topics on a comic.
     */
    public static PostRequest<ResultResponse<CommentTopicWithRecordCountViewModel>> getComic(JSONObject jsonObject) {
        PostRequest<ResultResponse<CommentTopicWithRecordCountViewModel>> request = post(Comic);
        request.upJson(jsonObject);
        return request;
    }

    /**
     * The topics on a chapter.
     */
    public static PostRequest<ResultResponse<CommentTopicWithRecordCountViewModel>> getChapter(JSONObject jsonObject) {
        PostRequest<ResultResponse<CommentTopicWithRecordCountViewModel>> request = post(Chapter);
        request.upJson(jsonObject);
        return request;
    }

    /**
     * The replies of a topic.
     */
    public static PostRequest<ResultResponse<CommentReplyWithRecordCountViewModel>> getTopic(JSONObject jsonObject) {
        PostRequest<ResultResponse<CommentReplyWithRecordCountViewModel>> request = post(Topic);
        request.upJson(jsonObject);
        return request;
    }
}
