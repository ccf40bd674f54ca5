package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a file list XML and applies its entries through the hooks implemented by subclasses.
 */
public abstract class XmlFileListManager
  	implements DownloadCallback
  {
  	protected Vector fileEntries;
  	protected String protocol;
  	protected String fileListVersion;
  	protected String appVersion;

  	public XmlFileListManager()
  	{
  		this.protocol = "1";
  		this.fileListVersion = "0";
  		this.appVersion = "0";
  		this.fileEntries = new Vector();
  		initDefaults();
  	}

  	/**
  	 * Returns null on null input, a parse failure or a missing root, and keeps the previous
  	 * entries in that case. On success it refills and returns the shared fileEntries vector
  	 * itself. The version and protocol fields may become null.
  	 */
  	public Vector parseXml(InputStream source) {
  		if (source == null) {
  			return null;
  		}
  		InputStreamReader reader = null;
  		try {
  			reader = new InputStreamReader(source, "UTF-8");
  		} catch (UnsupportedEncodingException e1) {
  			e1.printStackTrace();
  			return null;
  		}

  		KXmlParser kxmlParser = new KXmlParser();
  		try {
  			kxmlParser.setInput(reader);
  		} catch (XmlPullParserException e1) {
  			e1.printStackTrace();
  			return null;
  		}

  		Document document = new Document();
  		try {
  			document.parse(kxmlParser);
  		} catch (IOException e) {
  			e.printStackTrace();
  			return null;
  		} catch (XmlPullParserException e2) {
  			e2.printStackTrace();
  			return null;
  		}

  		Element rootElement = document.getRootElement();
  		if (rootElement == null) {
  			return null;
  		}
  		this.fileEntries.removeAllElements();
  		this.appVersion = rootElement.getAttributeValue(null, "version");
  		this.protocol = rootElement.getAttributeValue(null, "protocol");
  		parseFileEntries(rootElement, this.fileEntries);
  		return this.fileEntries;
  	}

  	/**
  	 * Recurses into file elements. A type tag starts a new MediaInfo, and the later tags fill the
  	 * last one, so each of them must follow a type tag.
  	 */
  	private void parseFileEntries(Element source, Vector vec)
  	{
  		if ((source == null) || (source.getChildCount() <= 0)) {
  			return;
  		}
  		int childCount = source.getChildCount();
  		if (childCount <= 0) {
  			return;
  		}
  		for (int index = 0; index < childCount; index++) {
  			Element childElement = source.getElement(index);

  			if (childElement == null)
  				continue;
  			String tag = childElement.getName();

  			if ("file".equals(tag))
  				parseFileEntries(childElement, vec);
  			if ("type".equals(tag)) {
  				MediaInfo media = new MediaInfo();
  				media.setId(childElement.getText(0));
  				vec.add(media);
  			} else if ("option".equals(tag)) {
  				((MediaInfo)vec.lastElement()).setName(childElement.getText(0));
  			} else if ("purpose".equals(tag)) {
  				((MediaInfo)vec.lastElement())
  					.setImageUrl(childElement.getText(0));
  			} else if ("filename".equals(tag)) {
  				((MediaInfo)vec.lastElement())
  					.setGenre(childElement.getText(0));
  			} else if ("url".equals(tag)) {
  				((MediaInfo)vec.lastElement())
  					.setDescription(childElement.getText(0));
  			} else if ("tip".equals(tag)) {
  				((MediaInfo)vec.lastElement())
  					.setRating(childElement.getText(0));
  			} else {
  				if (!"appversion".equals(tag))
  					continue;
  				((MediaInfo)vec.lastElement())
  					.setAuthor(childElement.getText(0));
  			}
  		}
  	}

  	/**
  	 * Matches by genre, which holds the filename tag's text.
  	 */
  	public MediaInfo findEntryByName(String name) {
  		if ((this.fileEntries == null) || (name == null)) {
  			return null;
  		}

  		int entryCount = this.fileEntries.size();
  		for (int index = 0; index < entryCount; index++) {
  			MediaInfo entry = (MediaInfo)this.fileEntries.get(index);

  			if (name.equals(entry.getGenre()))
  				return entry;
  		}
  		return null;
  	}

  	/**
  	 * The file list is always removed first. When the available version is newer, the file is
  	 * replaced, the version advances and entries reload with flag "1". Otherwise, without a cached
  	 * list, they also load with flag "1"; with one, the flag "0" entries are applied directly.
  	 */
  	public void checkUpdate() {
  		removeFile("filelist.xml");

  		boolean needsUpdate = isNewerVersion(this.fileListVersion, this.appVersion);

  		if ((!needsUpdate) && !hasCachedList()) {
  			this.fileEntries = readCachedList("1");
  			loadEntries(this.fileEntries, this);
  		} else if (needsUpdate) {
  			onLoaded();
  			replaceFile(this.fileListVersion, this.appVersion);
  			this.fileListVersion = this.appVersion;
  			onEntriesReady(this.fileEntries);

  			this.fileEntries = readCachedList("1");
  			loadEntries(this.fileEntries, this);
  		} else {
  			this.fileEntries = readCachedList("0");
  			processEntries(this.fileEntries);
  		}
  	}

  	/**
  	 * Compares the versions as integers, so "10" is newer than "9". Null on either side gives
  	 * false.
  	 */
  	public boolean isNewerVersion(String installed, String available) {
  		int installedVal = 0;
  		int availableVal = 0;

  		if ((installed != null) && (available != null)) {
  			try {
  				installedVal = Integer.parseInt(installed);
  				availableVal = Integer.parseInt(available); } catch (Exception ignored) {
  			} }
  		return availableVal > installedVal;
  	}

  	/**
  	 * Acts only when a cached list exists, and rechecks only if entries were loaded.
  	 */
  	public void refresh() {
  		if (hasCachedList()) {
  			removeFile("filelist.xml");
  			if ((this.fileEntries != null) && (this.fileEntries.size() > 0))
  				checkUpdate();
  		}
  	}

  	protected abstract void removeFile(String fileName);

  	public String getFileListVersion()
  	{
  		return this.fileListVersion;
  	}

  	public String getAppVersion() {
  		return this.appVersion;
  	}

  	protected abstract Vector readCachedList(String flag);

  	protected abstract void replaceFile(String oldVersion, String newVersion);

  	protected abstract void initDefaults();

  	protected abstract void onEntriesReady(Vector entries);

  	public abstract boolean hasCachedList();

  	/**
  	 * Names are matched ignoring case. For an add or modify entry, id "exe" goes to onEntryExec
  	 * and any other id goes to onEntryAdd.
  	 */
  	private void processEntries(Vector vec) {
  		if (vec != null) {
  			int size = vec.size();
  			for (int index = 0; index < size; index++) {
  				MediaInfo info = (MediaInfo)vec.get(index);

  				if ((!"add".equalsIgnoreCase(info.getName())) && (!"modify".equalsIgnoreCase(info.getName()))) {
  					if (!"add".equalsIgnoreCase(info.getName())) continue; if (info.getGenre() == null) {
  						continue;
  					}
  					onEntryDelete(info);
  				} else {
  					if ("exe".equalsIgnoreCase(info.getId())) {
  						onEntryExec(info);
  					} else {
  						onEntryAdd(info);
  					}
  				}
  			}
  		}
  	}

  	protected abstract void onEntryAdd(MediaInfo entry);

  	public abstract void onUpdateFinished();

  	public abstract void loadEntries(Vector entries, DownloadCallback callback);

  	/**
  	 * Always returns "1".
  	 */
  	public static String getVersionTag() {
  		return "1";
  	}

  	protected abstract void onEntryExec(MediaInfo entry);

  	protected abstract void onEntryDelete(MediaInfo entry);

  	protected abstract void onLoaded();
  }
