/*
 * Static file helpers that move and copy local files and check whether a local path or an FTP
 * client's current remote listing holds a name. Others list a directory by extension and reject
 * file names or paths that contain certain characters.
 */
package com.rallevik.commons.utility.io;

import com.enterprisedt.net.ftp.FTPClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileHelper
{
	private FileHelper()
	{
    }

	public static void rename(String oldFileName, String newFileName) throws IOException
	{	
		File newFile = new File(newFileName);
		File oldFile = new File(oldFileName);
		// 替换已有的目标；跨文件系统时先复制再删源文件，失败时源文件不动
		Files.move(oldFile.toPath(), newFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

	/**
	 * Copies text line by line into toPath under the source's base name, taken after the last
	 * File.separator. println writes the platform line separator, so line endings may change; for
	 * example "/tmp/a.txt" copied to "/out" becomes "/out/a.txt" on Unix.
	 */
	public static void copy(String fromFileName, String toPath) throws Exception
	{
		BufferedReader in = new BufferedReader(new FileReader(fromFileName));
		String newFileName = fromFileName;
		int index = newFileName.lastIndexOf(getPathSeparator());
		if (index != -1)
			newFileName = newFileName.substring(index + 1);
		newFileName = toPath + getPathSeparator() + newFileName;
		PrintWriter out = new PrintWriter(new FileWriter(newFileName));
		String s;
		while ((s = in.readLine()) != null)
			out.println(s);
		in.close();
		out.close();
	}

	public static String getPathSeparator()
	{
		return File.separator;
	}

	public static boolean isExist(String pathName)
	{
		File file = new File(pathName);
		if (file.exists())
			return true;
		else
			return false;
	}

	/**
	 * Compares exact entries returned by ftp.dir() for the current remote directory; any exception
	 * makes the result false.
	 */
	public static boolean isExist(FTPClient ftp, String file)
	{
		try
		{
			String files[] = ftp.dir();
			System.out.println("isExist file=" + file);
			for (int i = 0; i < files.length; i++)
			{
				System.out.println("isExist files[i]=" + files[i]);
				if (files[i].equals(file))
					return true;
			}

			return false;
		} catch (Exception ex)
		{
			return false;
		}
	}

	/**
	 * An empty ext returns every entry; otherwise only names ending in "." + ext are kept, so
	 * "xml" matches "a.xml" but not "axml".
	 */
	public static String[] getFileOfPath(String path, final String ext)
	{
		File dir = new File(path);
		if (!dir.isDirectory())
			return new String[0];
		return dir.list(new FilenameFilter()
				{
			public boolean accept(File dir1, String name)
			{
				if (ext.equals(""))
					return true;
				else
					return name.endsWith("." + ext);
			}
				});
	}

	public static void main(String args[])
	{
	}

	/**
	 * errMessage is an out parameter needing at least one slot, written only on failure; an empty
	 * name or any of the nine listed characters fails.
	 */
	public static boolean checkFilename(String filename, String errMessage[])
	{
		String inValidChar[] =
			{ "\\", "/", ":", "*", "?", "\"", "<", ">", "|" };
		if (filename.equals(""))
		{
			errMessage[0] = "文件名称不能为空!";
            return false;
		}
		for (int i = 0; i < inValidChar.length; i++)
			if (filename.indexOf(inValidChar[i]) >= 0)
			{
				errMessage[0] = "文件名不能包含以下字符：\n\\ / : * ? \" < > | ";
                return false;
			}

		return true;
	}

	/**
	 * Unlike checkFilename, separators and ':' are allowed here, and an empty path passes.
	 */
	public static boolean checkFilePath(String filePath, String errMessage[])
	{
		String inValidChar[] =
			{ "*", "?", "\"", "<", ">", "|" };
		for (int i = 0; i < inValidChar.length; i++)
			if (filePath.indexOf(inValidChar[i]) >= 0)
			{
				errMessage[0] = "路径不能包含以下字符：\n* ? \" < > | ";
                return false;
			}

		return true;
	}
}
