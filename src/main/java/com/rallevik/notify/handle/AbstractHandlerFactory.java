/*
 * Base for factories of one alarm mode. Subclasses report the mode number and load their settings
 * in initFactory. This class collects the AlarmHandler instances added to it, and getAllHandler
 * returns that live list itself, not a copy.
 */
package com.rallevik.notify.handle;

import com.rallevik.pub.exception.InitializeException;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 某一告警方式的处理句柄工厂，由NotifyConfig按类名实例化
 */
public abstract class AbstractHandlerFactory
{
	protected static Logger logger = Logger.getLogger(AbstractHandlerFactory.class);

	private boolean lazy;

	private List<AlarmHandler> handlers = new ArrayList<AlarmHandler>();

	/**
	 * @return 本工厂支持的告警方式编号
	 */
	public abstract int getMode();

	/**
	 * 按配置文件初始化工厂
	 */
	public abstract void initFactory(String path) throws InitializeException;

	public void setLazy(boolean lazy)
	{
		this.lazy = lazy;
	}

	public void addHandler(AlarmHandler handler)
	{
		handlers.add(handler);
	}

	public List<AlarmHandler> getAllHandler()
	{
		return handlers;
	}
}
