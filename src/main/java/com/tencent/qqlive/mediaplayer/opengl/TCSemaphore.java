/*
 * Wraps a java.util.concurrent.Semaphore; sem_acquire catches interruption and returns without
 * holding a permit.
 */
package com.tencent.qqlive.mediaplayer.opengl;

import java.util.concurrent.Semaphore;

public class TCSemaphore {
	Semaphore semp = null;  
	
	public TCSemaphore(int buf_num){
		semp = new Semaphore(buf_num);
	}
	 
	public void sem_acquire(){
		try {
			semp.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public int sem_getValue(){
		 return semp.availablePermits();
	}
	
	public void sem_realse(){
		 semp.release();
	}
}
