/*
 * Sends module-update telemetry. Report starts a background thread that refreshes LocalInfo
 * through LoadConfig.SaveLocalInfo and, for a sampled share of calls, sends a key-value event
 * through WDKService. It then builds a binary packet and writes it over a new TCP connection to
 * serverHost:serverPort. The packet is a 22-byte header followed by 14 fields, each a
 * little-endian id, a length and a value, with lengths and offsets computed by hand in
 * buildPacket. Failures are logged or swallowed, and the caller gets no result.
 */
package com.tencent.moduleupdate;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.omg.WDK.player.WDKService;
import com.tencent.qqlive.mediaplayer.report.AdMonitor;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Properties;
import java.util.Random;

/**
 * 模块更新上报接口
 * 
 */
public class ReportInfo {
	private static final String SOURCE_FILE = "ReportInfo.java";
	/**
	 * Event name passed to WDKService.trackCustomKVEvent with every MTA report.
	 */
	public static final String reportCommand = "boss_cmd_moduleupdate";
	
	private static final String KEY_ERR_CODE = "err_code";
	private static final String KEY_APP = "app";
	private static final String KEY_PROXY_VER = "proxy_ver";
	private static final String KEY_DOWN_SPEED = "down_speed";
	private static final String KEY_DEVID = "devid";
	private static final String KEY_GUID = "guid";
	private static final String KEY_REPORT_TYPE = "report_type";
	private static final String KEY_STEP = "step";
	private static final String KEY_SERVER_TYPE = "server_type";
	private static final String KEY_PROXY_VER_BEFORE = "proxy_ver_before";
	private static final String KEY_PROXY_VER_AFTER = "proxy_ver_after";
	private static final String KEY_SO_FILE_NAME = "so_file_name";
	private static final String KEY_SDK_VER = "sdk_ver";
	private static final String KEY_BIZ_TYPE = "biz_type";
	
	private Socket reportSocket;
	
	private LoadConfig loadConfig;
	
	/**
	 * Destination of every binary report; this class has no setter for the host or the port.
	 */
	private String serverHost = "report.example";
	private int serverPort = 1863;
	
	private Context context;
	/**
	 * Percent of Report calls that also send the MTA event; the default of 0 sends none.
	 */
	private int randomMtaPercent = 0;
	private Random random = new Random();
	
	public ReportInfo() {
		context = null;
		randomMtaPercent = 0;
	}

	/**
	 * A value of 0 or less disables MTA reports, and 100 or more sends one with every Report call.
	 */
	public void setRandomMTAReport(int randomPercent) {
		randomMtaPercent = randomPercent;
	}
	
	public void setContext(Context cxt) {
		context = cxt;
	}
	
	public void setLoadConfig(LoadConfig loadConfig) {
		this.loadConfig = loadConfig;
	}
	
	/**
	 * Creates a new LoadConfig on first use when setLoadConfig was not called; that instance is
	 * kept for later reports.
	 */
	private LoadConfig getLoadConfig() {
		if (loadConfig == null) {
			loadConfig = new LoadConfig();
		}
		
		return loadConfig;
	}
	
	/**
	 * Builds a Properties map of the common fields plus this event's values, and sends it only
	 * when a context is set; without a context nothing is sent or logged. Exceptions from
	 * WDKService are swallowed, and the completion log is written even when the send threw.
	 */
	public void MTAReport(int errCode, int reportType, int step, int serverType, 
			String proxyVerBefore, String proxyVerAfter, String soFileName, int speed) {
		
		Properties properties = new Properties();		
		fillCommonProperties(properties);
		properties.put(KEY_ERR_CODE, String.valueOf(errCode));
        properties.put(KEY_REPORT_TYPE, String.valueOf(reportType));
        properties.put(KEY_STEP, String.valueOf(step));
        properties.put(KEY_SERVER_TYPE, String.valueOf(serverType));
        properties.put(KEY_PROXY_VER_BEFORE, proxyVerBefore);
        properties.put(KEY_PROXY_VER_AFTER, proxyVerAfter);
        properties.put(KEY_SO_FILE_NAME, soFileName);
        properties.put(KEY_DOWN_SPEED, speed);
            
        if (context != null) {
        	try {
        		WDKService.trackCustomKVEvent(context, reportCommand, properties, AdMonitor.getReportSpec());
			} catch (Exception e) {
			}
            
            LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate", "[MTAReport] 上报完成 :" + soFileName);
        }
	}
	
	/**
	 * Adds the six fields shared with the binary packet: app version, proxy version literal,
	 * device id, GUID, SDK version, and app id as biz type. Properties is a Hashtable, so a null
	 * value from LocalInfo makes put throw a NullPointerException.
	 */
	private void fillCommonProperties(Properties properties) {
		properties.put(KEY_APP, getLoadConfig().getLocalInfo().getAppVersionNameString());
		properties.put(KEY_PROXY_VER, "1.0.0.19");
		properties.put(KEY_DEVID, getLoadConfig().getLocalInfo().getDeviceIDString());
		properties.put(KEY_GUID, getLoadConfig().getLocalInfo().getGuidString());
		properties.put(KEY_SDK_VER, getLoadConfig().getLocalInfo().getSdkVersionString());
		properties.put(KEY_BIZ_TYPE, getLoadConfig().getLocalInfo().getAppIDString());
	}
	
	/**
	 * Returns at once; each call runs its work on a new thread in this order: refresh LocalInfo,
	 * maybe send the MTA event, then build and send the packet. Any Throwable inside the thread is
	 * swallowed, so a failed build just skips the send. The outer catch only sees failures to
	 * start the thread.
	 */
	public void Report(final int errCode, final int reportType, final int step, final int serverType, 
			final String proxyVerBefore, final String proxyVerAfter, final String soFileName, final int downSpeed) {
		try {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					// Runs first so LocalInfo holds current identifiers before the properties and
					// the packet read them; after its first success it returns at once.
					getLoadConfig().SaveLocalInfo();
					
					// nextInt(100) yields 0 to 99, so with randomMtaPercent set to 30 the values 0
					// to 29 pass, which is about 30 percent of calls. An MTA failure has its own
					// catch, so the binary report still goes out.
					try {
						// 上报MTA
						if (random.nextInt(100) < randomMtaPercent) {
							try {
								MTAReport(errCode, reportType, step, serverType, proxyVerBefore, 
										proxyVerAfter, soFileName, downSpeed);
							} catch (Throwable mtaErr) {
							}
						}
						
						byte[] reportData = buildPacket(errCode, reportType, step, serverType, proxyVerBefore, 
								proxyVerAfter, soFileName, downSpeed);
						
						// The return value of sendPacket is ignored; its errors are only logged.
						sendPacket(reportData, serverHost, serverPort);
					} catch (Throwable err) {
						
					}
				}
			}).start();
			
		} catch (Throwable err) {
			LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate", "[Report] 上报发生错误 " + err.toString());
		}	
	}
	
	/*
	* 构建完整网络流包
	* return data
	** ************************************ */
	private byte[] buildPacket(int errCode, int reportType, int step, int serverType, 
			String proxyVerBefore, String proxyVerAfter, String soFileName, int downSpeed) {
		// putInt and putShort write big-endian and putShortSmall writes little-endian, so the
		// header mixes both byte orders, while every body field uses little-endian.
		byte[] head_header = putInt(11223344);
		byte[] head_version = putShort((short) 31);
		byte[] head_client_type = putShortSmall((short) 2);
		byte[] head_encrypt_type = putShort((short) 2);
		// head_body
		byte[] field_err_code = encodeIntField((short) 3101, (short) 4, errCode);
		// Sums the byte length of each body field as it is built. This short is used below for
		// both the body-length field and the total length.
		short totalLength = 0;
		totalLength += field_err_code.length;
		// The length passed is the string's char count, which equals its byte count only for
		// single-byte text; see encodeStringField.
		byte[] field_app = encodeStringField((short) 3102,
				(short) getLoadConfig().getLocalInfo().getAppVersionNameString().length(),
				getLoadConfig().getLocalInfo().getAppVersionNameString());
		totalLength += field_app.length;
		byte[] field_proxy_ver = encodeStringField((short) 3103,
				(short) 8, "1.0.0.19");
		totalLength += field_proxy_ver.length;
		byte[] field_down_speed = encodeIntField((short) 3104, (short) 4, downSpeed);
		totalLength += field_down_speed.length;
		byte[] field_devid = encodeStringField((short) 10,
				(short) getLoadConfig().getLocalInfo().getDeviceIDString().length(), getLoadConfig().getLocalInfo().getDeviceIDString());
		totalLength += field_devid.length;
		byte[] field_guid = encodeStringField((short) 7,
				(short) getLoadConfig().getLocalInfo().getGuidString().length(), getLoadConfig().getLocalInfo().getGuidString());
		totalLength += field_guid.length;
		byte[] field_report_type = encodeIntField((short) 3105, (short) 4, reportType);
		totalLength += field_report_type.length;
		byte[] field_step = encodeIntField((short) 3106, (short) 4, step);
		totalLength += field_step.length;
		byte[] field_server_type = encodeIntField((short) 3107, (short) 4, serverType);
		totalLength += field_server_type.length;
		
		// 变长
		short length= 0;
		short length1= 0;
		short length2= 0;
		byte[] field_proxy_ver_before = null;
		byte[] field_proxy_ver_after = null;
		byte[] field_so_file_name = null;
		// A null or empty optional string becomes a zero-length field with no value bytes, so it
		// still takes 4 bytes for its id and length.
		if (TextUtils.isEmpty(proxyVerBefore)) {
			length1 = 0;
		} else {
			length1 = (short) proxyVerBefore.length();
		}
		field_proxy_ver_before = encodeStringField((short) 3108, length1, proxyVerBefore == null ? "" : proxyVerBefore);
		totalLength += field_proxy_ver_before.length;
		if (TextUtils.isEmpty(proxyVerAfter)) {
			length = 0;
		} else {
			length = (short) proxyVerAfter.length();
		}
		field_proxy_ver_after = encodeStringField((short) 3109, length, proxyVerAfter == null ? "" : proxyVerAfter);
		totalLength += field_proxy_ver_after.length;
		if (TextUtils.isEmpty(soFileName)) {
			length2 = 0;
		} else {
			length2 = (short) soFileName.length();
		}
		field_so_file_name = encodeStringField((short) 3110, length2, soFileName == null ? "" : soFileName);
		totalLength += field_so_file_name.length;
		
		byte[] field_sdk_ver = encodeStringField((short) 3111, 
				(short) getLoadConfig().getLocalInfo().getSdkVersionString().length(),
				getLoadConfig().getLocalInfo().getSdkVersionString());
		totalLength += field_sdk_ver.length;
		
		// The app id string is parsed as an int. A non-numeric or null id throws here, and the
		// report thread then drops the whole packet.
		byte[] field_biz_type = encodeIntField((short) 80, (short) 4, Integer.valueOf(getLoadConfig().getLocalInfo().getAppIDString()));
		totalLength += field_biz_type.length;
		
		// head_header
		int totalLength_int = totalLength + 18 + 4;
		// Total length is the body plus the 22-byte header: the 4-byte total-length field and the
		// 18 header bytes after it. For example, a 150-byte body gives 172.
		byte[] head_total_length = putInt(totalLength_int); // head_total_length 4
		byte[] head_body_length = putShortSmall(totalLength); // head_body_length 2
		byte[] head_config_flag = putInt(331523825);
		// The 14 matches the fields copied into body below, so adding or removing a field needs
		// this count changed as well.
		byte[] head_reserve = putShortSmall((short) 14); // number of body fields, 2 bytes
		
		// head_header
		byte[] header = new byte[22];
		// Header layout by offset: 0 total length (4 bytes), 4 head_header (4), 8 version (2), 10
		// client type (2), 12 encrypt type (2), 14 body length (2), 16 config flag (4), 20 field
		// count (2). Together these fill all 22 bytes.
		System.arraycopy(head_total_length, 0, header, 0, head_total_length.length);
		System.arraycopy(head_header, 0, header, 0 + head_total_length.length, head_header.length);
		System.arraycopy(head_version, 0, header, 0 + head_total_length.length + head_header.length,
				head_version.length);
		System.arraycopy(head_client_type, 0, header, 0 + head_total_length.length + head_header.length
				+ head_version.length, head_client_type.length);
		System.arraycopy(head_encrypt_type, 0, header, 0 + head_total_length.length + head_header.length
				+ head_version.length + head_client_type.length, head_encrypt_type.length);
		System.arraycopy(head_body_length, 0, header, 0 + head_total_length.length + head_header.length
				+ head_version.length + head_client_type.length + head_encrypt_type.length, head_body_length.length);
		System.arraycopy(head_config_flag, 0, header, 0 + head_total_length.length + head_header.length
				+ head_version.length + head_client_type.length + head_encrypt_type.length + head_body_length.length,
				head_config_flag.length);
		System.arraycopy(head_reserve, 0, header, 0 + head_total_length.length + head_header.length
				+ head_version.length + head_client_type.length + head_encrypt_type.length + head_body_length.length
				+ head_config_flag.length, head_reserve.length);
		
		// body
		byte[] body = new byte[totalLength_int - 22];
		// Fields are copied in the order they were built. Each offset is the sum of the lengths
		// before it, and the last field ends exactly at totalLength.
		System.arraycopy(field_err_code, 0, body, 0, field_err_code.length);
		System.arraycopy(field_app, 0, body, field_err_code.length, field_app.length);
		System.arraycopy(field_proxy_ver, 0, body, field_err_code.length + field_app.length, field_proxy_ver.length);
		System.arraycopy(field_down_speed, 0, body, field_err_code.length + field_app.length + field_proxy_ver.length, field_down_speed.length);
		System.arraycopy(field_devid, 0, body, field_err_code.length + field_app.length + field_proxy_ver.length
				+ field_down_speed.length, field_devid.length);
		System.arraycopy(field_guid, 0, body, field_err_code.length + field_app.length + field_proxy_ver.length
				+ field_down_speed.length + field_devid.length, field_guid.length);
		System.arraycopy(field_report_type, 0, body, field_err_code.length + field_app.length + field_proxy_ver.length
				+ field_down_speed.length + field_devid.length + field_guid.length, field_report_type.length);
		System.arraycopy(field_step, 0, body, field_err_code.length + field_app.length + field_proxy_ver.length
				+ field_down_speed.length + field_devid.length + field_guid.length 
				+ field_report_type.length, field_step.length);
		System.arraycopy(field_server_type, 0, body, field_err_code.length + field_app.length + field_proxy_ver.length
				+ field_down_speed.length + field_devid.length + field_guid.length 
				+ field_report_type.length + field_step.length, field_server_type.length);
		System.arraycopy(field_proxy_ver_before, 0, body, field_err_code.length + field_app.length + field_proxy_ver.length
				+ field_down_speed.length + field_devid.length + field_guid.length
				+ field_report_type.length + field_step.length + field_server_type.length, field_proxy_ver_before.length);
		System.arraycopy(field_proxy_ver_after, 0, body, field_err_code.length + field_app.length + field_proxy_ver.length
				+ field_down_speed.length + field_devid.length + field_guid.length
				+ field_report_type.length + field_step.length + field_server_type.length
				+ field_proxy_ver_before.length, field_proxy_ver_after.length);
		System.arraycopy(field_so_file_name, 0, body, field_err_code.length + field_app.length + field_proxy_ver.length
				+ field_down_speed.length + field_devid.length + field_guid.length
				+ field_report_type.length + field_step.length + field_server_type.length
				+ field_proxy_ver_before.length + field_proxy_ver_after.length, field_so_file_name.length);
		System.arraycopy(field_sdk_ver, 0, body, field_err_code.length + field_app.length + field_proxy_ver.length
				+ field_down_speed.length + field_devid.length + field_guid.length
				+ field_report_type.length + field_step.length + field_server_type.length
				+ field_proxy_ver_before.length + field_proxy_ver_after.length
				+ field_so_file_name.length, field_sdk_ver.length);
		System.arraycopy(field_biz_type, 0, body, field_err_code.length + field_app.length + field_proxy_ver.length
				+ field_down_speed.length + field_devid.length + field_guid.length
				+ field_report_type.length + field_step.length + field_server_type.length
				+ field_proxy_ver_before.length + field_proxy_ver_after.length
				+ field_so_file_name.length + field_sdk_ver.length, field_biz_type.length);		       

		byte[] data = new byte[totalLength_int];
		System.arraycopy(header, 0, data, 0, header.length);
		System.arraycopy(body, 0, data, header.length, body.length);
		return data;
	}
	
	/**
	 * Opens a new socket for each report, writes the packet and closes it without reading any
	 * response. Every failure is logged, and 0 is returned in all cases.
	 */
	private int sendPacket(byte[] data, String serverIP, int serverPort) {

		Socket socket = null;
		try {
			socket = new Socket(serverIP, serverPort);
			OutputStream ou = socket.getOutputStream();
			ou.write(data);
			ou.close();

		} catch (UnknownHostException e) {
			LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate", "[sendReportData] 错误: " + e.toString());
		} catch (IOException e) {
			LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate", "[sendReportData] 错误: " + e.toString());
		} catch (Throwable e) {
			LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate", "[sendReportData] 错误: " + e.toString());
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}

		return 0;
	}

	/*
	* 编码String字段
	* @param fieldID 字段ID
	* @param valueLength 字段内容长度
	* @param value 字段内容
	* @return 字段内容byte[]
	* ************************************ */

	private byte[] encodeStringField(short fieldID, short valueLength, String value) {
		ByteBuffer bb = ByteBuffer.allocate(4 + valueLength);
		bb.put(putShortSmall(fieldID));
		bb.put(putShortSmall(valueLength));
		bb.put(value.getBytes());

		return bb.array();
	}

	// 编码int字段
	private byte[] encodeIntField(short fieldID, short valueLength, int value) {
		// Every caller passes 4 as the length, matching the 4 bytes putIntSmall writes, so each
		// int field is 8 bytes.
		ByteBuffer bb = ByteBuffer.allocate(4 + valueLength);
		bb.put(putShortSmall(fieldID));
		bb.put(putShortSmall(valueLength));
		bb.put(putIntSmall(value));
		return bb.array();
	}
	
	/** * @param v the value to be extends * @return the 2-byte reversed big endian */
	public byte[] putShort(short v) {
		// Big-endian: 31 gives {0x00, 0x1F}.
		byte[] b = new byte[2];
		b[0] = (byte) (v >> 8);
		b[1] = (byte) (v >> 0);
		return b;
	}
	
	/** * @param v the value to be extends * @return the 4-byte reversed big endian */
	public byte[] putInt(int v) {
		// Big-endian, high byte first: 0x01020304 gives {01, 02, 03, 04}.
		byte[] b = new byte[4];
		b[0] = (byte) (v >> 24);
		b[1] = (byte) (v >> 16);
		b[2] = (byte) (v >> 8);
		b[3] = (byte) (v >> 0);
		return b;
	}
	
	/**
	 * @param v
	 *            the value to be extends
	 * @return the 2-byte reversed little endian
	 */
	public byte[] putShortSmall(short v) {
		// Little-endian: 2 gives {0x02, 0x00}, and field id 3101 (0x0C1D) gives {0x1D, 0x0C}.
		byte[] b = new byte[2];
		b[1] = (byte) (v >> 8);
		b[0] = (byte) (v >> 0);
		return b;
	}
	
	/**
	 * @param v
	 *            the value to be extends
	 * @return the 4-byte reversed little endian
	 */
	public byte[] putIntSmall(int v) {
		// Little-endian: 0x01020304 gives {04, 03, 02, 01}.
		byte[] b = new byte[4];
		b[3] = (byte) (v >> 24);
		b[2] = (byte) (v >> 16);
		b[1] = (byte) (v >> 8);
		b[0] = (byte) (v >> 0);
		return b;
	}
}
