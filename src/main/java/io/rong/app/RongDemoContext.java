/*
 * A concrete RongBaseContext whose init replaces the shared base-context instance and whose
 * service API is an ImServiceApi built from the same context.
 */
package io.rong.app;

import android.content.Context;

import io.rong.app.common.SvcInfoApi;

import unnamed.ImServiceApi;

public class RongDemoContext extends RongBaseContext{
	private ImServiceApi mDemoApi;

	public RongDemoContext(Context context) {
		super(context);

		mDemoApi = new ImServiceApi(context);
	}
	
	public static void init(Context context)
	{
		mRongBaseContext = new RongDemoContext(context);
	}

	@Override
	public SvcInfoApi getSvcInfoApi()
	{
		return mDemoApi;
	}
}
