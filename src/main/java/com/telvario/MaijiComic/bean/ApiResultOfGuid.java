package com.telvario.MaijiComic.bean;

import java.util.ArrayList;

/**
 * A reply whose Data is a list of ids.
 */
public class ApiResultOfGuid {

    private int Code;
    private String Message;
    private ArrayList<String> Data;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public ArrayList<String> getData() {
        return Data;
    }
}
