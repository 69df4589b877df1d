/*
 * Mail form of a queued alarm record: it copies the base record's fields and adds a subject and a
 * list of attachments.
 */
package com.rallevik.notify.alarm;

import com.rallevik.notify.log.AlarmMsg;

import java.util.ArrayList;
import java.util.List;

public class MailMsg extends AlarmMsg  {
	
	private static final long serialVersionUID = -7954550521153835645L;	

    private String subject;

    private List<String[]> attachURL;


    /**
     * The subject starts empty and the attachments start as an empty list, so the getters return
     * non-null values until a setter passes null.
     */
    public MailMsg(AlarmMsg baseMsg){
        subject = "";
        attachURL = new ArrayList<String[]>(5);
        
        super.setDestination(baseMsg.getDestination());
        super.setMessage(baseMsg.getMessage());
        super.setSendmode(baseMsg.getSendmode());
        super.setOccurtime(baseMsg.getOccurtime());
        super.setUserid(baseMsg.getUserid());
    }

    public  String getSubject(){
        return subject;
    }

    public  void setSubject(String subject){
        this.subject = subject;
    }
    
    /**@return List &lt;String[] &gt;{本地URL,服务器文件名} */
    public  List<String[]>   getAttachURL(){
        // Returns the stored list itself, so changes made by the caller alter this message.
        return attachURL;
    }
    
    /**@param attachURL List &lt;String[] &gt;{本地URL,服务器文件名} */
    public  void  setAttachURL(List<String[]> attachURL){
    	this.attachURL =attachURL;
    }

}
