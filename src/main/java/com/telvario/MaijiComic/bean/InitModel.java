/*
 * Holds two strings, SessionId and PublicPem, as stored. Neither getter supplies a default, so an
 * unset value reads as null.
 */
package com.telvario.MaijiComic.bean;

import java.io.Serializable;

public class InitModel implements Serializable {

    private String SessionId;
    private String PublicPem;

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String SessionId) {
        this.SessionId = SessionId;
    }

    public String getPublicPem() {
        return PublicPem;
    }

    public void setPublicPem(String PublicPem) {
        this.PublicPem = PublicPem;
    }
}
