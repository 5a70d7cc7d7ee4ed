/*
 * Turns an OkHttp response body into a typed value for OkGo requests. The target type comes from a
 * Type or Class passed to a constructor, or else from the type argument of a subclass.
 * convertResponse then picks one of three parsers by the kind of that target. Strings, JSONObject
 * and JSONArray are read as raw text, while other types are streamed through ConvertUtil's Gson
 * reader. A ResultResponse wrapper with a non-zero Code becomes an ApiException instead of a
 * value.
 */
package com.telvario.MaijiComic.callback;

import com.google.gson.stream.JsonReader;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.ResultResponse;
import com.telvario.MaijiComic.bean.SimpleResponse;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConvert<T>implements Converter<T> {

    /**
     * The constructors set at most one of type and clazz. When neither is set, type is filled in
     * on the first conversion and kept for later calls.
     */
    private Type type;
    private Class<T> clazz;

    public JsonConvert() {
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {

        // A Class given to the constructor skips the kind dispatch and goes straight to
        // parseClass.
        if (type == null) {
            if (clazz == null){
                // With no argument given, the type is read from the generic superclass, so new
                // JsonConvert<ResultResponse<Foo>>(){} yields ResultResponse<Foo>. This cast needs
                // such a subclass that has a parameterized superclass.
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            }else {
                return parseClass(response,clazz);
            }
        }
        // Generic wrappers such as ResultResponse<X> take the first branch. Plain classes take the
        // second, and any other Type kind, such as arrays or wildcards, takes the third.
        if (type instanceof ParameterizedType) {
            return parseParameterizedType(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, (Class<?>) type);
        } else {
            return parseType(response, type);
        }
    }

    /**
     * 按 Class 解析: String、JSONObject、JSONArray 直接读取,其余交给 Gson
     */
    @SuppressWarnings("unchecked")
    private T parseClass(okhttp3.Response response, Class<?> rawType) throws Exception {
        // Stays null when no class is given or the response has no body.
        T result = null;
        if (rawType != null) {
            ResponseBody body = response.body();
            if (body != null) {

                JsonReader jsonReader = new JsonReader(body.charStream());
                // String, JSONObject and JSONArray read the whole body as text. The two JSON types
                // then parse that text and throw on malformed input.
                if (rawType == String.class) result = (T) body.string();
                else if (rawType == JSONObject.class) result = (T) new JSONObject(body.string());
                else if (rawType == JSONArray.class) result = (T) new JSONArray(body.string());
                else {
                    // Any other class is streamed from the reader, and the response is closed once
                    // it is parsed.
                    result = (T) ConvertUtil.fromJson(jsonReader, rawType);
                    response.close();
                }
            }
        }
        return result;
    }

    /**
     * 按任意 Type 交给 Gson 解析
     */
    @SuppressWarnings("unchecked")
    private T parseType(Response response, Type type) throws Exception {
        T result = null;
        if (type != null) {
            ResponseBody body = response.body();
            if (body != null) {
                JsonReader jsonReader = new JsonReader(body.charStream());
                result = (T) ConvertUtil.fromJson(jsonReader, type);
                response.close();
            }
        }
        return result;
    }

    /**
     * 解析泛型类型; ResultResponse 会检查 Code,非 0 时抛出 ApiException
     */
    @SuppressWarnings("unchecked")
    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        // Stays null when the body is missing.
        T result = null;
        if (type != null) {
            ResponseBody body = response.body();
            if (body != null) {
                JsonReader jsonReader = new JsonReader(body.charStream());

                Type rawType = type.getRawType();
                Type typeArgument = type.getActualTypeArguments()[0];
                // Only a ResultResponse wrapper gets the Code check. Other generic types, such as
                // List<Foo>, are parsed directly in the final branch.
                if (rawType == ResultResponse.class) {
                    // ResultResponse<Void> carries no data, so the body is read as a
                    // SimpleResponse and converted into the wrapper.
                    if (typeArgument == Void.class) {
                        SimpleResponse simpleResponse = ConvertUtil.fromJson(jsonReader, SimpleResponse.class);
                        response.close();
                        // noinspection unchecked
                        result = (T) simpleResponse.toResultRespon();
                    } else if (rawType == ResultResponse.class) {
                        ResultResponse mResultResponse = ConvertUtil.fromJson(jsonReader, type);
                        response.close();
                        // Code 0 means success. For example, Code 3 with some Message text throws
                        // ApiException(3, text), and no value is returned.
                        int code = mResultResponse.Code;
                        if (code != 0) {
                            throw new ApiException(code, mResultResponse.Message);
                        } else {
                            // noinspection unchecked
                            result = (T) mResultResponse;
                        }
                    } else {
                        response.close();
                        throw new IllegalStateException("基类错误无法解析!");
                    }
                } else {
                    result = (T) ConvertUtil.fromJson(jsonReader, type);
                    response.close();
                }
            }
        }
        return result;
    }
}
