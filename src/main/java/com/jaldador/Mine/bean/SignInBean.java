/*
 * Holds one status code as text; the class itself never interprets it.
 */
package com.jaldador.Mine.bean;

//签到状态bean  200:未签到  400:已签到
public class SignInBean {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
