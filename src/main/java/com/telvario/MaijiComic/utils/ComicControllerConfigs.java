package com.telvario.MaijiComic.utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;
import com.telvario.MaijiComic.bean.ChapterDetailViewModel;
import com.telvario.MaijiComic.bean.ComicDetailViewModel;
import com.telvario.MaijiComic.bean.DanmuBaseViewModel;
import com.telvario.MaijiComic.bean.ResultResponse;
import com.telvario.MaijiComic.root.RootApp;

import java.util.List;

/**
 * URLs and POST builders of the comic controller: a comic with its chapter list, a chapter with its
 * pages and its danmaku. Nothing is sent until the caller executes the returned request.
 */
public class ComicControllerConfigs {
    public static final String ComicDetail = "https://api.comic.example/Open/V1/Comic/Detail";
    public static final String ChapterDetail = "https://api.comic.example/Open/V1/Comic/ChapterDetail";
    public static final String ChapterDanmu = "https://api.comic.example/Open/V1/Comic/ChapterDanmu";

    /**
     * The token and the login ticket go into the common headers, as in UserV1Configs; the ticket
     * decides whether a VIP chapter comes with its pages.
     */
    private static <T> PostRequest<T> post(String url) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        httpHeaders.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(httpHeaders);
        return OkGo.post(url);
    }

    public static PostRequest<ResultResponse<ComicDetailViewModel>> getComicDetail(String id) {
        PostRequest<ResultResponse<ComicDetailViewModel>> request = post(ComicDetail);
        request.params("Id", id);
        return request;
    }

    public static PostRequest<ResultResponse<ChapterDetailViewModel>> getChapterDetail(String id) {
        PostRequest<ResultResponse<ChapterDetailViewModel>> request = post(ChapterDetail);
        request.params("Id", id);
        return request;
    }

    public static PostRequest<ResultResponse<List<DanmuBaseViewModel>>> getChapterDanmu(String id) {
        PostRequest<ResultResponse<List<DanmuBaseViewModel>>> request = post(ChapterDanmu);
        request.params("Id", id);
        return request;
    }
}
