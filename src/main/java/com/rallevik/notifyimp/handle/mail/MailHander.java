/*
 * Sends one alarm message as a plain-text email through the SimpleEmail instance this handler
 * holds, with the body rendered by the owning factory's template. Recipients come from the message
 * destination: it is parsed directly as an address list, or, when parsing fails, looked up as a
 * named list in the factory and parsed again. After every send attempt, successful or not, the
 * factory replaces the email object, so the next call starts from a fresh one that carries only
 * host, sender, port, authenticator and subject.
 */
package com.rallevik.notifyimp.handle.mail;

import com.rallevik.notify.MessageFormatException;
import com.rallevik.notify.MessageSendException;
import com.rallevik.notify.handle.AlarmHandler;
import com.rallevik.notify.log.AlarmMsg;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.SimpleEmail;

/**
 * 收信人地址格式:
 * (mailAddr: addr-spec
 * / phrase ":" [mbox-list / group-list] ";" [CFWS])
 * (mbox-list: mbox *("," mbox))
 * (mbox: addr-spec / [phrase] angle-addr)
 * (addr-spec: local-part "@" domain)
 */
public class MailHander implements AlarmHandler{

	private MailHandlerFactory handlerFactory;

	/**
	 * @param handlerFactory
	 */
	public MailHander(MailHandlerFactory handlerFactory) {
		super();
		this.handlerFactory = handlerFactory;
	}

	/**
	 * Returned by maxTryTimes; defaults to 1 unless setTryTimes changes it.
	 */
	private int tryTimes=1;


	SimpleEmail email;
	

	/**
	 * @return the email
	 */
	public SimpleEmail getEmail() {
		return email;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(SimpleEmail email) {
		this.email = email;
	}

	/**
	 * @return the tryTimes
	 */
	public int getTryTimes() {
		return tryTimes;
	}

	/**
	 * @param tryTimes the tryTimes to set
	 */
	public void setTryTimes(int tryTimes) {
		this.tryTimes = tryTimes;
	}

	@Override
	public int maxTryTimes() {
		return tryTimes;
	}

	@Override
	public void sendMsg(AlarmMsg msg) throws MessageFormatException,
			MessageSendException {
		String destination = msg.getDestination();
		
		try {
			email.setCharset("utf-8");
			email.setTo(getMailTo(destination));
			email.setSubject(msg.getUserid());
			
			String message = msg.getMessage();
			// The user name given to the template is the destination with everything from the
			// first '@' removed; for example "ops@host" becomes "ops".
			email.setMsg(handlerFactory.formatMail(destination.replaceAll("@.+", ""), message));
			email.send();
			
			
			// 发送后重新设置email
			MailHandlerFactory.getInstance().rebuildMail(this);
			
		} catch (EmailException e) {
			
			// 发送失败后同样重新设置email
			MailHandlerFactory.getInstance().rebuildMail(this);
			throw new MessageSendException("邮件发送失败",e);
		}
		
	}

	private List<InternetAddress> getMailTo(String destination) throws MessageFormatException {
		LinkedList<InternetAddress> list= new LinkedList<InternetAddress>();
		// A null or empty destination is rejected before any parsing is tried.
		if(destination==null||destination.length()==0){
			throw new MessageFormatException("邮件发送列表为空");
		}
			try {
				javax.mail.internet.InternetAddress[] addrs = InternetAddress.parse(destination);
				Collections.addAll(list, addrs);
			} catch (AddressException e) {
				// A destination that is not a valid address list is treated as a list key. The
				// resolved value is parsed by a recursive call, so a list value may itself be
				// another key.
				String listAddress = handlerFactory.geMailListByName(destination);
				
				
				// An unknown key comes back as an empty string from the factory, so it ends here
				// as a format error.
				if(listAddress==null||listAddress.length()==0){
					throw new MessageFormatException("格式化邮件发送地址失败:"+listAddress,e);
				}
				list.addAll(getMailTo(listAddress));
			}
		
		return list;
	}
}
