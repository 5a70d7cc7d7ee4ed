/*
 * Parses the raw synchronous Alipay result text into status, result and memo. The text is split on
 * commas, each fragment is matched by its key prefix, and fixed character offsets cut away each
 * key.
 */
package com.telvario.MaijiComic.bean;

/**
 * 支付宝支付同步结果
 */
public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * An empty string returns early and leaves all three fields null. A null string throws at
     * length().
     */
    public AliPayResult(String rawResult) {

        if (rawResult.length() == 0) {
            return;
        }

        String[] resultParams = rawResult.split(",");

        // 各项之后的片段带有前导空格，最后一项带有结尾的 "}"
        for (int i = 0; i < resultParams.length; i++) {
            // The prefix checks trim each fragment, but the substring offsets apply to the
            // untrimmed fragment. The offsets therefore count the leading space that later
            // fragments carry.
            if (resultParams[i].trim().startsWith("{resultStatus=")) {
                // "{resultStatus=" is 14 characters long, and this key sits in the first fragment,
                // which has no leading space, so substring(14) returns just the value.
                resultStatus = resultParams[i].substring(14);
            }
            if (resultParams[i].trim().startsWith("result=")) {
                // "result=" is 7 characters, plus the leading space, so substring(8) starts at the
                // value. For example, " result=abc" becomes "abc".
                result = resultParams[i].substring(8);
            }
            if (resultParams[i].trim().startsWith("memo=")) {
                // "memo=" is 5 characters, plus the leading space, which gives the offset of 6.
                // The end index of length - 1 drops the trailing "}", so " memo=ok}" becomes "ok".
                memo = resultParams[i].substring(6, resultParams[i].length() - 1);
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={"
                + memo + "};result={" + result + "}";
    }


    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
