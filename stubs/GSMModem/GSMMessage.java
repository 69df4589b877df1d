/*
 * 替身（stand-in）：代替GSM短信猫厂商SDK中的GSMMessage。SmsHandlerFactory只把它用作字段类型，故为空类。
 */
package GSMModem;

public class GSMMessage
{
}
