/*
 * Java side of a native group-notify callback: after construction, native code can call back into
 * Java, so a subclass overriding done or fail is reached from native calls. cMemOwn decides
 * whether delete frees the native object, and the ownership methods move that duty between Java
 * and native code.
 */
package com.tencent.imcore;

public class IGroupNotifyCallback
{
	private transient long cPtr;
	protected transient boolean cMemOwn;
	
	protected IGroupNotifyCallback(long cPtr, boolean cMemoryOwn)
	{
		cMemOwn = cMemoryOwn;
		this.cPtr = cPtr;
	}
	
	public IGroupNotifyCallback() {
		this(internalJNI.new_IGroupNotifyCallback(), true);
		// Links the native object to this Java instance so native calls on done and fail reach
		// Java overrides.
		internalJNI.IGroupNotifyCallback_director_connect(this, cPtr, cMemOwn, true);
	}
	
	protected static long getCPtr(IGroupNotifyCallback obj) {
		return (obj == null) ? 0 : obj.cPtr;
	}
	
	protected void disconnect() {
		// Clearing ownership before delete keeps the native object alive while this wrapper drops
		// its address.
		cMemOwn = false;
		delete();
	}
	
	public synchronized void delete() {
		if (cPtr != 0) {
			if (this.cMemOwn) {
				this.cMemOwn = false;
				internalJNI.delete_IGroupNotifyCallback(cPtr);
			}
			
			cPtr = 0;
		}
	}
	
	public void done() {
		// Only an instance of exactly this class calls the normal native entry; any subclass goes
		// through the explicit base-class entry, which fail also does.
		if (this.getClass() == IGroupNotifyCallback.class) {
			internalJNI.IGroupNotifyCallback_done(cPtr, this);
		} else {
			internalJNI.IGroupNotifyCallback_doneSwigExplicitIGroupNotifyCallback(cPtr, this);
		}
	}
	
	public void fail(int errorCode, String msg) {
		if (this.getClass() == IGroupNotifyCallback.class) {
			internalJNI.IGroupNotifyCallback_fail(cPtr, this, errorCode, msg);
		} else {
			internalJNI.IGroupNotifyCallback_failSwigExplicitIGroupNotifyCallback(cPtr, this, errorCode, msg);
		}
	}
	
	@Override
	protected void finalize() {
		delete();
	}
	
	public void swigReleaseOwnership() {
		// After this, delete and finalization leave the native object to native code.
		this.cMemOwn = false;
		internalJNI.IGroupNotifyCallback_change_ownership(this, cPtr, false);
	}

	public void swigTakeOwnership() {
		this.cMemOwn = true;
		internalJNI.IGroupNotifyCallback_change_ownership(this, cPtr, true);
	}
}
