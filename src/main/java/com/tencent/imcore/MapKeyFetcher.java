/*
 * Wraps a native fetcher that pulls the keys of a BytesMap into a BytesVec, then returns keys and
 * values by index as Java byte arrays. fetchMapKeys must run before getKey or getValue for the
 * indexes to refer to that map's keys. The key vector can also be read or replaced directly
 * through getKeys and setKeys.
 */
package com.tencent.imcore;

public class MapKeyFetcher {
  private transient long cPtr;
  protected transient boolean cMemOwn;

  protected MapKeyFetcher(long cPtr, boolean cMemoryOwn) {
    cMemOwn = cMemoryOwn;
    this.cPtr = cPtr;
  }

  public MapKeyFetcher() {
    this(internalJNI.new_MapKeyFetcher(), true);
  }

  protected static long getCPtr(MapKeyFetcher obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  public synchronized void delete() {
    if (cPtr != 0) {
      if (this.cMemOwn) {
        this.cMemOwn = false;
        internalJNI.delete_MapKeyFetcher(cPtr);
      }

      cPtr = 0;
    }
  }

  public void fetchMapKeys(BytesMap key) {
    // Passes the Java map along with its address, as every map-taking call here does.
    internalJNI.MapKeyFetcher_fetchMapKeys(cPtr, this,
        BytesMap.getCPtr(key), key);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public byte[] getKey(int index) {
    return internalJNI.MapKeyFetcher_getKey(cPtr, this, index);
  }

  public BytesVec getKeys() {
    long cPtr = internalJNI.MapKeyFetcher_keys_get(this.cPtr, this);
    return (cPtr == 0) ? null : new BytesVec(cPtr, false);
  }

  public byte[] getValue(BytesMap value, int index) {
    // Looks up, in the given map, the value for the key at this index of the fetched key list.
    return internalJNI.MapKeyFetcher_getValue(cPtr, this,
        BytesMap.getCPtr(value), value, index);
  }

  public void setKeys(BytesVec keysValue) {
    internalJNI.MapKeyFetcher_keys_set(cPtr, this,
        BytesVec.getCPtr(keysValue), keysValue);
  }
}
