/*
 * Carries a transaction message (message type, SCA flag and type, and EMV data fields) that Moshi
 * maps to JSON and that can be passed as an Android Parcelable. All accessors, describeContents
 * and writeToParcel go through accessData. There the case is chosen by the remainder of a fixed
 * code against a SeededRandom-derived value, and args[0] carries the value to store or the
 * destination Parcel.
 */
package orion.acquila.libra.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelriren.softpos.model.request.FieldFormat;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class TransactionMessage implements Parcelable {

	public static final Parcelable.Creator<TransactionMessage> CREATOR = new TransactionMessageCreator();

	@Json(name = "mti")
	private String messageType;

	@Json(name = "isSCA")
	private boolean sca;

	@Json(name = "scaType")
	private int scaType;

	@Json(name = "emvElements")
	private List<DataField> emvElements;

	{
		// Defaults: null type and elements, SCA off, type 0. The Parcel constructor keeps these
		// defaults when the stored element count is negative.
		messageType = null;
		sca = false;
		scaType = 0;
		emvElements = null;
	}

	public TransactionMessage() {}

	public TransactionMessage(Parcel in) {
		messageType = in.readString();
		sca = in.readByte() != 0;
		scaType = in.readInt();
		// A count of -1 marks a null list and leaves emvElements null. A count of 2 reads two tag,
		// value and format triples, in that order.
		int count = in.readInt();
		if (count >= 0) {
			emvElements = new ArrayList<>();
			for (int i = 0; i < count; i++) {
				DataField field = new DataField();
				field.setTag(in.readString());
				field.setValue(in.readString());
				field.setFieldFormat((FieldFormat) in.readSerializable());
				emvElements.add(field);
			}
		}
	}

	private Object accessData(int code, Object... args) {
		switch (code % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
			case 1: return emvElements;
			case 2: return messageType;
			case 3: return scaType;
			case 4: return sca;
			case 5: emvElements = (List<DataField>) args[0]; return null;
			case 6: messageType = (String) args[0]; return null;
			case 7: sca = (Boolean) args[0]; return null;
			case 8: scaType = (Integer) args[0]; return null;
			case 252: return 0;
			// The write order must match the Parcel constructor: type, SCA byte, SCA type, element
			// count (-1 for null), then tag, value and serializable format for each field.
			case 1222: Parcel dest = (Parcel) args[0];
					   dest.writeString(messageType);
					   dest.writeByte((byte) (sca ? 1 : 0));
					   dest.writeInt(scaType);
					   dest.writeInt(emvElements == null ? -1 : emvElements.size());
					   if (emvElements != null) {
						   for (DataField field : emvElements) {
							   dest.writeString(field.getTag());
							   dest.writeString(field.getValue());
							   dest.writeSerializable(field.getFieldFormat());
						   }
					   }
			// The parcel-writing case has no return of its own and falls through to here, so it
			// also returns null.
			default: return null;
		}
	}

	public Object dispatch(int code, Object... args) {
		return accessData(code, args);
	}

	public String getMessageType() {
		return (String) accessData(29594);
	}

	public boolean isSca() {
		// Unboxing needs a non-null Boolean; a code that lands on a case returning null would
		// throw NullPointerException.
		return (Boolean) accessData(67819);
	}

	public int getScaType() {
		return (Integer) accessData(13566);
	}

	public List<DataField> getEmvElements() {
		return (List<DataField>) accessData(25894);
	}

	public void setMessageType(String messageType) {
		accessData(69054, messageType);
	}

	public void setSca(boolean sca) {
		accessData(49327, sca);
	}

	public void setScaType(int scaType) {
		accessData(48095, scaType);
	}

	public void setEmvElements(List<DataField> emvElements) {
		accessData(56723, emvElements);
	}

	@Override
	public int describeContents() {
		return (Integer) accessData(18747);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// flags is passed along as args[1], but the write case reads only args[0].
		accessData(18484, dest, flags);
	}

}
