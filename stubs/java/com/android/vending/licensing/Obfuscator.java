// Stand-in for the licence library: the obfuscator type as the callers name it; it never checks and never allows.
package com.android.vending.licensing;

public interface Obfuscator {
}
