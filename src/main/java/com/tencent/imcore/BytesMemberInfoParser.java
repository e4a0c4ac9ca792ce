/*
 * Wraps one native parser object through internalJNI: cPtr holds its address and cMemOwn says
 * whether this wrapper must free it. A caller passes a native map of strings to NewGroupMemberInfo
 * to fetchMapKeys to fill the parser's key list. Keys are then read one at a time with getKey or
 * all at once with getKeys. getValue takes the map again with an index to return the member info
 * for that position.
 */
package com.tencent.imcore;

public class BytesMemberInfoParser {
  private transient long cPtr;
  protected transient boolean cMemOwn;

  protected BytesMemberInfoParser(long cPtr, boolean cMemoryOwn) {
    cMemOwn = cMemoryOwn;
    this.cPtr = cPtr;
  }

  public BytesMemberInfoParser() {
    this(internalJNI.new_BytesMemberInfoParser(), true);
  }

  protected static long getCPtr(BytesMemberInfoParser obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  /**
   * Frees the native object only while this wrapper owns it, and clears the flag first so a second
   * call or the finalizer cannot free it twice; cPtr is zeroed in both cases.
   */
  public synchronized void delete() {
    if (cPtr != 0) {
      if (this.cMemOwn) {
        this.cMemOwn = false;
        internalJNI.delete_BytesMemberInfoParser(cPtr);
      }

      cPtr = 0;
    }
  }

  public void fetchMapKeys(SWIGTYPE_p_std__mapT_std__string_imcore__NewGroupMemberInfo_t key) {
    internalJNI.BytesMemberInfoParser_fetchMapKeys(cPtr, this,
        SWIGTYPE_p_std__mapT_std__string_imcore__NewGroupMemberInfo_t.getCPtr(key));
  }

  @Override
  protected void finalize() {
    delete();
  }

  public SWIGTYPE_p_std__string getKey(int index) {
    long cPtr = internalJNI.BytesMemberInfoParser_getKey(this.cPtr, this, index);
    // A zero address from native code becomes null; otherwise the returned string wrapper does not
    // own, and will not free, the native memory.
    return (cPtr == 0) ? null : new SWIGTYPE_p_std__string(cPtr, false);
  }

  public StrVec getKeys() {
    long cPtr = internalJNI.BytesMemberInfoParser_keys_get(this.cPtr, this);
    return (cPtr == 0) ? null : new StrVec(cPtr, false);
  }

  public NewGroupMemberInfo getValue(SWIGTYPE_p_std__mapT_std__string_imcore__NewGroupMemberInfo_t value, int index) {
    // The map must be the one last passed to fetchMapKeys for the index to match the fetched keys.
    long cPtr = internalJNI.BytesMemberInfoParser_getValue(this.cPtr, this, SWIGTYPE_p_std__mapT_std__string_imcore__NewGroupMemberInfo_t.getCPtr(value), index);
    return (cPtr == 0) ? null : new NewGroupMemberInfo(cPtr, false);
  }

  public void setKeys(StrVec keysValue) {
    internalJNI.BytesMemberInfoParser_keys_set(cPtr, this,
        StrVec.getCPtr(keysValue), keysValue);
  }
}
