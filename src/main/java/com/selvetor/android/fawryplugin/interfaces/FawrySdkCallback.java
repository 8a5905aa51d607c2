package com.selvetor.android.fawryplugin.interfaces;

/**
 * This interface contains call back functions which is invoked to inform Fawry integration partner when a payment operation is 
 * finished successfully or with errors
 */
public interface FawrySdkCallback {
	/**
	 * 
	 * @param merchantRefNum Represent an app generated reference number (unique per transaction) to identify transaction once operation is finished.
	 * @param response Represents server response once operation is succeeded.
	 */
	public void paymentOperationSuccess(String merchantRefNum, Object response);
	/**
	 * This function is invoked in case of operation failure such as timeouts.
	 * @param merchantRefNum Represent an app generated reference number (unique per transaction) to identify transaction once operation is finished. 
	 * @param error Represents server error/exception.
	 */
	public void paymentOperationFailure(String merchantRefNum, Object error);
	}
