package io.rong.app;

import android.content.Context;

import io.rong.app.common.DemoApi;
import io.rong.app.common.SvcInfoApi;

public class RongDemoContext extends RongBaseContext{
	private DemoApi mDemoApi;

	public RongDemoContext(Context context) {
		super(context);

		mDemoApi = new DemoApi(context);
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
