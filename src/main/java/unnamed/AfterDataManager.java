/*
 * Caches market data blocks in a local store and reads them back, with the file name chosen by a
 * kind code: 1 for a single self stock list file, 2 for FS_ files, 3 for KLINE_ files and 4 for
 * files named by a number and a key. saveData routes a Chunk by its kind to one writer, and
 * loadData routes a request by its type to the matching reader. Both reach the store through the
 * network service's navigator from ServiceLocator. Readers hand the stream to EqMobileDbReader and
 * close it afterwards, and writers stop adding files once 100 share a prefix. getInstance returns
 * one shared instance.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AfterDataManager implements NamedSource {
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static AfterDataManager instance;

	/**
	 * Logger that receives stream and close failures and unknown kinds.
	 */
	private Logger store;

	private AfterDataManager() {
		this.store = Logger.getInstance();
	}

	public static AfterDataManager getInstance() {
		if (instance == null)
			instance = new AfterDataManager();
		return instance;
	}

	/** Reads one cached block from is, then closes it. */
	private DataBlock2 readAndClose(InputStream is) {
		// A fresh head gets sequence 0 before the reader parses the stream, and the finally block
		// closes the stream whether or not read throws.
		MiniDataHead head = new MiniDataHead();
		head.setSequence(0);
		EqMobileDbReader loader = new EqMobileDbReader(is, head);
		try {
			return loader.read();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				this.store.logException(this, e);
			}
		}
	}

	private DataBlock2 readIndexedBuffer(int type, String key) {
		if (key == null)
			return null;
		// For type 5 and key "600000" the file name is "5_600000", which is the name
		// writeIndexedData builds for a Chunk with size 5 and that label.
		String name = type + "_" + key;
		LocalStore manager = ServiceLocator.getNetworkService()
				.getNavigator();
		InputStream is = manager.openInput(name);
		if (is != null) {
			return readAndClose(is);
		}
		return null;
	}

	private DataBlock2 readFsBuffer(String code) {
		if (code == null)
			return null;
		String name = "FS_" + code;
		LocalStore manager = ServiceLocator.getNetworkService()
				.getNavigator();
		InputStream is = manager.openInput(name);
		if (is != null) {
			return readAndClose(is);
		}
		return null;
	}

	/**
	 * Allows a write only while the store reports 0 to 99 files with this prefix. A negative
	 * count, or a count of 100 or more, blocks the write.
	 */
	private boolean isWithinLimit(LocalStore manager, String prefix) {
		int fileCount = manager.getLength(prefix);
		if (fileCount >= 0 && fileCount < 100)
			return true;
		return false;
	}

	private DataBlock2 readKlineBuffer(String code) {
		if (code == null)
			return null;
		String name = "KLINE_" + code;
		LocalStore manager = ServiceLocator.getNetworkService()
				.getNavigator();
		InputStream is = manager.openInput(name);
		if (is != null) {
			return readAndClose(is);
		}
		return null;
	}

	private void saveSelfStockList(Chunk data) {
		if (data == null)
			return;
		byte[] datas = data.payload;
		if (datas == null)
			return;
		String name = "SelfStockList.dat";
		LocalStore manager = ServiceLocator.getNetworkService()
				.getNavigator();
		OutputStream os = manager.openOutputStream(name);
		if (os != null)
			try {
				DataOutputStream dos = new DataOutputStream(os);
				// The file layout is an 8-byte timestamp followed by the raw payload, and
				// readSelfStockList reads them back in that order.
				dos.writeLong(data.timestamp);
				dos.write(datas);
				dos.flush();
				dos.close();
			} catch (IOException e) {
				this.store.logException(this, e);
			} finally {
				try {
					os.close();
				} catch (IOException e) {
					this.store.logException(this, e);
				}
			}
	}

	private DataBlock2 readSelfStockList() {
		String name = "SelfStockList.dat";
		LocalStore manager = ServiceLocator.getNetworkService()
				.getNavigator();
		InputStream is = manager.openInput(name);
		if (is != null) {
			DataInputStream dis = new DataInputStream(is);
			try {
				// Reading through dis moves is past the 8 timestamp bytes, so the reader built on
				// is below starts at the payload.
				long timestamp = dis.readLong();
				MiniDataHead head = new MiniDataHead();
				head.setSequence(0);
				EqMobileDbReader loader = new EqMobileDbReader(is, head);
				DataBlock2 obj = loader.read();
				obj.setTimestamp(timestamp);
				return obj;
			} catch (IOException e) {
				this.store.logException(this, e);
			} finally {
				try {
					dis.close();
				} catch (IOException e) {
					this.store.logException(this, e);
				}
			}
		}
		return null;
	}

	private void writeIndexedData(Chunk data) {
		if (data == null)
			return;
		String key = data.label;
		byte[] datas = data.payload;
		if (key == null || datas == null)
			return;
		// The prefix comes from the chunk's size field, not from its kind; kind 4 only selects
		// this writer.
		String prefix = data.size + "_";
		LocalStore manager = ServiceLocator.getNetworkService()
				.getNavigator();
		// Checked before the output is opened, so a prefix at the limit drops the chunk without
		// any log entry.
		if (!isWithinLimit(manager, prefix))
			return;
		String name = prefix + key;
		OutputStream os = manager.openOutputStream(name);
		if (os != null)
			try {
				DataOutputStream dos = new DataOutputStream(os);
				dos.write(datas);
				dos.flush();
				dos.close();
			} catch (IOException e) {
				this.store.logException(this, e);
			} finally {
				try {
					os.close();
				} catch (IOException e) {
					this.store.logException(this, e);
				}
			}
	}

	private void writeFsData(Chunk data) {
		if (data == null)
			return;
		String key = data.label;
		byte[] datas = data.payload;
		if (key == null || datas == null)
			return;
		String prefix = "FS_";
		LocalStore manager = ServiceLocator.getNetworkService()
				.getNavigator();
		if (!isWithinLimit(manager, prefix))
			return;
		String name = "FS_" + key;
		OutputStream os = manager.openOutputStream(name);
		if (os != null)
			try {
				DataOutputStream dos = new DataOutputStream(os);
				dos.write(datas);
				dos.flush();
				dos.close();
			} catch (IOException e) {
				this.store.logException(this, e);
			} finally {
				try {
					os.close();
				} catch (IOException e) {
					this.store.logException(this, e);
				}
			}
	}

	private void writeKlineData(Chunk data) {
		if (data == null)
			return;
		String key = data.label;
		byte[] datas = data.payload;
		if (key == null || datas == null)
			return;
		String prefix = "KLINE_";
		LocalStore manager = ServiceLocator.getNetworkService()
				.getNavigator();
		if (!isWithinLimit(manager, prefix))
			return;
		String name = "KLINE_" + key;
		OutputStream os = manager.openOutputStream(name);
		if (os != null)
			try {
				DataOutputStream dos = new DataOutputStream(os);
				dos.write(datas);
				dos.flush();
				dos.close();
			} catch (IOException e) {
				this.store.logException(this, e);
			} finally {
				try {
					os.close();
				} catch (IOException e) {
					this.store.logException(this, e);
				}
			}
	}

	/**
	 * id1 is used only for type 4, and id2 for types 2, 3 and 4; type 1 ignores both. Any other
	 * type is logged and gives null, and so does a null key or a file the store does not open.
	 */
	public DataBlock2 loadData(int type, int id1, String id2) {
		DataBlock2 obj = null;
		switch (type) {
		case 4:
			obj = readIndexedBuffer(id1, id2);
			break;
		case 1:
			obj = readSelfStockList();
			break;
		case 2:
			obj = readFsBuffer(id2);
			break;
		case 3:
			obj = readKlineBuffer(id2);
			break;
		default:
			this.store.log(this, "错误的存盘类型");
		}
		return obj;
	}

	/**
	 * A null chunk returns at once. Each writer also drops a chunk whose label or payload is null,
	 * except kind 1, which needs only a payload.
	 */
	public void saveData(Chunk data) {
		if (data == null)
			return;
		switch (data.kind) {
		case 4:
			writeIndexedData(data);
			break;
		case 1:
			saveSelfStockList(data);
			break;
		case 2:
			writeFsData(data);
			break;
		case 3:
			writeKlineData(data);
			break;
		default:
			this.store.log(this, "错误的存盘类型");
		}
	}

	@Override
	public String getName() {
		// Fixed name this object reports as a NamedSource; this object is the source argument of
		// every log call in the class.
		return "EQAfterDataManager";
	}
}
