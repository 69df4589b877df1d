/*
 * Exchanges length-prefixed byte packets over sockets: a ten-digit, zero-padded decimal byte
 * count, then that many raw bytes. setByteArrToSocket pads the length with fill and writes header
 * then body; getByteArrFromSocket reads the header, bounds it by MAX_SIZE and then reads exactly
 * that body. writeObject sends a serialized object instead, and closeSocket closes the streams and
 * the socket, ignoring errors.
 */
package com.rallevik.pub;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;

/**Socket通信工具类
 */
public class SocketUtil {

    /**
     * Largest accepted body, 1048576 bytes, checked before the receive buffer is allocated.
     */
    private static final int MAX_SIZE = 1024 * 1024;
    private static byte[] buffer;
    private static final int BYTES_PER_KB = 1024;

    private SocketUtil() {
    }

    /**创建连接到指定主机和端口的Socket
     *
     * @param xbzHost String
     * @param port int
     * @throws IOException
     * @return Socket
     */
    public static Socket createSocket(String xbzHost, int port) throws IOException {
        try {
            return new Socket(xbzHost, port);
        } catch (IOException e) {
            throw e;
        }
    }

    /**从指定Socket的输入流中读取数据并生成BYTE[]
     * 数据包格式：10位十进制长度（左补0）+ 数据
     *
     * @param socket Socket
     * @throws IOException
     * @return BYTE[]
     */
    public static byte[] getByteArrFromSocket(Socket socket) throws IOException {
        InputStream in;
        int readcount = 0; //读取的总数
        int readBytes = 0; //每次读取数量
        int packetLen = 0; //包长度

        byte[] bytebuff;

        try {
            in = socket.getInputStream(); // 不加缓冲，免得读过本包而丢失后面的包

            byte[] lldata = new byte[10];
            StringBuffer sb = new StringBuffer();
            // readFully waits for all ten header bytes; each byte is taken as one character, so
            // "0000000005" parses to 5.
            new DataInputStream(in).readFully(lldata);
            for (int i = 0; i < lldata.length; i++) {
                sb.append((char) lldata[i]);
            }
            packetLen = Integer.parseInt(sb.toString());
            // A signed header like "-000000005" parses but fails here; non-digit characters make
            // parseInt throw instead.
            if (packetLen < 0 || packetLen > MAX_SIZE) {
                throw new IOException("invalid length of packet:" + packetLen);
            }

            bytebuff = new byte[packetLen];
            // A read may return fewer bytes than asked, so the loop reads into the remaining tail
            // until packetLen bytes arrive or the stream ends.
            readcount = in.read(bytebuff);
            while (true) {
                if (readcount >= packetLen) {
                    break;
                }
                int nextread = packetLen - readcount;
                readBytes = in.read(bytebuff, readcount, nextread);
                if (readBytes < 0) {
                    break;
                }
                readcount += readBytes;
            }
            if (readcount != packetLen) { //按长度读取数据异常
                throw new IOException(
                        "read length not equal set length of packet:" + readcount + "," + packetLen);
            }
        } catch (Throwable e1) {
            // Any failure, parse errors included, becomes an IOException carrying only the
            // original message.
            throw new IOException(e1.getMessage());
        }
        return bytebuff;
    }

    /**向指定Socket的输出流中写入byte[]类型数据，前加10位长度
     * @param socket Socket
     * @param byteArr BYTE[]
     * @throws IOException
     */
    public static void setByteArrToSocket(Socket socket, byte[] byteArr) throws IOException {
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        // An int has at most ten digits, so the header is always exactly ten bytes; a 5-byte array
        // gets "0000000005".
        byte[] byteLen = fill(byteArr.length + "", '0', 10).getBytes(); //填充长度值
        out.write(byteLen);
        out.write(byteArr);
    }

    public static void writeObject(Socket socket, Object object) throws Exception {
        // A fresh ObjectOutputStream per call writes its own stream header, so the peer needs one
        // ObjectInputStream per object.
        ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());

        out.writeObject(object);
        out.flush();
    }

    /**关闭socket连接
     *
     * @param socket Socket
     */
    public static void closeSocket(Socket socket) {
        if (socket != null) {
            InputStream socketIn = null;
            OutputStream socketOut = null;
            // Each step has its own try, so one failure, such as on an already closed socket, does
            // not skip the rest; null is ignored.
            try {
                socketIn = socket.getInputStream();
            } catch (Throwable ex1) {}
            try {
                socketOut = socket.getOutputStream();
            } catch (Throwable ex) {}
            if (socketIn != null) {
                try {
                    socketIn.close();
                } catch (Throwable ex2) {}
            }
            if (socketOut != null) {
                try {
                    socketOut.close();
                } catch (Throwable ex3) {}
            }
            try {
                socket.close();
            } catch (IOException ex) {
            }
        }
    }

    /**
     * 用指定字符在左侧将字符串填充至指定长度
     * @param sItem 字符串值
     * @param fillChar 填充字符
     * @param sLen 字符串长度
     * @return 填充后的字符串
     */
    private static String fill(String sItem, char fillChar, int sLen) {
        //1,check
        if (sItem == null) {
            return sItem;
        }
        // Strings already at or past sLen come back unchanged, never truncated.
        if (sItem.length() >= sLen) {
            return sItem;
        }
        //2,fill
        StringBuffer s = new StringBuffer(sItem);
        while (s.length() < sLen) {
            s.insert(0, fillChar);
        }
        return s.toString();
    }

    //for test
    public static void main(String[] args) {
        // Prints "000000hell".
        String str = fill("hell", '0', 10);
        System.out.println(str);
    }
}
