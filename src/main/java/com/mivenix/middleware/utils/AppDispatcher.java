/*
 * Sends one request to a server over a TCP socket and reads its reply, all inside the constructor,
 * which blocks until done; callers then read the result code, message, body and session through
 * the getters. Each constructor checks its arguments, initSocket connects, and Handler builds a
 * fixed-width text header followed by a JSON body that is optionally encrypted with CryptUtil and
 * always passed through Util.writeCompressObject. The reply header has the same length as the
 * request header, and its length field and type character decide how much body to read and how to
 * decode it. Network failures do not throw out but set result codes 70000 to 70004.
 */
package com.mivenix.middleware.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.mivenix.middleware.MiddlewareApplication;
import com.mivenix.middleware.server.Request;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class AppDispatcher {

	static String				DEBUG_LOG	= AppDispatcher.class.getSimpleName();
	/**
	 * Used both as the connect timeout and as the socket read timeout; the TEST variant applies
	 * when the application is in test mode.
	 */
	public static int SERVER_SOCKET_TIMEOUT = 30 * 1000;
	public static int SERVER_SOCKET_TIMEOUT_TEST = 20 * 1000;
	
	private Socket				socket		= null;
	private Thread				thread		= null;
	private OutputStream		dos			= null;
	private InputStream			dis			= null;
	private HashMap				data		= null;
	private String				requestJsonString = null;
	private String				functionid	= "";
	/**
	 * Written as the last header character; "3" also encrypts the body before compression.
	 */
	private String				compressType	= "2";
	private String				language	= HEADER_LANGUAGE_UTF8;
	private String				ResultCode	= "";
	private String				ResultMessage	= "";
	private String				uniqueSession	= "";
	private String				Result		= "";
	private String				accountid	= "";
	private String				channel		= "";
	private String				udid		= "";
	/**
	 * A single space appended as the last header field.
	 */
	private String				checkSum	= " ";
	private int					port		= 6890;
	/**
	 * Extra digits for the body-length header field, whose width is mBufferSize + 5.
	 */
	private int					mBufferSize = 0;
	private String				serverhost	= "127.0.0.1";
	
	/**
	 * Controls only the padding of udid to 50 characters; udid is appended to the header whenever
	 * it is not null.
	 */
	private boolean isSocketHeaderNeedUuid;
	
	private static final String HEADER_LANGUAGE_BIG5 = "1";
	private static final String HEADER_LANGUAGE_UTF8 = "2";
	
	/**
	 * Width the Base64 account id is padded to with spaces; longer ids are sent as they are.
	 */
	private int mIdLength;

	public static void main(String arg[]) {
	}

	public AppDispatcher(String server, int port, String functionid, String accountid, String uniqueSession, String channel, String requestJsonString, int bodyLenght, String hType) {
		mBufferSize = bodyLenght;
		this.serverhost = server;
		this.port = port;
		this.functionid = functionid;
		this.accountid = Base64.encodeToString(accountid.getBytes(), Base64.NO_WRAP);
		this.uniqueSession = uniqueSession;
		this.channel = channel;
		this.requestJsonString = requestJsonString;
		this.compressType = hType;
		this.isSocketHeaderNeedUuid = !channel.equals("CZ");
		this.mIdLength = MiddlewareApplication.getmIDLen();
		
		// Invalid input sets 70001 and skips the connection; if initSocket fails it has already
		// set the error code, so Handler is skipped.
		if (!this.serverhost.trim().equals("") && !this.functionid.trim().equals("") && !TextUtils.isEmpty(requestJsonString)) {
			if (initSocket()) Handler();
		} else {
			setResultCode("70001");
			setResultMessage("\u53c3\u6578\u4e0d\u6b63\u78ba!");
		}
	}

	/**
	 * Unlike the other constructors, takes udid, the account id width and the udid flag from the
	 * caller instead of deriving them from the channel and application state.
	 */
	public AppDispatcher(String server, int port, String functionid, String accountid, String uniqueSession, String channel, String tmp_udid, String requestJsonString, int bodyLenght, String hType, int idLength, boolean needUuid) {
		mBufferSize = bodyLenght;
		this.serverhost = server;
		this.port = port;
		this.functionid = functionid;
		this.accountid = Base64.encodeToString(accountid.getBytes(), Base64.NO_WRAP);
		this.uniqueSession = uniqueSession;
		this.channel = channel;
		this.udid = tmp_udid;
		this.requestJsonString = requestJsonString;
		this.compressType = hType;
		this.mIdLength = idLength;
		this.isSocketHeaderNeedUuid = needUuid;
		
		if (!this.serverhost.trim().equals("") && !this.functionid.trim().equals("") && !TextUtils.isEmpty(requestJsonString)) {
			if (initSocket()) Handler();
		} else {
			setResultCode("70001");
			setResultMessage("\u53c3\u6578\u4e0d\u6b63\u78ba!");
		}
	}

	public AppDispatcher(String server, int port, String functionid, String accountid, String uniqueSession, String channel, HashMap data, int bodyLenght, String hType) {
		mBufferSize = bodyLenght;
		this.serverhost = server;
		this.port = port;
		this.functionid = functionid;
		this.accountid = Base64.encodeToString(accountid.getBytes(), Base64.NO_WRAP);
		this.uniqueSession = uniqueSession;
		this.channel = channel;
		// Leaves requestJsonString null, so Handler serialises this map with Gson through
		// getJbody.
		this.data = data;
		this.compressType = hType;
		this.isSocketHeaderNeedUuid = !channel.equals("CZ");
		this.mIdLength = MiddlewareApplication.getmIDLen();
		
		if (!this.serverhost.trim().equals("") && !this.functionid.trim().equals("") && !this.data.isEmpty()) {
			if (initSocket()) Handler();
		} else {
			setResultCode("70001");
			setResultMessage("\u53c3\u6578\u4e0d\u6b63\u78ba!");
		}
	}
	
	public AppDispatcher(String server, int port, String functionid, String accountid, String uniqueSession, String channel, HashMap data, int bodyLenght) {
		// Defaults the header type to "2".
		this(server, port, functionid, accountid, uniqueSession, channel, data, bodyLenght, "2");
	}

	public AppDispatcher(String server, int port, String functionid, String accountid, String uniqueSession, String channel, HashMap data) {
		// Defaults the body-length field to its base width of 5 digits.
		this(server, port, functionid, accountid, uniqueSession, channel, data, 0);
	}

	private boolean initSocket() {
		try {
			InetAddress serverAddr=InetAddress.getByName(serverhost);
			
			socket = new Socket();
			// MiddlewareApplication.isTEST() picks SERVER_SOCKET_TIMEOUT_TEST, 20 seconds as
			// initialised, otherwise 30 seconds.
			socket.setSoTimeout((MiddlewareApplication.isTEST())?SERVER_SOCKET_TIMEOUT_TEST:SERVER_SOCKET_TIMEOUT);
			socket.connect(new InetSocketAddress(serverAddr, this.port), 
					(MiddlewareApplication.isTEST())?SERVER_SOCKET_TIMEOUT_TEST:SERVER_SOCKET_TIMEOUT);
		} catch (UnknownHostException e) {
			// Each failure maps to its own result code and returns false, which stops the
			// constructor before Handler.
			setResultCode("70002");
			setResultMessage("\u4f3a\u670d\u5668\u540d\u7a31\u7121\u6cd5\u8b58\u5225\uff0c\u8acb\u78ba\u8a8d\u60a8\u7684\u7db2\u8def\u9023\u7dda\u72c0\u614b\u3002");
			return false;
		} catch (SocketTimeoutException e) {
			setResultCode("70003");
			setResultMessage("\u7db2\u8def\u9023\u7dda\u672a\u56de\u61c9\uff0c\u8acb\u78ba\u8a8d\u60a8\u7684\u7db2\u8def\u9023\u7dda\u72c0\u614b\u3002");
			return false;
		} catch (SocketException e) {
			setResultCode("70004");
			setResultMessage("\u7db2\u8def\u7121\u6cd5\u9023\u7dda\uff0c\u8acb\u78ba\u8a8d\u60a8\u7684\u7db2\u8def\u9023\u7dda\u72c0\u614b\u3002");
			return false;
		} catch (Exception e) {
			setResultCode("70000");
			setResultMessage("\u7db2\u8def\u7121\u6cd5\u9023\u7dda\uff0c\u8acb\u78ba\u8a8d\u60a8\u7684\u7db2\u8def\u9023\u7dda\u72c0\u614b\u3002");
			return false;
		}
		
		return true;
	}

	private void Handler() {

		String header = "";

		BufferedInputStream br;
		String readvalue = "";
		
		// The reply's type character is later read at the same position idx, so both headers must
		// share this layout.
		String onetimeheader = getFunctionid() + Util.getNowTime() + compressType;
		
		// position of the compress type in the header
		int idx = onetimeheader.length()-1;
		
		String body = requestJsonString;
		if (body==null) {
			body = getJbody();
		}
		
		//debug
		if (MiddlewareApplication.isDEBUG()) {
			if (data != null) {
				Log.d(DEBUG_LOG, "data="+data);
			}
			Log.d(DEBUG_LOG, "body="+body);
		}
		
		byte[] tmpby;
		// Only type "3" encrypts before sending; every type is compressed by
		// Util.writeCompressObject.
		if (compressType.equals("3")) {
			CryptUtil des = new CryptUtil();
			String tmp = des.encrypt(body);
			tmpby = tmp.getBytes();
		} else {
			tmpby = body.getBytes();
		}
		byte bodyBytes[] = Util.writeCompressObject(tmpby);
		
			String zeroPadding = "";
			for(int i = 0; i < mBufferSize; i++) {
				zeroPadding += "0";
			}
			// Zero-pads the length and keeps the last mBufferSize + 5 digits: with mBufferSize 0
			// and 123 body bytes, "00000123" becomes "00123"; the length must fit in that width.
			String bodyLenght = "00000" + zeroPadding + bodyBytes.length;
			bodyLenght = bodyLenght.substring(bodyLenght.length() - (mBufferSize + 5));
			header = onetimeheader + bodyLenght;
			
			header = header + language;
			
			// Pads the account id to mIdLength with spaces; the fields below use fixed widths of
			// 20, 2 and 50.
			if (accountid.length() < mIdLength) {
				while(accountid.length()<mIdLength) {
					accountid = accountid + " ";
				}
			}
			
			// Fields are padded in place, so getUniqueSession returns the space-padded session
			// unless a 0010 reply replaces it.
			if (uniqueSession.length() < 20) {
				while (uniqueSession.length() < 20) {
					uniqueSession = uniqueSession + " ";
				}
			}

			if (channel.length() < 2) {
				while (channel.length() < 2) {
					channel = channel + " ";
				}
			}
			
			// With udid still "" and the flag set, the header gets 50 spaces here; with the flag
			// clear it gets nothing.
			if (isSocketHeaderNeedUuid && udid != null) {
				if (udid.length() < 50) {
					while (udid.length() < 50) {
						udid = udid + " ";
					}
				}
			}
			
			header = header + accountid;
			header = header + uniqueSession;
			header = header + channel;
			if (udid != null)
				header = header + udid;
			header = header + checkSum;

			if (MiddlewareApplication.isDEBUG()) {
				Log.d(DEBUG_LOG, "write header="+header);
			}
			// tmpby now holds the header bytes, and its length sizes the buffer for the reply
			// header.
			tmpby = header.getBytes();			

			byte onebyte[] = new byte[tmpby.length + bodyBytes.length];

			System.arraycopy(tmpby, 0, onebyte, 0, tmpby.length);
			System.arraycopy(bodyBytes, 0, onebyte, tmpby.length, bodyBytes.length);

			try {
				dos = socket.getOutputStream();
				dis = socket.getInputStream();
				
				dos.write(onebyte);
				dos.flush();
				
				br = new BufferedInputStream(dis);
				
				// the response header has the same length as the request header
				byte headbyte[] = new byte[tmpby.length];
				int headreaded = 0;
				// Reads until the header buffer is full or the stream ends; a short header leaves
				// zero bytes that later fail to parse and end in the 70000 branch.
				while (headreaded < headbyte.length) {
					int readed = br.read(headbyte, headreaded, headbyte.length - headreaded);
					if (readed == -1) break;
					headreaded += readed;
				}
				readvalue = new String(headbyte);
				
				if (MiddlewareApplication.isDEBUG()) {
					Log.d(DEBUG_LOG, "read header="+readvalue);
				}
				
				// body length field starts at offset 26 of the header
				byte tempbyte[] = new byte[mBufferSize+5];
				System.arraycopy(headbyte, 26, tempbyte, 0, mBufferSize+5);
				
				// A non-numeric length throws NumberFormatException, which ends in the 70000
				// branch with its message.
				int need_bodylength = Integer.parseInt(new String(tempbyte));
				if (need_bodylength < 0) {
					throw new IOException("Invalid body length: " + need_bodylength);
				}
				
				// Body
				byte[] b_temp = new byte[Math.min(need_bodylength, 8192)];
				ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
				
				int totalreaded = 0;
				while (totalreaded < need_bodylength) {
					int readed = br.read(b_temp, 0, Math.min(b_temp.length, need_bodylength - totalreaded));
					// If the stream ends early, the partial body read so far is what gets decoded.
					if (readed == -1) break;
					bodyStream.write(b_temp, 0, readed);
					totalreaded += readed;
				}
				byte[] bodybyte = bodyStream.toByteArray();
				
				String readtype = readvalue.substring(idx, idx + 1);
				// "3" decompresses then decrypts, "2" only decompresses, "1" only decrypts, and
				// any other type is read as plain UTF-8.
				if (readtype.equals("3")) {
					body = new CryptUtil().decrypt(new String(Util.readCompressObject(bodybyte), "UTF-8"));
				} else if (readtype.equals("2")) {
					body = new String(Util.readCompressObject(bodybyte), "UTF-8");
				} else if (readtype.equals("1")) {
					body = new CryptUtil().decrypt(new String(bodybyte, "UTF-8"));							
				} else {
					body = new String(bodybyte, "UTF-8");
				}
				
				Gson gson = new Gson();
				JsonObject jobject = gson.fromJson(body, JsonObject.class);
				
				// A reply without ResultCode or ResultMessage makes get return null and the call
				// throw, ending in the 70000 branch.
				String ResultCode = jobject.get("ResultCode").getAsString();
				String ResultMessage = jobject.get("ResultMessage").getAsString();
				// Only a successful 0010 call replaces the session with the one from the reply.
				if(getFunctionid().equals("0010") && (ResultCode.equals(Request.RESULT_SUCCESS) || ResultCode.equals(Request.RESULT_SUCCESS_EXT))) {
					setUniqueSession(jobject.get("UniqueSession").getAsString());
				}
				setResultCode(ResultCode);
				setResultMessage(ResultMessage);
				// Result keeps the whole decoded JSON text for the caller.
				setResult(body);
			} catch (SocketTimeoutException e) {
				setResultCode("70003");
				setResultMessage("\u4f3a\u670d\u5668\u903e\u6642\u672a\u56de\u61c9\uff0c\u8acb\u78ba\u8a8d\u60a8\u7684\u7db2\u8def\u9023\u7dda\u72c0\u614b\u3002");
			} catch (SocketException e) {
				setResultCode("70004");
				setResultMessage("\u4f3a\u670d\u5668\u7121\u6cd5\u9023\u7dda\uff0c\u8acb\u78ba\u8a8d\u60a8\u7684\u7db2\u8def\u9023\u7dda\u72c0\u614b\u3002");
			} catch (Exception e) {
				setResultCode("70000");
				setResultMessage(e.getMessage());
			} finally {
				// Streams and socket are closed and cleared on every outcome, so each instance
				// serves one request only.
				try {
					if (dos != null)
						dos.close();
					dos = null;
					if (dis != null)
						dis.close();
					dis = null;
					if (socket != null)
						socket.close();
					socket = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

	}

	/**
	 * Gson turns the map into the JSON body; used only when no JSON string was passed.
	 */
	private String getJbody() {

		Gson gson = new Gson();
		return gson.toJson(data);
	}

	public String getResultCode() {
		return ResultCode;
	}

	private void setResultCode(String resultCode) {
		ResultCode = resultCode;
	}

	public String getResultMessage() {
		return ResultMessage;
	}

	private void setResultMessage(String resultMessage) {
		ResultMessage = resultMessage;
	}

	public String getUniqueSession() {
		return uniqueSession;
	}

	private void setUniqueSession(String uniqueSession) {
		this.uniqueSession = uniqueSession;
	}

	public String getResult() {
		return Result;
	}

	private void setResult(String result) {
		Result = result;
	}

	public String getFunctionid() {
		return functionid;
	}
}
