package com.telvario.MaijiComic;

import android.content.Intent;
import android.os.Bundle;

import com.telvario.MaijiComic.activity.ForgotActivity;
import com.telvario.MaijiComic.activity.LoginActivity;
import com.telvario.MaijiComic.bean.LoginParamViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void opens() {
        Robolectric.buildActivity(ForgotActivity.class).setup();
        LoginParamViewModel m = new LoginParamViewModel();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("BEAN", m);
        b.putString("STYLE", "login");
        intent.putExtra("BUNDEL", b);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals("登录", ((android.widget.TextView) a.findViewById(R.id.tvTitle)).getText().toString());
    }
}
