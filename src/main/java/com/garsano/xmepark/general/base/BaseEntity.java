/*
 * Serializable holder for the code and message fields that responses share; subclasses such as
 * PictureEntity add their payload next to these fields.
 */
package com.garsano.xmepark.general.base;

import java.io.Serializable;

/**
 * 接口返回的基础实体：code 1、2 成功，3 登录过期，其它失败
 */
public class BaseEntity implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
