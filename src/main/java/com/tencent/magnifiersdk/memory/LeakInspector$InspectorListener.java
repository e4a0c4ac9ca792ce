package com.tencent.magnifiersdk.memory;

import java.util.List;

/**
 * The app's part in leak inspection.
 */
public interface LeakInspector$InspectorListener {

    /**
     * An object was found leaked.
     *
     * @return whether to dump the heap for it (when auto dump is on)
     */
    boolean onLeaked(LeakInspector$InspectUUID uuid);

    /**
     * @return true to leave the object out of inspection
     */
    boolean filter(Object o);

    /**
     * The heap is about to be dumped to the given file.
     *
     * @return other files to keep with the dump, or null
     */
    List<String> onPrepareDump(String dumpFilePath);

    void onFinishDump(boolean res, String originPrefix, String dumpFilePath);
}
