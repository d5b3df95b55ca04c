// Stand-in for the ad SDK's internal type k1, named by the l1 callback.
package com.applovin.impl;

public interface k1 {
}
