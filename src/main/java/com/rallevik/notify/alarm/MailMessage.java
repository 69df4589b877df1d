package com.rallevik.notify.alarm;

import java.util.List;

/**
 *邮件所需信息
 *
 */
public interface MailMessage extends AlarmMessage{

  
    /**
     * Adds a subject and an attachment list to the base alarm fields.
     */
    public  String getSubject();

    public  void setSubject(String subject);

    /**@return List &lt;String[] &gt;{本地URL,服务器文件名} */
    public  List<String[]>   getAttachURL();

    /**@param attachURL List &lt;String[] &gt;{本地URL,服务器文件名} */
    public  void  setAttachURL(List<String[]> attachURL);
}
