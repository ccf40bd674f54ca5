/*
 * Thread that SegmentDispatcher.handleStatus starts for type 8000. It turns a MultiValueStore's
 * column arrays into a string table and merges it as stocklist. run reads one array per entry in
 * tags and puts tag k's values in column k. It derives the keypad and market code columns through
 * the dispatcher, then passes the titles, rows and the extra tag value to mergeStockListUpdate.
 */
package unnamed;

import java.lang.reflect.Array;

final class StockListBuilder extends Thread
{

    StockListBuilder(SegmentDispatcher segmentdispatcher, DataBlock2 datablock2)
    {
        super();
        owner = segmentdispatcher;
        message = datablock2;
    }

    public void run()
    {
        MultiValueStore storage = (MultiValueStore)message;
        Integer tag = (Integer)storage.getExtra(storage.getInt(34066));
        int rows = storage.getCount();
        int cols = storage.getCapacity();
        Log2.d("stocklist", (new StringBuilder()).append(rows).append(" * ").append(cols).toString());
        // The width is cols + 3 and columns up to 7 are filled, so getCapacity must be at least 5.
        // Every tagged array needs at least rows entries.
        String data[][] = (String[][])(String[][])Array.newInstance(String.class, new int[] {
           rows, cols + 3
        });
        String cols_title[] = {
            "", "code", "name", "pinyin", "market", "market_order", "shortkey", "code_skey"
        };
        int tags[] = {
            34065, 4, 55, 34064, 2
        };
        for(int k = 0; k < tags.length; k++)
        {
            switch(tags[k])
            {
            default:
                break;

            case 34065:
            case 4:
            case 55:
            case 34064:
                String name[] = (String[])(String[])storage.getObject(storage.getInt(tags[k]));
                for(int i = 0; i < rows; i++)
                {
                    data[i][k] = name[i];
                    if(tags[k] == 34064)
                        data[i][6] = owner.toT9Key(name[i]);
                    if(tags[k] == 4)
                        data[i][7] = owner.toT9Key(name[i]);
                }

                break;

            case 2:
                String market[] = (String[])(String[])storage.getObject(storage.getInt(tags[k]));
                for(int i = 0; i < rows; i++)
                {
                    data[i][k] = market[i];
                    if(tags[k] == 2)
                        data[i][5] = owner.toMarketCode(market[i]);
                }

                break;
            }
        }

        ServiceLocator.getNetworkService().getAudio().mergeStockListUpdate("stocklist", cols_title, data, tag.intValue());
    }

    final SegmentDispatcher owner;
    final DataBlock2 message;
}
