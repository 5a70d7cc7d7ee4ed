/*
 * Checks that JsonConvert returns the parsed ResultResponse when Code is 0, and throws
 * ApiException carrying the reply's Code and Message otherwise. reply wraps a JSON body in an
 * OkHttp Response with a fixed request and a 200 status, so only the body differs between the two
 * cases.
 */
package com.telvario.MaijiComic.callback;

import com.google.gson.reflect.TypeToken;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.InitModel;
import com.telvario.MaijiComic.bean.ResultResponse;

import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class JsonConvertTest {

    private static Response reply(String json) {
        // The status is 200 in both cases, so the error must come from the Code field and not from
        // the transport.
        return new Response.Builder().request(new Request.Builder().url("http://api.test/Open/V1/Auth/Init").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
    }

    @Test
    public void codeZeroGivesTheDataAndOtherCodesTheApiException() throws Throwable {
        JsonConvert<ResultResponse<InitModel>> convert =
                new JsonConvert<>(new TypeToken<ResultResponse<InitModel>>() { }.getType());

        ResultResponse<InitModel> ok = convert.convertResponse(reply("{\"Code\":0,\"Message\":\"\",\"Data\":{\"SessionId\":\"s1\"}}"));
        assertEquals("s1", ok.Data.getSessionId());

        try {
            convert.convertResponse(reply("{\"Code\":-131,\"Message\":\"expired\",\"Data\":null}"));
            // Reached only if the non-zero Code was returned instead of thrown.
            fail("a non-zero Code must end in the error path");
        } catch (ApiException e) {
            assertEquals(-131, e.getErrorCode());
            assertEquals("expired", e.getMessage());
        }
    }
}
