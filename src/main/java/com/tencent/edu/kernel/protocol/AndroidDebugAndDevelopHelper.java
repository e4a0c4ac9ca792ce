/*
 * Hooks the app's protocol send and receive path into a desktop debugging tool reached through
 * AndroidToWindowsTransfer. The first OnSendPB or OnRevcPB call goes through ensureServerStarted,
 * which starts the socket server once when the debug switch is on and setInAppProgress has been
 * called. PC commands then arrive on the UI thread in handlePcCommand, which fills static tables:
 * response class names, virtual-server commands, field modification rules and replay packages.
 * Later send and receive calls read those tables to decode packets by reflection, rewrite fields,
 * substitute replayed bytes or forward requests to the PC, and report each packet to the PC list.
 */
package com.tencent.edu.kernel.protocol;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Base64;
import android.util.Log;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.module.push.PushModule;
import com.tencent.edu.module.push.pushcontroller.OperationMsgPushController;
import com.tencent.edu.module.push.pushcontroller.PushCourseReminderController;
import com.tencent.edu.webview.Base64Util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * 该接口仅提供在APP内部进行协议调试/开发时，使用的一些功能接口类
 */
public class AndroidDebugAndDevelopHelper
{
	/**
	 * Set to true once by ensureServerStarted; until then OnSendPB and OnRevcPB only try to start
	 * the server and pass data through untouched.
	 */
	static boolean debugEnabled = false;
	/**
	 * Notified for every PC command not consumed by the four table-setting commands in
	 * handlePcCommand, always from the UI thread.
	 */
	static List<AndroidDebugAndDevelopHelper.IPCCommandListener> commandListeners = new ArrayList<IPCCommandListener>();
	/**
	 * Commands whose requests OnSendPB forwards to the PC and reports as intercepted; the "map"
	 * command replaces the whole set.
	 */
	static Set<String> virtualServerCmds = new HashSet<String>();
	static byte[] virtualServerRsp = null;
	static int virtualServerRspCode = 0;
	static boolean waitingVirtualServerRsp = false;
	/**
	 * GetVirtualServerRsp waits on this monitor.
	 */
	static Object rspLock = new Object();
	static private final String logTag = "ADDHelper";

	public interface IPCCommandListener
	{
		void OnRecvPCCommand(String cmd,String param);
	}

	/**
	 * Command name to response class name, rebuilt by parseRspConfig; while it is empty OnSendPB
	 * reports and intercepts nothing.
	 */
	static Map<String, String> rspConfigMap= new HashMap<String, String>();
	/**
	 * Per-command "path:value" rules for outgoing objects; repeated commands append to the list
	 * rather than replace it, and clear_modify_and_replay sets the map back to null.
	 */
	static Map<String, List<String>> modifySendRules;
	/**
	 * Same as modifySendRules, but applied to decoded responses in OnRevcPB.
	 */
	static Map<String, List<String>> modifyRecvRules;
	/**
	 * Command to Base64-decoded bytes that OnRevcPB uses instead of the real response.
	 */
	static Map<String, byte[]> replayRecvPackages;
	/**
	 * Created lazily by the keep_screen_on checkbox and reused on later checks.
	 */
	static PowerManager.WakeLock screenWakeLock;

	/**
	 * 等待virtual server的回包
	 * @return  virtual server回包的数据
	 */
	static public byte[] GetVirtualServerRsp()
	{
		// Clearing first means a null result says nothing was stored during this wait.
		virtualServerRsp = null;
		try
		{
			waitingVirtualServerRsp = true;
			synchronized (rspLock)
			{
				// Returns after 6000 ms unless rspLock is notified; an interrupt also falls
				// through to read whatever is stored.
				rspLock.wait(6 * 1000);
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		// Copy then clear so each stored response is handed out once.
		byte[] rspBytes = virtualServerRsp;
		virtualServerRsp = null;
		return rspBytes;
	}

	/**
	 * 获取最近一次协议包的错误码
	 */
	static public int GetVirtualServerRspCode()
	{
		return virtualServerRspCode;
	}

	/**
	 * Formats each entry as a "key=value" line, in map iteration order, and adds the text under
	 * the data_report category; does nothing while no PC is connected. Example: {a=1} gives
	 * "a=1\n".
	 */
	static public void OnDataReport(String keyName,Map<String,String> dataReport)
	{
		if (!AndroidToWindowsTransfer.isConnectedTOPC())
		{
			return;
		}
		StringBuilder sb = new StringBuilder();
		for(String key : dataReport.keySet())
		{
			sb.append(key).append("=").append(dataReport.get(key)).append("\n");
		}
		AndroidToWindowsTransfer.insertToList("data_report", null, keyName, AndroidToWindowsTransfer.ITEM_COLOR.COLOR_NORMAL, false, sb.toString());
	}

	/**
	 * Same formatting as OnDataReport, but listed under wns with the title "CSPUSH:" plus the
	 * command.
	 */
	static public void OnRevcCSPush(String cmd, UniAttribute unipkg)
	{
		if (!AndroidToWindowsTransfer.isConnectedTOPC())
		{
			return;
		}
		StringBuilder sb = new StringBuilder();
		for(String key : unipkg.getKeySet())
		{
			sb.append(key).append("=").append(unipkg.get(key).toString()).append("\n");
		}
		AndroidToWindowsTransfer.insertToList("wns",null,"CSPUSH:"+cmd, AndroidToWindowsTransfer.ITEM_COLOR.COLOR_EXTRA,false,sb.toString());
	}

	/**
	 * Returns the bytes the caller should treat as the response: the original, a stored replay
	 * package, or the re-serialized object after modification rules.
	 */
	static public byte[] OnRevcPB(String cmd, int errorCode,byte[] recvBuf,String callback,long useTime)
	{
		// The first call never inspects the packet; it only tries to start the server.
		if (!debugEnabled)
		{//进行协议调试功能的初始化
			ensureServerStarted();
			return recvBuf;
		}
		if (!AndroidToWindowsTransfer.isConnectedTOPC())
		{
			return recvBuf;
		}

		if (recvBuf == null || recvBuf.length <= 0)
		{
			sendRawRecvData(cmd, "recvBuf 为空,无法解包", errorCode, callback, useTime, recvBuf);
			return recvBuf;
		}

		byte[] newBuf = recvBuf;
		boolean is_pb_replay = false;
		// A replay package stored for this exact command replaces the real bytes for decoding,
		// modification and the return value.
		if (replayRecvPackages != null && (newBuf = replayRecvPackages.get(cmd)) != null)
		{
			is_pb_replay = true;
			LogUtils.i(logTag, "replay pb:" + cmd);
		}else
		{
			newBuf = recvBuf;
		}

		// Exact match first; otherwise the last dot-separated segment is searched as a substring
		// of every configured key, and the last matching key in iteration order wins. Example:
		// "a.b.GetList" matches a key "svc.GetList". Commands without a dot get no fallback.
		String rspClassName = rspConfigMap.get(cmd);
		if (rspClassName == null)
		{
			String[] str = cmd.split("\\.");
			if (str.length > 1)
			{
				String cmdPostfix = str[str.length - 1];
				for(String key : rspConfigMap.keySet())
				{
					if (key.indexOf(cmdPostfix) != -1)
					{
						rspClassName = rspConfigMap.get(key);
					}
				}
			}
		}
		if (rspClassName == null)
		{
			String logStr = "cmd 【" + cmd + "】no_map_rsp_PBObject!";
			SendMessageTOPC(logStr);
			LogUtils.i(logTag, "cmd " + cmd + "no map rsp PBObject!");
			logRecv(cmd,errorCode,"\n找不到该命令的回包配置，无法解包",callback,useTime,newBuf.length);

			return newBuf;
		}

		Class<?> rspClass = null;
		String tmpClassName = rspClassName;
		Object rspInstance = null;
		// Up to three attempts; each failure turns the last '.' into '$' so nested classes
		// resolve: "p.Outer.Inner", then "p.Outer$Inner", then "p$Outer$Inner".
		for(int i=0;i<3;i++)
		{
			try
			{
				rspClass = Class.forName(tmpClassName);
				rspInstance = rspClass.newInstance();
				break;
			} catch (Exception e) {
				// 创建失败时按内部类的名字再试
			}
			int idx = tmpClassName.lastIndexOf('.');
			if (idx > 0)
			{
				String prefix = tmpClassName.substring(0,idx);
				String postfix = tmpClassName.substring(idx+1,tmpClassName.length());
				tmpClassName = prefix + "$" + postfix;
			}
		}

		if (rspClass == null || rspInstance == null)
		{
			String logStr = "【错误！】解析["+cmd+"]时无法创建名为"+rspClassName+"的实例。请检查并修复<回包配置>该项目，然后重新连接再试。";
			SendMessageTOPC(logStr);
			logRecv(cmd,errorCode,"\n无法根据类名"+rspClassName+"创建类实例，无法解包。详情请查看输出",callback,useTime,newBuf.length);

			return newBuf;
		}

		// The response class must expose a public mergeFrom(byte[]); without it the bytes are
		// returned and nothing is reported.
		Method mergeFrom = null;
		Class[] parameterTypes = new Class[1];
		try
		{
			parameterTypes[0] = byte[].class;
			mergeFrom = rspClass.getMethod("mergeFrom", parameterTypes);
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		if (mergeFrom == null)
		{
			return newBuf;
		}

		// A parse failure is ignored, so the partly filled instance is still modified and
		// reported.
		try
		{
			Object []args = new Object[1];
			args[0] = newBuf;
			mergeFrom.invoke(rspInstance, args);
		}
		catch (Exception e)
		{
			// 解包失败时仍继续上报
		}

		byte[] modifyBuf = applyModifications(cmd,newBuf,rspInstance);
		// applyModifications returns the same array when nothing changed, so the identity test
		// detects modification; for modified or replayed bytes the reported time is replaced by
		// -2.
		sendRawRecvData(cmd,rspInstance,errorCode,callback,(newBuf == modifyBuf && !is_pb_replay)?useTime:-2,modifyBuf);
		return modifyBuf;
	}

	//返回false代表不拦截
	static public boolean OnSendPB(String cmd,int dwTimeout, Object obj,byte[] sendbuf,String callback)
	{
		// Returns true only when the request was forwarded to the virtual server, telling the
		// caller it is intercepted.
		if (!debugEnabled)
		{//进行协议调试功能的初始化
			ensureServerStarted();
			return false;
		}
		if (!AndroidToWindowsTransfer.isConnectedTOPC())
		{
			return false;
		}

		// An empty response map means the PC has not sent its configuration yet.
		if(rspConfigMap.isEmpty())
		{
			return false;
		}

		String colorTip = "【send wns code:" + dwTimeout + "callback:" + callback;
		// A null buffer selects the send rules; obj is changed in place and the returned bytes
		// only tag the list entry.
		byte[] modifyBuf = applyModifications(cmd,null,obj);
		if (modifyBuf != null)
		{
			colorTip+=" send_modifyed!";
		}
		colorTip+="】\n";
		String sendListDetail = colorTip + PbDumper.typeToString("", obj);

		AndroidToWindowsTransfer.insertToList("wns", callback, cmd, AndroidToWindowsTransfer.ITEM_COLOR.COLOR_WARRING,false,sendListDetail);
		if (virtualServerCmds.contains(cmd))
		{
			byte[] data = null;

			// Frame is "req <cmd> " followed by the raw request. Example: cmd "x.y" with a 3-byte
			// body gives an 8-byte prefix and an 11-byte frame.
			byte[] prefix = ("req " + cmd + " ").getBytes();
			int dataLen = prefix.length + sendbuf.length;
			data = new byte[dataLen];
			for(int i = 0;i < data.length;i ++)
			{
				if (i < prefix.length)
				{
					data[i] = prefix[i];
				}
				else
				{
					data[i] = sendbuf[i - prefix.length];
				}
			}
			AndroidToWindowsTransfer.sendFrame(data);
			LogUtils.i(logTag, "请求virtual server 回复: " + cmd);

			return true;
		}

		return false;
	}

	static public void RegeditPCCommandListener(AndroidDebugAndDevelopHelper.IPCCommandListener listener)
	{
		commandListeners.add(listener);
	}

	static public void UnRegeditPCCommandListener(AndroidDebugAndDevelopHelper.IPCCommandListener listener)
	{
		// Removes by identity, including every duplicate registration of the same listener.
		Iterator<IPCCommandListener> it = commandListeners.iterator();
		while (it.hasNext())
		{
			if (it.next() == listener)
			{
				it.remove();
			}
		}
	}

	/**
	 * 向PC端发送一条自定义日志
	 * @param logStr 将在PC端输出的日志字符串
	 */
	static public void SendMessageTOPC(String logStr)
	{
		AndroidToWindowsTransfer.sendMessageToOutput(logStr);
	}

	/**
	 * 解析配置的cmd与回包的类的映射关系
	 * @param rspConfig
	 */
	static private void parseRspConfig(String rspConfig)
	{
		// Each line must be "command className" with exactly one space; later duplicates override
		// earlier ones. Bad lines longer than 4 characters are reported to the PC, shorter ones
		// dropped silently. The hello message then shows the PC the resulting count.
		rspConfigMap.clear();
		String[] rspItems = rspConfig.split("\n");
		for(String it : rspItems)
		{
			String[] pair = it.split(" ");
			if(pair.length == 2)
			{
				rspConfigMap.put(pair[0],pair[1]);
			}
			else
			{
				if(it.length() > 4)
				{
					SendMessageTOPC("无法解析回包配置: " + it);
				}
			}
		}
		LogUtils.i(logTag, "初始化回包解包配置表完毕。成功配置的表项数:" + rspConfigMap.size());
		sendHelloToPC();
	}

	static private void handlePcCommand(final String cmd,final String param)
	{
		// These four commands are handled here directly; everything else goes to the task posted
		// at the end.
		if (cmd.equals("rsp_map"))
		{
			parseRspConfig(param);
		}
		else if(cmd.equals("map"))
		{
			virtualServerCmds.clear();
			// Replaces the set with the space-separated command names in param.
			String category[] = param.split(" ");
			for(int i = 0;i < category.length;i ++)
			{
				virtualServerCmds.add(category[i]);
			}
			LogUtils.i(logTag, "初始化virtual server 命令字个数:" + virtualServerCmds.size());
			SendMessageTOPC("virtual server transpond cmd count:" + virtualServerCmds.size());
			return;
		}
		else if(cmd.equals("replay_and_modify_send"))
		{
			// Expects "cmdName rule1;rule2"; the rules are only taken when the second token has a
			// ':' after its first character.
			String[] tmp = param.split(" ");
			String cmdName = tmp[0];
			if (tmp[1].indexOf(':') > 0)
			{
				String modifyRule = tmp[1];
				String[] modifyKeys = modifyRule.split(";");
				if (modifySendRules == null)
				{
					modifySendRules = new HashMap<String, List<String>>();
				}
				List<String> keyList = new ArrayList<String>();
				keyList.addAll(Arrays.asList(modifyKeys));
				List<String> oldRule = modifySendRules.get(cmdName);
				// Rules accumulate across repeated commands for the same name.
				if (oldRule != null)
				{
					oldRule.addAll(keyList);
					keyList = oldRule;
				}

				modifySendRules.put(cmdName, keyList);
				LogUtils.i(logTag, "modify send package:" + cmdName);
				SendMessageTOPC("成功设置 modify send package:" + cmdName);
			}
			return;
		}
		else if(cmd.equals("replay_and_modify_recv"))
		{
			// Expects "cmdName [rules] base64"; with three or more tokens the last one is decoded
			// as the replay package. Example: "svc.Cmd f:1 QUJD" stores both a rule and a replay.
			String[] tmp = param.split(" ");
			String cmdName = tmp[0];

			if (tmp.length > 2)
			{
				if (replayRecvPackages == null)
				{
					replayRecvPackages = new HashMap<String, byte[]>();
				}
				replayRecvPackages.put(cmdName, Base64Util.decode(tmp[tmp.length - 1].getBytes(), Base64.DEFAULT));
				LogUtils.i(logTag, "replay package:" + cmdName);
			}

			if (tmp.length > 1 && tmp[1].indexOf(':') > 0)
			{
				String modifyRule = tmp[1];
				String[] modifyKeys = modifyRule.split(";");
				if (modifyRecvRules == null)
				{
					modifyRecvRules = new HashMap<String, List<String>>();
				}
				List<String> keyList = new ArrayList<String>();
				keyList.addAll(Arrays.asList(modifyKeys));
				List<String> oldRule = modifyRecvRules.get(cmdName);
				if (oldRule != null)
				{
					oldRule.addAll(keyList);
					keyList = oldRule;
				}

				modifyRecvRules.put(cmdName, keyList);
				LogUtils.i(logTag, "modify package:" + cmdName);
			}
			SendMessageTOPC("成功设置modify/replay recv package:" + cmdName);
			return;
		}

		// Listeners see the command first, then built-in actions are matched by prefix or name.
		Runnable task = new Runnable()
		{
			@Override
			public void run()
			{
				Log.e(logTag, "Recv PC Cmd: " + cmd);
				for (IPCCommandListener listener : commandListeners)
				{// 模块相关命令
					listener.OnRecvPCCommand(cmd, param);
				}
				if (cmd.startsWith("tencentedu"))
				{
					LocalUri.jumpToEduUri(param);
				}
				else if (cmd.equals("clear_modify_and_replay"))
				{
					replayRecvPackages = null;
					modifyRecvRules = null;
					modifySendRules = null;
					Tips.showToast("清空已经生效的篡改/回放");
				}
				else if (cmd.startsWith("test_push_course"))
				{
					try {
						// param is spliced into Android's intent URI syntax, so it must hold the
						// ';'-separated extras; "end" closes the fragment and getStringExtra reads
						// title, content and ids.
						Intent intent = Intent.parseUri("intent://foobar/#Intent" + param + "end", 0);
						PushCourseReminderController controller = new PushCourseReminderController();
						CSPush.PushInfo pushInfo = new CSPush.PushInfo();
						UniAttribute testPackage = new UniAttribute();
						testPackage.setEncodeName("UTF-8");
						testPackage.put("title", intent.getStringExtra("title"));
						testPackage.put("content", intent.getStringExtra("content"));
						testPackage.put("course_Id", intent.getStringExtra("courseid"));
						testPackage.put("term_Id", intent.getStringExtra("termid"));
						testPackage.put("pushtype", "999888777");
						testPackage.put("startTime", "999999998887777");
						testPackage.put("lesson", "随便一个课程名称，不影响测试");
						testPackage.put("lesson_id", "");
						testPackage.put("endTime", "0");
						// uin is only added when the current account has an asset account id.
						if (AppRunTime.getInstance().getCurrentAccountData().getAssetAccountId() != null) {
							testPackage.put("uin", AppRunTime.getInstance().getCurrentAccountData().getAssetAccountId());
						}
						pushInfo.setData(testPackage.encode());
						controller.onNotify(null, pushInfo, PushModule.ICSPushNotify.NOTIFY_DISPLAY.DISPLAY_IN_EITHER);
					} catch (Exception e) {
						e.printStackTrace();
						SendMessageTOPC("执行失败：" + e.toString());
					}
				}
				else if (cmd.startsWith("test_push_operation"))
				{
					try {
						Intent intent = Intent.parseUri("intent://foobar/#Intent" + param + "end", 0);
						OperationMsgPushController controller = new OperationMsgPushController();
						CSPush.PushInfo pushInfo = new CSPush.PushInfo();
						UniAttribute testPackage = new UniAttribute();
						testPackage.setEncodeName("UTF-8");
						testPackage.put("title", intent.getStringExtra("title"));
						testPackage.put("message", intent.getStringExtra("message"));
						testPackage.put("url", intent.getStringExtra("url"));
						pushInfo.setData(testPackage.encode());
						controller.onNotify(null, pushInfo, PushModule.ICSPushNotify.NOTIFY_DISPLAY.DISPLAY_IN_BACKGROUND);
					} catch (Exception e) {
						e.printStackTrace();
						SendMessageTOPC("执行失败：" + e.toString());
					}
				}
			}
		};
		// Runs on the UI thread because the actions show toasts and start pages.
		ThreadMgr.getInstance().getUIThreadHandler().post(task);
	}

	static private void sendHelloToPC()
	{
		// Reports the app version, the number of configured response classes and the device id
		// from DevicePrivacyInfo.
		String pcLog = "Hello From APP! appVer:[" + VersionUtils.getVersionName() + "] " +
				"RecvConfigCount:[" + rspConfigMap.size() + "] " +
				"Imei: " + DevicePrivacyInfo.getInstance().getQIMEI() + "\n";
		SendMessageTOPC(pcLog);
	}

	static private void logRecv(String cmd,int errorCode,Object obj,String callback,long useTime,long packageLen)
	{
		// Header line before the dumped object; a nonzero error code switches the entry to the
		// error colour.
		String colorTip = "【recv wns code:" + errorCode + " use time:" + useTime + " packege len:" + packageLen + "】\n";
		String listDetail = colorTip + PbDumper.typeToString("", obj);
		AndroidToWindowsTransfer.ITEM_COLOR color = (errorCode == 0)? AndroidToWindowsTransfer.ITEM_COLOR.COLOR_NORMAL: AndroidToWindowsTransfer.ITEM_COLOR.COLOR_ERROR;
		AndroidToWindowsTransfer.insertToList("wns", callback, cmd, color, true, listDetail);
	}

	static private void ensureServerStarted()
	{
		// Three gates: debug switch nonzero, setInAppProgress called, not yet enabled.
		// debugEnabled is set before the server starts, so later calls never retry.
		if (KernelConfig.DebugConfig.debugSwitch == 0)
		{
			return;
		}
		if (!inAppProgress)
		{
			return;
		}

		if (debugEnabled)
		{
			return;
		}

		debugEnabled = true;
		AndroidToWindowsTransfer.IPCCommandListener listener = new AndroidToWindowsTransfer.IPCCommandListener()
		{
			@Override
			public void onConnectedToPC()
			{
				// On connect, registers the PC's controls and list categories, then requests the
				// response map, which comes back as the "rsp_map" command into parseRspConfig.
				AndroidToWindowsTransfer.init_SetTitle("腾讯课堂Android版");
				AndroidToWindowsTransfer.init_AddControl("enter_wns_test_env", AndroidToWindowsTransfer.CONTROL_TYPE.TYPE_CHECKBOX, KernelConfig.DebugConfig.wnsTestEnv == 1);
				AndroidToWindowsTransfer.init_AddControl("keep_screen_on", AndroidToWindowsTransfer.CONTROL_TYPE.TYPE_CHECKBOX, false);
				AndroidToWindowsTransfer.init_AddControl("open_debug_activity", AndroidToWindowsTransfer.CONTROL_TYPE.TYPE_BUTTON, false);
				AndroidToWindowsTransfer.init_AddListCategory("wns", true);
				AndroidToWindowsTransfer.init_AddListCategory("data_report", false);
				AndroidToWindowsTransfer.sendCmdTOPC("get_rsp_map", " ");

			}

			@Override
			public void onRecvPCCommand(final String cmd, final String param)
			{
				// Posting to the UI thread means handlePcCommand and the tables it changes are
				// touched from one thread.
				ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable()
				{
					@Override
					public void run()
					{
						handlePcCommand(cmd, param);
					}
				});
			}

			@Override
			public void onRecvPCControlCommand(final String name, final boolean checkbox)
			{
				ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable()
				{
					@Override
					public void run()
					{
						if (name.equals("enter_wns_test_env"))
						{
							if (checkbox)
							{
								Tips.showToast("进入WNS测试环境");
							}
							else
							{
								Tips.showToast("退出WNS测试环境");
							}
						}
						else if (name.equals("open_debug_activity"))
						{
							// Only turns on BuildDef.debugMode.
							BuildDef.debugMode = true;
						}
						else if(name.equals("keep_screen_on"))
						{
							if(checkbox)
							{
								Tips.showToast("APP前台时屏幕常亮");
								// Each check acquires the shared lock again; unchecking releases
								// only when a lock was created.
								if(screenWakeLock != null)
								{
									screenWakeLock.acquire();
								}
								else
								{
									PowerManager powerManager = (PowerManager)AppRunTime.getInstance().getApplication().getSystemService(Context.POWER_SERVICE);
									screenWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,"EduKeepScreenOn");
									screenWakeLock.acquire();
								}
							}
							else
							{
								if(screenWakeLock != null)
								{
									screenWakeLock.release();
									Tips.showToast("取消屏幕常亮");
								}
							}
						}
					}
				});
			}
		};
		AndroidToWindowsTransfer.RunSocketServerOnce(listener,null);
	}

	private static void sendRawRecvData(final String cmd, final Object obj, final int errorCode, final String callback, final long useTime, final byte[] recvBuf)
	{
		// Posted to the sub thread so Base64 encoding and sending the raw bytes happen off the
		// caller's thread; a null buffer sends an empty string and length 0.
		ThreadMgr.getInstance().getSubThreadHandler().post(new Runnable()
		{
			@Override
			public void run()
			{//发送原始recv包数据
				int recvLen = recvBuf == null ? 0 : recvBuf.length;
				logRecv(cmd,errorCode,obj,callback,useTime,recvLen);
				String recvDataLog = "raw_recv_data:" + callback;
				AndroidToWindowsTransfer.sendCmdTOPC(recvDataLog, recvBuf == null ? "" : Base64.encodeToString(recvBuf, Base64.DEFAULT));
			}
		});
	}

	/**
	 * A null recvBuf means send direction. Returns recvBuf itself when that direction or command
	 * has no rules, which OnRevcPB's identity check relies on. Otherwise applies every rule in
	 * order to obj in place and returns obj's toByteArray, or recvBuf if that call fails.
	 */
	private static byte[] applyModifications(String cmd, byte []recvBuf, Object obj)
	{
		if (recvBuf != null && modifyRecvRules == null)
		{
			return recvBuf;
		}
		if (recvBuf == null && modifySendRules == null)
		{
			return recvBuf;
		}

		List<String> modifyRules = null;
		if (recvBuf != null)
		{
			modifyRules = modifyRecvRules.get(cmd);
		}
		else
		{
			modifyRules = modifySendRules.get(cmd);
		}

		if (modifyRules == null)
		{
			return recvBuf;
		}

		for(String rule: modifyRules)
		{
			applyFieldRule(obj, rule);
		}
		try
		{
			Method func = obj.getClass().getMethod("toByteArray");
			return (byte[]) func.invoke(obj);
		} catch (Exception e)
		{
			LogUtils.e(logTag,"modify pb call toByteArray faile!");
		}
		return recvBuf;
	}

	/**
	 * applyFieldRule (一个字段的修改请求)
	 * rule 格式
	 * 字段名:值
	 * 字段名.子字段名:值            嵌套对象中的字段
	 * 字段名[x].子字段名:值         列表中下标为x的元素，x从0开始
	 */
	private static void applyFieldRule(Object obj,String rule)
	{
		// Walks the path through public fields; a "[x]" segment reads the field, then calls
		// get(x). Example: "items[1].name:abc" reads items, calls get(1), reads name, then tries
		// name.set("abc"). Only the text between the first and second ':' is used as the value.
		Object tmpObj = obj;
		String []subFields = rule.split(":");
		if(subFields.length < 2)
		{//规则值不正确
			return ;
		}
		String [] groups = subFields[0].split("\\.");
		if(groups.length == 0)
		{
			groups = new String[1];
			groups[0] = subFields[0];
		}

		for(String it: groups)
		{
			// Empty segments from leading or doubled dots are skipped.
			if (it.isEmpty())
			{
				continue;
			}
			try
			{
				Field field;
				Method mtd;
				Class []parameterTypes = new Class[1];
				int pos = it.indexOf('[');
				if (pos > 0)
				{
					field = tmpObj.getClass().getField(it.substring(0, pos));
					tmpObj = field.get(tmpObj);

					String tmp = it.substring(pos + 1);
					tmp = tmp.substring(0, tmp.indexOf(']'));

					parameterTypes[0] = int.class;
					mtd = tmpObj.getClass().getMethod("get", parameterTypes);
					Object []params = new Object[1];
					params[0] = Integer.valueOf(tmp);
					tmpObj = mtd.invoke(tmpObj, params);
				}
				else
				{
					field = tmpObj.getClass().getField(it);
					tmpObj = field.get(tmpObj);
				}
			}
			catch (Exception e)
			{
				// A failed segment keeps whichever object was last reached, and the walk continues
				// from there.
				e.printStackTrace();
			}
		}

		//修改路径确认好，开始修改
		Method mtd;
		Class []parameterTypes;

		// A null at the end of the path leaves the object unchanged.
		if (tmpObj == null)
		{
			return;
		}
		try
		{
			parameterTypes = new Class[1];
			parameterTypes[0] = String.class;
			mtd = tmpObj.getClass().getMethod("set", parameterTypes);

			Object []params = new Object[1];
			params[0] = subFields[1];
			mtd.invoke(tmpObj, params);
		}
		catch (Exception e1)
		{
			// The setter is tried with String, then int, then long parameters; a value that
			// doesn't parse as a number falls through to the next attempt.
			try
			{
				parameterTypes = new Class[1];
				parameterTypes[0] = int.class;
				mtd = tmpObj.getClass().getMethod("set", parameterTypes);

				Object []params = new Object[1];
				params[0] = Integer.valueOf(subFields[1]);
				mtd.invoke(tmpObj, params);
			}
			catch (Exception e2)
			{
				try
				{
					parameterTypes = new Class[1];
					parameterTypes[0] = (Class) long.class;
					mtd = tmpObj.getClass().getMethod("set", parameterTypes);

					Object []params = new Object[1];
					params[0] = Long.valueOf(subFields[1]);
					mtd.invoke(tmpObj, params);
				}
				catch (Exception e)
				{
					// Reached only when all three setter shapes fail.
					LogUtils.assertCondition(false, logTag, "unsupport type:" + tmpObj.getClass());
				}
			}
		}
	}

	public static void onJSCall(String method, String uiElementId, String param,boolean result)
	{

	}

	/**
	 * Stays false until setInAppProgress; ensureServerStarted does nothing before then.
	 */
	private static boolean inAppProgress = false;
	/**
	 * Must be called before the first send or receive for the debug server to start; nothing
	 * resets it.
	 */
	static public void setInAppProgress()
	{
		AndroidDebugAndDevelopHelper.inAppProgress = true;
	}
}
