/*
 * 替身（stand-in）：代替GSM短信猫厂商SDK（GSMModem包，无任何仓库提供）中的GSMModem_2。
 * 不驱动真实设备：GSMModemInit()以追加方式打开配置的设备路径（一个普通文件即可），
 * 每条短信按 "号码<TAB>内容" 写成一行，使用编码常量所指的字符集。
 * 只含SmsHander/SmsHandlerFactory调用的成员。
 */
package GSMModem;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class GSMModem_2
{
	/** 中文短信编码：GB2312 */
	public static final int ENCodeing_GB2312 = 8;

	private String device;

	private String baudrate;

	private String sn;

	private OutputStream port;

	private String errorMsg = "";

	public void setDevice(String device)
	{
		this.device = device;
	}

	public void setBaudrate(String baudrate)
	{
		this.baudrate = baudrate;
	}

	public void setSn(String sn)
	{
		this.sn = sn;
	}

	public String getSn()
	{
		return sn;
	}

	/**
	 * 打开设备；打不开时返回false，原因由GSMModemGetErrorMsg()给出
	 */
	public synchronized boolean GSMModemInit()
	{
		try
		{
			port = new FileOutputStream(device, true);
			return true;
		}
		catch (IOException e)
		{
			errorMsg = "GSMModemInit: cannot open device " + device + " (baud " + baudrate + "): " + e.getMessage();
			return false;
		}
	}

	public synchronized boolean GSMModemIsConn()
	{
		return port != null;
	}

	/**
	 * 发送一条短信：向设备写一行 "号码\t内容"
	 */
	public synchronized boolean GSMModemSMSsend(String smsc, int encoding, String text, String phone, boolean report)
	{
		Charset charset = Charset.forName(encoding == ENCodeing_GB2312 ? "GB2312" : "US-ASCII");
		try
		{
			port.write((phone + "\t" + text + "\n").getBytes(charset));
			port.flush();
			return true;
		}
		catch (IOException e)
		{
			errorMsg = "GSMModemSMSsend: " + e.getMessage();
			return false;
		}
	}

	public synchronized String GSMModemGetErrorMsg()
	{
		return errorMsg;
	}

	/**
	 * 关闭设备
	 */
	public synchronized void GSMModemRelease()
	{
		if (port == null)
			return;
		try
		{
			port.close();
		}
		catch (IOException e)
		{
			errorMsg = "GSMModemRelease: " + e.getMessage();
		}
		port = null;
	}
}
