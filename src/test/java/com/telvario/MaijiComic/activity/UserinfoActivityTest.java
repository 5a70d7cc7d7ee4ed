package com.telvario.MaijiComic.activity;

import android.content.Intent;

import com.lzy.okgo.model.Response;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.ServerTest;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.ResultResponse;
import com.telvario.MaijiComic.bean.UserBaseViewModel;
import com.telvario.MaijiComic.callback.JsonCallback;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.UserV1Configs;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserinfoActivityTest extends ServerTest {

    @Test
    public void showsTheLoggedInUserAndOpensTheEditPage() throws Exception {
        loginAs("vipuser", "vip12345");
        UserinfoActivity activity = start(UserinfoActivity.class, null);
        waitUntil(() -> text(activity, R.id.tvName).equals("vipuser"));

        assertEquals("个人资料", text(activity, R.id.tvTitle));
        assertEquals("Vip1", SharedPreUtil.getValue(context(), "VIP"));
        assertEquals(false, text(activity, R.id.etNickName).isEmpty());
        assertEquals(false, text(activity, R.id.tvEmail).isEmpty());

        activity.findViewById(R.id.tvRight).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("editInfo", intent.getBundleExtra("BUNDEL").getString("STYLE"));
    }

    @Test
    public void withoutATicketTheUserEndpointAnswersNotLoggedIn() {
        UserinfoActivity activity = start(UserinfoActivity.class, null);
        // The token chain runs; the profile stays empty.
        waitUntil(() -> !SharedPreUtil.getToken(context()).isEmpty());
        assertEquals("", text(activity, R.id.tvName));

        AtomicReference<Throwable> error = new AtomicReference<>();
        UserV1Configs.getUserInfo().execute(new JsonCallback<ResultResponse<UserBaseViewModel>>() {
            @Override
            public void onSuccess(Response<ResultResponse<UserBaseViewModel>> response) {
            }

            @Override
            public void onError(Response<ResultResponse<UserBaseViewModel>> response) {
                error.set(response.getException());
            }
        });
        waitUntil(() -> error.get() != null);
        assertEquals(-141, ((ApiException) error.get()).getErrorCode());
    }
}
