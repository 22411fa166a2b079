package com.selnera.live.mode;

/**
 * 模式切换接口
 */
public interface IMode {

    //广告模式
    int ADVERTISING = 1;
    //默认正常模式
    int DEFAULT = 2;

    /**
     * 切换模式
     */
    void modelChange(int status);

}
