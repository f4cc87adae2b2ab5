/*
 * Adds up play time across start/end pairs, keeping each section as a [start, end] array in a
 * vector along with a running total. startSection is ignored while a section is open, and
 * endSection is ignored while none is.
 */
package com.dalretra.tivc;

import java.util.Vector;

public class PlayTimeSection {
	private Vector<long[]> timeSection;
	private boolean timing;
	private long sectionStartTime;
	private long totalTime;
	
	
	public void startSection(long start)
	{
		if(!timing)
		{
			if(timeSection == null)
			{
				timeSection = new Vector<long[]>();
			}
			sectionStartTime = System.currentTimeMillis();
			timeSection.add(new long[]{start, -1});
			timing = true;
			Logger.d("start a time section on: " + start);
		}
	}
	
	public void endSection(long end)
	{
		if(timing)
		{
			timing = false;
			if(timeSection.size() > 0)
			{
				long[] lse = timeSection.lastElement();
				// A negative end measures wall-clock time instead: a section started at 1000 and
				// ended 500 ms later is stored as [1000, 1500].
				if(end < 0)
				{
					long dif = System.currentTimeMillis() - sectionStartTime;
					lse[1] = lse[0] + dif;
					totalTime += dif;
				}
				else if(end <= lse[0]){
					timeSection.remove(timeSection.size() - 1);
					return;
				}
				else
				{
					totalTime += end - lse[0];
					lse[1] = end;
				}
				Logger.d("end a time section on: " + lse[1]);
			}
		}
	}
	
	public long getTotalPlayTime()
	{
		if(timing)
		{
			return totalTime + (System.currentTimeMillis() - sectionStartTime);
		}
		else
		{
			return totalTime;
		}
	}
	
	/**
	 * totalTime is kept, so getTotalPlayTime still returns the time gathered before clear.
	 */
	public void clear(){
		if(timeSection != null){
			timeSection.clear();
			timeSection = null;
		}
		timing = false;
	}
}
