package com.tencent.p2pproxy;

import com.tencent.httpproxy.api.IRecordSwitchHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The records to move to another storage in one switchRecordStorage call: for each, the target storage, the record
 * and whether its data moves too.
 */
public class RecordSwitchHelperWrapper implements IRecordSwitchHelper {
    private final List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();

    @Override
    public void addRecord(String storageId, String recordId, boolean moveData) {
        Map<String, Object> record = new HashMap<String, Object>();
        record.put("storage_id", storageId);
        record.put("record_id", recordId);
        record.put("move_data", moveData);
        records.add(record);
    }

    /** Each map holds storage_id, record_id and move_data (a Boolean). */
    public List<Map<String, Object>> getRecords() {
        return records;
    }
}
