/*
 * Checks the debug asserter and the operation log writer.
 */
package com.rallevik.commons.utility.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rallevik.commons.utility.io.OperateOutHandle;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** 断言与操作日志 */
class LoggingTest
{
	@Test
	void failedAssertionThrowsAssertionError()
	{
		// A false condition throws AssertionError carrying the given text; a true one returns
		// silently.
		AssertionError e = assertThrows(AssertionError.class, () -> Debugger.getAsserter().check(false, "队列为空"));
		assertEquals("队列为空", e.getMessage());
		Debugger.getAsserter().check(true, "never");
	}

	@Test
	void operateWriteAppendsTimedLine() throws Exception
	{
		File dir = new File("operateLog");
		File log = new File(dir, "operatelog.txt");
		// OperateWrite returns -1 while the operateLog directory under the working directory is
		// missing, and 0 once a line is appended.
		assertEquals(-1, new OperateOutHandle().OperateWrite("no directory"));

		dir.mkdir();
		try
		{
			assertEquals(0, OperateOutHandle.getInstance().OperateWrite("登录"));
			assertEquals(0, OperateOutHandle.getInstance().OperateWrite("退出"));
			List<String> lines = Files.readAllLines(log.toPath());
			assertEquals(2, lines.size());
			// Each line ends with a tab and the logged text, with the time written before the tab.
			assertTrue(lines.get(0).endsWith("\t登录"), lines.get(0));
			assertTrue(lines.get(1).endsWith("\t退出"), lines.get(1));
		}
		finally
		{
			// Deleting the file first leaves the directory empty so it can be removed.
			log.delete();
			dir.delete();
		}
	}
}
