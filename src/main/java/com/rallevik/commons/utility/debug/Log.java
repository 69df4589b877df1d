/*
 * Wraps log4j. The constructors load a properties file into the log4j configuration, and each
 * logging method asks for a Logger named after the class that called it, taken from the second
 * frame of a new stack trace. dumpMem prints a byte range as numbered debug lines of sixteen hex
 * bytes, below a header line.
 */
package com.rallevik.commons.utility.debug;

import com.rallevik.commons.utility.TimeHelper;
import com.rallevik.commons.utility.io.FileHelper;

import java.io.OutputStream;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * 日志、调试信息输出类。
 */
public class Log {

	/**
	 * 本类的日志记录器
	 */
	private final static Logger m_logStream = Logger.getLogger(Log.class.getName());

	/**
	 * 当前目录;
	 */
	private static final String CurrentDir = System.getProperty("user.dir")
			+ FileHelper.getPathSeparator();

	public Log(String logPathName) {
		// PropertyConfigurator sets up log4j as a whole, so each new Log reconfigures logging for
		// every logger.
		PropertyConfigurator.configure(logPathName);
	}

	public Log() {
		// The default file is resources/config/log/log.properties under the working directory,
		// with the parts joined by FileHelper.getPathSeparator().
		PropertyConfigurator.configure(CurrentDir + "resources"
				+ FileHelper.getPathSeparator() + "config"
				+ FileHelper.getPathSeparator() + "log"
				+ FileHelper.getPathSeparator() + "log.properties");
	}

	/**
	 * 获取日志输出流
	 * 
	 * @return 标准输出流
	 */
	public OutputStream getLogStream() {
		return System.out;
	}

	/**
	 * 记录级别为“调试（debug）”的日志
	 * 
	 * @param logRecord
	 */
	public void logDebug(String logRecord) {

		// Frame 0 is this method and frame 1 is its caller, so each record is filed under the
		// calling class; calls made from inside Log, as dumpMem makes, are filed under Log itself.
		Logger
				.getLogger(new Throwable().getStackTrace()[1].getClassName())
				.debug(logRecord);
	}

	/**
	 * 记录级别为“Info”的日志
	 * 
	 * @param logRecord
	 */
	public void logInfo(String logRecord) {
		Logger
				.getLogger(new Throwable().getStackTrace()[1].getClassName())
				.info(logRecord);
	}

	/**
	 * 记录级别为“错误（error）”的日志
	 * 
	 * @param logRecord
	 */
	public void logError(String logRecord) {
		Logger
				.getLogger(new Throwable().getStackTrace()[1].getClassName())
				.error(logRecord);
	}

	/**
	 * 记录异常错误日志
	 * 
	 * @param logRecord
	 * @param exp
	 */
	public void logExcept(String logRecord, Exception exp) {
		// Besides the fatal log4j record, the current time goes to standard output and the stack
		// trace to standard error.
		System.out.println(TimeHelper.generateTimeFromMills(System
				.currentTimeMillis()));
		exp.printStackTrace();
		Logger
				.getLogger(new Throwable().getStackTrace()[1].getClassName())
				.fatal(logRecord, exp);

	}

	/**
	 * 记录错误日志
	 * 
	 * @param logRecord
	 * @param error
	 */
	public void logError(String logRecord, Error error) {
		Logger
				.getLogger(new Throwable().getStackTrace()[1].getClassName())
				.error(logRecord, error);

	}

	/**
	 * 日志输出
	 * 
	 * @param logRecord
	 * @param errorCode
	 * @param errorCause
	 */
	public void logError(String logRecord, int errorCode, String errorCause) {
		Logger
				.getLogger(new Throwable().getStackTrace()[1].getClassName())
				.error(
						logRecord + ", result = " + errorCode + ", Cause: "
								+ errorCause);

	}

	public void dumpMem(byte[] buffer) {
		dumpMem(buffer, 0);
	}

	public void dumpMem(byte[] buffer, int offset) {
		dumpMem(buffer, offset, buffer.length - offset);
	}

	private final static String title = "Line: 0 - 1 - 2 - 3 - 4 - 5 - 6 - 7 - 8 - 9 - A - B - C - D - E - F";

	private static void initArray(char[] array) {
		for (int i = 0; i < array.length; i++)
			array[i] = ' ';
	}

	public void dumpMem(byte[] buffer, int offset, int len) {
		logDebug(title);

		char[] charBuf = new char[64];

		StringBuffer str = new StringBuffer();
		// Rounds up to whole 16-byte rows: len 20 gives 1 + 1 = 2 rows, and the second row holds 4
		// bytes.
		int row = len / 16 + (len % 16 > 0 ? 1 : 0);

		for (int i = 0; i < row; i++) {
			str.delete(0, str.length());
			// Each byte uses four cells of the 64-char buffer: two hex digits, then two spaces.
			// Blanking the buffer first keeps the unused cells of a short last row as spaces.
			initArray(charBuf);

			str.append(longTo4Chars(i)).append(": ");
			for (int j = 0; j < 16; j++) {
				if (i * 16 + j < len)
					byteTo2HexChars(buffer[offset + i * 16 + j], charBuf, j * 4);
			}

			str.append(charBuf);
			logDebug(str.toString());
		}

	}

	/**
	 * 以2个16进制字符来显示一个字节，负数按无符号值显示，它不会检测溢出的情况
	 * 
	 * @param i
	 * @param buf
	 * @param offset
	 */
	private void byteTo2HexChars(byte i, char[] buf, int offset) {
		buf[offset] = '0';
		buf[offset + 1] = '0';

		int charPos = 2;
		int radix = 1 << 4;
		int mask = radix - 1;

		// Widening to short and adding 256 gives the unsigned value, so byte -1 becomes 255 and
		// prints "ff". Byte 10 writes only 'a' into the second cell and keeps the preset '0',
		// which gives "0a".
		short temp = i;

		if (i < 0) {
			temp = (short) (temp + 256);
		}

		do {
			buf[--charPos + offset] = Character.forDigit(temp & mask, radix);
			temp >>>= 4;
		} while (temp != 0);

	}

	/**
	 * 返回4位十进制形式展示，它不会检测溢出的情况
	 * 
	 * @param i
	 */
	private char[] longTo4Chars(int i) {
		char[] buf = new char[4];

		buf[0] = '0';
		buf[1] = '0';
		buf[2] = '0';
		buf[3] = '0';
		int charPos = 4;
		int radix = 10;

		do {
			// Digits fill in from the right over the '0' padding, so row 7 prints as "0007".
			buf[--charPos] = Character.forDigit(i % radix, radix);
			i /= radix;
		} while (i != 0);

		return buf;
	}

	public void close() {

	}

}
