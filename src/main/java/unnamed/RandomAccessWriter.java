/*
 * Wraps a RandomAccessFile opened for reading and writing at a start offset, so a download can
 * continue after bytes already on disk; each write reports the length written or -1.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;

/**
 * 封装 RandomAccessFile
 */
public class RandomAccessWriter implements Serializable {

    RandomAccessFile oSavedFile; //文件写入器
    long nPos;        //数据下载暂停时的下载位置

    /** 构造方法*/
    public RandomAccessWriter() throws IOException {
        this("", 0);
    }

    public RandomAccessWriter(String sName, long pos) throws IOException {

        //使用RandomAccessFile打开文件,"rw"表示允许对文件进行读写操作
        try{
            // Mode rw creates a missing file and does not truncate an existing one, so bytes
            // before and after pos stay until they are overwritten.
            oSavedFile = new RandomAccessFile(sName, "rw");
            nPos = pos;
            //定位到文件指定位置,开始写文件
            oSavedFile.seek(pos);
        }
        catch(IOException e){
            throw e;
        }
    }

    /**
     * 写入数据
     * @param pBuf
     * @param nStart
     * @param nLen
     * @return 写入的长度, 失败时为 -1
     */
    public synchronized int write(byte[] pBuf, int nStart, int nLen) {
        int retLen = -1;
        try {
            // Writes at the current file pointer, which starts at pos and moves forward with each
            // call.
            oSavedFile.write(pBuf, nStart, nLen);
            retLen = nLen;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return retLen;
    }

    /**
     * Close errors are printed and swallowed.
     */
    public synchronized void close(){
        try{
            //关闭文件
            oSavedFile.close();
        }
        catch(IOException e){
            e.printStackTrace();
        }
    }

}
