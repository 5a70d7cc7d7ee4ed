/*
 * Fetches the count of new system notices whenever its broadcast fires. It starts the notice
 * service, puts the stored access token and user ticket into the common headers of the shared HTTP
 * client, then posts to the notice endpoint. A successful reply with code 0 has its data saved
 * under the key NUM and posted on EventBus as an EventBusMsg with the same key and value.
 */
package com.telvario.MaijiComic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.bean.NewsModel;
import com.telvario.MaijiComic.root.RootApp;
import com.telvario.MaijiComic.service.XiTongNewsService;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统消息通知的广播
 */
public class XiTongNewsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        Intent it = new Intent(context, XiTongNewsService.class);
        context.startService(it);

        HttpHeaders headers = new HttpHeaders();
        String token =   SharedPreUtil.getToken(RootApp.getContext());
        headers.put("X-AccessToken", token);
        String key =   SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext());
        headers.put("X-UserTicket", key);

        // The headers are added to the shared client, so every later request carries these two
        // values, not only this one.
        OkGo.getInstance().addCommonHeaders(headers);

        String url = "https://api.comic.example/User/V1/Notice/New";


        PostRequest<String> request = OkGo.post(url);


        request.tag(this)//根据tag进行取消请求
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> mResultResponse) {
                        if (mResultResponse != null && mResultResponse.body() != null) {

                            NewsModel model = ConvertUtil.fromJson(mResultResponse.body().toString(), NewsModel.class);

                            // Any other code leaves the stored count unchanged and posts nothing
                            // to subscribers.
                            if (model.getCode() == 0){ //正常
                                SharedPreUtil.setValue(context,"NUM",model.getData()  +"");

                                EventBus.getDefault().post(new EventBusMsg("NUM",model.getData()  +""));

                            }
                        }
                    }

                });


    }
}
