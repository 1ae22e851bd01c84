package com.ralrevio.common.threading;

import android.os.Looper;

/**
 * An android.os.Handler that carries a name for logging. Without a looper it binds to the
 * calling thread's Looper, as android.os.Handler does.
 */
public class Handler extends android.os.Handler {

	private final String mName;

	/** A handler on the main thread. */
	public static Handler main(String name) {
		return new Handler(Looper.getMainLooper(), name);
	}

	public Handler() {
		this("Handler");
	}

	public Handler(String name) {
		super();
		mName = name;
	}

	public Handler(Looper looper, String name) {
		super(looper);
		mName = name;
	}

	public String getName() {
		return mName;
	}

	@Override
	public String toString() {
		return "Handler [" + mName + "]";
	}
}
