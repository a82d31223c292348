/*
 * Holds one command string and moves it to and from a packet under the single item key "command".
 * parse reads the item out of a packet, and toMap returns a one-entry map that writes it back
 * under the same key.
 */
package com.zennotec.summer.component.dataexchange.exchange.packet.info;

import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.IDataInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 指令信息，取值见Command，存于"command"项。
 */
public class CommandInfo implements IDataInfo {

    private String identify = "command";

    private String command;

    public CommandInfo() {
    }

    public CommandInfo(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    @Override
    public void parse(ExchangeDataPacket data) throws Exception {
        // A null packet is refused with an exception instead of leaving the command unset.
        if (data == null) {
            throw new NullPointerException("ExchangeData can not be null !");
        }
        this.command = data.getDataItem(identify);
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        // A command still unset gives an entry with a null value, which HashMap accepts.
        map.put(identify, command);
        return map;
    }
}
