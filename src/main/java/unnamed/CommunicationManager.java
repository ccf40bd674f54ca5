/*
 * Manages the client's connection to a quote server, choosing a server from the loaded list and
 * opening a socket session bound to channel 1. On connect it sends an init packet carrying base
 * info and any stored public key; parseReply then stores keys, may demand a fresh exchange or a
 * retry, and otherwise marks the session ready, queues handshake requests and drains sendQueue.
 * Outgoing frames wait in sendQueue, sendNextQueued picks one, sendPendingRequest builds header
 * plus body, and sendBuffer encrypts it with the session key or RSA when the frame config asks.
 * Periodic requests sit in receivedQueue and are re-queued on one-second ticks, while session
 * status callbacks drive retries across servers and the retry dialog.
 */
package unnamed;

import android.content.Context;
import java.math.BigInteger;
import android.content.DialogInterface;
import android.util.Log;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.util.HexinNetworkManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Acts as progress-dialog cancel listener, session status listener and stream handler for every
 * session it opens, so all socket events for this connection arrive here.
 */
public class CommunicationManager implements DialogInterface.OnCancelListener, StatusListener, StreamHandler, NamedSource {
	private Context appContext;
	
	private Logger logger;

	private ServerListManager serverAddresses;
	private String serverAddress;
	private int serverPort;
	private Session currentSession;
	/**
	 * Per-channel retry counters; firstRetryCount also offsets the server index in connectSession,
	 * so each retry moves to the next server in the list.
	 */
	protected int firstRetryCount;
	protected int secondRetryCount;
	protected int thirdRetryCount;
	protected Vector pendingRequests;
	protected UiController connectionHost;
	public boolean connected;
	private boolean everConnected;
	private boolean pendingReconnect = false;
	/**
	 * SlotHolder entries whose index is the channel mode; openSession keeps at most one entry per
	 * mode by removing old ones first.
	 */
	protected Vector sessionList;
	/**
	 * FrameParams waiting to be sent, always accessed under synchronized (sendQueue); it is
	 * emptied when it holds more than 20 entries or, in sendFrameRequest, when the session is not
	 * ready.
	 */
	protected Vector sendQueue;
	/**
	 * Reset to 0 by each init packet and incremented for every ordinary request; isSessionMatch
	 * accepts a reply only if its session id equals the current value or is one of the special
	 * ids.
	 */
	protected int sendSequence;
	/**
	 * Selects the receive path in onReceived: 1 parses a header and dispatches, 2 hands the stream
	 * to onStreamData.
	 */
	public int mode;
	/**
	 * Holds the periodic requests added through queueRequest; tickPendingRequests copies them into
	 * sendQueue when their tick period comes round.
	 */
	protected Vector receivedQueue;
	/**
	 * Decides whether the next queued frame goes out on the "Sent" status (false) or on the
	 * "OnReceive" status (true).
	 */
	protected boolean sendBlocked;
	protected int lastFrameId;
	/**
	 * Set only by a successful init reply in parseReply and cleared by connectSession;
	 * sendNextQueued sends nothing while it is false.
	 */
	protected boolean sessionReady;
	private PacketBuffer receiveBuffer;
	private SegmentDispatcher packetDispatcher;
	private BlobCipher sessionCipher;
	/**
	 * Read from each init reply and written into every encrypted body, in both crypto modes.
	 */
	protected int packetSequence;
	protected byte[] sessionKey;
	/**
	 * XOR fold of the last RSA-mode body, also the fallback key for getCipher when no 16-byte
	 * session key exists.
	 */
	protected byte[] keyBuffer;
	/**
	 * While true, sendInitPacket includes the base info string even if a public key is held.
	 */
	protected boolean keyExchangePending;
	protected byte packetFlags;
	/**
	 * Key blob stored through the navigator's passport calls; its bytes are appended to the init
	 * packet.
	 */
	protected byte[] pubKey;
	
	private TimerTask pollTask;
	public int tickCounter;
	
	/**
	 * Set from the notify argument of connectSession and consumed on the next "Connected" status
	 * to show the success toast once.
	 */
	private boolean notifyOnConnect = false;
	
	private String waitingTitle;
	private String waitingNotice;
	/**
	 * Started together with the progress dialog for notifying requests and stopped when that
	 * dialog is cancelled.
	 */
	private ConnectTimeout toastHelper;

	/**
	 * Queues and buffers are created before the first connect, initAddressList must run before
	 * connectSession reads serverAddresses, and loadPubKey and loadKeyFile run first so the init
	 * packet and crypto mode see stored keys.
	 */
	public CommunicationManager(UiController host) {
		this.logger = Logger.getInstance();
		this.connectionHost = host;
		sendSequence = 0;
		mode = 1;
		sendBlocked = false;
		firstRetryCount = 0;
		secondRetryCount = 0;
		tickCounter = 0;
		pollTask = null;
		keyExchangePending = false;
		lastFrameId = 0;
		sessionReady = false;
		packetSequence = 0;
		sessionKey = null;
		keyBuffer = new byte[16];
		sendQueue = new Vector();
		sessionList = new Vector();
		receivedQueue = new Vector();
		pendingRequests = new Vector();
		packetDispatcher = new SegmentDispatcher(host);
		receiveBuffer = new PacketBuffer(this);
		connected = false;
		everConnected = false;
		initAddressList();
		loadPubKey();
		loadKeyFile();
		connectSession(1, false);
		
		// Assumes the host's event bus is an AndroidUiManager; the dialog strings loaded here are
		// needed only when a notifying request shows the progress dialog.
		this.appContext = ((AndroidUiManager)host.getEventBus()).getActivity();
		this.waitingTitle = this.appContext.getString(R.string.waiting_dialog_title);
		this.waitingNotice = this.appContext.getString(R.string.waiting_dialog_notice);
		this.toastHelper = new ConnectTimeout();
	}
	
	/**
	 * Splits the query on "&", URL-encodes only the uname value in GBK and rejoins with a trailing
	 * "&", so "a=1&uname=b c" becomes "a=1&uname=b+c&". If the encoding is unsupported the raw
	 * string is used; if split returns null the query is empty.
	 */
	private String buildCookieUrl(String wtf) {
		StringBuffer wtfed = new StringBuffer();
		String wtf2 = "";
		try {
			String[] arr = StringUtil.split(wtf, "&");
			if (arr != null) {
				for (int i = 0; i < arr.length; i++) {
					if (arr[i].startsWith("uname=")) {
						arr[i] = "uname="
								+ URLEncoder.encode(
										arr[i].substring("uname=".length()),
										"GBK");
					}
					wtfed.append(arr[i]).append("&");
				}
			}
			wtf2 = wtfed.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			wtf2 = wtf;
		}
		return "http://www.quotes.example/docookie.php?" + wtf2;
	}

	/**
	 * Body layout is a short character count, the characters at two bytes each, a short key length
	 * and the key bytes, so 10 characters and a 128-byte key give dataLength 2+2+20+128 = 152.
	 * Base info is sent only when no public key is held or a key exchange is pending.
	 */
	public void sendInitPacket(int sessionMode) {
		String connString = "";
		if (hasPubKey() == false || keyExchangePending) {
			connString = ServiceLocator.getNetworkService().getNavigator()
					.getBaseInfo();
		}
		MiniDataHead head = new MiniDataHead();
		// A new init starts request numbering over, so replies tied to earlier requests no longer
		// match in isSessionMatch.
		sendSequence = 0;
		int pKeyLen = 0;
		if (pubKey != null) {
			pKeyLen = pubKey.length;
		}
		head.setSessionId(0);
		head.setSequence(head.getSequence() | 0x00070000);
		head.setDataLength(2 + 2 + connString.length() * 2 + pKeyLen);
		head.setType(0xffffff00);
		head.setCode(0x0);
		head.setExtra(0x0);
		ByteArrayOutputStream packetBuffer = new ByteArrayOutputStream();
		LittleEndianOutputStream out = new LittleEndianOutputStream(packetBuffer);
		head.writeTo(out);
		try {
			out.writeShort(connString.length());
			out.writeChars(connString);
			out.writeShort(pKeyLen);
			if (pKeyLen > 0) {
				out.write(pubKey, 0, pKeyLen);
			}
		} catch (IOException e) {
			logger.logError(this, e);
		}
		// the init packet always goes out on session 1
		Session sessionSender = null;
		for (int i = 0; i < this.sessionList.size(); i++) {
			SlotHolder entry = (SlotHolder)this.sessionList.elementAt(i);
			if (entry == null) {
				continue;
			}
			if (entry != null && entry.getIndex() == 1) {
				sessionSender = entry.getPayload();
			}
		}
		if (sessionSender != null) {
			sendBuffer(packetBuffer, sessionSender);
		}
	}

	/**
	 * Sends the encrypted copy when checkAndEncrypt writes one and the plain buffer otherwise;
	 * returns true in every case.
	 */
	private boolean sendBuffer(ByteArrayOutputStream packetBuffer, Session sessionSender) {
		if (sessionSender != null) {
			ByteArrayOutputStream packet = new ByteArrayOutputStream();
			LittleEndianOutputStream dataLE = new LittleEndianOutputStream(packet);
			boolean done = checkAndEncrypt(packetBuffer.toByteArray(), dataLE);

			if (done) {
				logger.log(this,"CEQCommunicationManager::SendBuffer with Encrypt Encrypt Encrypt !!!!");
				sessionSender.handleData(packet);
			} else {
				logger.log(this,"SendBuffer !!!!");
				sessionSender.handleData(packetBuffer);
			}
		}
		return true;
	}

	/**
	 * Reads, in order: flags byte, sequence short, key length and key, an optional GBK url when
	 * flag 0x80 is set, a notice string, a skipped xml block, a clear-key byte and an optional
	 * skipped data block. Each length that exceeds the remaining bytes ends parsing early, leaving
	 * sessionReady unchanged.
	 */
	private void parseReply(LittleEndianInputStream dataLE, int sessionId,
			MiniDataHead head) {

		try {
			if (dataLE == null || dataLE.available() < 9 ) {
				return;
			}
			packetFlags = dataLE.readByte();
			packetSequence = dataLE.readShort();
			short len = dataLE.readShort();
			if (len > dataLE.available()) {
				return;
			}
			if (len > 0) {
				pubKey = new byte[len];
				dataLE.readFully(pubKey);
				// The received key is persisted before the flags are examined, so flags 0x08, 0x10
				// or 0x20 later in this reply drop it again through clearPubKey.
				writeCache(pubKey, 0, len);
				logger.log(this,new String(pubKey));
			}
			// 0x80: a cookie url follows
			if ((packetFlags & 0x80) == 0x80) {
				short urllen = dataLE.readShort();
				if (urllen > dataLE.available()) {
					return;
				}
				if (urllen > 0) {
					byte[] urlBuf = new byte[urllen];
					dataLE.readFully(urlBuf);
					String url = null;
					try {
						url = new String(urlBuf, "GBK");
					} catch (Exception e) {
					}
					Log2.d("url_MD5", url);
					ServiceLocator.getNetworkService().getEventBus()
					.showCookieUrl(buildCookieUrl(url));
				}
			}
			short msglen = dataLE.readShort();
			if (msglen > dataLE.available()) {
				return;
			}
			if (msglen > 0) {
				String serversendmsg = dataLE.readString(msglen);
				NoticeInfo msginfo = new NoticeInfo(null, serversendmsg);
				Envelope packetNotify = new Envelope(0xFDEA, 13, msginfo);
				ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(packetNotify);
				Log2.d("openHqSessionReply", serversendmsg);
			}

			short xmllen = dataLE.readShort();
			if (xmllen > 0) {
				dataLE.skipBytes(xmllen);
			}

			// The stored session key is cleared only when this byte is non-zero and more bytes
			// follow it.
			byte clearKey = dataLE.readByte();
			if (dataLE.available() > 0 && clearKey != 0) {
				clearKey();
			}
			if (dataLE.available() > 0) {
				short dataSize = dataLE.readShort();
				if (dataSize > 0 && dataSize <= dataLE.available())
					dataLE.skip(dataSize);
			}
			if ((packetFlags & 0x08) == 0x08) {
				clearPubKey();
			}

			if ((packetFlags & 0x10) == 0x10) {
				clearPubKey();

			}

			if ((packetFlags & 0x10) == 0x00) {
			}

			// 0x20: the server asks for a new key exchange
			if ((packetFlags & 0x20) == 0x20) {
				// The flag is raised only around this call so the re-sent init packet carries base
				// info again, and the early return keeps the session not ready until the next
				// reply.
				keyExchangePending = true;
				clearPubKey();
				sendInitPacket(sessionId);
				keyExchangePending = false;
				return;
			}

			// Flag 0x02 treats the reply as a failed connect and moves on to the next server
			// through retryConnect.
			if ((packetFlags & 0x02) == 0x02) {
				retryConnect(sessionId);
				return;
			} else {
				sessionReady = true;
				sendHandshake();
				
				// Queued frames are drained here only when the reply header's code lies in
				// 2201..2299; otherwise the send-status callbacks drain them later.
				if (isRequestFrameId(head.getCode()))
					sendNextQueued(1);

				Envelope packetNotify = new Envelope(0xFDFA, 3);
				ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(
						packetNotify);
			}
		} catch (IOException ie) {
			Log2.info("EQCommunicationManager", ie.toString());
			ie.printStackTrace();
		}
	}

	private boolean isRequestFrameId(int frameId) {
		return frameId >= 2201 && frameId <= 2299;
	}

	private void clearPubKey() {
		connectionHost.getNavigator().resetPassport();
		pubKey = null;
	}

	/**
	 * Queues three one-shot periodic requests; their mode 4 is not 1, so tickPendingRequests
	 * removes each after it fires once, after 5, 30 and 60 ticks respectively. Pageid
	 * Integer.MAX_VALUE and 524288 make sendPendingRequest send them with session id
	 * Integer.MAX_VALUE, outside the normal request numbering.
	 */
	private void sendHandshake() {
		queueRequest(2228, Integer.MAX_VALUE,
				"[frame]\r\nid=2228\r\npageList=1254\r\nreqPage=1254\r\nreqPageCount=1\r\n[1254]\r\nid=1254\r\n", null,
				4, 5, 65280);
		queueRequest(0x2328,
				Integer.MAX_VALUE,
				"[frame]\r\nid=9000\r\nsl_rev=" + connectionHost.getAudio().getTableVersion("stocklist") + "\r\nreqPage=8000\r\nreqPageCount=1\r\n[8000]\r\nid=8000\r\n",
				null, 4, 30, 65280);

		ServiceLocator.getNetworkService().getResources();
		String fileversion = ServiceLocator.getNetworkService().getResources().getFileListVersion();
		String silverversion = ServiceLocator.getNetworkService().getResources().getAppVersion();
		// When isNewerVersion(fileversion, silverversion) holds, the app version replaces the file
		// list version in the string sent.
		if (ServiceLocator.getNetworkService().getResources().isNewerVersion(
				fileversion, silverversion)) {
			fileversion = silverversion;
		}
		String str = "version="
				+ fileversion + "&protocol=" + XmlFileListManager.getVersionTag();
		ByteArrayOutputStream packetBuffer = new ByteArrayOutputStream();
		LittleEndianOutputStream out = new LittleEndianOutputStream(
				packetBuffer);
		
		try {
			out.writeShort(str.length());
			out.write(str.getBytes());
		} catch(Exception e) {
			
		}
		
		if(out != null) {
			queueRequest(0x0000, 524288,
					null, packetBuffer.toByteArray(), 0x0004, 60,
					65280);
		} 
		
	}

	/**
	 * Built once and cached until clearKey nulls it; a session key shorter than 16 bytes makes it
	 * fall back to keyBuffer.
	 */
	private BlobCipher getCipher() {
		if (sessionCipher == null) {
			if (sessionKey != null && sessionKey.length >= 16) {
				sessionCipher = new BlobCipher(sessionKey);
			} else {
				sessionCipher = new BlobCipher(keyBuffer);
			}
		}
		return sessionCipher;
	}

	/**
	 * Reads the whole of pubkey.dat as reported by available(); returns null when the navigator
	 * cannot open it.
	 */
	private byte[] readPubKeyFile() {
		byte[] data = null;
		LittleEndianInputStream dis = connectionHost.getNavigator().openFile(
		"pubkey.dat");
		if (dis != null) {
			try {
				int len = dis.available();
				data = new byte[len];
				dis.readFully(data);
			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {
				try {
					dis.close();
				} catch (Exception e2) {
				}
			}
		}
		return data;
	}

	/**
	 * The exponent bytes 01 00 01 form 65537, and the 64 modulus bytes read as a positive 512-bit
	 * BigInteger.
	 */
	private RsaCipher buildRsaKey() {

		byte[] key = new byte[3];
		byte[] module = new byte[64];
		key[0] = 0x01;
		key[1] = 0x00;
		key[2] = 0x01;

		// the modulus sits at offset 194 of pubkey.dat
		byte[] buffer = readPubKeyFile();
		try {
			System.arraycopy(buffer, 194, module, 0,
					module.length);
		} catch (Exception e) {
		}
		

		RsaCipher rsa = new RsaCipher();

		rsa.init(true, new BigInteger(1, module), new BigInteger(key));

		return rsa;
	}

	/**
	 * Returns false, so sendBuffer sends the plain packet, when the buffer is shorter than a
	 * header, the frame config does not ask for encryption of this code, or mode 1 has no usable
	 * key. On true, out holds a rewritten header followed by the encrypted body.
	 */
	protected boolean checkAndEncrypt(byte[] packetBuffer, LittleEndianOutputStream out) {
		MiniDataHead head = new MiniDataHead();
		int len = packetBuffer.length;
		if (len < MiniDataHead.getHeaderSize()) {
			Log2.d("checkAndEncrypt", "illegimate buf");
			return false;
		}
		head.parseFrom(packetBuffer, 0, len);
		
		if (!isSessionAvailable(
				head.getCode(), head.getType()))
			return false;
		// The payload after the header covers both the binary data and the label characters, which
		// sendPendingRequest counts in dataLength and extra.
		int payloadLen = head.getDataLength() + head.getExtra();
		int encryptMode = getCryptoMode();
		if (encryptMode == 1) {
			if (sessionKey == null || sessionKey.length < 16) {
				return false;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			LittleEndianOutputStream bodyDos = new LittleEndianOutputStream(
					baos);
			try {
				
				bodyDos.writeShort(head.getSessionId());
				bodyDos.writeShort(packetSequence);
				bodyDos.writeShort((head.getSequence() & 0x0000FFFF));
				if (payloadLen > 0) {
					bodyDos.write(packetBuffer, MiniDataHead.getHeaderSize(), payloadLen);
				}
				// pad the body to a multiple of 8 bytes
				int padLen = bodyDos.getWrittenCount() % 8;
				if (padLen > 0) {
					for (int i = padLen; i < 8; i++) {
						bodyDos.write(0);
					}
				}

				byte[] buffer = baos.toByteArray();
				getCipher().cryptBuffer(buffer, 0,
						buffer.length, true);

				// The flag bit tells the receiver the body is session-key encrypted, and
				// dataLength is set so that dataLength plus extra equals the encrypted length.
				head.setSequence(head.getSequence() | 0x10000000);
				head.setDataLength(buffer.length - head
						.getExtra());
				head.writeTo(out);
				out.write(buffer, 0, buffer.length);

			} catch (IOException e) {
			}

		} else if (encryptMode == 2) {
				
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			LittleEndianOutputStream bodyDos = new LittleEndianOutputStream(
					baos);
			try {
				bodyDos.writeShort(packetSequence);
				if (payloadLen > 0) {
					bodyDos.write(packetBuffer, MiniDataHead.getHeaderSize(), payloadLen);
				}
			} catch (IOException e) {
			}

			byte[] buffer = baos.toByteArray();
			// Refreshes keyBuffer from this body before RSA, so a later getCipher without a
			// session key derives its key from the last RSA packet.
			xorKeyBuffer(buffer, 0,	buffer.length);

			byte[] pubKeyBytes = readPubKeyFile();
			if (pubKeyBytes == null) {
				Log2.info("checkAndEncrypt", "NO PUBKEY!!!");
				return false;
			}

			try {
				RsaCipher cipherRSA = buildRsaKey();
				byte[] data = cipherRSA.padBlock(buffer, 0, buffer.length);
				try {

					// This flag bit marks an RSA body, and dataLength takes the full padded
					// length.
					head.setSequence(head.getSequence() | 0x20000000);
					head.setDataLength(data.length);
					head.writeTo(out);
					out.write(data, 0, data.length);

				} catch (IOException e) {
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * A plain request with no binary data, priority mode 4 and page count 65280.
	 */
	public void sendSimpleRequest(int frameId, int pageid, String pageList,
			boolean isNeedReconnet) {
		sendFrameRequest(frameId, pageid, pageList, null, 0,
					4, 65280,
					isNeedReconnet);
	}
	
    /**
     * Parameters map onto FrameParams as pageid to page size, model to page count, encoding to
     * mode and pageidFlag to the tick period (filter); the request goes only to receivedQueue and
     * waits for the timer.
     */
    public void queueRequest(int frameId, int pageid, 
            String pageList, byte[] extra, int encoding, int pageidFlag, int model) {
    	FrameParams frame = new FrameParams();
    	frame.setId(frameId);
    	frame.setPageCount(model);
    	frame.setPageSize(pageid);
    	if (pageList != null && pageList.length() > 0)
    		frame.setLabel(pageList);
    	if (extra != null && extra.length > 0)
    		frame.setData(extra);
    	frame.setMode(encoding);
    	frame.setFilter(pageidFlag);
    	appendRequest(frame);
    }

	/**
	 * Here pageType becomes the priority mode and encoding only decides whether data is attached.
	 * Because mapSessionType always returns 1, every frame targets channel 1; if that channel is
	 * not ready the queue is first emptied, so only this latest request survives a reconnect.
	 */
	public void sendFrameRequest(int frameId, int pageid,
			String pageList, byte[] data, int encoding, int pageType,
			int model, boolean notify) {
		Log2.e("request",
				"FrameIndex=" + frameId + " PageIndex" + model + " " + pageList);
		FrameParams frame = new FrameParams();
		frame.setId(frameId);
		frame.setPageCount(model);
		frame.setPageSize(pageid);
		frame.setMode(pageType);
		frame.setEnabled(notify);
		if (pageList != null && pageList.length() > 0) {
			frame.setLabel(pageList);
		}
		if (data != null && encoding > 0) {
			frame.setData(data);
		}
		int sessionMode = mapSessionType(frameId);
		synchronized (sendQueue) {
			if (!getSessionFlag(sessionMode)) {
				sendQueue.removeAllElements();
			}
			if (sendQueue.size() > 20) {
				sendQueue.removeAllElements();
			}
			sendQueue.add(frame);
		}
		if (hasSessionFor(sessionMode)) {
			sendNextQueued(sessionMode);
		} else {
			// A failed connect attempt, such as no network, goes straight to the retry dialog.
			if (!connectSession(sessionMode, false)) {
				onConnectFailed(-1);
			}
		}
	}

	public void sendPacketSpec(Report spec, boolean notify) {
		sendSimpleRequest(spec.getFrameId(), spec.getPageId(), spec
				.getPageList(), notify);
	}

	/**
	 * Only channels 1 and 2 have handlers; any other session id is ignored.
	 */
	public void dispatchReply(LittleEndianInputStream reader, int sessionid,
			MiniDataHead head) {
		if (sessionid == 1) {
			parseReply(reader, sessionid, head);
		} else if (sessionid == 2) {
			handleOtherReply(reader, sessionid, head);
		}
	}

	private void handleOtherReply(LittleEndianInputStream is, int sessionid,
			MiniDataHead head) {

	}

	@Override
	public void onStream(InputStream stream, int len, byte[] data) {
		onReceived(stream, len, data);
	}

	/**
	 * After two fixed bytes, each value follows a tag byte 0 to 4 and a short length, and a null
	 * value writes length 0. The notify flag is true, so the progress dialog shows while the login
	 * goes out.
	 */
	public void sendLoginInfo(String errorCode, String citystock, String qstid,
			String yybid, String outSns) {
		ByteArrayOutputStream packetBuffer = new ByteArrayOutputStream();
		LittleEndianOutputStream dos = new LittleEndianOutputStream(
				packetBuffer);

		// each field is a tag byte followed by a length-prefixed value
		try {
			dos.writeByte(0x05);
			dos.writeByte(0x02);
			dos.writeByte(0x0);
			if (yybid != null) {
				dos.writeShort(yybid.length());
				dos.write(yybid.getBytes());
			} else {
				dos.writeShort(0);
			}
			dos.writeByte(0x01);
			if (outSns != null) {
				dos.writeShort(outSns.length());
				dos.write(outSns.getBytes());
			} else {
				dos.writeShort(0);
			}
			dos.writeByte(0x02);
			if (errorCode != null) {
				dos.writeShort(errorCode.length());
				dos.write(errorCode.getBytes());
			} else {
				dos.writeShort(0);
			}
			dos.writeByte(0x03);
			if (citystock != null) {
				dos.writeShort(citystock.length());
				dos.write(citystock.getBytes());
			} else {
				dos.writeShort(0);
			}
			dos.writeByte(0x04);
			if (qstid != null) {
				dos.writeShort(qstid.length());
				dos.write(qstid.getBytes());
			} else {
				dos.writeShort(0);
			}
		} catch (Exception e) {
		}
		sendFrameRequest(0xA2A, 70024,
					null, packetBuffer.toByteArray(), packetBuffer.size(),
					4, 65280,
					true);
	}

	public void showConnectSuccessfullyToast() {
		Log2.info("showConnectSuccessfullyToast", "network connect successfully");
		ServiceLocator.getInstance();
		ServiceLocator.getNetworkService().getEventBus().dismissProgressDialog();
		String sentmsg = this.appContext
				.getResources().getString(R.string.network_connect_successfully);
		ServiceLocator.getInstance();
		ServiceLocator.getNetworkService().getEventBus().showToast(sentmsg, false, false);
	}

	/**
	 * Resets only the first session bound to the given mode.
	 */
	public void cancelSession(int sessionMode) {
		if (connectionHost != null) {
			for (int i = 0; i < sessionList.size(); i++) {
				SlotHolder holder = (SlotHolder) sessionList.elementAt(i);
				if (holder == null) {
					continue;
				}
				if (holder != null && holder.getIndex() == sessionMode) {
					Session session = holder.getPayload();
					session.onReset();
					break;
				}
			}
		}
	}

	/**
	 * A new FrameParams built from param goes into receivedQueue, and the shared timer is started
	 * if not already running.
	 */
	private void appendRequest(FrameParams param) {
		FrameParams temp = new FrameParams(param);
		receivedQueue.add(temp);
		startTimer();
	}

	/**
	 * Only one poll task exists at a time; it first fires after one second and then every second,
	 * and scheduling errors are swallowed, leaving pollTask set.
	 */
	private void startTimer() {
		if (pollTask == null) {
			tickCounter = 0;
			pollTask = new HeartbeatTask(this);
			try {
				ServiceLocator.getTimer().schedule(pollTask, 1000L, 1000L);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Example: after two ordinary requests sendSequence is 2, so a late reply with session id 1 is
	 * dropped unless its code is a load-page type, while ids -1, -4 and Integer.MAX_VALUE always
	 * pass.
	 */
	private boolean isSessionMatch(int received, int expectd) {
		boolean match = false;
		match = sendSequence == received || received == -1
				|| received == Integer.MAX_VALUE
				|| received == -4;
		if (match == false) {
			match = PageFrameBuilder.isLoadPageType(expectd);
		}
		return match;
	}

	/**
	 * Returns whether the frame config requires encryption for this code, and false when no config
	 * is loaded.
	 */
	protected boolean isSessionAvailable(
			int pageid, int pageType) {
		FrameConfig config = ServiceLocator.getNetworkService().getFrameConfig();
		return config != null ? config.needsEncryption(pageid) : false;
	}

	/**
	 * Among frames for this channel, a later frame replaces the current pick only with a strictly
	 * higher mode, so modes 4, 4, 6 select the third and ties keep the earliest. The chosen frame
	 * is removed before sending, so a failed send drops it.
	 */
	private void sendNextQueued(int sessionMode) {
		FrameParams last = null;
		FrameParams frame = null;
		int toRemove = 0;
		synchronized (sendQueue) {
			int len = sendQueue.size();
			if (!sessionReady || len == 0) {
				return;
			}
			// pick the matching request with the highest mode
			for (int i = 0; i < len; i++) {
				frame = (FrameParams) sendQueue.elementAt(i);
				if (frame != null && sessionMode == mapSessionType(frame.getPageCount())) {
					if (last == null) {
						toRemove = i;
						last = frame;
					} else if (frame.getMode() > last.getMode()) {
						toRemove = i;
						last = frame;
					}
				}
			}
			if (toRemove >= 0 && (toRemove < len)) {
				sendQueue.removeElementAt(toRemove);
			}
		}
		if (last != null && sendPendingRequest(last)) {
		}
	}

	/**
	 * Fails without a network, a session list or a session for the frame's channel. A page size of
	 * 0 means sequence 65536; the label is written as two-byte chars counted in extra, after
	 * binary data counted in dataLength.
	 */
	private boolean sendPendingRequest(FrameParams send) {

		ServiceLocator.getInstance();
		NetworkAppFrame sp = (NetworkAppFrame) ServiceLocator
				.getNetworkService();
		HexinNetworkManager networkManager = sp.getNetworkManager();
		if (networkManager != null && networkManager.isNetworkAvailable() == false) {
			return false;
		}
		if (send == null) {
			return false;
		}
		if (sessionList.size() == 0) {
			return false;
		}
		SlotHolder Entry = null;
		Session Session = null;
		int Mode = mapSessionType(send.getPageCount());
		for (int i = 0; i < sessionList.size(); i++) {
			Entry = (SlotHolder) sessionList.elementAt(i);
			if (Entry == null) {
				continue;
			}
			if (Mode == Entry.getIndex()) {
				Session = Entry.getPayload();
				break;
			}
		}
		if (Session == null) {
			return false;
		}
		byte[] buffer = send.getData();
		String data = send.getLabel();

		int seq = (send.getPageSize() != 0) ? send
				.getPageSize() : 65536;

		int dataLen = 0;
		if (data != null) {
			dataLen = data.length() * 2;
		}
		int bufLen = 0;
		if (buffer != null) {
			bufLen = buffer.length;
		}

		MiniDataHead head = new MiniDataHead();
		head.setCode(send.getId());
		head.setType(send.getPageCount());
		head.setExtra(dataLen);
		head.setDataLength(bufLen);
		// Pageid 524288 or frame 8000 keep their sequence and use session id Integer.MAX_VALUE;
		// pageid Integer.MAX_VALUE also uses that id but switches to 65536. Every other request
		// takes the next sendSequence, so sendSimpleRequest(1000, 0, ...) after three requests
		// gets session id 4.
		if (seq == 524288
				|| head.getCode() == 8000) {
			head.setSessionId(Integer.MAX_VALUE);
		} else if (seq == Integer.MAX_VALUE) {
			head.setSessionId(Integer.MAX_VALUE);
			seq = 65536;
		} else {
			lastFrameId = head.getCode();
			sendSequence++;
			head.setSessionId(sendSequence);
			if (send.isEnabled()) {
				connectionHost.showProgressDialog(this, waitingTitle, waitingNotice);
				toastHelper.start();
			}
		}

		head.setSequence(seq | head.getSequence());
		ByteArrayOutputStream packetBuffer = new ByteArrayOutputStream();
		LittleEndianOutputStream dos = new LittleEndianOutputStream(
				packetBuffer);

		head.writeTo(dos);
		try {
			if (buffer != null && buffer.length > 0) {
				dos.write(buffer, 0, buffer.length);
			}
			if (data != null && data.length() > 0) {
				dos.writeChars(data);
			}
		} catch (IOException e) {
			logger.logError(this, e);
		}

		return sendBuffer(packetBuffer, Session);
	}

	/**
	 * Unlike sendFrameRequest, this keeps queued frames while the channel is not ready and ignores
	 * a failed connect.
	 */
	public void queueRequestObject(FrameParams param) {

		if (param != null) {
			synchronized (sendQueue) {
				if (sendQueue.size() > 20) {
					sendQueue.removeAllElements();
				}
				FrameParams temp = new FrameParams(param);
				sendQueue.add(temp);
			}
			int sessionMode = mapSessionType(param.getPageCount());

			if (hasSessionFor(sessionMode)) {
				sendNextQueued(sessionMode);
			} else {
				connectSession(sessionMode, false);
			}
		}
	}

	/**
	 * Example: a filter of 5 fires on ticks 5, 10, 15; mode 1 entries stay and repeat, others are
	 * removed after firing, and i and len are stepped back so the next entry is not skipped. A
	 * filter of 0 never fires.
	 */
	final void tickPendingRequests() {
		tickCounter++;
		if (tickCounter >= 0x7FFFFFFF) {
			tickCounter = 0;
		}
		if (receivedQueue != null
				&& receivedQueue.size() != 0) {

			int len = receivedQueue.size();
			for (int i = 0; i < len; i++) {
				FrameParams param = (FrameParams) receivedQueue.elementAt(i);
				if (param != null) {
					if (param.getFilter() != 0) {
						if (tickCounter % param.getFilter() == 0) {
							queueRequestObject(param);
							if (param.getMode() != 1) {
								receivedQueue.remove(i);
								i--;
								len--;
							}
						}
					}
				}
			}
		}
	}

	private int mapSessionType(int model) {
		return 1;
	}

	private boolean hasSessionFor(int sessionMode) {
		Vector sessions = getSessionList();
		int size = sessions.size();
		boolean found = false;
		for (int i = 0; i < size; i++) {
			SlotHolder holder = (SlotHolder) sessions.elementAt(i);
			if (holder != null && holder.getIndex() == sessionMode) {
				found = true;
			}
		}
		return found;
	}

	/**
	 * Only channel 1 has a ready flag; every other mode reads as not ready.
	 */
	private boolean getSessionFlag(int sessionMode) {
		boolean result = false;
		switch (sessionMode) {
		case 1: {
			result = sessionReady;
		}

			break;
		}
		return result;
	}

	private boolean hasPubKey() {
		return pubKey != null && pubKey.length > 0;
	}

	private void loadPubKey() {
		pubKey = connectionHost.getNavigator().readPassport();
	}

	/**
	 * Clears the ready flag, then connects to server (default + firstRetryCount) wrapped by the
	 * server count: default 2, 4 servers and 3 retries give index 5, then 1. Modes other than 1
	 * never connect and only show the retry dialog when notify is set.
	 */
	public boolean connectSession(int sessionMode, boolean notify) {
		ServiceLocator.getInstance();
		NetworkAppFrame sp = (NetworkAppFrame) ServiceLocator.getNetworkService();
		HexinNetworkManager networkManager = sp.getNetworkManager();
		if (networkManager != null && networkManager.isNetworkAvailable() == false) {
			Log2.info("connect", "Network is not useable");
			return false;
		}

		if (connectionHost == null) {
			return false;
		}
		setSessionFlag(false, sessionMode);
		if (sessionMode == 1) {
			int def = serverAddresses.getDefaultServer();
			int index = def + firstRetryCount;
			if (index >= serverAddresses.getServerCount()) {
				index %= serverAddresses.getServerCount();
			}

			ServerInfo ServerInfo = serverAddresses.getServer(index);
			if (ServerInfo == null) {
				return false;
			}
			serverAddress = ServerInfo.getIp();
			serverPort = ServerInfo.getTcpPort();

			logger.log(this,"connect to address=" + serverAddress
					+ " port=" + serverPort);

			notifyOnConnect = notify;
			
			// openSession always returns true, so a reachable server list makes this report
			// success before the connection outcome is known.
			boolean isOpened = openSession(serverAddress,
					serverPort, sessionMode, false, 30000, 1);
			Log2.info("connect", "isNeedNotifyFrame:" + notify);
			return isOpened;
		} else {
			if (notify) {
				Log2.info("connect", "network connect error");
				showRetryDialog();
			}
			return false;
		}
	}

	public void resetRetry() {
		firstRetryCount = 0;
	}

	public String getSessionAddress() {
		return currentSession != null ? currentSession.getSessionName() : null;
	}

	public int getPort() {
		return serverPort;
	}

	private void initAddressList() {
		if (serverAddresses == null) {
			serverAddresses = new ServerListManager();
		}
		serverAddresses.load();
	}

	/**
	 * Existing sessions of this mode are removed and disconnected, walking backwards so removals
	 * don't shift unvisited entries. The port is stored as the session id and the mode as channel
	 * id, which callbacks later report back as sessionid.
	 */
	public boolean openSession(String address,
			int port, int sessionMode, boolean isHttp, int timeout, int mode) {
		Vector sessions = getSessionList();

		int sessionNum = sessions.size();
		Log.e("=====connect sessions.size()", "count:" + sessionNum);
		// drop any session already bound to this mode
		for (int i = sessionNum - 1; i >= 0;) {
			SlotHolder entry = (SlotHolder) sessions.elementAt(i);
			if (entry != null) {
				if (entry.getIndex() == sessionMode) {
					sessions.removeElement(entry);
					entry.getPayload().disconnect();
					entry = null;
				}
			}
			i--;
		}

		if (isHttp) {
			currentSession = new HttpConnection();
		} else {
			currentSession = new SocketConnection();
		}
		currentSession.setHandler(this);
		currentSession.setStatusListener(this);
		currentSession.setSessionName(address);
		currentSession.setSessionId(port);
		currentSession.setChannelId(sessionMode);

		currentSession.connect();

		SlotHolder entry = new SlotHolder();
		entry.setPayload(currentSession);
		entry.setIndex(sessionMode);

		sessions.add(entry);

		return true;
	}

	private void setSessionFlag(boolean flag, int sessionMode) {

		switch (sessionMode) {
		case 1: {
			sessionReady = flag;
			break;
		}

		case 2: {
			break;
		}
		}

	}

	/**
	 * Status 3 retries while not ready, or replays a deferred reconnect; 4 sends the init packet;
	 * 5 moves through servers; 9 disconnects unless already closed and reconnects; 11 and 12 drain
	 * the send queue depending on sendBlocked.
	 */
	@Override
	public void onStatusChanged(int sessionid, int status) {
		if (status == 3) {
			logger.log(this,"Connect Timeout");
			if (!sessionReady) {
				retryConnect(sessionid);
			} else if (pendingReconnect) {
				pendingReconnect = false;
				onNetworkReconnect();
			}
		}
		if (status == 4) {
			logger.log(this,"Connected!");
			everConnected = true;

			connected = true;

			if (notifyOnConnect) {
				showConnectSuccessfullyToast();
				notifyOnConnect = false;
			}
			sendInitPacket(sessionid);
			pendingReconnect = false;
			currentSession
					.setRetryCount(ServiceLocator.getNetworkService()
							.getNetworkType());

		} else if (status == 5) {
			connected = false;
			logger.log(this,"Connect Failed!");
			// Once a connection has succeeded before, failures count against firstRetryCount and
			// reconnect with notify set until every server has been tried.
			if (isEverConnected()) {
				firstRetryCount++;
				if (firstRetryCount >= getMaxRetries(sessionid)) {
					onConnectFailed(-1);
				} else {
					connectSession(sessionid, true);
				}
			} else {
				retryConnect(sessionid);
			}

		} else if (status == 7) {
			connected = false;
			logger.log(this,"Connect Closed!");
		} else if (status == 9) {
			logger.log(this,"Send Failed!");
			if (connectionHost != null && currentSession != null) {

				if (currentSession.status != 7)
					currentSession.disconnect();
				connectSession(sessionid, false);

			}
		}

		if (status == 11) {
			logger.log(this,"Sent");
            if (!sendBlocked) {
                sendNextQueued(sessionid);
            }
		} else if (status == 12) {
			
			logger.log(this,"OnReceive (sessionid "+sessionid);
			
			if (sendBlocked) {
                sendNextQueued(sessionid);
            }
			return;
		}
	}

	/**
	 * Each channel has its own counter and gives up when it reaches the server count. With 3
	 * servers on channel 1, counts 1 and 2 reconnect, the second with notify since 2 equals 3 - 1,
	 * and count 3 shows the retry dialog.
	 */
	private void retryConnect(int sessionid) {

		switch (sessionid) {
		case 1:
			firstRetryCount++;
			if (firstRetryCount >= getMaxRetries(sessionid)) {
				onConnectFailed(-1);
				return;
			}
			break;
		case 2:
			secondRetryCount++;
			if (secondRetryCount >= getMaxRetries(sessionid)) {
				onConnectFailed(-1);
				return;
			}
			break;
		case 3:
			thirdRetryCount++;
			if (thirdRetryCount >= getMaxRetries(sessionid)) {
				onConnectFailed(-1);
				return;
			}
			break;
		}
		// the last attempt notifies the user on failure
		if (firstRetryCount == getMaxRetries(sessionid) - 1) {
			connectSession(sessionid, true);
		} else {
			connectSession(sessionid, false);
		}
	}

	private void onConnectFailed(int sessionid) {
		logger.log(this,"Connect Failed");
		showRetryDialog();
	}

	/**
	 * One attempt per configured server, whatever the channel.
	 */
	private int getMaxRetries(int sessionid) {
		return serverAddresses.getServerCount();
	}

	/**
	 * In mode 1 a packet is dropped when its header is shorter than 24 bytes or when getVersion()
	 * plus dataLength plus extra exceeds the available bytes. Accepted packets reuse the shared
	 * receiveBuffer, pointed at data past the header, before dispatch and closing the progress
	 * dialog.
	 */
	private void onReceived(InputStream stream, int len, byte[] data) {
		if (stream != null) {
			System.gc();
			MiniDataHead head = new MiniDataHead();
			if (mode == 1) {
				int packetlen = 0;
				try {
					packetlen = stream.available();
				} catch (IOException e) {
					logger.logError(this, e);
					return;
				}
				LittleEndianInputStream dis = new LittleEndianInputStream(stream);
				int headLen = head.readFrom(dis);
				
				if (headLen < 24) {

					return;
				}
				if(head.getVersion() + head.getDataLength() + head.getExtra() > packetlen) {
					return;
				}
				logger.log(this,
						"Frameid=" + head.getCode() + 
						",Pageid=" + head.getType() + 
						",Recv=" + packetlen);
				boolean idMatch = isSessionMatch(head.getSessionId(),
						head.getCode());
				if (idMatch == true) {
					receiveBuffer.data = data;
					receiveBuffer.offset = headLen;
					receiveBuffer.length = (data.length - headLen);
					packetDispatcher.processDataSegment(dis, head,
							len, receiveBuffer);
					connectionHost.cancelProgress();
				}
			} else if (mode == 2) {
				onStreamData(stream, head);
			}
		}
	}

	private void onStreamData(InputStream stream, MiniDataHead head) {

	}

	/**
	 * Uses the same cached cipher as outgoing packets, one block at the given offset.
	 */
	public void encryptBlock(byte[] data, int offset, boolean encode) {
		if (encode) {
			getCipher().cryptBlock(data, offset, true);
		} else {
			getCipher().cryptBlock(data, offset, false);
		}
	}

	/**
	 * Requires 16 bytes from index; a shorter input, or a key whose sixteen bytes are all zero,
	 * clears the stored key instead. Otherwise the key is set on the cipher and written to key.dat
	 * so loadKeyFile restores it on the next start.
	 */
	public void onKeyReceived(byte[] data, int index, int total) {
		if (data != null && total - index >= 16) {
			if (sessionKey == null) {
				sessionKey = new byte[16];
			}
			System.arraycopy(data, index, sessionKey, 0, 16);
			boolean isZeroKey = true;
			for (int i = 0; i < 16; i++) {
				if (sessionKey[i] != 0x0) {
					isZeroKey = false;
				}
			}
			if (isZeroKey) {
				clearKey();
			} else {
				processCipherBlock(sessionKey);
				writeKeyFile(sessionKey, 0, 16);
			}
		} else {
			clearKey();
		}
	}

	private void processCipherBlock(byte[] data) {
		getCipher().setKey(data);
	}

	/**
	 * Folds the input into 16 bytes by XOR: a 20-byte input puts bytes 0^16 through 3^19 in slots
	 * 0 to 3 and bytes 4 to 15 unchanged in slots 4 to 15.
	 */
	protected void xorKeyBuffer(byte[] input, int offset, int length) {

		if (keyBuffer == null || keyBuffer.length < 16) {
			keyBuffer = new byte[16];
		}
		for (int i = 0; i < 16; i++) {
			keyBuffer[i] = 0;
		}

		for (int i = 0; i < length; i++) {
			keyBuffer[(i % 16)] ^= input[(offset + i)];
		}

	}

	/**
	 * Until a key of at least 16 bytes is loaded or received, packets use RSA with the stored
	 * public key.
	 */
	protected int getCryptoMode() {
		// 1: session key cipher, 2: RSA with the stored public key
		int mode = 2;
		if (sessionKey != null && sessionKey.length >= 16) {
			mode = 1;
		}
		return mode;
	}

	/**
	 * Takes whatever length key.dat has; keys shorter than 16 bytes are later ignored by getCipher
	 * and getCryptoMode.
	 */
	protected void loadKeyFile() {
		LittleEndianInputStream dis = connectionHost.getNavigator().openFile(
				"key.dat");
		if (dis != null) {
			try {
				sessionKey = new byte[dis.available()];
				dis.readFully(sessionKey);
			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {
				try {
					dis.close();
				} catch (Exception e2) {
				}
			}
		}
	}

	/**
	 * Nulling the cipher makes the next getCipher rebuild it, from keyBuffer since the session key
	 * is gone, and getCryptoMode falls back to RSA.
	 */
	protected void clearKey() {

		connectionHost.getNavigator().deleteFile("key.dat");
		sessionCipher = null;
		sessionKey = null;
	}

	protected void writeKeyFile(byte[] data, int offset, int length) {
		LittleEndianOutputStream dos = connectionHost.getNavigator()
				.openWriter("key.dat");
		if (dos != null)
			try {
				dos.write(data, offset, length);
				return;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					dos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
	}
	
	/**
	 * Shares the passport storage read by loadPubKey and reset by clearPubKey.
	 */
	private void writeCache(byte[] data, int offset, int length) {
		connectionHost.getNavigator().writePassport(data, offset, length);
	}

	private Vector getSessionList() {
		if (sessionList == null) {
			sessionList = new Vector();
		}
		return sessionList;
	}

	public boolean isEverConnected() {
		return everConnected;
	}
	
	public void showRetryDialog() {
		Log2.info("showRetryConnectDialog", "network connect fail,show retry dialog");
		ServiceLocator.getInstance();
		ServiceLocator.getNetworkService().getEventBus().dismissProgressDialog();
		
		Envelope retryDialog = new Envelope(65023,	13);
		ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(retryDialog);
	}
	
	/**
	 * While a session still waits for its connection (status 1), the reconnect is deferred until
	 * that session's timeout status; otherwise a fresh connect starts now. When already connected,
	 * the success toast shows only if the connection receiver still reports a disconnect.
	 */
	public void onNetworkConnected2(int i) {
		Log2.d(getName(), "onNetworkConnected isConnected = " + connected);
		if (!connected) {
			if (currentSession != null
					&& (currentSession.status == 1)) {
				Log2.d(getName(), " Session.SESSION_STATUS_WAITINGCONNECTION ");
				pendingReconnect = true;
			} else {
				Log2.d("onNetworkConnected()", " Session.SESSION_STATUS_WAITINGCONNECTION ");
				onNetworkReconnect();
			}
		} else {
			NetworkAppFrame sp = (NetworkAppFrame) ServiceLocator
					.getNetworkService();
			boolean disconnected = sp.getConnectionReceiver().isDisconnected();
			if (disconnected) {
				Log2.info("====onNetworkConnected", "alreadyConnect:" + disconnected);
				showConnectSuccessfullyToast();
			}
		}
	}

	/**
	 * Resetting firstRetryCount makes server rotation start again from the default server.
	 */
	private void onNetworkReconnect() {
		Log2.info("EQCommunicationManager", "doNetworkConnected()");
		resetRetry();
		connectSession(1, true);
	}

	/**
	 * Stops the timeout helper and closes the progress dialog; queued and in-flight requests are
	 * left as they are.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		toastHelper.stop();
		connectionHost.cancelProgress();
		Log2.d(getName(), "dialog onCancel");
	}

	@Override
	public String getName() {
		return "EQCommunicationManager";
	}
}
