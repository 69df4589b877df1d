/*
 * Covers byte-buffer streams, file utilities, an FTP existence check against an in-process fake
 * server, and the socket helper's packet framing. Each test sets up its own temporary directory,
 * server or socket pair, so no test depends on another.
 */
package com.rallevik.commons.utility.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPConnectMode;
import com.rallevik.pub.SocketUtil;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.FileSystem;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

/** 缓冲流、文件与 socket 工具 */
class IoNetTest
{
	@Test
	void bufferStreamsRoundTrip() throws Exception
	{
		BufOutputStream out = new BufOutputStream();
		out.writeInt(-5);
		out.writeShort(300);
		out.writeUTF("网元");
		// The input stream reads over the output's buffer, so the values come back in write order:
		// int, short, then the UTF string.
		BufInputStream in = new BufInputStream(out.getBuf());
		assertEquals(out.getAvailableSize(), in.getAvailableSize());
		assertEquals(-5, in.readInt());
		assertEquals(300, in.readShort());
		assertEquals("网元", in.readUTF());
		assertEquals(0, in.getAvailableSize());
		assertArrayEquals(out.getBuf(), ((BufInputStream) in.clone()).getBuf());

		// Offset 4 and length 2 select exactly the short, because the int before it takes 4 bytes.
		BufInputStream part = new BufInputStream(out.getBuf(), 4, 2);
		// Reading from the clone shows that it keeps the original's offset and length.
		assertEquals(300, ((BufInputStream) part.clone()).readShort());
	}

	@Test
	void fileHelperCopiesRenamesAndLists(@TempDir Path dir) throws Exception
	{
		File from = dir.resolve("a.txt").toFile();
		Files.write(from.toPath(), Arrays.asList("line1", "行2"));
		File sub = dir.resolve("sub").toFile();
		sub.mkdir();

		// copy takes a target directory and keeps the file name, so sub/a.txt appears.
		FileHelper.copy(from.getPath(), sub.getPath());
		assertEquals(Arrays.asList("line1", "行2"), Files.readAllLines(new File(sub, "a.txt").toPath()));
		FileHelper.rename(new File(sub, "a.txt").getPath(), new File(sub, "b.log").getPath());
		assertFalse(FileHelper.isExist(new File(sub, "a.txt").getPath()));
		assertTrue(FileHelper.isExist(new File(sub, "b.log").getPath()));
		File b = new File(sub, "b.log");
		// Renaming into a directory that does not exist throws IOException and leaves the source
		// file in place.
		assertThrows(IOException.class, () -> FileHelper.rename(b.getPath(), new File(dir.toFile(), "missing/c.log").getPath()));
		assertTrue(b.exists());

		// getFileOfPath returns names only. An extension filters them, an empty string returns
		// every entry including directories, and a missing path gives an empty array.
		String[] txt = FileHelper.getFileOfPath(dir.toString(), "txt");
		assertArrayEquals(new String[] { "a.txt" }, txt);
		String[] all = FileHelper.getFileOfPath(dir.toString(), "");
		Arrays.sort(all);
		assertArrayEquals(new String[] { "a.txt", "sub" }, all);
		assertArrayEquals(new String[0], FileHelper.getFileOfPath(dir.resolve("missing").toString(), ""));
	}

	@Test
	void fileHelperChecksNames()
	{
		String[] msg = new String[1];
		// msg[0] receives the reason whenever a check fails.
		assertTrue(FileHelper.checkFilename("alarm.log", msg));
		assertFalse(FileHelper.checkFilename("", msg));
		assertEquals("文件名称不能为空!", msg[0]);
		assertFalse(FileHelper.checkFilename("a:b", msg));
		assertTrue(msg[0].startsWith("文件名不能包含以下字符"));
		assertTrue(FileHelper.checkFilePath("/data/ems", msg));
		assertFalse(FileHelper.checkFilePath("/data/e*s", msg));
		assertTrue(msg[0].startsWith("路径不能包含以下字符"));
	}

	@Test
	void fileHelperFindsFileOnFtpServer() throws Exception
	{
		FakeFtpServer server = new FakeFtpServer();
		// Port 0 lets the fake server pick a free port, which getServerControlPort reads back.
		server.setServerControlPort(0);
		server.addUserAccount(new UserAccount("ems", "secret", "/data"));
		FileSystem fs = new UnixFakeFileSystem();
		fs.add(new DirectoryEntry("/data"));
		fs.add(new FileEntry("/data/alarm.log", "x"));
		server.setFileSystem(fs);
		server.start();
		try
		{
			FTPClient ftp = new FTPClient("localhost", server.getServerControlPort());
			ftp.login("ems", "secret");
			// In passive mode the client opens the data connections to the server.
			ftp.setConnectMode(FTPConnectMode.PASV);
			assertTrue(FileHelper.isExist(ftp, "alarm.log"));
			assertFalse(FileHelper.isExist(ftp, "other.log"));
			ftp.quit();
		}
		finally
		{
			server.stop();
		}
	}

	@Test
	void socketUtilSendsPacketsAndObjects() throws Exception
	{
		try (ServerSocket server = new ServerSocket(0))
		{
			Socket client = SocketUtil.createSocket("localhost", server.getLocalPort());
			Socket peer = server.accept();
			// The 5 s read timeout makes a framing mistake fail the test instead of hanging it.
			peer.setSoTimeout(5000);

			byte[] binary = { 0, 1, 0x7f, (byte) 0x80, (byte) 0xff };
			SocketUtil.setByteArrToSocket(client, "告警数据".getBytes());
			SocketUtil.setByteArrToSocket(client, binary);
			// Packets arrive whole and in order, with byte values such as 0x80 and 0xff intact.
			assertEquals("告警数据", new String(SocketUtil.getByteArrFromSocket(peer)));
			assertArrayEquals(binary, SocketUtil.getByteArrFromSocket(peer));

			// Raw bytes spelling -000000001, written without the helper, make the next
			// getByteArrFromSocket throw IOException.
			client.getOutputStream().write("-000000001".getBytes());
			assertThrows(IOException.class, () -> SocketUtil.getByteArrFromSocket(peer));

			// writeObject uses Java serialization, so a plain ObjectInputStream on the peer reads
			// the list back.
			SocketUtil.writeObject(client, Arrays.asList("a", "b"));
			assertEquals(Arrays.asList("a", "b"), new ObjectInputStream(peer.getInputStream()).readObject());
			SocketUtil.closeSocket(client);
			SocketUtil.closeSocket(peer);
		}
	}
}
