/*
 * STAND-IN: the listener type of the Telecom SMS pay SDK, which can't be had here (see README).
 */
package cn.egame.terminal.smspay;

public interface EgamePayListener {
    void paySuccess(String orderInfo);

    void payFailed(String orderInfo, int errorCode);

    void payCancel(String orderInfo);
}
