/*
 * Probes a list of server addresses for reachability and latency, then reports the results.
 * start() decides whether a run is due, using isTimeExpired() and the in-progress state, and only
 * then asks SessionManager for the address list. test() turns that list into report records and
 * tests them one by one on a pool thread, then hands them to SessionManager.reportSpeedTest. Each
 * record is tried first over raw TCP with a fixed ping packet, then as an HTTP POST sent directly,
 * then through the WAP proxy; each attempt fills in the latency fields and the retCmd result code.
 * updateSpeedTestState() records when a run happened and whether it succeeded, which drives the
 * next isTimeExpired() decision.
 */
package com.tencent.wns.speedtest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tencent.base.Global;
import com.tencent.base.data.Convert;
import com.tencent.base.os.WnsThreadPool;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.config.Settings;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_SERVICE.WnsReportTestIpInfo;
import com.tencent.wns.jce.QMF_SERVICE.WnsSpeedLatencyInfo;
import com.tencent.wns.jce.QMF_SERVICE.WnsSpeedTestIpInfo;
import com.tencent.wns.session.SessionManager;
import com.tencent.wns.util.BufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class SpeedTest
{
	/**
	 * Lazily created by getInstance(); the constructor needs Global's context to already be set.
	 */
	private static SpeedTest sTest = null;
	String TAG = SpeedTest.class.getName();

	/**
	 * Result codes written to the report's retCmd: zero for unknown, positive for the protocol
	 * that answered, negative for the stage or check that failed.
	 */
	private static final short HSCode_UNKNOWN = 0;
	private static final short HSCode_TCP_SUCC = 1;
	private static final short HSCode_HTTP_SUCC = 2;

	private static final short HSCode_WriteError = -1001;
	private static final short HSCode_ReadError = -1002;
	private static final short HSCode_ConnTimeout = -1003;
	private static final short HSCode_NotHttp = -1004;
	private static final short HSCode_ErrContentLen = -1005;
	private static final short HSCode_HandleStreamErr = -1006;
	private static final short HSCode_UrlError = -1007;

	/**
	 * Connect and read timeouts in milliseconds; test() overwrites both from settings before each
	 * run.
	 */
	private long testSpeedConnTime = 30000;
	private long testSpeedReqTimeOut = 20000;
	/**
	 * Upper bound on a length field read from a response; test() resets it to the setting, or to 2
	 * MB when the setting is not positive.
	 */
	private long maxPacketSize = 1024 * 1024 * 10;
	/**
	 * Number of bytes the TCP test reads before it inspects the response header.
	 */
	private int HEADER_LENGTH = 26;
	/**
	 * Length of the four-byte marker, which is also the offset of the 4-byte length field that
	 * follows it.
	 */
	private int WNS_HEAD_LENGTH = 4;
	/**
	 * Offset from the marker start of the 4-byte value stored as the report's clientip.
	 */
	private int WNS_HEAD_TO_UIN_LENGTH = 18;
	/**
	 * A read is rejected once the shared retry counter exceeds this value, so the fifth read in
	 * one TCP test fails even if it returned data.
	 */
	private int SOCKET_REWRITE_TIMES = 3;
	private int SOCKET_RECV_BUFFER = 100 * 1024;
	private int SOCKET_SEND_BUFFER = 100 * 1024;
	/**
	 * handleRead uses an 8 + 216 = 224 byte buffer: the first 8 bytes are checked for an HTTP
	 * status line, and the rest holds headers and the start of the body.
	 */
	private int TCP_PACKAGE_HEADER_LENGTH = 8;
	private int HTTP_PACKAGE_HEADER_LENGTH = 216;
	/**
	 * SharedPreferences file name and the keys that hold the last run time and its success flag.
	 */
	String speedTest = "speed_test";
	String speedTestDate = "speed_test_date";
	String speedTestResult = "speed_test_date_result";

	public final String TIME_FORMAT = "yyyy-MM-dd";
	/**
	 * Default intervals: a new run is due one day after a success, or one hour after a failure.
	 */
	private long ONE_DAY = 86400000L;
	private long ONE_HOUR = 3600000L;

	public enum TaskState {
		NotDone, InProgress, Done
	};

	public enum TestState {
		UNKNOW, CONNECT, WRITE, READ
	}

	/**
	 * Volatile because start() and updateSpeedTestState() may run on different threads.
	 */
	private volatile TaskState mState = TaskState.NotDone;

	private TelephonyManager mTelephonyMgr = null;
	private PhoneStateListener mPhoneStateListener;
	/**
	 * Latest GSM signal value from the listener; it is only used as text in the report's signal
	 * field.
	 */
	private int currentASU = 0;

	private int HONEYCOMB = Build.VERSION_CODES.HONEYCOMB;

	/**
	 * Time of the last run in milliseconds and whether it succeeded; loaded from preferences in
	 * the constructor.
	 */
	private long theOldDate = 0;
	private boolean theTestResult = true;

	/**
	 * Fixed probe payload, sent as is over TCP and as the HTTP body. buildPingPackage returns this
	 * shared static array itself, so writing into it would change every later probe.
	 */
	static byte[] sPingPackage = {'w', 'n', 's', 0x00, 0x00, 0x00, 0x00, 0x20, 0x02, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x01, 0x00, 0x02, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
	};

	/**
	 * Registers for signal-strength updates so currentASU stays current, then restores the last
	 * run time and result from preferences.
	 */
	public SpeedTest()
	{
		mTelephonyMgr = (TelephonyManager) Global.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		mPhoneStateListener = new PhoneStateListener()
		{

			@Override
			@SuppressLint("NewApi")
			public void onSignalStrengthsChanged(SignalStrength signalStrength)
			{
				currentASU = signalStrength.getGsmSignalStrength();
				super.onSignalStrengthsChanged(signalStrength);
			}
		};
		mTelephonyMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		SharedPreferences speedRecord = Global.getContext().getSharedPreferences(speedTest, Context.MODE_PRIVATE);
		theOldDate = speedRecord.getLong(speedTestDate, 0);
		theTestResult = speedRecord.getBoolean(speedTestResult, true);
	}

	private byte[] buildPingPackage()
	{
		return sPingPackage;
	}

	/**
	 * Copies byte by byte; indexes outside either array throw ArrayIndexOutOfBoundsException.
	 */
	private void copy(byte[] destination, int destinationOffset, byte[] source, int sourceOffset, int length)
	{
		int i = 0;
		while (i < length)
		{
			destination[destinationOffset++] = source[sourceOffset + i];
			i++;
		}

	}

	/**
	 * Returns the index just past the first match, or -1. Letters match case-insensitively through
	 * isEqualByte; for example, "wns\0" found at 10..13 gives 14. The loop starts at i = len - 1
	 * so that each window ends at i.
	 */
	private int findFormByte(byte[] recvData, byte[] bSearch)
	{
		WnsLog.d(TAG, "findFormByte recvData");
		for (int i = bSearch.length - 1; i < recvData.length; i++)
		{
			boolean bFound = true;
			for (int j = 0, len = bSearch.length; j < len; j++)
			{
				if ( !isEqualByte(recvData[i - len + j + 1], bSearch[j]))
				{
					bFound = false;
				}
			}
			if (bFound == true)
			{
				return i + 1;
			}
		}
		return -1;
	}

	/**
	 * Synchronized so that concurrent callers get the same instance.
	 */
	public static synchronized SpeedTest getInstance()
	{
		if (null == sTest)
		{
			sTest = new SpeedTest();
		}
		return sTest;
	}

	/**
	 * Returns a proxy only on a WAP network; otherwise null, and the HTTP test then connects
	 * directly.
	 */
	private ProxyInfo getProxyInfo()
	{
		if (NetworkDash.isWap())
		{
			return new ProxyInfo(getProxyIp(), getProxyPort());
		}
		return null;
	}

	/**
	 * Maps the stage reached before a socket error to a code; any failure during CONNECT is
	 * reported as a timeout.
	 */
	private void handleError(WnsReportTestIpInfo et, TestState state)
	{
		switch (state)
		{
		case CONNECT:
			et.setRetCmd(HSCode_ConnTimeout);
			break;
		case WRITE:
			et.setRetCmd(HSCode_WriteError);
			break;
		case READ:
			et.setRetCmd(HSCode_ReadError);
			break;
		default:
			et.setRetCmd(HSCode_UNKNOWN);
			break;
		}

	}

	/**
	 * Returns the bytes read, which is positive, on success, or 0 with retCmd set on failure. The
	 * response must start like HTTP, carry a Content-Length header, and contain a marker whose
	 * length field equals that Content-Length.
	 */
	private int handleRead(InputStream in, WnsReportTestIpInfo et) throws IOException
	{
		byte[] recvData = new byte[TCP_PACKAGE_HEADER_LENGTH + HTTP_PACKAGE_HEADER_LENGTH];
		int beg = 0;
		long readS = System.currentTimeMillis();
		do
		{
			int readLen = in.read(recvData, beg, TCP_PACKAGE_HEADER_LENGTH - beg);
			// beg is advanced before the sign check, but a negative read returns at once, so the
			// bad value is never used.
			beg += readLen;
			// Overwritten on each pass, so it ends as the time until the first 8 bytes had
			// arrived.
			et.latencyInfo.accepy = System.currentTimeMillis() - readS;
			if (readLen < 0)
			{
				WnsLog.w(TAG, "handleRead read package length = " + readLen);
				et.setRetCmd(HSCode_ReadError);
				return 0;
			}
		} while ((beg < TCP_PACKAGE_HEADER_LENGTH));

		if (isHttpHead(recvData) == false)
		{
			WnsLog.w(TAG, "no http header");
			et.setRetCmd(HSCode_NotHttp);
			return 0;
		}

		// Keeps reading until at least 216 bytes are in, so the headers and the start of the body
		// are in the buffer.
		do
		{
			int readLen = in.read(recvData, beg, TCP_PACKAGE_HEADER_LENGTH + HTTP_PACKAGE_HEADER_LENGTH - beg);
			beg += readLen;
			if (readLen < 0)
			{
				WnsLog.w(TAG, "handleRead read package length = " + readLen);
				et.setRetCmd(HSCode_ReadError);
				return 0;
			}
		} while ((beg < HTTP_PACKAGE_HEADER_LENGTH));

		// Search key for the header name; findFormByte matches it in any letter case.
		byte[] lenStr = new byte["Content-Length:".length()];
		copy(lenStr, 0, "Content-Length:".getBytes(), 0, "Content-Length:".length());

		// startIndex points just after the colon; readContentLength skips spaces and stops at CR.
		// A non-numeric value throws NumberFormatException, which the caller's catch of Exception
		// records as HSCode_UNKNOWN.
		int startIndex = findFormByte(recvData, lenStr);
		if (startIndex < 0)
		{
			et.setRetCmd(HSCode_ErrContentLen);
			String httpInfo = Convert.bytesToASCIIString(recvData, recvData.length > 512 ? 512 : recvData.length);
			WnsLog.i(TAG, "HTTP CONTENT : " + httpInfo);
			return 0;
		}
		int contentLen = readContentLength(recvData, startIndex);

		byte[] wnsHead = new byte[]
		{'w', 'n', 's', 0x00
		};

		// Subtracting the marker length moves from "just past the marker" back to its start; a
		// missing marker gives -1 - 4 = -5, which fails the check below.
		startIndex = findFormByte(recvData, wnsHead);

		startIndex -= WNS_HEAD_LENGTH;
		if (startIndex > -1 && (TCP_PACKAGE_HEADER_LENGTH + HTTP_PACKAGE_HEADER_LENGTH) >= startIndex)
		{
			// readHead returns 0 for a zero or oversized length field, so such packets always fail
			// this comparison.
			if (contentLen != readHead(recvData, startIndex))
			{
				et.setRetCmd(HSCode_ErrContentLen);
				return 0;
			}
			else
			{
				// clientip is only read when its 4 bytes fit in the buffer; for example, a marker
				// at 200 needs 200 + 18 + 4 = 222, which is within 224.
				if (recvData.length >= (startIndex + WNS_HEAD_TO_UIN_LENGTH + 4))
				{
					int clientip = Convert.bytesToInt(recvData, startIndex + WNS_HEAD_TO_UIN_LENGTH);
					et.clientip = clientip;
				}
			}
		}
		else
		{
			et.setRetCmd(HSCode_ErrContentLen);
			return 0;
		}

		// Time from the start of reading until the response was fully parsed.
		et.latencyInfo.downstram = System.currentTimeMillis() - readS;

		return beg;
	}

	/**
	 * With a proxy, Host carries the proxy address and the real target goes in x-online-host as
	 * ip:port. The buffer is sized exactly, so callers can use array() directly.
	 */
	private ByteBuffer httpPack(byte[] appData, String ip, int port, ProxyInfo proxyInfo)
	{
		WnsLog.d(TAG, "httpPack address = " + ip);
		StringBuilder httpHeader = new StringBuilder();
		httpHeader.append("POST /upload HTTP/1.1\r\n").append("User-Agent: Mozilla/4.0\r\n").append("Connection:keep-alive\r\n").append("Host:");
		if (proxyInfo != null)
		{
			httpHeader.append(proxyInfo.mIP);
			httpHeader.append("\r\nx-online-host:").append(ip).append(":").append(port);
		}
		else
		{
			httpHeader.append(ip);
		}
		int contentLen = appData.length;
		httpHeader.append("\r\nContent-Length:").append(contentLen).append("\r\n\r\n");
		byte[] httpHead = httpHeader.toString().getBytes();
		ByteBuffer retPack = ByteBuffer.allocate(httpHead.length + appData.length);
		retPack.put(httpHead);
		retPack.put(appData);
		retPack.flip();
		return retPack;
	}

	private static boolean isHttpHead(byte[] header)
	{
		return BufferUtil.isHttpHead(header);
	}

	/**
	 * The attempts share et, so each later attempt overwrites the latency fields and retCmd; the
	 * report shows the last attempt made. Off WAP, getProxyInfo is null and the third attempt
	 * repeats the direct HTTP test.
	 */
	private void testServer(WnsReportTestIpInfo et)
	{
		if (et == null)
		{
			return;
		}
		if (true == testServerForTcp(et, buildPingPackage()))
		{
			return;
		}
		else
		{
			if (true == testServerForHttp(et, buildPingPackage(), null))
			{
				return;
			}
			else
			{
				ProxyInfo proxyInfo = getProxyInfo();
				testServerForHttp(et, buildPingPackage(), proxyInfo);
			}
		}
	}

	/**
	 * state records the stage reached so that handleError can map a SocketException or IOException
	 * to a stage-specific code. Returns true only when handleRead returns more than 0, and then
	 * sets HSCode_HTTP_SUCC.
	 */
	private boolean testServerForHttp(WnsReportTestIpInfo et, byte[] appData, ProxyInfo proxyInfo)
	{
		Socket s = new Socket();
		TestState state = TestState.UNKNOW;
		try
		{
			InputStream in = null;
			OutputStream out = null;

			long nbeg = System.currentTimeMillis();
			String addr = "";
			if (proxyInfo != null)
			{
				WnsLog.i(TAG, "SendData open socket(HTTP) : mProxyIP = " + proxyInfo.mIP + " Domain = " + et.domain + " mProxyPort =" + proxyInfo.mPort);
				// addr is the target's textual address, used only in the HTTP headers; resolving a
				// domain here can throw UnknownHostException, which gives HSCode_UrlError.
				addr = (0 != et.ip) ? InetAddress.getByAddress(Convert.intToBytes(et.ip)).getHostAddress() : InetAddress.getByName(et.domain)
						.getHostAddress();
				state = TestState.CONNECT;
				s.connect(new InetSocketAddress(InetAddress.getByName(proxyInfo.mIP), proxyInfo.mPort), (int) testSpeedConnTime);
			}
			else
			{
				// The int address is converted through Convert.intToBytes; an ip of 0 means the
				// domain is resolved instead.
				String strIp = Convert.IPv4ToStr(Convert.intToBytes(et.ip));
				WnsLog.i(TAG, "SendData open socket(HTTP) : mServerIP = " + strIp + " Domain = " + et.domain + " mServerPort =" + et.port);
				InetAddress ipAddress = null;
				if (0 != et.ip)
				{
					if (isIpFormat(strIp) == true)
					{
						ipAddress = InetAddress.getByAddress(Convert.intToBytes(et.ip));
						addr = ipAddress.getHostAddress();
					}
					else
					{
						return false;
					}
				}
				else
				{
					ipAddress = InetAddress.getByName(et.domain);
					addr = ipAddress.getHostAddress();
				}

				state = TestState.CONNECT;
				InetSocketAddress sockAddress = new InetSocketAddress(ipAddress, et.port);
				s.connect(sockAddress, (int) testSpeedConnTime);
			}
			// nbeg was taken before name resolution, so connect time includes the DNS lookup.
			et.latencyInfo.conect = System.currentTimeMillis() - nbeg;
			s.setSoTimeout((int) testSpeedReqTimeOut);
			s.setSendBufferSize(SOCKET_SEND_BUFFER);
			s.setReceiveBufferSize(SOCKET_RECV_BUFFER);

			out = s.getOutputStream();
			in = s.getInputStream();
			byte[] packArray = httpPack(appData, addr, et.port, proxyInfo).array();
			state = TestState.WRITE;
			long upstreamlen = System.currentTimeMillis();
			out.write(packArray, 0, packArray.length);
			out.flush();
			et.latencyInfo.upstream = System.currentTimeMillis() - upstreamlen;
			state = TestState.READ;
			int recvLen = handleRead(in, et);
			if (0 < recvLen)
			{
				s.close();
				// Cleared after the explicit close so that finally does not close the socket
				// again.
				s = null;
				WnsLog.i(TAG, "SendData close socket (HTTP)");
				et.setRetCmd(HSCode_HTTP_SUCC);
				return true;
			}
			else
			{
				return false;
			}
		}
		catch (UnknownHostException uhe)
		{
			// UnknownHostException, SocketTimeoutException and SocketException are all IOException
			// subclasses, so they must be caught before the IOException clause to keep their
			// specific codes.
			et.setRetCmd(HSCode_UrlError);
			WnsLog.e(TAG, "IP:" + Convert.IPv4ToStr(Convert.intToBytes(et.ip)) + " port = " + et.port, uhe);
		}
		catch (SocketTimeoutException e)
		{
			et.setRetCmd(HSCode_ConnTimeout);
			WnsLog.e(TAG, "IP:" + Convert.IPv4ToStr(Convert.intToBytes(et.ip)) + " port = " + et.port, e);
			return false;
		}
		catch (SocketException e)
		{
			handleError(et, state);
			WnsLog.e(TAG, "IP:" + Convert.IPv4ToStr(Convert.intToBytes(et.ip)) + " port = " + et.port, e);
			return false;
		}
		catch (IOException ioe)
		{
			handleError(et, state);
			WnsLog.e(TAG, "IP:" + Convert.IPv4ToStr(Convert.intToBytes(et.ip)) + " port = " + et.port, ioe);
		}
		catch (Exception ex)
		{
			et.setRetCmd(HSCode_UNKNOWN);
			WnsLog.e(TAG, "IP:" + Convert.IPv4ToStr(Convert.intToBytes(et.ip)) + " port = " + et.port, ex);
		}
		catch (OutOfMemoryError om)
		{
			et.setRetCmd(HSCode_ReadError);
			WnsLog.e(TAG, "IP:" + Convert.IPv4ToStr(Convert.intToBytes(et.ip)) + " port = " + et.port, om);
		}
		finally
		{
			if (s != null)
			{
				try
				{
					s.close();
				}
				catch (IOException e)
				{
					WnsLog.e(TAG, "close socket fail", e);
				}
			}
		}

		return false;
	}

	/**
	 * Sends appData raw, reads a 26-byte header, and requires it to start with the marker in any
	 * case. It then reads the full packet length given at offset 4. Returns true with
	 * HSCode_TCP_SUCC only after the whole packet has arrived.
	 */
	private boolean testServerForTcp(WnsReportTestIpInfo et, byte[] appData)
	{
		Socket s = new Socket();
		TestState state = TestState.UNKNOW;
		// A null payload returns false with the socket closed and retCmd left as it was.
		if (null == appData)
		{
			try
			{
				s.close();
			}
			catch (IOException e2)
			{
				WnsLog.e(TAG, "close socket fail", e2);
			}
			return false;
		}
		try
		{
			InputStream in = null;
			OutputStream out = null;
			String strIp = Convert.IPv4ToStr(Convert.intToBytes(et.ip));
			WnsLog.i(TAG, "speed test IP = " + strIp + " Domain = " + et.domain + " port = " + et.port);

			long nbeg = System.currentTimeMillis();
			InetSocketAddress sockAddress = null;
			if (0 != et.ip)
			{
				if (isIpFormat(strIp) == true)
				{
					sockAddress = new InetSocketAddress(InetAddress.getByAddress(Convert.intToBytes(et.ip)), et.port);
				}
				else
				{
					return false;
				}
			}
			else
			{
				sockAddress = new InetSocketAddress(InetAddress.getByName(et.domain), et.port);
			}

			state = TestState.CONNECT;
			s.connect(sockAddress, (int) testSpeedConnTime);
			et.latencyInfo.conect = System.currentTimeMillis() - nbeg;
			s.setSoTimeout((int) testSpeedReqTimeOut);

			out = s.getOutputStream();
			state = TestState.WRITE;
			long upstreanv = System.currentTimeMillis();
			out.write(appData);
			out.flush();
			et.latencyInfo.upstream = System.currentTimeMillis() - upstreanv;
			byte[] recvData = new byte[HEADER_LENGTH];
			int readLen = 0;
			in = s.getInputStream();
			long downstreamv = System.currentTimeMillis();
			// beg: bytes received so far, retry: number of reads done
			int beg = 0;
			int retry = 0;
			do
			{
				state = TestState.READ;
				readLen = in.read(recvData, beg, HEADER_LENGTH - beg);
				et.latencyInfo.accepy = System.currentTimeMillis() - downstreamv;
				// retry is shared with the body loop below, so header and body reads together are
				// limited to the SOCKET_REWRITE_TIMES bound.
				if (readLen < 0 || retry > SOCKET_REWRITE_TIMES)
				{
					WnsLog.e(TAG, "handleRead read package length = " + readLen);
					et.setRetCmd(HSCode_ReadError);
					break;
				}
				retry++;
				beg += readLen;
				if (beg < HEADER_LENGTH)
				{
					// continue in a do-while jumps to the loop condition, so reading goes on while
					// fewer than 26 bytes have arrived.
					continue;
				}
				// An HTTP-looking reply to the raw probe is recorded as a read error, which makes
				// testServer fall back to the HTTP tests.
				if (isHttpHead(recvData) == true)
				{
					et.setRetCmd(HSCode_ReadError);
					break;
				}
				if (isWNSHead(recvData))
				{
					// The announced length must be at least the 26 bytes already read and at most
					// maxPacketSize; for example, a length of 20 is rejected.
					int pkgLen = Convert.bytesToInt(recvData, WNS_HEAD_LENGTH);
					if (pkgLen < beg || pkgLen > maxPacketSize)
					{
						et.setRetCmd(HSCode_ErrContentLen);
						break;
					}
					else
					{
						int clientip = Convert.bytesToInt(recvData, WNS_HEAD_TO_UIN_LENGTH);
						et.clientip = clientip;
						// Allocates the full announced length, up to maxPacketSize; an
						// OutOfMemoryError is caught below as a read error.
						byte[] buff = new byte[pkgLen];
						System.arraycopy(recvData, 0, buff, 0, beg);
						do
						{
							int remainLen = in.read(buff, beg, pkgLen - beg);// 读约定长度的字节
							if (remainLen < 0 || retry > SOCKET_REWRITE_TIMES)
							{
								WnsLog.e(TAG, "handleRead read package length = " + remainLen);
								et.setRetCmd(HSCode_ReadError);
								return false;
							}
							retry++;
							beg += remainLen;
						} while (beg < pkgLen);
						et.latencyInfo.downstram = System.currentTimeMillis() - downstreamv;
						et.setRetCmd(HSCode_TCP_SUCC);
						s.close();
						return true;
					}
				}
				// Reached when 26 bytes are in but they form neither an HTTP head nor a marker
				// header.
				et.setRetCmd(HSCode_ReadError);
				break;
			} while (beg < HEADER_LENGTH);
			return false;
		}
		catch (UnknownHostException uhe)
		{
			et.setRetCmd(HSCode_UrlError);
			WnsLog.e(TAG, "IP:" + Convert.IPv4ToStr(Convert.intToBytes(et.ip)) + " port = " + et.port, uhe);
		}
		catch (SocketTimeoutException e)
		{
			et.setRetCmd(HSCode_ConnTimeout);
			WnsLog.e(TAG, "IP:" + Convert.IPv4ToStr(Convert.intToBytes(et.ip)) + " port = " + et.port, e);
		}
		catch (SocketException e)
		{
			handleError(et, state);
			WnsLog.e(TAG, "IP:" + Convert.IPv4ToStr(Convert.intToBytes(et.ip)) + " port = " + et.port, e);
		}
		catch (IOException ioe)
		{
			handleError(et, state);
			WnsLog.e(TAG, "IP:" + Convert.IPv4ToStr(Convert.intToBytes(et.ip)) + " port = " + et.port, ioe);
		}
		catch (Exception ex)
		{
			et.setRetCmd(HSCode_UNKNOWN);
			WnsLog.e(TAG, "IP:" + Convert.IPv4ToStr(Convert.intToBytes(et.ip)) + " port = " + et.port, ex);
		}
		catch (OutOfMemoryError om)
		{
			et.setRetCmd(HSCode_ReadError);
			WnsLog.e(TAG, "IP:" + Convert.IPv4ToStr(Convert.intToBytes(et.ip)) + " port = " + et.port, om);
		}
		finally
		{
			if (s != null)
			{
				try
				{
					s.close();
				}
				catch (IOException e)
				{
					WnsLog.e(TAG, "close socket fail", e);
				}
			}
		}
		return false;
	}

	/**
	 * Before Honeycomb the android.net.Proxy default is used; later versions read the JVM
	 * property, which may be null.
	 */
	public String getProxyIp()
	{
		if (android.os.Build.VERSION.SDK_INT < HONEYCOMB)
		{
			return Proxy.getDefaultHost();
		}
		else
		{
			return System.getProperty("http.proxyHost");
		}
	}

	/**
	 * Returns -1 when the property is missing or not a number, because Integer.parseInt throws
	 * NumberFormatException for both.
	 */
	public int getProxyPort()
	{
		if (android.os.Build.VERSION.SDK_INT < HONEYCOMB)
		{
			return Proxy.getDefaultPort();
		}
		else
		{
			try
			{
				return Integer.parseInt(System.getProperty("http.proxyPort"));
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
		return -1;
	}

	String getSignalInfo()
	{
		// On Wi-Fi this reports level, SSID and link speed; otherwise it reports the last mobile
		// signal value.
		return NetworkDash.isWifi() ? getWifiInfo() : "[ MOBILE SIGNAL = " + currentASU + "]";
	}

	public String getWifiInfo()
	{
		WifiManager wm = (WifiManager) Global.getContext().getSystemService(Context.WIFI_SERVICE);

		if (wm == null)
		{
			return "[-]";
		}

		WifiInfo info = wm.getConnectionInfo();
		if (info == null)
		{
			return "[-]";
		}

		String ssid = info.getSSID();
		// Buckets the RSSI into 5 levels, 0 to 4.
		String strengh = String.valueOf(WifiManager.calculateSignalLevel(info.getRssi(), 5));
		String speed = String.valueOf(info.getLinkSpeed()) + " " + WifiInfo.LINK_SPEED_UNITS;
		return ('[' + strengh + ", " + ssid + ", " + speed + ']');
	}

	/**
	 * Equal bytes match; two letters that differ by exactly 32 also match, since that is the ASCII
	 * case offset ('C' is 67 and 'c' is 99).
	 */
	boolean isEqualByte(byte by1, byte by2)
	{
		if (by1 != by2)
		{
			if ( !Character.isLetter((char) by1) || !Character.isLetter((char) by2) || Math.abs(by1 - by2) != 32)
			{
				return false;
			}
		}
		return true;
	}

	public boolean isIpFormat(String ip)
	{
		// Accepts dotted quads whose parts are each between 0 and 255.
		String regex = "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)";
		return ip.matches(regex);
	}

	/**
	 * A run is due once the success interval has passed. Within it, a run is due only if the last
	 * run failed and the failure interval has passed. Example with the defaults: a failure 2 hours
	 * ago is under 24 h, but over 1 h, so the result is true. Math.abs makes a clock set backwards
	 * count as elapsed time.
	 */
	boolean isTimeExpired()
	{
		long succTime = ONE_DAY;
		long failTime = ONE_HOUR;
		Settings setting = ConfigManager.getInstance().getSetting();
		if (setting != null)
		{
			// Setting values that are not positive fall back to the one-day and one-hour defaults.
			long temp = setting.getLong("TraceSucReportInterval");
			succTime = temp > 0 ? temp : ONE_DAY;
			temp = setting.getLong("TraceFailReportInterval");
			failTime = temp > 0 ? temp : ONE_HOUR;
		}
		if (Math.abs(System.currentTimeMillis() - theOldDate) > succTime)
		{
			WnsLog.i(TAG, "IP test [time expired]");
			return true;
		}
		else
		{
			WnsLog.i(TAG, "IP test [NO expired]");
			if (theTestResult == true)
			{
				return false;
			}
			else
			{
				return (Math.abs(System.currentTimeMillis() - theOldDate) > failTime);
			}
		}
	}

	boolean isWNSHead(byte[] header)
	{
		if (null == header)
		{
			return false;
		}
		// Decodes the bytes with the default charset and compares the first four characters after
		// uppercasing; an input shorter than 4 characters makes substring throw.
		String headerStr = new String(header);
		headerStr = headerStr.substring(0, WNS_HEAD_LENGTH).toUpperCase();
		return (null != header && 'W' == headerStr.charAt(0) && 'N' == headerStr.charAt(1) && 'S' == headerStr.charAt(2) && '\0' == headerStr
				.charAt(3));
	}

	public int readContentLength(byte[] header, int index)
	{

		StringBuilder contentLenStr = new StringBuilder();
		// Collects characters up to CR or the end of the buffer and skips spaces; for example, "
		// 32\r\n" gives 32. An empty or non-digit string makes Integer.valueOf throw
		// NumberFormatException.
		for (int i = 0; index >= 0 && index + i < header.length; i++)
		{
			if ('\r' == header[index + i])
			{
				break;
			}
			if (' ' == header[index + i])
			{
				continue;
			}
			contentLenStr.append((char) header[index + i]);
		}
		return Integer.valueOf(contentLenStr.toString());
	}

	/**
	 * Returns the 4-byte length after the marker at index, or 0 when the buffer is smaller than
	 * 224 bytes, the field lies out of range, or the value is 0 or above maxPacketSize.
	 */
	public int readHead(byte[] recvData, int index)
	{
		WnsLog.d(TAG, "readHead recvData");
		if (recvData.length < (TCP_PACKAGE_HEADER_LENGTH + HTTP_PACKAGE_HEADER_LENGTH))
		{
			return 0;
		}
		else if (index < 0 || index + WNS_HEAD_LENGTH + 4 > recvData.length)
		{
			return 0;
		}
		else
		{
			int contLen = Convert.bytesToInt(recvData, index + WNS_HEAD_LENGTH);
			if (0 == contLen || maxPacketSize < contLen)
			{
				contLen = 0;
			}
			return contLen;
		}
	}

	/**
	 * Synchronized with test() so that the state check and the change to InProgress happen as one
	 * step; mState stays InProgress until updateSpeedTestState changes it.
	 */
	public synchronized void start(long uin, byte apn)
	{
		if (mState == TaskState.InProgress)
		{
			WnsLog.i(TAG, "ip list is testing");
		}
		else if (isTimeExpired() == false)
		{
			mState = TaskState.Done;
			WnsLog.i(TAG, "ip test no time expired");
		}
		else
		{
			mState = TaskState.InProgress;
			// Only this branch asks SessionManager for the address list.
			SessionManager.Instance().getTestSpeedIpList(uin, apn);
		}
	}

	/**
	 * Settings are read again on each call, so changed timeouts take effect on the next run;
	 * values that are not positive fall back to the defaults.
	 */
	public synchronized void test(final long uin, final byte apn, ArrayList<WnsSpeedTestIpInfo> list)
	{
		Settings setting = ConfigManager.getInstance().getSetting();
		if (setting != null)
		{
			long temp = setting.getLong("TestSpeedConnTime", 30 * 1000);
			testSpeedConnTime = temp > 0 ? temp : 30 * 1000;
			temp = setting.getLong("TestSpeedReqTimeOut", 20 * 1000);
			testSpeedReqTimeOut = temp > 0 ? temp : 20 * 1000;
			temp = setting.getLong("MaxPacketSize", 2 * 1024 * 1024);
			maxPacketSize = temp > 0 ? temp : 2 * 1024 * 1024;
		}

		// If building a record throws, the loop stops, but records already added are still tested
		// and reported.
		final ArrayList<WnsReportTestIpInfo> reports = new ArrayList<WnsReportTestIpInfo>();
		try
		{
			for (WnsSpeedTestIpInfo info : list)
			{
				WnsReportTestIpInfo rptIp = new WnsReportTestIpInfo();
				rptIp.setRetCmd(HSCode_UNKNOWN);
				rptIp.setApn(apn);
				rptIp.setDomain(info.getDomain());
				rptIp.setIp(info.getIp());
				rptIp.setPort(info.getPort());
				rptIp.setSignal(getSignalInfo());
				rptIp.latencyInfo = new WnsSpeedLatencyInfo(0, 0, 0, 0);
				reports.add(rptIp);
			}
		}
		catch (Exception e)
		{
			WnsLog.e(TAG, "init WnsReportTestIpInfo fail", e);
		}
		// Empties the caller's list; the report records built above hold everything the run needs.
		list.clear();

		// Probing blocks on sockets for up to the timeouts per attempt, so it runs on a pool
		// thread; test() returns at once and does not hold its lock during probing.
		WnsThreadPool.getInstance().execute(new Runnable()
		{

			@Override
			public void run()
			{
				Log.i(TAG, "speed test begin size = " + reports.size());
				for (WnsReportTestIpInfo et : reports)
				{
					try
					{
						testServer(et);
					}
					catch (Exception e)
					{
						WnsLog.d(TAG, "speed test fail");
					}
				}
				Log.i(TAG, "speed test end and report speed test result ");
				// Reports are sent once, after every record has been tried, and the local list is
				// then cleared.
				SessionManager.Instance().reportSpeedTest(uin, reports);
				reports.clear();
			}

		});
	}

	/**
	 * Only a Done result is written to preferences. A failure updates memory only, so after a
	 * restart the constructor restores the last successful time and result.
	 */
	public void updateSpeedTestState(TaskState state)
	{
		if (state == TaskState.Done)
		{
			SharedPreferences speedRecord = Global.getContext().getSharedPreferences(speedTest, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = speedRecord.edit();
			theTestResult = true;
			theOldDate = System.currentTimeMillis();
			editor.putLong(speedTestDate, theOldDate);
			editor.putBoolean(speedTestResult, theTestResult);
			editor.commit();
			mState = TaskState.Done;
			WnsLog.i(TAG, "IP test success");
		}
		else
		{
			mState = state;
			theTestResult = false;
			theOldDate = System.currentTimeMillis();
			WnsLog.i(TAG, "IP test fail");
		}
	}

	/**
	 * Proxy address and port read from the system; mPort is -1 when it cannot be parsed.
	 */
	public class ProxyInfo
	{
		public String mIP;
		public int mPort;

		public ProxyInfo(String ip, int port)
		{
			mIP = ip;
			mPort = port;
		}
	}
}
