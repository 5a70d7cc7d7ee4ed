/*
 * Refreshes the access token when its broadcast arrives, using two chained network calls.
 * onReceive first starts the token service, then posts an init request whose response supplies a
 * session id and a public key in PEM form. That key encrypts a secret code, and requestToken sends
 * the session id and code to get a token, whose expiry and access token are stored in shared
 * preferences. Both requests are tagged with this receiver instance, so they can be cancelled
 * together by tag.
 */
package com.telvario.MaijiComic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvario.MaijiComic.bean.InitModel;
import com.telvario.MaijiComic.bean.ResultResponse;
import com.telvario.MaijiComic.bean.TokenResultViewModel;
import com.telvario.MaijiComic.callback.JsonCallback;
import com.telvario.MaijiComic.service.TokenService;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.RSAUtils;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.UrlConfigs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.Request;

import java.security.interfaces.RSAPublicKey;

public class TokenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {


        // The service is started on every broadcast, before the token requests and whether or not
        // they succeed.
        Intent it = new Intent(context, TokenService.class);
        context.startService(it);


        PostRequest<ResultResponse<InitModel>> request = OkGo.post("https://api.comic.example/Open/v1/Auth/Init");

        request.tag(this)//根据tag进行取消请求
                .execute(new JsonCallback<ResultResponse<InitModel>>() {

                    @Override
                    public void onStart(Request<ResultResponse<InitModel>, ? extends Request> request) {


                    }

                    @Override
                    public void onSuccess(Response<ResultResponse<InitModel>> mResultResponse) {
                        if (mResultResponse != null && mResultResponse.body() != null) {

                            // Data is serialised back to JSON and parsed again, which turns the
                            // generic Data field into a typed InitModel.
                            String result = ConvertUtil.toJson(mResultResponse.body().Data);

                            InitModel mInitModel = ConvertUtil.fromJson(result.toString(), InitModel.class);


                            String sessionId = mInitModel.getSessionId();

                            String PublicPem = mInitModel.getPublicPem();

                            //用服务端公钥生成secretCode
                            RSAPublicKey mRSAPublicKey = RSAUtils.loadPublicKey(PublicPem);


                            try {
                                // Newlines are stripped from the encrypted result so the code is a
                                // single line; if encryption throws, the exception is printed and
                                // requestToken is not called.
                                String secretCode = RSAUtils.encryptWithRSA(mRSAPublicKey).replace("\n", "");
                                requestToken(context, sessionId, secretCode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    @Override
                    public void onError(Response<ResultResponse<InitModel>> mResultResponse) {


                    }

                });


    }

    /**
     * Second step: exchanges the session id and secret code for a token through the request built
     * by UrlConfigs.getToken, and stores the result using the caller's context.
     */
    private void requestToken(final Context context, String sessionId, String secretCode) {
        PostRequest<ResultResponse<TokenResultViewModel>> mRequest = UrlConfigs.getToken(sessionId, secretCode);

        mRequest.tag(this)//根据tag进行取消请求
                .execute(new JsonCallback<ResultResponse<TokenResultViewModel>>() {

                    @Override
                    public void onStart(Request<ResultResponse<TokenResultViewModel>, ? extends Request> request) {


                    }

                    @Override
                    public void onSuccess(Response<ResultResponse<TokenResultViewModel>> mResultResponse) {
                         if (mResultResponse != null && mResultResponse.body() != null) {

                            String result = ConvertUtil.toJson(mResultResponse.body().Data);

                                TokenResultViewModel mTokenResultViewModel = ConvertUtil.fromJson(result, TokenResultViewModel.class);

                            // ExpireIn is treated as seconds and stored in milliseconds, so an
                            // ExpireIn of 7200 is saved as 7200000.
                            long validTime = (mTokenResultViewModel.getExpireIn()) * 1000;//有效时间

                            SharedPreUtil.setVALID_TIME(context, validTime);//有效时间
                            SharedPreUtil.setToken(context,mTokenResultViewModel.getAccessToken());//  AccessToken
                        }
                    }


                });
    }


}
