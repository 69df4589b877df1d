package com.rallevik.notify;

/**
 * Mode numbers are the keys used in the mode attributes of the configuration file and in the
 * per-mode queue and sender maps.
 */
public final class NotifyConstants
{

	/** 消息发送失败原因 消息成功*/
	public static final int ALARM_SEND_STATUS_SUCCESS = 0;
	/** 消息发送失败原因 发送格式不正确*/
	public static final int ALARM_SEND_STATUS_FAIL_FORMAT = 1;
	/** 消息发送失败原因 发送超时*/
	public static final int ALARM_SEND_STATUS_FAIL_SENDTIMEOUT = 2;
	/** 消息发送失败原因 发送状态不可用*/
	public static final int ALARM_SEND_STATUS_FAIL_STATE = 3;
	/** 消息发送失败原因 不支持的消息类型*/
	public static final int ALARM_SEND_STATUS_FAIL_NOT_SUPPORTED = 4;
	/** 消息发送失败原因 未知*/
	public static final int ALARM_SEND_STATUS_FAIL_UNKNOWN = 9;
		
	/** 告警方式编号 短信模式*/
	public static final int ALARM_MODE_SMS = 1;
	/** 告警方式编号 电话模式*/
	public static final int ALARM_MODE_TEL = 2;
	/** 告警方式编号 桌面告警模式*/
	public static final int ALARM_MODE_DESKTOP = 3;
	/** 告警方式编号 语音模式*/
	public static final int ALARM_MODE_VOICE = 4;
	/** 告警方式编号 QQ模式*/
	public static final int ALARM_MODE_QQ = 5;
	/** 告警方式編號 MSN模式*/
	public static final int ALARM_MODE_MSN = 6;
	/** 告警方式編號 EMail模式*/
	public static final int ALARM_MODE_MAIL = 7;
	
	
	
	
	
	
	/**
	 * Holds only constants and is never instantiated.
	 */
	private NotifyConstants()
	{
	}
}
