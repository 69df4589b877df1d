/*
 * Appends timestamped operation records to operatelog.txt in an operateLog folder under the
 * working directory. getInstance hands out one shared instance, created on its first call, but the
 * public constructor also allows separate instances that write to the same file.
 */
package com.rallevik.commons.utility.io;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.util.Date;

public class OperateOutHandle {
    /**
     * operateFile:存放操作日志的文件名
     */
    private String operateFile =
            System.getProperty("user.dir") + File.separator + "operateLog" + File.separator +
            "operatelog.txt";
    /**
     * operateOut:本类的实例
     */
    private static OperateOutHandle operateOut;

    public OperateOutHandle()
    {

    }
    /**
     * 取得当前对象OperateOutHandle。
     * @return OperateOutHandle 返回当前对象OperateOutHandle
     */
    public static OperateOutHandle getInstance()
    {
        if (null == operateOut)
        {
            operateOut = new OperateOutHandle();
        }
        return operateOut;
    }

    /**
     * 进行写文件的操作，将带时间的操作事件追加到操作日志文件末尾
     * @param operateEvent
     * @return int 成功返回0，失败返回-1
     */
    public int OperateWrite(String operateEvent)
    {
        FileChannel fc;
        String crlf = System.getProperty("line.separator");
        Date date = new Date();
        // The timestamp uses the default locale's medium date and time format and is followed by a
        // tab and the event text.
        DateFormat mediumDateFormat = DateFormat.getDateTimeInstance(
                                                           DateFormat.MEDIUM,
                                                           DateFormat.MEDIUM);
        String currentlyTime = mediumDateFormat.format(date);
        try
        {
            String temp = currentlyTime + "\t" + operateEvent + crlf;
            // Mode "rw" creates the file when it is missing but not the operateLog folder; a
            // missing folder raises an IOException, so -1 is returned.
            fc = new RandomAccessFile(operateFile, "rw").getChannel();
            // Moving to the end is needed because the channel starts at position 0 and would
            // otherwise overwrite earlier records.
            fc.position(fc.size());
            // getBytes encodes the record with the platform default charset.
            fc.write(ByteBuffer.wrap(temp.getBytes()));
            fc.close();
            return 0;
        }
        catch (IOException e)
        {
            return -1;
        }
    }

}
