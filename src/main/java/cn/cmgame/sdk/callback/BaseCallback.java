/*
 * Every error reaches a subclass as a single message string.
 */
package cn.cmgame.sdk.callback;

/**
 * Base of the SDK's typed callbacks: each adds its own result method beside the error.
 */
public abstract class BaseCallback {
    public abstract void onError(String error);
}
