package orion.acquila.libra.core;

public class DataHolder2 {
	private int offset;
	private byte[] data;
	private byte[] iv;
	private int length;

	private Object handle(int id, Object... args) {
		switch (id % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
			case 1:
				return data;
			case 2:
				return length;
			case 3:
				return iv;
			case 4:
				return offset;
			case 5:
				data = (byte[]) args[0];
				break;
			case 6:
				length = (Integer) args[0];
				break;
			case 7:
				iv = (byte[]) args[0];
				break;
			case 8:
				offset = (Integer) args[0];
				break;
		}
		return null;
	}

	public Object invoke(int id, Object... args) {
		return handle(id, args);
	}

	/**
	 * @return the length
	 */
	public int getLength() {
		return (Integer) handle(120836);
	}

	/**
	 * @param offset the offset to set
	 */
	public void setOffset(int offset) {
		handle(12338, offset);
	}

	/**
	 * @param data the data to set
	 */
	public void setData(byte[] data) {
		handle(85082, data);
	}

	/**
	 * @param iv the iv to set
	 */
	public void setIv(byte[] iv) {
		handle(9871, iv);
	}

	/**
	 * @param length the length to set
	 */
	public void setLength(int length) {
		handle(19734, length);
	}

	/**
	 * @return the data
	 */
	public byte[] getData() {
		return (byte[]) handle(33292);
	}

	/**
	 * @return the iv
	 */
	public byte[] getIv() {
		return (byte[]) handle(9867);
	}

	/**
	 * @return the offset
	 */
	public int getOffset() {
		return (Integer) handle(88780);
	}
}
