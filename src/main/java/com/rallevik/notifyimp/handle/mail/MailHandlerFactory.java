/*
 * Reads an XML configuration to build a pool of email handlers, each bound to its own SimpleEmail
 * preset with SMTP host, sender, port, optional authenticator and subject. initFactory loads the
 * document, then sets up the Velocity template and subject, then the servers, then the named
 * recipient lists. The most recently constructed instance is kept in a static field, and
 * getInstance returns it. Handlers call formatMail to render bodies, geMailListByName to resolve
 * list keys, and rebuildMail to get a fresh email after each send.
 */
package com.rallevik.notifyimp.handle.mail;

import com.rallevik.notify.MessageFormatException;
import com.rallevik.notify.NotifyConstants;
import com.rallevik.notify.handle.AbstractHandlerFactory;
import com.rallevik.pub.exception.InitializeException;

import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.mail.Authenticator;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.mail.DefaultAuthenticator;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.SimpleEmail;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class MailHandlerFactory extends AbstractHandlerFactory {

	/**
	 * 模板中收件人名称的变量名
	 */
	public static final String VM_USER_NAME = "USER_NAME";
	/**
	 * 模板中邮件正文的变量名
	 */
	public static final String VM_MAIL_TEXT = "MAIL_TEXT";
	/**
	 * 模板中消息发送时间的变量名
	 */
	public static final String VM_MAIL_DATE = "MAIL_DATE";

	/**
	 * Replaced by initFactory with whatever path was actually used, the default included.
	 */
	private static String CONF_PATH = "conf/send/mail_conf.xml";

	private static String MAIL_TEMPLET = "conf/send/mail.vm";

	private static String MAIL_SUBJECT = "EMS告警通知";
	/**
	 * Assigned in the constructor, so it refers to the most recently created factory.
	 */
	private static MailHandlerFactory mailHandlerFactory;

	public MailHandlerFactory() {
		super();
		mailHandlerFactory = this;
	}

	public static MailHandlerFactory getInstance() {
		return mailHandlerFactory;
	}

	@Override
	public int getMode() {
		return NotifyConstants.ALARM_MODE_MAIL;
	}

	/**
	 * Maps each list element's trimmed key attribute to its trimmed text, the raw address string
	 * that MailHander parses.
	 */
	private HashMap<String, String> mailList = new HashMap<String, String>();

	/**
	 * Keyed by sender address so rebuildMail can reattach the authenticator. When server elements
	 * share a sender address, the one read last wins.
	 */
	private HashMap<String, Authenticator> authenticationMap = new HashMap<String, Authenticator>();

	/**
	 * MailHandler使用的模板
	 */
	private Template template;
	
	/**
	 * Set by initTemplet and copied onto every pooled and rebuilt email.
	 */
	private String subject="";

	@Override
	public void initFactory(String path) throws InitializeException {

		if (path == null || path.length() == 0) {
			path = CONF_PATH;
			logger
					.warn("未指定MailHandlerFactory使用的配置文件,使用默认的文件路径:"
							+ CONF_PATH);
		}
		CONF_PATH = path;
		SAXReader reader = new SAXReader();
		Document doc;
		try {
			doc = reader.read(path);
		} catch (DocumentException e) {
			throw new InitializeException("MailHandlerFactory解析" + path
					+ "失败", e);
		}

		Element mail_templet_ele = (Element) doc
				.selectSingleNode("/mail/templet");
		// Must run before initServers, because each pooled email takes the subject set here.
		initTemplet(mail_templet_ele);

		List mail_servers_ele = doc.selectNodes("/mail/servers/server");
		initServers(mail_servers_ele);
		List mail_list_ele = doc.selectNodes("/mail/mailLists/list");
		initMailLists(mail_list_ele);
	}

	/**
	 * 初始化告警通知邮件收件列表
	 * 
	 * @param mail_list_ele
	 */
	private void initMailLists(List mail_list_ele) {
		for (Element e : (List<Element>) mail_list_ele) {
			// A later list element with the same key replaces an earlier one in the map.
			String key = e.attributeValue("key").trim();
			String value = e.getTextTrim();
			mailList.put(key, value);
		}

	}

	private void initTemplet(Element ele) throws InitializeException {
		String path;
		// Without a templet element, both path and subject fall back to the defaults; with one,
		// each missing attribute falls back on its own.
		if (ele == null) {
			logger.warn("模板信息为正确配置,将使用默认的模板路径:" + MAIL_TEMPLET);
			path = MAIL_TEMPLET;
			subject=MAIL_SUBJECT;
		} else {
			path = StringUtils.defaultString(ele.attributeValue("path"),
					MAIL_TEMPLET);
			subject = StringUtils.defaultString(ele.attributeValue("subject"), MAIL_SUBJECT);
		}

		try {
			// An initialization failure is only logged, and loading still proceeds to getTemplate.
			Velocity.init();
		} catch (Exception e1) {
			logger.warn("Velocity初始化失败!", e1);
		}

		try {
			template = Velocity.getTemplate(path, "utf-8");
		} catch (ResourceNotFoundException e) {
			throw new InitializeException("mail模板文件未发现", e);
		} catch (ParseErrorException e) {
			throw new InitializeException("mail模板解析错误!", e);
		} catch (Exception e) {
			throw new InitializeException("模板初始化时失败!", e);
		}
	}

	private void initServers(List mail_servers_ele) throws InitializeException {
		for (Element e : (List<Element>) mail_servers_ele) {
			String host = e.attributeValue("host");
			String from = e.attributeValue("from");
			// A missing or non-numeric smtpPort becomes 25 and poolSize becomes 1. authenticate is
			// true only for a case-insensitive "true".
			int smtpPort = NumberUtils.toInt(e.attributeValue("smtpPort"), 25);
			int poolSize = NumberUtils.toInt(e.attributeValue("poolSize"), 1);
			boolean authenticate = Boolean.parseBoolean(e
					.attributeValue("authenticate"));
			// One authenticator instance is shared by all pooled emails of this server element.
			DefaultAuthenticator authentication = null;
			if (authenticate) {
				final Element authenticate_ele = e.element("authenticate");
				String username = authenticate_ele
						.attributeValue("user");
				String password = authenticate_ele
				.attributeValue("password");
				authentication = new DefaultAuthenticator(username, password);
			}

			// Each server element yields poolSize handlers, each with its own SimpleEmail. For
			// example, poolSize 3 adds three handlers sharing host, sender and port.
			for (int j = 0; j < poolSize; j++) {
				SimpleEmail mail = new SimpleEmail();
				mail.setHostName(host);
				try {
					mail.setFrom(from);
				} catch (EmailException e1) {
					throw new InitializeException("设置发送邮件地址[" + from + "]时失败",
							e1);
				}
				mail.setSmtpPort(smtpPort);
				if (authenticate) {
					mail.setAuthenticator(authentication);
					authenticationMap.put(from, authentication);
				}
				
				mail.setSubject(subject);
				
				MailHander mh = new MailHander(this);
				mh.setEmail(mail);
				this.addHandler(mh);
			}
			logger.info("初始化MailHander设置为:邮件主机:"
					+ host + ",发送帐户:" + from + ",smtp端口:"
					+ smtpPort + ",实例个数" + poolSize);
		}
	}

	/**
	 * Initializes with an empty path, which falls back to the default configuration path.
	 */
	public static void main(String[] args) throws InitializeException {
		MailHandlerFactory factory = new MailHandlerFactory();
		factory.initFactory("");

	}

	public String geMailListByName(String listKey) {
		String value = mailList.get(listKey);
		return value == null ? "" : value;
	}

	public String formatMail(String userName, String content)
			throws MessageFormatException {
		// Fills the three template variables: recipient name, the current date-time in the default
		// locale's format, and the message text.
		VelocityContext context = new VelocityContext();
		context.put(VM_USER_NAME, userName);
		context.put(VM_MAIL_DATE, SimpleDateFormat.getDateTimeInstance().format(
				new Date(System.currentTimeMillis())));
		context.put(VM_MAIL_TEXT, content);
		StringWriter writer = new StringWriter();
		try {
			template.merge(context, writer);
		} catch (IOException e) {
			throw new MessageFormatException("模板匹配时出错", e);
		}
		return writer.toString();
	}

	/**
	 * 发送后重新设置email
	 * @param mh
	 */
	public void rebuildMail(MailHander mh){
		// Copies host, sender address and port from the used email into a new one. Recipients,
		// body and charset are not carried over, so sendMsg sets them again on each send.
		SimpleEmail ea = mh.getEmail();
		SimpleEmail mail = new SimpleEmail();
		mail.setHostName(ea.getHostName());
		String addr = ea.getFromAddress().getAddress();
		try {
			mail.setFrom(addr);
		} catch (EmailException e) {
			logger.error("设置from失败!" , e);
			// If the sender cannot be set, the handler keeps its previous email object.
			return;
		}
		mail.setSmtpPort(Integer.valueOf(ea.getSmtpPort()));

		// The authenticator is looked up by sender address, matching how initServers stored it.
		Authenticator authenticator = authenticationMap.get(addr);
		if (authenticator != null) {
			mail.setAuthenticator(authenticator);
		}
		mail.setSubject(subject);
		mh.setEmail(mail);
		logger.info("重新设置邮件发送器");
	}
}
