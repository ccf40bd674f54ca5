/*
 * Thread that SegmentDispatcher.handleStatus starts for type 1254. Its run takes the string array
 * that storage.getObject returns for storage.getInt(4) and passes it to replaceSelfStocks.
 */
package unnamed;

final class FieldListLoader extends Thread
{

    FieldListLoader(SegmentDispatcher segmentdispatcher, DataBlock2 datablock2)
    {
        super();
        owner = segmentdispatcher;
        response = datablock2;
    }

    public void run()
    {
        MultiValueStore storage = (MultiValueStore)response;
        String fields[] = (String[])(String[])storage.getObject(storage.getInt(4));
        ServiceLocator.getNetworkService().getAudio().replaceSelfStocks(fields);
    }

    final SegmentDispatcher owner;
    final DataBlock2 response;
}
