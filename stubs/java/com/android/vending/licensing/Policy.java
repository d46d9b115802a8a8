// Stand-in for the licence library: the policy type as the callers name it; it never checks and never allows.
package com.android.vending.licensing;

public interface Policy {
}
