/*
 * A snapshot of worker progress: current path and running totals of bytes, files and directories.
 * copyDataFrom overwrites every field from another instance, and createClone builds a new instance
 * from it.
 */
package filereadtest;

import myutils.WorkerThreadBase;
import myutils.WorkerThreadBase.ProgressUpdateBase;

/**
 * represents an update of the state of the task to the main thread/UI.
 */
public class ProgressUpdate extends WorkerThreadBase.ProgressUpdateBase
{
	public String path = "";
	public long totalSizeProcessed;
	public long fileCountProcessed;
	public long directoryCountProcessed;

	ProgressUpdate()
	{
	}
	
	@Override
	public void copyDataFrom(ProgressUpdateBase src)
	{
		// The cast throws ClassCastException if src is any other ProgressUpdateBase subclass.
		ProgressUpdate objToCopy = (ProgressUpdate)src;
		path = objToCopy.path;
		totalSizeProcessed = objToCopy.totalSizeProcessed;
		fileCountProcessed = objToCopy.fileCountProcessed;
		directoryCountProcessed = objToCopy.directoryCountProcessed;
	}
	
	@Override
	public ProgressUpdateBase createClone()
	{
		ProgressUpdate obj = new ProgressUpdate();
		obj.copyDataFrom(this);
		return obj;
	}
}
