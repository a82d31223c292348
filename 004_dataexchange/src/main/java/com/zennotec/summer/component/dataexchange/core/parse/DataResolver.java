/*
 * Chooses a parser for an incoming transfer stream by its first byte. A concurrent map links each
 * mode byte to a parser class name. It starts with NormalDataParser under its MODE, and entries
 * can be added or removed at run time. selectDataParser reads the mode byte, creates a fresh
 * instance of the registered class by reflection and passes it the rest of the stream. The parser
 * has therefore already read its own header when the caller receives it.
 */
package com.zennotec.summer.component.dataexchange.core.parse;

import com.zennotec.summer.component.dataexchange.core.parse.exception.DataParseRepeatException;
import com.zennotec.summer.component.dataexchange.core.parse.exception.ParseTransferDataException;
import com.zennotec.summer.component.dataexchange.core.parse.parser.NormalDataParser;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据转换模式解析
 */
public class DataResolver {

    /**
     * Class names are held here rather than instances, so each selectDataParser call gets its own
     * parser with its own stream and header fields.
     */
    private Map<Byte, String> dataParserMap = new ConcurrentHashMap<Byte, String>();

    public DataResolver() {
        // MODE is read when the resolver is built. With its value 0, a stream whose first byte is
        // 0 selects NormalDataParser.
        Byte mode = new Byte(NormalDataParser.MODE);
        dataParserMap.put(mode, NormalDataParser.class.getName());
    }

    /**
     * 从输入流中解析出传输的数据包的数据类型。然后根据MODE类型返回对应的数据解析器
     * 
     * @param dataStream
     * @return IDataParser
     * @throws ParseTransferDataException
     */
    public IDataParser selectDataParser(InputStream dataStream)
            throws Exception {
        // 从输入流中读取mode类型字节
        byte mode[] = new byte[1];

        // A read into a one-byte array returns -1 at end of stream, so an empty stream fails the
        // check below instead of producing a mode.
        int rl = dataStream.read(mode);

        if (rl <= 0) {
            throw new ParseTransferDataException(
                    "Can not read the mode data from inputStream !");
        }

        Byte modeByte = new Byte(mode[0]);

        // 判断mode是否已存在于dataParserMap
        if (dataParserMap.containsKey(modeByte)) {
            String className = dataParserMap.get(modeByte);

            // Class.newInstance needs a public no-argument constructor. Lookup and creation errors
            // propagate unchanged through the throws Exception clause.
            Class c = Class.forName(className);

            IDataParser dataParser = (IDataParser) c.newInstance();

            dataParser.parse(dataStream);

            return dataParser;
        } else {
            throw new ParseTransferDataException(
                    "Can not find the DataParser of mode " + mode[0] + "!");
        }

    }

    /**
     * 增加数据解析器
     * 
     * @param dataParser
     */
    public void addDataParser(IDataParser dataParser) throws Exception {
        if (dataParser == null) {
            throw new NullPointerException("DataParser can not be null !");
        }

        // 判断mapkey是否重复，若重复不执行添加操作
        if (dataParserMap.containsKey(new Byte(dataParser.mode()))) {
            throw new DataParseRepeatException(
                    "DataParser has repeated ! The mode " + dataParser.mode()
                            + "  already exists !");
        }
        Byte mode = new Byte(dataParser.mode());
        // Only the class name is kept and the passed instance is discarded, so any state set on
        // that instance never reaches the parsers created later.
        dataParserMap.put(mode, dataParser.getClass().getName());

    }

    /**
     * 移除数据解析器
     * 
     * @param mode
     * @throws Exception
     */
    public void removeDataParser(byte mode) throws Exception {
        Byte modeByte = new Byte(mode);
        // Removing a mode that is not registered does nothing and raises no error.
        if (dataParserMap.containsKey(modeByte)) {
            dataParserMap.remove(modeByte);
        }
    }

    /**
     * 返回dataParserMap的size
     * 
     * @return int
     */
    public int size() {
        return dataParserMap.size();
    }

    /**
     * 返回dataParserMap
     * 
     * @return Map<Byte, String>
     */
    public Map<Byte, String> getDataParserMap() {
        // Returns the live map, so changes made through it decide which parsers selectDataParser
        // can pick.
        return dataParserMap;
    }

    /**
     * 设置dataParserMap
     * 
     * @param dataParserMap
     */
    public void setDataParserMap(Map<Byte, String> dataParserMap) {
        // The given map is used as is for every later lookup and registration, and the default
        // NormalDataParser entry is not added back.
        this.dataParserMap = dataParserMap;
    }

}
