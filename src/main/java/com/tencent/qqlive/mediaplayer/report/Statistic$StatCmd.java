package com.tencent.qqlive.mediaplayer.report;

import java.util.HashMap;

class Statistic$StatCmd
	implements Runnable
{

	public final HashMap<String, String> mParams;
	public final String mHost;

	@Override
	public void run()
	{
		Statistic.postHttpRequest(mParams, mHost);
	}

	/**
	 * The map is kept by reference, so changes made before run() are sent.
	 */
	public Statistic$StatCmd( HashMap<String, String> sparam,  String host)
	{
		mParams = sparam;
		mHost = host;
	}

}
