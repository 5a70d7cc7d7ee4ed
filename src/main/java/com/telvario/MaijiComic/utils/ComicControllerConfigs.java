package com.telvario.MaijiComic.utils;

import com.lzy.okgo.request.PostRequest;
import com.telvario.MaijiComic.bean.ChapterDetailViewModel;
import com.telvario.MaijiComic.bean.ComicDetailViewModel;
import com.telvario.MaijiComic.bean.DanmuBaseViewModel;
import com.telvario.MaijiComic.bean.ResultResponse;

import java.util.List;

/**
 * URLs and POST builders of the comic controller: a comic with its chapter list, a chapter with its
 * pages and its danmaku. Nothing is sent until the caller executes the returned request.
 */
public class ComicControllerConfigs {
    public static final String ComicDetail = "https://api.comic.example/Open/V1/Comic/Detail";
    public static final String ChapterDetail = "https://api.comic.example/Open/V1/Comic/ChapterDetail";
    public static final String ChapterDanmu = "https://api.comic.example/Open/V1/Comic/ChapterDanmu";

    public static PostRequest<ResultResponse<ComicDetailViewModel>> getComicDetail(String id) {
        PostRequest<ResultResponse<ComicDetailViewModel>> request = UrlConfigs.post(ComicDetail);
        request.params("Id", id);
        return request;
    }

    public static PostRequest<ResultResponse<ChapterDetailViewModel>> getChapterDetail(String id) {
        PostRequest<ResultResponse<ChapterDetailViewModel>> request = UrlConfigs.post(ChapterDetail);
        request.params("Id", id);
        return request;
    }

    public static PostRequest<ResultResponse<List<DanmuBaseViewModel>>> getChapterDanmu(String id) {
        PostRequest<ResultResponse<List<DanmuBaseViewModel>>> request = UrlConfigs.post(ChapterDanmu);
        request.params("Id", id);
        return request;
    }
}
