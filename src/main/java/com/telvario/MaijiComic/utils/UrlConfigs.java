package com.telvario.MaijiComic.utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.telvario.MaijiComic.bean.InitModel;
import com.telvario.MaijiComic.bean.ResultResponse;
import com.telvario.MaijiComic.bean.TokenResultViewModel;

/**
 * Endpoint URLs and POST builders of the open API. Nothing is sent until the caller executes the
 * returned request.
 */
public class UrlConfigs {
    public static final String Init = "https://api.comic.example/Open/V1/Auth/Init";
    public static final String Token = "https://api.comic.example/Open/V1/Auth/Token";

    /**
     * Starts a session; needs no token.
     */
    public static PostRequest<ResultResponse<InitModel>> getInit() {
        PostRequest<ResultResponse<InitModel>> request = OkGo.post(Init);
        return request;
    }

    /**
     * Exchanges the session id and the encrypted client secret for an access token.
     */
    public static PostRequest<ResultResponse<TokenResultViewModel>> getToken(String sessionId, String secretCode) {
        PostRequest<ResultResponse<TokenResultViewModel>> request = OkGo.post(Token);
        request.params("SessionId", sessionId);
        request.params("SecretCode", secretCode);
        return request;
    }
}
