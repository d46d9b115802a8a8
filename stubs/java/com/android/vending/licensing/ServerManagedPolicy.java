// Stand-in for the licence library: keeps its arguments and does nothing else; it never checks and never allows.
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {

	private final Context context;
	private final Obfuscator obfuscator;

	public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
		this.context = context;
		this.obfuscator = obfuscator;
	}
}
