/*
 * Declares a single-method callback that receives one g1 and one k1 argument.
 */
package com.applovin.impl;

public interface l1 {
    void a(g1 first, k1 second);
}
