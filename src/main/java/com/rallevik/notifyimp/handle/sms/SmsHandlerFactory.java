/*
 * Reads an XML configuration and, for each /sms/gsms/gsm element, creates one GSM modem object set
 * with the element's device, baud and sn values. It then registers poolSize handlers that all
 * share that modem object. The most recently constructed instance is kept in a static field, and
 * getInstance returns it. A failure to parse the configuration file is reported as an
 * InitializeException naming the path.
 */
package com.rallevik.notifyimp.handle.sms;

import GSMModem.GSMMessage;
import GSMModem.GSMModem_2;

import com.rallevik.notify.NotifyConstants;
import com.rallevik.notify.handle.AbstractHandlerFactory;
import com.rallevik.pub.exception.InitializeException;

import java.util.List;

import org.apache.commons.lang.math.NumberUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class SmsHandlerFactory extends AbstractHandlerFactory {

	private static String CONF_PATH = "conf/send/sms_conf.xml";

	

	private static String MAIL_SUBJECT = "EMS告警通知";


	private static SmsHandlerFactory smsHandlerFactory;
	
	
	public SmsHandlerFactory() {
		super();
		smsHandlerFactory = this;
	}

	public static SmsHandlerFactory getInstance() {
		return smsHandlerFactory;
	}

	@Override
	public int getMode() {
		return NotifyConstants.ALARM_MODE_SMS;
	}

	GSMModem_2[] gsmarray;

	GSMMessage gsmmessage;

	@Override
	public void initFactory(String path) throws InitializeException {

		if (path == null || path.length() == 0) {
			path = CONF_PATH;
			logger.warn("未指定SmsHandlerFactory使用的配置文件,使用默认的文件路径:" + CONF_PATH);
		}
		// The path actually used, the default included, replaces the static default.
		CONF_PATH = path;
		SAXReader reader = new SAXReader();
		Document doc;
		try {
			doc = reader.read(path);

			List ele = doc.selectNodes("/sms/gsms/gsm");
			initGsms(ele);
		} catch (DocumentException e) {
			throw new InitializeException("SmsHandlerFactory解析" + path + "失败", e);
		}

	}



	private void initGsms(List servers) throws InitializeException {
		int i = 0;
		for (Element e : (List<Element>) servers) {
			String gsm_id = e.attributeValue("id");
			String baudrate = e.attributeValue("baud");
			String device = e.attributeValue("device");
			String sn = e.attributeValue("sn");
			// A missing or non-numeric poolSize means one handler. For example, poolSize 2
			// registers two handlers over a single modem object, and each of their sends opens and
			// releases that same modem.
			int poolSize = NumberUtils.toInt(e.attributeValue("poolSize"), 1);

			
			GSMModem_2 gsm = new GSMModem_2();
			gsm.setDevice(device);
			gsm.setBaudrate(baudrate);
			gsm.setSn(sn);
			logger.info("SmsHandlerFactory initGsms sn=" + sn);

			// 同一个modem被poolSize个SmsHander共享
			for (int j = 0; j < poolSize; j++) {

				SmsHander sh = new SmsHander(this);
				sh.setGSMModem(gsm);
				this.addHandler(sh);
				logger.info("SmsHandlerFactory addHandler");
			}
			i++;
			logger.info("初始化SmsHander设置为:id:" + gsm_id + ",baud:" + baudrate
					+ ",device:" + device + ",sn:" + sn + ",实例个数" + poolSize);
		}
	}
}
