/*
 * Wraps a native fetcher built over a BytesVec so Java can read single elements by index as byte
 * arrays. The constructor hands both the vector's address and the Java vector object to native
 * code. getValues and setValues read or replace the native vector the fetcher draws from.
 */
package com.tencent.imcore;

public class BytesVecFetcher {
  private transient long cPtr;
  protected transient boolean cMemOwn;

  protected BytesVecFetcher(long cPtr, boolean cMemoryOwn) {
    cMemOwn = cMemoryOwn;
    this.cPtr = cPtr;
  }

  public BytesVecFetcher(BytesVec values) {
    // The new native fetcher is owned by this wrapper, so delete or finalization frees it.
    this(internalJNI.new_BytesVecFetcher(BytesVec.getCPtr(values), values), true);
  }

  protected static long getCPtr(BytesVecFetcher obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  public synchronized void delete() {
    if (cPtr != 0) {
      if (this.cMemOwn) {
        this.cMemOwn = false;
        internalJNI.delete_BytesVecFetcher(cPtr);
      }

      cPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public byte[] getBytesByIndex(int index) {
    // Returns the element's bytes as a Java array; bounds handling is left to native code.
    return internalJNI.BytesVecFetcher_getBytesByIndex(cPtr, this, index);
  }

  public BytesVec getValues() {
    long cPtr = internalJNI.BytesVecFetcher_values_get(this.cPtr, this);
    return (cPtr == 0) ? null : new BytesVec(cPtr, false);
  }

  public void setValues(BytesVec valuesValue) {
    internalJNI.BytesVecFetcher_values_set(cPtr, this,
        BytesVec.getCPtr(valuesValue), valuesValue);
  }
}
