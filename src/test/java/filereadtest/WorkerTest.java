/*
 * Runs Worker on a small temporary tree and checks its final totals, the error for a missing path,
 * and how pause, resume and cancel act before any reading.
 */
package filereadtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WorkerTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * An empty file, a 40960-byte file and a sub-folder with a 3-byte file.
	 */
	private String makeTree() throws IOException
	{
		folder.newFile("empty");
		Files.write(folder.newFile("data").toPath(), new byte[40960]);
		folder.newFolder("sub");
		Files.write(folder.newFile("sub/small").toPath(), new byte[3]);
		// Bytes total 40960 + 3 + 0 = 40963, the figure the tree tests expect.
		return folder.getRoot().getPath();
	}

	private static ProgressUpdate waitForResult(Worker worker) throws InterruptedException
	{
		// Allows 10 seconds; a thread still running fails the test here rather than reading an
		// unset result.
		assertTrue(worker.waitUntilFinished(10000));
		return (ProgressUpdate)worker.getResult();
	}

	private static void assertTotals(ProgressUpdate p, long bytes, long files, long directories)
	{
		assertEquals(bytes, p.totalSizeProcessed);
		assertEquals(files, p.fileCountProcessed);
		assertEquals(directories, p.directoryCountProcessed);
	}

	@Test
	public void readsEveryFileOfTheTree() throws Exception
	{
		Worker worker = new Worker(makeTree());
		worker.start();
		assertTotals(waitForResult(worker), 40963, 4, 2);
		assertNull(worker.getError());
	}

	@Test
	public void startPathMayBeOneFile() throws Exception
	{
		Worker worker = new Worker(new File(makeTree(), "data").getPath());
		worker.start();
		assertTotals(waitForResult(worker), 40960, 1, 0);
	}

	@Test
	public void missingPathEndsWithError() throws Exception
	{
		String path = new File(folder.getRoot(), "missing").getPath();
		Worker worker = new Worker(path);
		worker.start();
		waitForResult(worker);
		// The message quotes the path as given and ends with a full stop.
		assertEquals("Cannot access path \"" + path + "\".", worker.getError().getMessage());
	}

	@Test
	public void pausedWorkerReadsNothingUntilResumed() throws Exception
	{
		Worker worker = new Worker(makeTree());
		// Pause is set before start; the test expects the thread still running after 300 ms with
		// all totals at zero.
		worker.pause();
		worker.start();
		assertFalse(worker.waitUntilFinished(300));
		assertTotals((ProgressUpdate)worker.getProgress(), 0, 0, 0);
		worker.resume();
		assertTotals(waitForResult(worker), 40963, 4, 2);
	}

	@Test
	public void cancelWhilePausedEndsWithoutReading() throws Exception
	{
		Worker worker = new Worker(makeTree());
		worker.pause();
		worker.start();
		// Cancel wakes a paused wait, so the thread ends with zero totals and still returns a
		// result.
		worker.cancel();
		assertTotals(waitForResult(worker), 0, 0, 0);
		assertTrue(worker.isCancelled());
	}
}
