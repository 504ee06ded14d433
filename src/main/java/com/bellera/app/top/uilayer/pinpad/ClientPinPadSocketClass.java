/*
 * Runs a plain-text TCP exchange with a pin pad on port 9001. A request is written to the socket,
 * then a loop polls for replies about once a second, splits them on the "#Resp" marker, decrypts
 * them according to the stored pairing type and reports the outcome through a listener interface.
 * The process methods run each exchange on a background thread, while the start and run methods
 * call the blocking workers directly. sendInterimResp and sendResp write follow-up frames on the
 * connection a worker opened. The socket and the three loop flags are static, so all instances
 * share one connection, and closeSocket clears the flags so a running loop stops at its next
 * check.
 */
package com.bellera.app.top.uilayer.pinpad;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.bellera.app.top.R;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.MyApplication;
import com.bellera.app.top.utility.Utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONException;

/**
 * An instance mainly carries the listener its constructor received; the transaction and status
 * paths take their listeners as parameters and keep no per-instance state.
 */
public class ClientPinPadSocketClass {
	onDataListener onDataListener;
	onParamListener onParamListener;
	/**
	 * doPairing reports only through this field, so processPairing needs an instance built with
	 * the onPairingReceiver constructor.
	 */
	onPairingReceiver onPairingReceiver;
	/**
	 * One connection for the whole process: every doPairing, doTxn and doPinpadStatusTxn
	 * overwrites it, and sendResp, sendInterimResp and closeSocket act on whichever socket was
	 * opened last.
	 */
	static Socket socketPinPad;
	/**
	 * Read as seconds: the pairing connect timeout is 30 * 1000 ms, and the pairing read loop runs
	 * i = 0..30, which is 31 reads with a one-second sleep after each.
	 */
	int CLIENT_SOCKET_TIMEOUT = 30;
	/**
	 * Collects pairing reply text across reads until a complete frame arrives; it is set to null
	 * once that frame is split so the next read starts a new frame.
	 */
	StringBuilder responseStr;
	/**
	 * Keep-going flags for the doTxn and doPinpadStatusTxn loops; clearing them from another
	 * thread, as closeSocket does, ends the loop at its next condition check.
	 */
	static boolean runLoop = false;
	static boolean runStatusLoop = false;
	/**
	 * Busy flag checked by processTxn and processPinpadStatusTxn; each worker clears it on every
	 * outcome so a later request is accepted.
	 */
	static boolean isTxnStarted = false;

	public ClientPinPadSocketClass() {
	}

	public ClientPinPadSocketClass(onDataListener onDataListener) {
		this.onDataListener = onDataListener;

	}

	public ClientPinPadSocketClass(onParamListener onParamListener) {
		this.onParamListener = onParamListener;

	}
	public ClientPinPadSocketClass(onPairingReceiver onPairingReceiver) {
		this.onPairingReceiver = onPairingReceiver;

	}
	
	/**
	 * Blocks the calling thread for the whole status exchange.
	 */
	public static void startPinpadStatusCheck(String data,String ipAddr,final CommonAppPreference appPreference,final Context context,final onPinpadStatusCheckListener listner) {
	                doPinpadStatusTxn(data, ipAddr, appPreference, context, listner);
    }

	
	/**
	 * Blocks the calling thread until doTxn reports an outcome or its loop ends.
	 */
	public static void startTxn(String data,String ipAddr,final onDataListener onDataListener,final Context context, final CommonAppPreference appPreference) {
			doTxn(data, ipAddr,onDataListener,context,appPreference);
	}

	public static void runPairing(final ClientPinPadSocketClass clientPinPadSocketClass, final String ipAddr,String data) {
		clientPinPadSocketClass.doPairing(ipAddr,data);
	}
	/**
	 * The flags are cleared before the socket is closed, so a polling loop leaves at its while
	 * check instead of reading from a closed socket. A worker stopped this way makes no final
	 * onFailure call.
	 */
	public static void closeSocket() {
		isTxnStarted = false;
		runLoop = false;
		runStatusLoop = false;
		if (socketPinPad!=null) {
			try {
				Utils.logPrint('I',"socketPinPad close:::");
				socketPinPad.close();
				// The field is nulled only after close succeeds; if close throws, the old socket
				// stays referenced.
				socketPinPad = null;
			} catch (Exception e) {
				Utils.logPrint('E',Utils.stackTraceToString(e));
			}
		}
	}
	/**
	 * Sends "#RespInterimResp=" plus the input, then reads up to 31 times into a 2048-byte buffer
	 * until the collected text contains "#Resp" and ends with "#ETX". Each read blocks for up to
	 * 30 seconds. A silent pin pad raises SocketTimeoutException, which is an IOException, so the
	 * listener hears "Unknown exception" rather than the timeout message. A refused connection is
	 * reported as "Connect exception".
	 */
	private void doPairing(final String ipAddr, final String inputData) {
		try {
			socketPinPad = new Socket();
			Utils.logPrint('I',"ipAddr:::." + ipAddr);
			InetSocketAddress sockaddr = new InetSocketAddress(ipAddr,9001);
			socketPinPad.setSoTimeout(30000);
			socketPinPad.setKeepAlive(true);
			socketPinPad.setReuseAddress(true);
			socketPinPad.connect(sockaddr, CLIENT_SOCKET_TIMEOUT * 1000);
			if (socketPinPad.isConnected()) {
				Utils.logPrint('I',"PINPAD:::socketPinPad connected....");
				Utils.logPrint('I',"inputData...." + inputData);
				OutputStream os = socketPinPad.getOutputStream();
				os.write(("#RespInterimResp=" + inputData).getBytes());
				Utils.logPrint('I',"after write....");

				responseStr = new StringBuilder();
				for (int i = 0; i <= CLIENT_SOCKET_TIMEOUT; i++) {
					Utils.logPrint('I',"inside while...." + i);
					byte[] buf = new byte[2048];
					// The count returned by read is ignored. The unused tail of the buffer stays
					// zero and is removed below; at end of stream the whole buffer is zero, so
					// each pass adds nothing and the loop runs out its count.
					socketPinPad.getInputStream().read(buf);
					String received = new String(buf,"ISO-8859-1");
					// Strips runs of four or more NUL characters, such as the zero tail after a
					// short read; trim() below removes any shorter trailing run, since NUL is
					// below the space character.
					received = received.replaceAll("\\x00{4,}", "");
					String extg = "\uFFFD";
					received = received.replace(extg, "");
					received = received.trim();
					if(responseStr == null) {
						responseStr = new StringBuilder();
					}
					responseStr.append(received);
					Utils.logPrint('I',"str = "+received);
					Utils.logPrint('I',"responseStr = "+responseStr);
					if (Utils.checkStringValue(responseStr.toString())
							&& responseStr.toString().contains("#Resp")
							&& responseStr.toString().endsWith("#ETX")) {
						// Example: "#RespInterimResp=abc#RespDONE#ETX" splits into "",
						// "InterimResp=abc" and "DONE#ETX". Piece 0 is skipped, "abc" goes to
						// onInterimResp, and "DONE#ETX" goes to onSuccess with the terminator
						// still attached.
						String[] resp = responseStr.toString().split(
								"#Resp");

						responseStr = null;
						// The first piece without "InterimResp=" ends pairing with onSuccess. If
						// every piece was interim, reading resumes with a fresh buffer.
						for (int j = 1; j < resp.length; j++) {
							if (!resp[j].contains("InterimResp=")) {
								onPairingReceiver.onSuccess(resp[j]);
								return;
							} else {
								// 12 is the length of "InterimResp=", so the substring starts just
								// after the '='.
								int index = resp[j]
										.indexOf("InterimResp=") + 12;
								String subStr = resp[j]
										.substring(index);
								onPairingReceiver.onInterimResp(subStr);
							}
						}
					}

					java.lang.Thread.sleep(1000);
				}
			}
			// Both branches report the same message, so a partial frame and no reply at all look
			// alike to the listener.
			if (responseStr == null || responseStr.length() <= 0) {
				onPairingReceiver.onFailure("Response receive timeout");
				return;
			}
			onPairingReceiver.onFailure("Response receive timeout");
		} catch (ConnectException ce) {
			Utils.logPrint('E',Utils.stackTraceToString(ce));

			onPairingReceiver.onFailure("Connect exception");
		} catch (IOException ioe) {
			Utils.logPrint('E',Utils.stackTraceToString(ioe));

			onPairingReceiver.onFailure("Unknown exception");
		} catch (InterruptedException e) {
			Utils.logPrint('E',Utils.stackTraceToString(e));

			onPairingReceiver.onFailure("Unknown exception");
		} catch (final Exception ioe) {
			Utils.logPrint('E',Utils.stackTraceToString(ioe));

			onPairingReceiver.onFailure("Unknown exception");
		}
	}
	/**
	 * Sends the data unchanged after a 10-second connect timeout, then polls once a second for up
	 * to ScreenTimeOut.CARD_SCREEN_TIMER + 30 passes. The first non-empty "#Resp" piece decides
	 * the outcome. isExceptionHandled records that the listener has already been told something,
	 * so the closing onFailure after the loop is not added to it.
	 */
	private static void doPinpadStatusTxn(String data, String ipAddr, CommonAppPreference appPreference, Context context, onPinpadStatusCheckListener listner) {
		try {
			isTxnStarted = true;
			runStatusLoop = true;
			Utils.logPrint('I',"inputData status:::" + data);
			Utils.logPrint('I',"ipAddr status:::" + ipAddr);
			// Drops the reference to any earlier socket without closing it; a socket already in
			// use is replaced here.
			socketPinPad = null;
			socketPinPad = new Socket();
			InetSocketAddress sockaddr = new InetSocketAddress(ipAddr,9001);
			socketPinPad.setSoTimeout(30000);
			socketPinPad.setKeepAlive(true);
			socketPinPad.setReuseAddress(true);
			socketPinPad.connect(sockaddr, 10000);
			if (!socketPinPad.isConnected()) {
				return;
			}
			Thread.sleep(50);
			Utils.logPrint('I',"PINPAD status:::socketPinPad connected....");
			OutputStream os = socketPinPad.getOutputStream();
			os.write((data).getBytes());
			Utils.logPrint('I',"output buffer status..."
					+ socketPinPad.getSendBufferSize());

			boolean isExceptionHandled = false;
			int s = 0;
			while (runStatusLoop && s <= ScreenTimeOut.CARD_SCREEN_TIMER + 30) {

				if (socketPinPad == null) {
					Utils.logPrint('I',"while loop break-----");
					runStatusLoop = false;
					break;
				}

				// The buffer is sized to the bytes already waiting. When none are waiting, the
				// zero-length read returns 0 without blocking, so that pass only sleeps.
				byte[] buffer = new byte[socketPinPad.getInputStream()
						.available()];
				int len = socketPinPad.getInputStream().read(buffer);
				Utils.logPrint('I',"targetArray length-----" + len);
				if (len > 0) {
					// Decoded with the platform default charset, unlike the ISO-8859-1 decoding
					// used in pairing.
					String received = new String(buffer);
					String extg = "\uFFFD";
					received = received.replace(extg, "");
					received = received.trim();
					Utils.logPrint('I',"length= " + received.length()
							+ " server key = " + received);

					if (Utils.checkStringValue(received) && received.contains("#Resp")) {
						String[] resp = received.split("#Resp");
						for (int i = 1; i < resp.length; i++) {
							if (!Utils.checkStringValue(resp[i])) {
								continue;
							}
							String txnMsg;
							try {
								String pairType = appPreference
										.getString("pairingType", "");

								Utils.logPrint('I',"pairType status--"
										+ pairType);
								// The pairing type and server key come from preferences saved
								// earlier. Any type other than PLAIN, ENCRYPT or not, is
								// Base64-decoded after this call, because both branches below are
								// identical.
								String decryptData = CryptClass.decryptByPlainMasterKey(
												(Activity) context,
												resp[i],
												appPreference
														.getString("serverPubKey", ""),pairType);

								if (!pairType.equalsIgnoreCase("PLAIN")) {
									if (pairType.equalsIgnoreCase("ENCRYPT"))
										decryptData = new String(
												Base64.decode(
														decryptData,
														Base64.DEFAULT));
									else {
										decryptData = new String(
												Base64.decode(
														decryptData,
														Base64.DEFAULT));
									}
								}

								Utils.logPrint('I', "decrypted response status:::"+ decryptData);
								ReportTypes.SpinBuffer spinBuffer = new ReportTypes.SpinBuffer(decryptData);
								// The outcome is read from the "Message" value under the "xmp"
								// child; a missing child or value throws and lands in the catch
								// below.
								txnMsg = spinBuffer.getChild("xmp").getValue("Message");

								Utils.logPrint('I', "transaction message status-----"+ txnMsg);
							} catch (Exception e) {
								Utils.logPrint('E', Utils.stackTraceToString(e));
								// Undecodable response: report it unless a response was already handled
								if (!isExceptionHandled) {
									isTxnStarted = false;
									runStatusLoop = false;
									listner.onFailure("Unable to decrypt the response. Please try again.");
									isExceptionHandled = true;
									// The first undecodable piece ends the exchange with onFailure
									// and marks it handled so the loop-exit failure is skipped.
									break;
								}
								// Reached only when a result was already reported; the piece is
								// skipped.
								continue;
							}
							try {
								// Example: "Transaction aborted" gives onFailure with the aborted
								// text, "Decryption Error" or an empty message gives the decrypt
								// failure, and any other message gives onSuccess with the
								// still-encrypted piece resp[i], not the decrypted text.
								if (Utils.checkStringValue(txnMsg) && !txnMsg.equalsIgnoreCase("Decryption Error")) {

									if (Utils.checkStringValue(txnMsg) && txnMsg.equalsIgnoreCase("Transaction aborted")) {
										Utils.logPrint('I', "transaction aborted new- status----");
										isTxnStarted = false;
										runStatusLoop = false;
										listner.onFailure(context.getString(R.string.txnaborted));
									}else {
										isTxnStarted = false;
										runStatusLoop = false;
										listner.onSuccess(resp[i]);
									}
								}else {
									isTxnStarted = false;
									runStatusLoop = false;
									listner.onFailure("Unable to decrypt the response. Please try again.");
								}
							} catch (Exception e) {
								// A listener that throws still counts as handled. The loop flag
								// was already cleared, so the while loop ends after this pass.
								isExceptionHandled = true;
								Utils.logPrint('E', Utils.stackTraceToString(e));
								continue;
							}
							isExceptionHandled = true;
							break;
						}
					}

				} else if (len == -1) {
					Utils.logPrint('I',"Unable to process the request");
					// End of stream fails the check only if nothing was reported; otherwise
					// polling continues until the count runs out.
					if (!isExceptionHandled) {
						isTxnStarted = false;
						runStatusLoop = false;
						listner.onFailure(context
								.getString(R.string.unabletoprocessreq));
						return;
					}
				}
				s++;
				Thread.sleep(1000);
			}
			Utils.logPrint('I',"loop exit");
			isTxnStarted = false;
			runStatusLoop = false;
			// Reached when the pass count is exhausted, the flag was cleared elsewhere, or the
			// socket became null. Only if no result was reported does the listener get the generic
			// failure.
			if (!isExceptionHandled) {
				listner.onFailure(context
						.getString(R.string.unabletoprocessreq));
			}
			return;
		} catch (IOException | InterruptedException ioe) {
			Utils.logPrint('E',Utils.stackTraceToString(ioe));
			isTxnStarted = false;
			runStatusLoop = false;
			Utils.logPrint('I',"cash Exception status::::");
			listner.onFailure(context
					.getString(R.string.unabletoconnectpinpad));
			return;
		}
	}
	
	/**
	 * Same connect, send and poll pattern as the status check, but with a 15-second connect
	 * timeout, interim and approval frames, and a failure if no reply is accepted within the first
	 * minute. The pass counter s stands for seconds because each pass sleeps 1000 ms, which lets
	 * it be compared against a limit in milliseconds.
	 */
	private static void doTxn(String data, String ipAddr,final onDataListener onDataListener, Context context, CommonAppPreference appPreference) {
		try {
			isTxnStarted = true;
			runLoop = true;
			Utils.logPrint('I',"inputData:::" + data);
			Utils.logPrint('I',"ipAddr:::" + ipAddr);
			socketPinPad = null;
			socketPinPad = new Socket();
			InetSocketAddress sockaddr = new InetSocketAddress(ipAddr,9001);
			socketPinPad.setSoTimeout(30000);
			socketPinPad.setKeepAlive(true);
			socketPinPad.setReuseAddress(true);
			socketPinPad.connect(sockaddr, 15000);
			if (!socketPinPad.isConnected()) {
				return;
			}
			// Clears the app-wide pin-pad message so only a connect failure from this run sets it
			// again.
			MyApplication.setMyPinPadMessage(null);
			Thread.sleep(50);
			Utils.logPrint('I',"PINPAD:::socketPinPad connected....");
			OutputStream os = socketPinPad.getOutputStream();
			os.write((data).getBytes());
			Utils.logPrint('I',"output buffer..." + socketPinPad.getSendBufferSize());

			boolean isExceptionHandled = false;
			boolean respReceived = false;
			int s = 0;
			String received = "";
			Utils.logPrint('E', "UICmd sending");
			// Sent to the listener locally as soon as the request is written, before the pin pad
			// has answered.
			onDataListener.onInterimResp("UICmdShowInfo");
			while (runLoop && s * 1000 <= ScreenTimeOut.CARD_SCREEN_TIMER_IN_MS + 30000) {
				Utils.logPrint('I', "runLoop::::"+runLoop);
				// Checked at s = 60, 120 and so on. If nothing has been accepted by then, the
				// transaction fails with "unable to process". Example: a silent pin pad fails at
				// the 60th pass, provided the overall limit is at least 60000 ms.
				if(s!=0 && s%60==0){
					Utils.logPrint('I', "respReceived::::"+respReceived);
					if (!respReceived) {
						Utils.logPrint('I', "Sri time out");
						isTxnStarted = false;
						runLoop = false;
						onDataListener.onFailure(context.getString(R.string.unabletoprocessreq));
						break;
					}
				}

				if (socketPinPad == null) {
					Utils.logPrint('I',"while loop break-----");
					runLoop = false;
					break;
				}

				// As in the status loop, no waiting bytes means a zero-length read that returns 0
				// at once.
				byte[] buffer = new byte[socketPinPad.getInputStream().available()];
				Utils.logPrint('I', "targetArray length"+buffer.length);
				int len = socketPinPad.getInputStream().read(buffer);
				Utils.logPrint('I', "targetArray length-----" + len);
				if (len > 0) {
					received = new String(buffer);
					String extg = "\uFFFD";
					received = received.replace(extg, "");
					received = received.trim();
					Utils.logPrint('I', "Sri length="+received.length()+" server key = " + received);

					if (Utils.checkStringValue(received)) {
						if (received.contains("#Resp")) {
							String[] resp = received.split("#Resp");
							for (int i = 1; i < resp.length; i++) {
							    if (resp[i].contains("InterimResp=")) {
									// 12 skips "InterimResp=".
									int index = resp[i].indexOf("InterimResp=") + 12;
									String interimResp = resp[i].substring(index);
									if(Utils.checkStringValue(interimResp)) {

										try {
										String pairType = appPreference.getString("pairingType", "");
										// Interim payloads are decrypted and decoded exactly like
										// final responses, using the same pairing type and key.
										String decInterimResp = CryptClass.decryptByPlainMasterKey((Activity) context, interimResp, appPreference.getString("serverPubKey", ""), pairType);

										if (!pairType.equalsIgnoreCase("PLAIN")) {
											if (pairType.equalsIgnoreCase("ENCRYPT"))
												decInterimResp = new String(Base64.decode(decInterimResp,Base64.DEFAULT));
											else {
												decInterimResp = new String(Base64.decode(decInterimResp, Base64.DEFAULT));
											}
										}
											ReportTypes.SpinBuffer spinBuffer = new ReportTypes.SpinBuffer(decInterimResp);
											if (spinBuffer.hasKey("InterimResp")) {
												Utils.logPrint('I',"Sri onInterimResp received.");
												ReportTypes.SpinBuffer interimSpinBuffer = spinBuffer.getChild("InterimResp");
												Utils.logPrint('I', "interimResp master:::" + interimSpinBuffer);
												String dispMsg = "";
												if (interimSpinBuffer.hasKey("DisplayMsg")) {
													dispMsg = interimSpinBuffer.getValue("DisplayMsg");
												}

												if (Utils.checkStringValue(dispMsg)) {
													// A display message containing "Transaction aborted
													// Cash" ends the transaction through onInterimResp
													// rather than onFailure. Its CashTxnData amounts,
													// fees, taxes, labels and tags are first copied into
													// BaseActivity statics, and each missing key is
													// stored as "".
													if (dispMsg.contains("Transaction aborted Cash")) {
														if (spinBuffer.hasKey("CashTxnData")) {
															ReportTypes.SpinBuffer outerSpinBuffer=spinBuffer.getChild("CashTxnData");
															BaseActivity.setTipAmount(outerSpinBuffer.hasKey("tip")?outerSpinBuffer.getValue("tip"):"");
															BaseActivity.setTipFee(outerSpinBuffer.hasKey("tipFee")?outerSpinBuffer.getValue("tipFee"):"");
															BaseActivity.setActualAmount(outerSpinBuffer.hasKey("actualAmount")?outerSpinBuffer.getValue("actualAmount"):"");
															BaseActivity.setFeeAmount(outerSpinBuffer.hasKey("fee")?outerSpinBuffer.getValue("fee"):"");
															BaseActivity.setBaseFee(outerSpinBuffer.hasKey("baseFee")?outerSpinBuffer.getValue("baseFee"):"");
															BaseActivity.setSummedAmount(outerSpinBuffer.hasKey("summedAmount")?outerSpinBuffer.getValue("summedAmount"):"");
															BaseActivity.setCustomFeeLabel(outerSpinBuffer.hasKey("feeLabel")?outerSpinBuffer.getValue("feeLabel"):"");
															BaseActivity.setLocalTax(outerSpinBuffer.hasKey("lTax")?outerSpinBuffer.getValue("lTax"):"");
															BaseActivity.setLocalTaxForCash(outerSpinBuffer.hasKey("lTaxCash")?outerSpinBuffer.getValue("lTaxCash") : "");
															BaseActivity.setStateTaxForCash(outerSpinBuffer.hasKey("sTaxCash")? outerSpinBuffer.getValue("sTaxCash") : "");
															BaseActivity.setLocalTaxLabel(outerSpinBuffer.hasKey("lTaxLabel")?outerSpinBuffer.getValue("lTaxLabel") : "");
															BaseActivity.setLocalTaxFee(outerSpinBuffer.hasKey("lTaxFee")? outerSpinBuffer.getValue("lTaxFee") : "");
															BaseActivity.setStateTax(outerSpinBuffer.hasKey("sTax")? outerSpinBuffer.getValue("sTax") : "");
															BaseActivity.setStateTaxLabel(outerSpinBuffer.hasKey("sTaxLabel")? outerSpinBuffer.getValue("sTaxLabel") : "");
															BaseActivity.setStateTaxFee(outerSpinBuffer.hasKey("sTaxFee")?outerSpinBuffer.getValue("sTaxFee") : "");
															BaseActivity.setPrintSaveMsg(outerSpinBuffer.hasKey("cashSavingMsg")?outerSpinBuffer.getValue("cashSavingMsg") : "");
															BaseActivity.setCustomCreditMessage(outerSpinBuffer.hasKey("cashMessageCredit")?outerSpinBuffer.getValue("cashMessageCredit") : "");
															BaseActivity.setNavigationFrom(outerSpinBuffer.hasKey("navigationFrom")?outerSpinBuffer.getValue("navigationFrom") : "");
															BaseActivity.setTagValue1(outerSpinBuffer.hasKey(SpinConstants.tagValue1)?outerSpinBuffer.getValue(SpinConstants.tagValue1):"");
															BaseActivity.setTagLabel1(outerSpinBuffer.hasKey(SpinConstants.tagLabel1)?outerSpinBuffer.getValue(SpinConstants.tagLabel1):"");
															BaseActivity.setTagValue2(outerSpinBuffer.hasKey(SpinConstants.tagValue2)?outerSpinBuffer.getValue(SpinConstants.tagValue2):"");
															BaseActivity.setTagLabel2(outerSpinBuffer.hasKey(SpinConstants.tagLabel2)?outerSpinBuffer.getValue(SpinConstants.tagLabel2):"");
															BaseActivity.setTagValue3(outerSpinBuffer.hasKey(SpinConstants.tagValue3)?outerSpinBuffer.getValue(SpinConstants.tagValue3):"");
															BaseActivity.setTagLabel3(outerSpinBuffer.hasKey(SpinConstants.tagLabel3)?outerSpinBuffer.getValue(SpinConstants.tagLabel3):"");

														}
														isTxnStarted = false;
														isExceptionHandled = true;
														runLoop = false;
														onDataListener.onInterimResp(dispMsg);
														// Leaves only the for loop; the cleared runLoop
														// stops the while loop. isExceptionHandled is set so
														// the after-loop failure does not fire.
														break;
													}else {
														onDataListener.onInterimResp(dispMsg);
													}
												} else {
													// An interim frame with no DisplayMsg still reaches
													// the listener, with an empty string.
													onDataListener.onInterimResp(dispMsg);
												}

											}
										} catch (JSONException | RuntimeException e) {
											// A payload that fails to parse or decrypt is logged
											// and dropped without telling the listener, and
											// polling continues.
											e.printStackTrace();
										}
									}
								}else if(resp[i].contains("ApprovalResp=")){
									// An approval frame clears the busy flag but not runLoop, so
									// polling goes on waiting for the final "#Resp" piece. 13 is
									// the length of "ApprovalResp=".
									isTxnStarted = false;
									int index = resp[i].indexOf("ApprovalResp=") + 13;
									String ApprovalResp = resp[i].substring(index);
									onDataListener.onApprovalResp(ApprovalResp);
								} else if (Utils.checkStringValue(resp[i])) {
									String txnMsg;
									try {
										String pairType = appPreference.getString("pairingType", "");
										Utils.logPrint('I',"pairType--" + pairType);
										String decryptData = CryptClass
												.decryptByPlainMasterKey((Activity) context,resp[i], appPreference.getString("serverPubKey", ""), pairType);


										if (!pairType.equalsIgnoreCase("PLAIN")) {
											if (pairType.equalsIgnoreCase("ENCRYPT"))
												decryptData = new String(Base64.decode(decryptData, Base64.DEFAULT));
											else {
												decryptData = new String(Base64.decode(decryptData, Base64.DEFAULT));
											}
										}
										Utils.logPrint('I',"decrypted response:::"+ decryptData);
										ReportTypes.SpinBuffer spinBuffer = new ReportTypes.SpinBuffer(decryptData);
										txnMsg = spinBuffer.getChild("xmp").getValue("Message");
										Utils.logPrint('I', "transaction message-----"+ txnMsg);
									} catch (Exception e) {
										Utils.logPrint('E', Utils.stackTraceToString(e));
										// Undecodable response: report it unless a response was already handled
										if (!isExceptionHandled) {
											isTxnStarted = false;
											runLoop = false;
											// Decrypt failures on the final response are reported
											// as declines here, whereas the status check reports
											// them through onFailure.
											onDataListener.onDecline("Unable to decrypt the response. Please try again.");
											break;
										}
										continue;
									}
									try {
										if (Utils.checkStringValue(txnMsg) && !txnMsg.equalsIgnoreCase("Decryption Error")) {
											if (Utils.checkStringValue(txnMsg) && txnMsg.equalsIgnoreCase("Transaction aborted")) {
												Utils.logPrint('I', "transaction aborted new-----");
												isTxnStarted = false;
												runLoop = false;
												onDataListener.onFailure(context.getString(R.string.txnaborted));
											}else {
												isTxnStarted = false;
												runLoop = false;
												// As in the status check, onSuccess receives the raw
												// piece, not the decrypted text.
												onDataListener.onSuccess(resp[i]);
											}
										}else {
											isTxnStarted = false;
											runLoop = false;
											onDataListener.onDecline("Unable to decrypt the response. Please try again.");
										}
									} catch (Exception e) {
										isExceptionHandled = true;
										Utils.logPrint('E', Utils.stackTraceToString(e));
										continue;
									}
									isExceptionHandled = true;
									break;

								}
							}
						}
						// Any accepted read, even one without a "#Resp" marker, satisfies the
						// one-minute no-reply check and stops the resend in the branch below.
						respReceived = true;
					} else if (!respReceived && socketPinPad.isConnected()) {
						// Nothing usable received yet: send the request again
						socketPinPad.getOutputStream().write(data.getBytes());
					}
				} else if (len == -1) {
					Utils.logPrint('I', "Sri Unable to process the request");
					if (!isExceptionHandled) {
						isTxnStarted = false;
						runLoop = false;
						onDataListener.onFailure(context.getString(R.string.unabletoprocessreq));
						return;
					}
				}
				s++;
				Thread.sleep(1000);
			}
			Utils.logPrint('I',"str res" + received);
			// runLoop is still true only when the pass limit ran out. A loop stopped by a result,
			// by closeSocket or by a null socket has already cleared it, so no second callback is
			// made.
			if (runLoop) {
				onDataListener.onFailure(context.getString(R.string.unabletoprocessreq));
			}
			isTxnStarted = false;
			runLoop = false;
		} catch (IOException | InterruptedException ioe) {
			Utils.logPrint('E',Utils.stackTraceToString(ioe));
			isTxnStarted = false;
			runLoop = false;
			Utils.logPrint('I',"cash Exception::::");
			// Also stored app-wide so screens can show why the pin pad could not be reached.
			MyApplication.setMyPinPadMessage(context.getString(R.string.unabletoconnectpinpad));
			onDataListener.onFailure(context.getString(R.string.unabletoconnectpinpad));
			return;
		}
	}
	
	/**
	 * Writes an interim frame on whichever connection is currently open and leaves it open for the
	 * running loop. Without a connected socket it only logs, and write errors are logged and
	 * swallowed.
	 */
	public static void sendInterimResp(String interimResp) {
		try {
			if (socketPinPad!=null && socketPinPad.isConnected()) {
				Utils.logPrint('I',"inputData:::" + interimResp);
				OutputStream os = socketPinPad.getOutputStream();
				os.write(("#RespInterimResp="+interimResp).getBytes());
				os.flush();
				return;
			}
		    Utils.logPrint('I',"sendInterimResp socket not connected:::" + interimResp);
			return;
		} catch (Exception ioe) {
			Utils.logPrint('E',Utils.stackTraceToString(ioe));
		}
	}
	
	/**
	 * Writes a final "#Resp" frame and then closes the shared socket. Because closeSocket also
	 * clears every flag, any loop still polling that connection stops without a further callback.
	 */
	public static void sendResp(String strMsg) {
		try {
			
			if (socketPinPad!=null && socketPinPad.isConnected()) {
				
				OutputStream os = socketPinPad.getOutputStream();
				os.write(("#Resp"+strMsg).getBytes());
				closeSocket();
				return;
			}
			
			Utils.logPrint('I',"sendResp socket not connected:::" + strMsg);
			return;
		} catch (Exception ioe) {
			Utils.logPrint('E',Utils.stackTraceToString(ioe));
		}
	}


	/**
	 * When started through processTxn, these callbacks run on the worker thread, not the caller's
	 * thread.
	 */
	public interface onDataListener {
		public void onSuccess(String result);

		public void onFailure(String displayMessage);

		public void onInterimResp(String interimResp);

		void onDecline(String message);

		void onApprovalResp(String cryptData);
	}
	public interface onParamListener {
		public void onSuccess();

		public void onFailure();

		public void onInterimResp(String interimResp);

		void onDecline();

		void onApprovalResp(String cryptData);
	}

	public interface onPairingReceiver {
		public void onSuccess(String result);

		public void onFailure(String displayMessage);

		public void onInterimResp(String interimResp);
	}
	public interface onPinpadStatusCheckListener {
		public void onSuccess(String result);

		public void onFailure(String displayMessage);

	}

	/**
	 * Marks a transaction as pending in preferences with status 2 and its reference and type; a
	 * null preference object stores nothing.
	 */
	public void insertPendingTxnData(CommonAppPreference appPreference, String refId, String txnType) {
           if(appPreference != null) {
			   appPreference.putInt("lastTxnStatus",2);
			   appPreference.putString("lastTxnRefId",refId);
			   appPreference.putString("lastTxnType",txnType);


		   }
	}

	/**
	 * Pairing runs on its own thread and does not consult isTxnStarted, yet it still replaces the
	 * shared socket.
	 */
	public void processPairing(String ipAddr, String data) {
		Thread pthread = new Thread(new Runnable() { @Override public void run() { runPairing(ClientPinPadSocketClass.this, ipAddr, data); }});
		pthread.start();
	}

	public void processPinpadStatusTxn(String ipAddr, String data, final Context context, onPinpadStatusCheckListener listner) {
		Utils.logPrint('I', "isTxnStarted status:::"+isTxnStarted);
		// isTxnStarted is set only when doPinpadStatusTxn begins on the AsyncTask executor, not
		// here before the task is queued as processTxn does.
		if (!isTxnStarted) {
			CommonAppPreference appPreference = new CommonAppPreference(context);
			AsyncTask.execute(new Runnable() { @Override public void run() { startPinpadStatusCheck(data, ipAddr, appPreference, context, listner); }});

		}else {
			Utils.logPrint('I', "txn in progress status::::");
			listner.onFailure(context.getString(R.string.txninprogress));
		}
	}

	/**
	 * Sends a command frame to the pin pad; the listener hears true once the pin pad answered it,
	 * false when it failed, declined or could not be reached.
	 */
	public void processParam(String ipAddress, String cryptData, final Context context, final CommunicationListener listener) {
		// The payload is wrapped as "Command=" + data + "#ETX". Interim and approval frames are
		// ignored, so only the final outcome matters.
		processTxn(ipAddress, "Command=" + cryptData + "#ETX", context, new onDataListener() {
			@Override
			public void onSuccess(String result) {
				closeSocket();
				listener.communicationStatus(true);
			}

			@Override
			public void onFailure(String displayMessage) {
				// This also runs when processTxn rejects the call as already in progress.
				// closeSocket then closes the shared socket and clears the flags of the
				// transaction that was running.
				closeSocket();
				listener.communicationStatus(false);
			}

			@Override
			public void onInterimResp(String interimResp) {
			}

			@Override
			public void onDecline(String message) {
				closeSocket();
				listener.communicationStatus(false);
			}

			@Override
			public void onApprovalResp(String cryptData) {
			}
		});
	}

	public void processTxn(String ipAddress, String xmlPayload, final Context context,final onDataListener onDataListener) {
		Utils.logPrint('I', "isTxnStarted:::"+isTxnStarted);
		if (!isTxnStarted) {
			CommonAppPreference appPreference = new CommonAppPreference(context);
			// Set before the thread starts, so a second call made right away is rejected with
			// "transaction in progress" even though doTxn has not run yet.
			isTxnStarted = true;
			Thread txnthread = new Thread(new Runnable() { @Override public void run() { startTxn(xmlPayload, ipAddress,onDataListener, context,appPreference); }});
			txnthread.start();
			Utils.logPrint('I', "txn thread::::"+txnthread);
		}else {
			Utils.logPrint('I', "txn in progress::::");
			onDataListener.onFailure(context.getString(R.string.txninprogress));
		}
	}

}
