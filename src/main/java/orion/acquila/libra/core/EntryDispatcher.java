package orion.acquila.libra.core;

import ReportTypes.SpinBuffer;

import org.json.JSONException;

// The protector's record of a checksum binding that fired: the named field of its entry is marked as seen.
public class EntryDispatcher {
    final ChecksumSession session;
    final SpinBuffer entry;

    public EntryDispatcher(ChecksumSession session, SpinBuffer entry) {
        this.session = session;
        this.entry = entry;
    }

    public void dispatch(String name) throws JSONException {
        entry.put(Boolean.TRUE, name);
    }
}
