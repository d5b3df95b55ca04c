package com.branozo.onesdk;

/**
 * The store client that GameEntry drives through its lifecycle.
 */
public abstract class BillingClient {
    public abstract void create();
    public abstract void resume();
    public abstract void destroy();
}
