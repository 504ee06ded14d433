/*
 * Handles the TCP client's callbacks for one transaction and records the invoice first on every
 * path. A received message goes to handleResponse together with the transaction held by the owning
 * TcpTransactionListener. The four connection-problem callbacks all do the same work. They store
 * the latest transaction with SpinManager and show the timeout prompt, in the localized and
 * English forms. Every callback ends by clearing txnProcessFlag.
 */
package com.bellera.app.top.uilayer;

import com.bellera.app.top.R;
import com.bellera.app.top.business.communication.TCPClient;
import com.bellera.app.top.uilayer.spin.SpinManager;
import com.bellera.app.top.utility.Utils;

class TcpResponseListener implements TCPClient.OnMessageReceived {
	final TcpTransactionListener listener;

	public TcpResponseListener(TcpTransactionListener listener) {
		this.listener = listener;
	}

	@Override
	public void messageReceived(byte[] message) {
		// The invoice is inserted before the response is handled, so it is stored even if handling
		// fails later.
		listener.screen.insertInvoice();
		listener.screen.handleResponse(message, listener.transaction);
		// The flag is cleared only after the response is handled.
		listener.screen.preference.putBoolean("txnProcessFlag", false);
	}

	@Override
	public void connectionFailure() {
		listener.screen.insertInvoice();
		// On a failed connection, the latest transaction is saved for spin use before the error
		// prompt is shown; a received message skips this step.
		SpinManager.getInstance().insertLatestTxn(listener.screen, listener.screen.dao);
		Utils.logPrint('I', "timeout response");
		listener.screen.throwErrorMsgWithPrompt(listener.screen.getString(R.string.txntimeout), Utils.getEnStringResource(listener.screen.context, R.string.txntimeout));
		listener.screen.preference.putBoolean("txnProcessFlag", false);

	}

	@Override
	public void responseTimeout() {
		listener.screen.insertInvoice();
		SpinManager.getInstance().insertLatestTxn(listener.screen, listener.screen.dao);
		Utils.logPrint('I', "timeout response");
		listener.screen.throwErrorMsgWithPrompt(listener.screen.getString(R.string.txntimeout), Utils.getEnStringResource(listener.screen.context, R.string.txntimeout));
		listener.screen.preference.putBoolean("txnProcessFlag", false);
	}

	@Override
	public void connectionRetry() {
		listener.screen.insertInvoice();
		SpinManager.getInstance().insertLatestTxn(listener.screen, listener.screen.dao);
		Utils.logPrint('I', "timeout response");
		listener.screen.throwErrorMsgWithPrompt(listener.screen.getString(R.string.txntimeout), Utils.getEnStringResource(listener.screen.context, R.string.txntimeout));
		listener.screen.preference.putBoolean("txnProcessFlag", false);

	}

	@Override
	public void connectionRefuse() {
		listener.screen.insertInvoice();
		SpinManager.getInstance().insertLatestTxn(listener.screen, listener.screen.dao);
		Utils.logPrint('I', "timeout response");
		listener.screen.throwErrorMsgWithPrompt(listener.screen.getString(R.string.txntimeout), Utils.getEnStringResource(listener.screen.context, R.string.txntimeout));
		listener.screen.preference.putBoolean("txnProcessFlag", false);
	}

}
