package com.tormeren.dragdrop;

/**
 * Implemented by components that CutCopyPasteHelper actions act on. Returning a null helper makes
 * every action ignore the component.
 */
public interface TransferHelperUser {
	/**
	 * Return the private <code>TransferHelper</code> associated with
	 * this object.
	 *
	 */
	public TransferHelper getTransferHelper();
	
	/**
	 * Set the private variable of this class to an implementation of
	 * <code>TransferHelper</code> suitable for it.
	 * 
	 * The objects implementing this interface can be pasted into 
	 * or from the copy clipboard and so import and export data. 
	 * 
	 * @param t The TransferHelper to use
	 */
	public void setTransferHelper(TransferHelper t);
	
	
}
