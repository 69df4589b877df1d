/*
 * Runs a small echo round trip over the ORB in one of two roles chosen by the first argument. The
 * server role initialises the naming configuration, registers an EchoService, passes the local
 * service address and port to a Deamon and calls accept. Any other argument, or none, selects the
 * client role. The client binds an EchoService, encodes a string and an int array into a request,
 * waits for the response and exits with status 0, or 1 after an ORBException. Each side must
 * decode fields in the order the other side encoded them: the string first, then the number.
 */
import com.rallevik.imtp.shared.orb.base.ORBObject;
import com.rallevik.imtp.shared.orb.comm.Deamon;
import com.rallevik.imtp.shared.orb.error.ORBException;
import com.rallevik.imtp.shared.orb.ior.RequestIOR;
import com.rallevik.imtp.shared.orb.ior.ResponseIOR;
import com.rallevik.imtp.shared.orb.ns.NameCfg;

/**
 * ORB 示例，两个进程（名字配置见 resources/config/OptORBName.cfg）：
 *   OrbExample server        注册 EchoService，在其进程端口上接受连接
 *   OrbExample client [文本]  绑定 EchoService，发送请求并打印应答
 */
public class OrbExample
{
	/** 操作号：回显文本并求和 */
	static final short OPR_ECHO = 1;

	static class EchoService extends ORBObject
	{
		EchoService()
		{
			super("EchoService");
		}

		protected void dispatch(RequestIOR ior)
		{
			String text = ior.in.decodeORBString();
			int[] numbers = (int[]) ior.in.decodeORBArray(int.class);
			int sum = 0;
			for (int i = 0; i < numbers.length; i++)
				sum += numbers[i];

			ResponseIOR response = new ResponseIOR(ior.getReqId(), ior.getCommId());
			response.out.encodeORBString("echo: " + text);
			// The sum is encoded with encodeORBLong, so the client reads it with decodeORBLong.
			// With the client's fixed array {1, 2, 3}, the sum is 6.
			response.out.encodeORBLong(sum);
			response.answer();
		}
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length > 0 && "server".equals(args[0]))
		{
			NameCfg.initial("OrbExampleServer");
			new EchoService().registerService();
			System.out.println("EchoService listening on port " + NameCfg.getLocalServicePort());
			new Deamon(NameCfg.getLocalServiceIpAddr(), NameCfg.getLocalServicePort()).accept();
		}
		else
		{
			NameCfg.initial("OrbExampleClient");
			EchoService echo = new EchoService();
			echo.bind();
			RequestIOR request = new RequestIOR(echo.getServiceId(), OPR_ECHO, echo.getCommId(), true);
			request.out.encodeORBString(args.length > 1 ? args[1] : "hello");
			request.out.encodeORBArray(new int[] { 1, 2, 3 });
			int status = 0;
			try
			{
				ResponseIOR response = request.invoke(5);
				System.out.println(response.in.decodeORBString() + ", sum=" + response.in.decodeORBLong());
			}
			catch (ORBException e)
			{
				System.out.println(e);
				status = 1;
			}
			echo.stopCommunicator();
			System.exit(status);
		}
	}
}
