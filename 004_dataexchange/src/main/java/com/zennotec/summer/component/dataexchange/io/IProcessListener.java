/*
 * Callback for reporting progress as total and current counts, interruption, and completion.
 */
package com.zennotec.summer.component.dataexchange.io;

/**
 * 描述：处理过程监听器
 */
public interface IProcessListener {
	
	public void progress(Object source ,long total ,long current);
	
	public void interrupt(Object source);
	
	public void finish(Object source);
}
