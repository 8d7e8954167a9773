/*
 * Used for SMS sending and for package subscription; the type of result depends on the call.
 */
package cn.cmgame.sdk.callback;

/**
 * Result of an asynchronous SDK call.
 */
public interface Callback {
    void onSuccess(Object result);

    void onError(String error);
}
