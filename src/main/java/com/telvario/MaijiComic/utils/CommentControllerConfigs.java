package com.telvario.MaijiComic.utils;

import com.lzy.okgo.request.PostRequest;
import com.telvario.MaijiComic.bean.CommentReplyWithRecordCountViewModel;
import com.telvario.MaijiComic.bean.CommentTopicWithRecordCountViewModel;
import com.telvario.MaijiComic.bean.ResultResponse;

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

    /**
     * The topics on a comic.
     */
    public static PostRequest<ResultResponse<CommentTopicWithRecordCountViewModel>> getComic(JSONObject jsonObject) {
        PostRequest<ResultResponse<CommentTopicWithRecordCountViewModel>> request = UrlConfigs.post(Comic);
        request.upJson(jsonObject);
        return request;
    }

    /**
     * The topics on a chapter.
     */
    public static PostRequest<ResultResponse<CommentTopicWithRecordCountViewModel>> getChapter(JSONObject jsonObject) {
        PostRequest<ResultResponse<CommentTopicWithRecordCountViewModel>> request = UrlConfigs.post(Chapter);
        request.upJson(jsonObject);
        return request;
    }

    /**
     * The replies of a topic.
     */
    public static PostRequest<ResultResponse<CommentReplyWithRecordCountViewModel>> getTopic(JSONObject jsonObject) {
        PostRequest<ResultResponse<CommentReplyWithRecordCountViewModel>> request = UrlConfigs.post(Topic);
        request.upJson(jsonObject);
        return request;
    }
}
