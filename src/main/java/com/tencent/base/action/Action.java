package com.tencent.base.action;

/**
 * 一个原子工作
 *
 */

public abstract class Action implements Runnable {
	
	/**
	 * 执行Action
	 * 
	 * @param args 参数
	 * @param cause 引起当前执行的Action
	 * @param causeResult cause的执行结果
	 */
	public abstract String process(final Object[] args, final Action cause, final String causeResult);
	
	
	private String name;
	private volatile boolean asyncing = false;
	private volatile Object asyncInvokeLock = new Object();
	private volatile Object[] asyncInvokeResult;
	private Object[] args;
	private Object[] result;
	private ActionListener listener;
	
	/**
	 * 当你不是使用execute()方法执行Action时，需要调用此方法通知Action执行结束（传递结果）
	 * 针对非模拟串行或者异步方式执行Action时，需要调用此方法通知流转（根据结果继续流转）
	 * 
	 * @param asyncInvokeResult Action执行结果
	 */
	public final void endAsync(Object... asyncInvokeResult) {
		// The result is stored before the flag is cleared, both under the lock, so no waiter can
		// wake to a stale result; notifyAll releases every thread blocked in waitForAsync.
		synchronized (asyncInvokeLock) {
			this.asyncInvokeResult = asyncInvokeResult;
			this.asyncing = false;
			asyncInvokeLock.notifyAll();
		}
	}
	
	/**
	 * 以线程方式执行当前Action
	 */
	public void execute() {
		// Every call starts a new thread, so calling execute twice runs process twice at once on
		// the same fields.
		Thread thread = new Thread(this);
		thread.setName("Executor.For." + getName());
		thread.start();
	}
	
	/**
	 * 以线程方式执行当前Action，并通知监听器回调
	 * 
	 * @param listener 监听器
	 */
	public final void execute(ActionListener listener) {
		setListener(listener);
		execute();
	}
	
	/**
	 * 设置参数并以线程方式执行当前Action
	 * 
	 * @param args 参数
	 */
	public final void executeArgs(Object... args) {
		args(args).execute();
	}
	
	/**
	 * 获取参数
	 * 
	 * @return 参数集
	 */
	public final Object[] getArgs() {
		return args;
	}
	
	/**
	 * 获取Action名称
	 * 
	 * @return Action名称
	 */
	public final String getName() {
		return name;
	}
	
	/**
	 * 获取执行结果
	 * 
	 * @return 执行结果集
	 */
	public final Object[] getResult() {
		return result;
	}
	
	/**
	 * @override Runnable.run()
	 */
	public final void run() {
		// Run directly there is no cause, so both are null. The listener gets whatever process
		// stored through finish or setResult, or null if it stored nothing.
		process(getArgs(), null, null);
		if (listener != null) {
			listener.onActionFinished(this, getResult());
		}
	}
	
	/**
	 * 设置参数
	 * 
	 * @param args 参数集
	 */
	public final void setArgs(Object[] args) {
		this.args = args;
	}
	
	/**
	 * 设置监听器
	 * 
	 * @param listener 监听器
	 */
	public final void setListener(ActionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 设置Action名称
	 * 
	 * @param name Action名称
	 */
	public final void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 设置执行结果
	 * 
	 * @param result 执行结果集
	 */
	public final void setResult(Object[] result) {
		this.result = result;
	}
	
	/**
	 * @override Object.toString()
	 */
	public String toString() {
		return getName();
	}
	
	/**
	 * 构造函数
	 * 
	 * @param name Action名称
	 */
	public Action(String name) {
		setName(name);
	}
	
	/**
	 * 设置参数
	 * 
	 * @param args 参数
	 */
	public final Action args(Object... args) {
		setArgs(args);
		return this;
	}
	
	/**
	 * 当你需要在异步Action中，需要调用此方法通知其它Action，当前Action处于异步执行中，其结果尚未返回，请在其它Action中调用waitForAsync()对结果进行同步控制。
	 * 也可以不使用同步控制，直接获取结果，结果为null时表示异步执行尚未完成。
	 * 
	 */
	protected final void beginAsync() {
		// Call this before other Actions use waitForAsync; while the flag is false they get the
		// current result at once without waiting.
		this.asyncing = true;
	}
	
	/**
	 * 保存执行结果集，并返回执行结果
	 * 
	 * @param result 执行结果
	 * @param results 执行结果集
	 * @return 执行结果
	 */
	public final String finish(String result, Object... results) {
		setResult(results);
		return result;
	}
	
	/**
	 * 如果是异步调用，用此方法获取异步结果
	 * 
	 * @return 异步结果集
	 */
	protected final Object[] waitForAsync() {
		return waitForAsync(0);
	}
	
	/**
	 * 等待异步返回
	 * 
	 * @param time 最长等待时间（毫秒），0表示一直等待
	 * @return 异步结果集
	 */
	protected final Object[] waitForAsync(long time) {
		if (!asyncing)
			return asyncInvokeResult;
		
		synchronized (asyncInvokeLock) {
			if (!asyncing)
				return asyncInvokeResult;
			try {
				// A time of 0 waits until endAsync is called; a timeout or an interrupt returns
				// the current result, which may still be null.
				asyncInvokeLock.wait(time);
			} catch (InterruptedException iex) {
				// nothing
			}
			return asyncInvokeResult;
		}
	}
	
}
