package com.rallevik.notify;

import com.rallevik.notify.handle.AbstractHandlerFactory;
import com.rallevik.notify.handle.AlarmHandler;
import com.rallevik.pub.exception.InitializeException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.lang.BooleanUtils;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 通知服务配置信息类
 * 
 */
public class NotifyConfig
{

	/**
	 * 默认发送队列长度
	 * 
	 */
	public static final int DEFAULT_QUEUE_SIZE = 1000;

	/** 通知服务配置文件 */
	protected static String CONF_FILE = "conf/notify.xml";
	/** 最长的消息计时判断时间 */
	public static long MAX_VALIDITY = 86400000;

	private int socketServerPort;

	private static Logger logger = Logger.getLogger(NotifyConfig.class);

	private HashMap<Integer, Integer> queueSizes = new HashMap<Integer, Integer>();
	private HashMap<Integer, AbstractHandlerFactory> factroys = new HashMap<Integer, AbstractHandlerFactory>();
	protected Document confDoc;

	/**
	 * 通过指定路径构造配置对象
	 */
	public NotifyConfig(String confFile)
	{
		SAXReader reader = new SAXReader();
		// Only DocumentException is wrapped; a missing port element or non-numeric port escapes as
		// an unchecked exception.
		try
		{
			confDoc = reader.read(confFile);
			// 初始化最长消息计时时间
			initMaxValidity((Element) confDoc.selectSingleNode("/notify/validity"));
			// 初始化消息队列
			initQueque(confDoc.selectNodes("/notify/queues/queue"));
			// 初始化消息处理工具
			initHandlerFactroy(confDoc.selectNodes("/notify/handlerFactorys/handlerFactory"));
			//initSocketPort
			socketServerPort = Integer.parseInt(confDoc
					.getRootElement().element("AlarmReceiveSocketPort").getText());
		}
		catch (DocumentException e)
		{
			logger.error("解析配置文件失败", e);
			throw new RuntimeException(e);
		}
	}

	

	/**
	 * 构造函数
	 */
	public NotifyConfig()
	{
		this(CONF_FILE);
	}
	
	

	public int getSocketServerPort()
	{
		return socketServerPort;
	}

	/**
	 * 初始化最长消息计时判断的时间
	 * 
	 * @param validity
	 */
	@SuppressWarnings("unchecked")
	protected void initMaxValidity(Element validity)
	{
		// Empty text is treated the same as an absent element.
		String txt = "";
		if (validity != null
				&& !"".equals(txt = validity.getTextTrim()))
		{

			// The value is a product of '*'-separated factors, e.g. "24*60*60*1000" gives 86400000
			// ms, 24 hours.
			StringTokenizer st = new StringTokenizer(txt, "*");
			long result = 1;
			try
			{
				while (st.hasMoreTokens())
				{

					// The product is not checked for long overflow.
					result *= Long.parseLong(st.nextToken());
				}
			}
			catch (NumberFormatException e)
			{
				logger.warn("消息有效时间异常,将使用默认最大时间:" + NotifyConfig.MAX_VALIDITY, e);
				// Falls back to the current static value, which another instance may already have
				// changed.
				result = NotifyConfig.MAX_VALIDITY;
			}
			// Static, so every NotifyConfig built overwrites the value for the whole JVM.
			NotifyConfig.MAX_VALIDITY = result;
			// Logged as hours, minutes, seconds; 5400000 ms logs 1, 30, 0.
			logger.info("初始化设置消息有效期为:" + (MAX_VALIDITY / (1000 * 60 * 60))
					+ "小时" + ((MAX_VALIDITY % (1000 * 60 * 60)) / (1000 * 60))
					+ "分钟" + ((MAX_VALIDITY % (1000 * 60 * 60)) % (1000 * 60))
					/ 1000 + "秒");
		}
		else
		{
			logger.warn("消息有效时间未配置,将使用默认最大时间:" + NotifyConfig.MAX_VALIDITY);
		}
	}

	/**
	 * 初始化发送队列
	 * 
	 * @param queueEles
	 */
	@SuppressWarnings("unchecked")
	protected void initQueque(List<Element> queueEles)
	{
		for (Element ele : queueEles)
		{
			// A missing attribute throws NullPointerException and bad text NumberFormatException,
			// both escaping the constructor; a duplicate mode overwrites the earlier size.
			int mode = Integer.parseInt(ele.attributeValue("mode").trim());
			int size = Integer.parseInt(ele.attributeValue("size").trim());
			queueSizes.put(mode, size);
			logger.info("初始化设置mode[" + mode + "]的队列长度参数为:[" + size + "]");
		}

	}

	@SuppressWarnings("unchecked")
	protected void initHandlerFactroy(List<Element> factoryEles)
	{
		for (Element ele : factoryEles)
		{
			String className = ele.attributeValue("class").trim();
			int mode = Integer.parseInt(ele.attributeValue("mode").trim());
			// lazy, class, mode and the conf element are read before the enabled check, so even
			// disabled entries must supply them.
			boolean lazy = Boolean.parseBoolean(ele.attributeValue("lazy")
					.trim());
			// An absent or unrecognised value yields null, which the check below treats as
			// enabled.
			Boolean enable = BooleanUtils.toBooleanObject(ele
					.attributeValue("enabled"));
			String conf = ele.element("conf").attributeValue("path").trim();
			if (!BooleanUtils.toBooleanDefaultIfNull(enable, true))
			{
				logger.info("工厂:" + className + "配置为不可用状态");
				continue;
			}
			AbstractHandlerFactory handlerFactory = null;
			try
			{
				handlerFactory = newInstance(className);
				handlerFactory.setLazy(lazy);
			}
			catch (Exception e1)
			{
				logger.error("实例化指定的handlerFactory失败,配置信息为:\n"
						+ ele.asXML(), e1);
				continue;
			}
			logger.info("实例化指定的handlerFactory，className=" + className
					+ ";conf=" + conf);
			int fmode = handlerFactory.getMode();
			logger.info("fmode=" + fmode + ";mode=" + mode);
			// The configured mode must equal the factory's own mode, or the factory is dropped.
			if (mode != fmode)
			{
				logger.warn("HandlerFactory实例的mode与配置信息不符合,配置信息为:"
						+ ele.asXML());
				continue;
			}

			try
			{
				handlerFactory.initFactory(conf);
			}
			catch (InitializeException e)
			{
				logger.error("HandlerFactory:[" + className
						+ "]初始化时失败,此工厂被排除", e);
				logger.info("handlerFactory.initFactory 初始化时失败");
				continue;
			}
			logger.info("handlerFactory.initFactory 成功");
			// A later factory with the same mode replaces an earlier one.
			this.factroys.put(mode, handlerFactory);

			logger.info("HandlerFactory:[" + className + "]初始化完成");
		}

	}

	private AbstractHandlerFactory newInstance(String className)
			throws Exception
	{
		try
		{
			// Loads through the context class loader and needs an accessible no-argument
			// constructor.
			return (AbstractHandlerFactory) Thread.currentThread()
					.getContextClassLoader().loadClass(className)
					.newInstance();
		}
		catch (ClassNotFoundException e)
		{
			throw new Exception(e);
		}
		catch (InstantiationException e)
		{
			throw new Exception(e);
		}
		catch (IllegalAccessException e)
		{
			throw new Exception(e);
		}

	}

	private List<AlarmHandler> getAlarmHandler(String className)
	{
		AbstractHandlerFactory abstractHandlerFactory;
		try
		{
			abstractHandlerFactory = (AbstractHandlerFactory) Thread
					.currentThread().getContextClassLoader()
					.loadClass(className).newInstance();
			return abstractHandlerFactory.getAllHandler();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		// Returns null after any class loading or instantiation failure.
		return null;
	}

	public int getQueueSize(int mode)
	{
		Integer value = queueSizes.get(mode);
		return value == null ? DEFAULT_QUEUE_SIZE : value;
	}
	
	/**
	 * 获取支持的告警方式
	 * @return
	 */
	public Set<Integer> getSupportAlarmMode()
	{
		// Returns a view of the internal map's keys, not a copy.
		return factroys.keySet();
	}

	/**
	 * 获取当前配置文件设置的工厂
	 * @return
	 */
	public Map<Integer,AbstractHandlerFactory> getHanderFactroys() {
		// The internal map itself; changes through it affect this config.
		return factroys;
	}

}
