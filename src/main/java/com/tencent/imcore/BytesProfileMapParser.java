/*
 * Exposes a native parser through internalJNI for a map of strings to FriendProfile, with the same
 * shape as the member-info parser. fetchMapKeys fills a native key list from the map. getKey and
 * getKeys read that list, and getValue reads the profile at a given index of the same map. cPtr
 * and cMemOwn track the native address and whether this wrapper is responsible for freeing it.
 */
package com.tencent.imcore;

public class BytesProfileMapParser {
  private transient long cPtr;
  protected transient boolean cMemOwn;

  protected BytesProfileMapParser(long cPtr, boolean cMemoryOwn) {
    cMemOwn = cMemoryOwn;
    this.cPtr = cPtr;
  }

  public BytesProfileMapParser() {
    this(internalJNI.new_BytesProfileMapParser(), true);
  }

  protected static long getCPtr(BytesProfileMapParser obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  /**
   * Synchronized so concurrent callers and the finalizer cannot both free the same native parser;
   * a non-owning wrapper just drops its address.
   */
  public synchronized void delete() {
    if (cPtr != 0) {
      if (this.cMemOwn) {
        this.cMemOwn = false;
        internalJNI.delete_BytesProfileMapParser(cPtr);
      }

      cPtr = 0;
    }
  }

  public void fetchMapKeys(SWIGTYPE_p_std__mapT_std__string_imcore__FriendProfile_t key) {
    internalJNI.BytesProfileMapParser_fetchMapKeys(cPtr, this,
        SWIGTYPE_p_std__mapT_std__string_imcore__FriendProfile_t.getCPtr(key));
  }

  @Override
  protected void finalize() {
    delete();
  }

  public SWIGTYPE_p_std__string getKey(int index) {
    long cPtr = internalJNI.BytesProfileMapParser_getKey(this.cPtr, this, index);
    return (cPtr == 0) ? null : new SWIGTYPE_p_std__string(cPtr, false);
  }

  public StrVec getKeys() {
    long cPtr = internalJNI.BytesProfileMapParser_keys_get(this.cPtr, this);
    // The StrVec returned is a view onto the parser's own key list and is created without
    // ownership, so deleting it does not free the keys.
    return (cPtr == 0) ? null : new StrVec(cPtr, false);
  }

  public FriendProfile getValue(SWIGTYPE_p_std__mapT_std__string_imcore__FriendProfile_t value, int index) {
    long cPtr = internalJNI.BytesProfileMapParser_getValue(this.cPtr, this, SWIGTYPE_p_std__mapT_std__string_imcore__FriendProfile_t.getCPtr(value), index);
    // Returns null when the native side yields no profile for this index.
    return (cPtr == 0) ? null : new FriendProfile(cPtr, false);
  }

  public void setKeys(StrVec keysValue) {
    internalJNI.BytesProfileMapParser_keys_set(cPtr, this,
        StrVec.getCPtr(keysValue), keysValue);
  }
}
