package filereadtest;

import java.io.File;
import java.io.FileInputStream;

import myutils.ErrUtils;
import myutils.WorkerThreadBase;

/**
 * Traverses the directories and reads every file found, reporting the progress.
 */
public class Worker extends WorkerThreadBase
{

	Worker(String startPath) throws InterruptedException
	{
		this.startPath = startPath;
		// Field initializers run before this body, so currentProgress is already set here.
		initWorker("ReaderThread", currentProgress);
	}

	private final String startPath;
	private final ProgressUpdate currentProgress = new ProgressUpdate();
	/**
	 * The size of the data blocks we read of each file. We process it block by block to keep the memory usage low.
	 */
	private final int FILE_CHUNK_SIZE = 16 * 1024;

	
	
	@Override
	protected ProgressUpdate workerThreadEntryPoint()
	{
		File f = new File(startPath);
		// Make sure a directory path ends with a separator
		if (f.exists() && f.isDirectory() && !startPath.endsWith(File.separator))
			f = new File(startPath + File.separator);
		processPath(f, true);
		// The last state doubles as the worker's result.
		return currentProgress;
	}
	
	@Override
	public void timerTick(int elapsedTickTimeInMs)
	{
		// We ignore the event and publish progress on our own
	}	

	private void processFile(File f)
	{
		try
		{
			currentProgress.path = f.getAbsolutePath();
			// Published before reading, so the current file shows up even before its first chunk
			// arrives.
			updateProgress(currentProgress);
			
			long fileLen = f.length();
			byte[] buffer = new byte[FILE_CHUNK_SIZE];
			FileInputStream in = new FileInputStream(f);
			try
			{
				long restSize = fileLen;
				// Reads exactly the length taken above. A 40960-byte file takes reads of 16384,
				// 16384 and 8192. An empty file skips the loop but is still counted.
				while (restSize > 0)
				{
					if (cancelAndPausePoint())
						return;
					
					// The cast is safe because the value never exceeds FILE_CHUNK_SIZE.
					int sizeToProcess = (int)Math.min(restSize, FILE_CHUNK_SIZE);
					int actuallyRead = in.read(buffer, 0, sizeToProcess);
					if (actuallyRead <= 0)
						throw new RuntimeException("Unexpected end of file.");
					if (actuallyRead > sizeToProcess)
						throw new RuntimeException("Unexpected extra data read.");
					
					restSize -= actuallyRead;
					currentProgress.totalSizeProcessed += actuallyRead;
					updateProgress(currentProgress);
				}
				currentProgress.fileCountProcessed++;
				updateProgress(currentProgress);
			}
			finally
			{
				in.close();
			}
		}
		catch (Throwable ex)
		{
			String errMsg = ErrUtils.getExceptionMessage(ex);
			// If the message already names the file, don't add the path again.
			if (errMsg.contains(f.getAbsolutePath()))
				throw ErrUtils.asRuntimeException(ex, "Error testing file: ");
			
			throw new RuntimeException(String.format("Error testing file \"%1$s\":\n%2$s", f.getAbsolutePath(), errMsg));
		}
	}

	private void processDirectory(File f)
	{
		File[] files = f.listFiles();
		// listFiles gives null on an I/O error; such a directory is skipped and not counted.
		if (files == null)
			return;

		for (int i = 0; i < files.length; i++)
		{
			if (cancelAndPausePoint())
				return;
			processPath(files[i], false);
		}
		currentProgress.directoryCountProcessed++;
		updateProgress(currentProgress);
	}
	
	private void processPath(File f, boolean topLevel)
	{
		if (f.isFile())
		{
			processFile(f);
		}
		else if (f.isDirectory())
		{
			processDirectory(f);
			if (!topLevel)
			{
				// We don't increase the file count for the start directory.
				currentProgress.fileCountProcessed++;
				updateProgress(currentProgress);
			}
		}
		else if (!f.exists())
		{
			throw new RuntimeException(String.format("Cannot access path \"%1$s\".", f));
		}
		else
		{
			throw new RuntimeException(String.format("Unknown file system object type for \"%1$s\".", f));
		}
			
	}
}
