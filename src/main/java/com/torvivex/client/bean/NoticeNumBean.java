/*
 * Holds two integer counts, mypost and pm, both zero until a setter assigns them.
 */
package com.torvivex.client.bean;

public class NoticeNumBean
{
	private int mypost;
	private int pm;

	public int getMypost()
	{
		return this.mypost;
	}

	public int getPm()
	{
		return this.pm;
	}

	public void setMypost(int mypost)
	{
		this.mypost = mypost;
	}

	public void setPm(int pm)
	{
		this.pm = pm;
	}
}
