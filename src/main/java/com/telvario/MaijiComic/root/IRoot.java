package com.telvario.MaijiComic.root;

import com.telvario.MaijiComic.bean.ApiException;

/**
 * Contract for base screens: a layout id, setup, and success and error callbacks keyed by the
 * caller's request id.
 */
public interface IRoot {

    int setLayout();

    /**
     * 初始化
     */
    void init();

    /**
     * 网络成功时
     *
     * @param response
     * @param id
     */
    void doComplete(String response, int id);

    /**
     * 网络失败时
     *
     * @param mException
     * @param id
     */
    void doError(ApiException mException, int id);
}
