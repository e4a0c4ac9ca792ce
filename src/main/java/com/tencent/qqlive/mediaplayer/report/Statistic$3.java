/*
 * Runnable that holds one request's parameters and target host and sends them through
 * Statistic.postHttpRequest when run.
 */
package com.tencent.qqlive.mediaplayer.report;

import java.util.HashMap;

class Statistic$3
	implements Runnable
{
	
	final Statistic statistic;
	private final HashMap  params;
	private final String  host;
	
	@Override
	public void run()
	{
		// The map and host captured at construction are passed to Statistic.postHttpRequest
		// unchanged.
		Statistic.postHttpRequest( params,host);
	}

	Statistic$3( Statistic statistic, HashMap  param2, String host)
	{
		
		super();
		this.statistic = statistic;
		this.params = param2;
		this.host = host;
	}

}
