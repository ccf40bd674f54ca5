/*
 * Base local store: subclasses supply the file and key-value primitives, and this class builds on
 * openStream and createOutputStream. It loads the string and config property files lazily. It
 * wraps resource files in little-endian readers and caches all of content_res.dat for ranged
 * reads. It also manages passport.dat: writePassport writes it, then reloadPassport parses it to
 * set the login label and visibility and notifies every ReloadListener, then sendPassportRequest
 * dispatches a request.
 */
package unnamed;

import com.evtanix.plat.android.gpad.sywg.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Vector;
import java.util.Properties;

/**
 * 本地资源读取
 */

public abstract class LocalStore implements NamedSource {

	/**
	 * Both tables stay null until loaded, and stay null when the file is missing or loading
	 * failed.
	 */
	private Properties configProps;
	private Properties stringProps;
	
	public abstract int getLength(String filename);
	
	public abstract boolean deleteFile(String filename);
	
	public abstract boolean getBoolean(String key, boolean defValue);
	
	public abstract int getInt(String key, int defValue);
	
	public abstract String getBaseInfo();	
	
	public abstract long getLastModified(String filename);
	
	public abstract void putString(String key, String value);
	
	public abstract void putBoolean(String key, boolean value);
	
	public abstract void putInt(String key, int value);
	
	public abstract String readText(String filename);
	
	public abstract InputStream openInput(String filename);
	
	public abstract OutputStream openOutputStream(String filename);
	
	public abstract OutputStream createOutputStream(String filename);
	
	public abstract InputStream openStream(String filename);

	@Override
	public String getName() {
		return "EQConfigManager";
	}

	public LittleEndianInputStream openResource(int resid) {
		InputStream is = null;
		
		// Unlisted ids leave is null, so the method returns null.
		switch(resid) {
		case 1:
			is = openStream("resource.dat");
			break;
			
		case 3:
			is = openStream("rule_node_res.dat");
			break;
			
		case 4:
			is = openStream("content_res.dat");
			break;

		case 5:
			is = openStream("content_res.idx");
			break;
		}
		
		return is != null ? new LittleEndianInputStream(is) : null;
	}
	
	
	
	/**
	 * Holds all of content_res.dat after the first successful ranged read, so later ranges do no
	 * file I/O.
	 */
	private byte[] contentBytes;

	public LittleEndianInputStream openResourceRange(int resid, int startPos,
			int size) {
		ByteArrayInputStream is = null;
		switch(resid) {
		
			case 4:
				if(contentBytes == null) {
					InputStream input = openStream("content_res.dat");
					if(input == null) {
						return null;
					}
					
					try {
						// available() is taken as the full length. If it reports 0 or the read
						// fails, contentBytes stays null, null is returned, and the next call
						// tries again.
						int length = input.available();
						if(length > 0) {
							byte[] data = new byte[length];
							new DataInputStream(input).readFully(data);
							contentBytes = data;
						}
					} catch(IOException e) {
					} finally {
						try {input.close();}catch(IOException e){}
					}
				}
				
				// For example, with a length of 100, start 90 and size 10 pass, but size 11
				// returns null.
				if(contentBytes == null || startPos < 0 || startPos + size > contentBytes.length) {
					return null;
				}
				
				is = new ByteArrayInputStream(contentBytes, startPos, size);
				break;
		}
		
		return is != null ? new LittleEndianInputStream(is) : null;
	}
	
	/**
	 * Loads each file once. A failure is logged and leaves the field null, so getConfig and
	 * getString2 retry later.
	 */
	public void loadConfigs() {
		if(stringProps == null) {
			try {
				stringProps = loadProperties("string.properties");
			}catch(IOException e) {
				logger.debug(this, e);
			}
		}
		
		if(configProps == null) {
			try {
				configProps = loadProperties("config.properties");
			}catch(IOException e) {
				logger.debug(this, e);
			}
		}
	}

	/**
	 * Returns null when the file cannot be opened; the contents are read as UTF-8.
	 */
	private Properties loadProperties(String filename) throws IOException {
		InputStream input = openStream(filename);
		Properties table = null;
		
		if(input != null) {
			table = new Properties();
			table.load(new InputStreamReader(input, "UTF-8"));
			input.close();
		}
		
		return table;
	}
	
	/**
	 * 读取配置文件
	 */
	
	public String getConfig(String key) {
		// An IOException returns null without caching anything, so the next call reads the file
		// again.
		if(configProps == null) {
			try {
				configProps = loadProperties("config.properties");
			}catch(IOException e) {
				return null;
			}
		}
		
		return this.configProps != null ? this.configProps.getProperty(key) : null;
	}
	

	
	public String getString2(String key) {
		if(stringProps == null) {
			try {
				stringProps = loadProperties("string.properties");
			}catch(IOException e) {
				return null;
			}
		}
		
		return stringProps != null ? stringProps.getProperty(key) : null;
	}
	
	
	
	/**
	 * 通讯口令数据的获取和保存
	 */
	
	public LittleEndianInputStream openFile(String filename) {
		// Returns null for an empty name, a missing file or an empty file. The stream of an empty
		// file is closed before returning.
		if(filename == null || filename.length() == 0) {
			return null;
		}

		InputStream input = null;
		try {
			input = openStream(filename);
			// A non-empty stream is handed to the caller, who must close it.
			if(input != null && input.available() > 0) {
				return new LittleEndianInputStream(input);
			}
		}catch(IOException e) {
		}
		
		if(input != null) {
			try {input.close();}catch(IOException e){}
		}
		return null;
	}
	
	public LittleEndianOutputStream openWriter(String filename) {
		if(filename == null || filename.length() == 0) {
			return null;
		}

		OutputStream output = null;
		output = createOutputStream(filename);
		if(output != null) {
			return new LittleEndianOutputStream(output);
		}
		
		return null;
	}
	
	/**
	 * Reads the whole file, sized by available(), and closes it. It then always reloads the
	 * passport state and notifies listeners, even when the file is missing and null is returned.
	 */
	public byte[] readPassport() {
		LittleEndianInputStream input = openFile("passport.dat");
		byte[] buffer = null;
		if(input != null) {
			try
			{
				buffer = new byte[input.available()];
				input.readFully(buffer);

			}catch(IOException e) {
				e.printStackTrace();
			}finally {
				try
				{
					input.close();
				}catch(Exception e){}
			}
		}
		
		reloadPassport();
		
		return buffer;
	}
	
	
	/**
	 * Reads passport.dat as GBK text and takes the value after "account=" up to the next CRLF,
	 * or to the end of the text when none follows.
	 */
	public void reloadPassport() {
		// When passport.dat is missing or empty, setVisible is not called, but listeners still
		// run.
		String txt = null;
		boolean logined = true;
		LittleEndianInputStream input = openFile("passport.dat");
		if(input != null) {
			try
			{
				byte[] buffer = new byte[input.available()];
				input.readFully(buffer);
				txt = new String(buffer,"GBK");

			}catch(IOException e) {
				e.printStackTrace();
			}finally {
				try
				{
					input.close();
				}catch(Exception e){}
			}
			
			if(null != txt) {
				int index = 0;
				// For example, "account=mt_12\r\nx=1" yields "mt_12", which contains "mt_", so
				// visible is true. "account=bob" with no CRLF yields "bob", sets the label to
				// "bob" and makes it invisible. Text without "account=" leaves logined true.
				index = txt.indexOf("account=");
				if(index >= 0) {
					int end = txt.indexOf("\r\n", index);
					if(end < 0) {
						end = txt.length();
					}
					String acction = txt.substring(index + "account=".length(), end);
					if(null != acction && acction.contains("mt_")) {
						logined = true;
					} else if(null != acction) {
						logined = false;
						ServiceLocator.getNetworkService().getDialogs().setLabel(acction);
					} else {
						logined = true;
					}
				}
			} else {
				logined = true;
			}
			
			ServiceLocator.getNetworkService().getDialogs().setVisible(logined);
		}

		// Listeners are notified in registration order after every reload.
		for(int i=0,size=listeners.size();i<size;i++) {
			listeners.get(i).onReload();
		}
	}
	
	/**
	 * Deleting the file means the following reload skips setVisible and only notifies the
	 * listeners.
	 */
	public void resetPassport() {
		deleteFile("passport.dat");
		reloadPassport();
	}
	
	/**
	 * The order is: write, reload from the file, send the request, then close. If the write
	 * throws, the reload and the request are skipped.
	 */
	public void writePassport(byte[] buffer, int offset, int length) {
		LittleEndianOutputStream output = openWriter("passport.dat");
		if(output != null) {
			try
			{
				output.write(buffer,offset,length);
				//读取请求包生成输出流通告重新记载请求
				reloadPassport();
				sendPassportRequest();
			}catch(IOException e) {
				e.printStackTrace();
			}finally {
				try
				{
					output.close();
				}catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * A Vector, so each add and remove is synchronized on its own.
	 */
	private Vector<ReloadListener> listeners = new Vector<ReloadListener>();
	
	public void addListener(ReloadListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ReloadListener listener) {
		listeners.remove(listener);
	}

	private Logger logger = Logger.getInstance();
	
	public void sendPassportRequest() {
		// Builds an envelope with fixed codes and hands it to the fallback manager for dispatch.
		Envelope key = new Envelope(65006,18);
		ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(key);
	}

	public String getAppInfoText() {
		// Strips carriage returns from the base info, then appends the versionCode, versionName,
		// server and port lines. "versionCode=" starts its own line only if the base info ends
		// with a newline.
		return new StringBuffer().append(getBaseInfo().replaceAll("\r", "")).append("versionCode=")
				.append(ServiceLocator.getNetworkService().getDialogs().getKind())
				.append("\nversionName=").append(ServiceLocator.getNetworkService().getDialogs().getDescription())
				.append("\nserver=").append(ServiceLocator.getNetworkService().getDataStore().getSessionAddress())
				.append("\nport=").append(ServiceLocator.getNetworkService().getDataStore().getPort())
				.toString();
	}

	/**
	 * True only when a non-null key equals the activity's string resource; a null key gives false.
	 */
	public boolean isShowAppInfoKey(String key){
		String leftBottomButton = ((AndroidUiManager)ServiceLocator.getNetworkService().getEventBus()).getActivity().getString(R.string.show_app_info_key);
		return key != null && leftBottomButton  != null ? key.equals(leftBottomButton) : false;
	}
	
	public boolean isSetLogKey(String key){
		String leftBottomButton = ((AndroidUiManager)ServiceLocator.getNetworkService().getEventBus()).getActivity().getString(R.string.set_log_key);
		return key != null && leftBottomButton  != null ? key.equals(leftBottomButton) : false;
	}
}
