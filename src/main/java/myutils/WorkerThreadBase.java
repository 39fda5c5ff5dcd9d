/*
 * Lets a task run on its own thread while the Swing side polls it: all flags and the UI copy of
 * progress sit behind one lock, and pause waits and cancel wake-ups use that same lock. A subclass
 * must call initWorker before start, and start only once. Result and error are written by the
 * thread and read after isFinished reports that it ended.
 */
package myutils;

/**
 * A task that runs on a thread of its own. The task publishes its progress with updateProgress,
 * the UI reads snapshots of it with getProgress, and can pause, resume or cancel the task, which
 * honours that at each cancelAndPausePoint.
 */
public abstract class WorkerThreadBase
{
	/**
	 * The state of the task that is handed over to the UI.
	 */
	public static abstract class ProgressUpdateBase
	{
		public abstract void copyDataFrom(ProgressUpdateBase src);
		public abstract ProgressUpdateBase createClone();
	}

	private final Object lock = new Object();
	private Thread thread;
	/**
	 * The UI's copy of the progress, guarded by lock.
	 */
	private ProgressUpdateBase uiProgress;
	private boolean pauseRequested;
	private boolean cancelRequested;
	private Object result;
	private Throwable error;

	/**
	 * Prepares the thread; start runs it.
	 */
	protected void initWorker(String threadName, ProgressUpdateBase progress) throws InterruptedException
	{
		// The UI copy is a separate clone, so updates never share an object with the task's own
		// progress.
		uiProgress = progress.createClone();
		thread = new Thread(threadName)
		{
			@Override
			public void run()
			{
				try
				{
					result = workerThreadEntryPoint();
				}
				catch (Throwable e)
				{
					error = e;
				}
			}
		};
	}

	/**
	 * Runs on the worker thread; the value returned is the result.
	 */
	protected abstract Object workerThreadEntryPoint();

	public abstract void timerTick(int elapsedTickTimeInMs);

	public void start()
	{
		thread.start();
	}

	protected void updateProgress(ProgressUpdateBase p)
	{
		synchronized (lock)
		{
			// Copying under the lock keeps getProgress from seeing a half-copied update.
			uiProgress.copyDataFrom(p);
		}
	}

	public ProgressUpdateBase getProgress()
	{
		synchronized (lock)
		{
			// Hands out a fresh clone, so the caller keeps a stable snapshot while the task goes
			// on.
			return uiProgress.createClone();
		}
	}

	/**
	 * Blocks while the task is paused. Returns true once a cancel was asked (or the thread was
	 * interrupted); the task should then return.
	 */
	protected boolean cancelAndPausePoint()
	{
		synchronized (lock)
		{
			try
			{
				// The loop rechecks after every wake-up; cancel ends the wait even while pause is
				// still set.
				while (pauseRequested && !cancelRequested)
					lock.wait();
			}
			catch (InterruptedException e)
			{
				return true;
			}
			return cancelRequested;
		}
	}

	public void pause()
	{
		synchronized (lock)
		{
			// No notify is needed: a thread waits only while a pause is set.
			pauseRequested = true;
		}
	}

	public void resume()
	{
		synchronized (lock)
		{
			pauseRequested = false;
			lock.notifyAll();
		}
	}

	public void cancel()
	{
		synchronized (lock)
		{
			cancelRequested = true;
			lock.notifyAll();
		}
	}

	public boolean isPaused()
	{
		synchronized (lock)
		{
			return pauseRequested;
		}
	}

	public boolean isCancelled()
	{
		synchronized (lock)
		{
			return cancelRequested;
		}
	}

	/**
	 * Waits at most timeoutMs for the thread to end, and tells whether it has.
	 */
	public boolean waitUntilFinished(long timeoutMs) throws InterruptedException
	{
		// A timeout of 0 makes join wait with no limit.
		thread.join(timeoutMs);
		return isFinished();
	}

	/**
	 * True once the thread has ended; only then are getResult and getError set.
	 */
	public boolean isFinished()
	{
		return thread.getState() == Thread.State.TERMINATED;
	}

	public Object getResult()
	{
		return result;
	}

	/**
	 * The exception that ended the thread, or null.
	 */
	public Throwable getError()
	{
		return error;
	}
}
