/*
 * Keeps a single byte record, record ID 1, in a named MIDP record store, and can read it back or
 * check whether a store exists by name. saveInt encodes an int as four big-endian bytes for
 * saveBytes, and decodeInt turns bytes from loadBytes back into an int. Errors are caught and at
 * most printed, so callers get null or 0 instead of an exception.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

// A helper to make dealing with the Record Store just a bit easier
public final class RecordStoreUtil {
    // Writes an array of bytes
    public static void saveBytes(final byte[] bytes, final String recordStoreName) {
        RecordStore rs = null;
        try {
            // Open record for writing
            rs = RecordStore.openRecordStore(recordStoreName, true);
            // Overwrites record 1; if it does not exist yet, InvalidRecordIDException leads to
            // addRecord, which in an empty store creates record 1.
            rs.setRecord(1, bytes, 0, bytes.length);
            rs.closeRecordStore();
        } catch (final InvalidRecordIDException e) {
            try {
                // First time, add a new record
                rs = RecordStore.openRecordStore(recordStoreName, true);
                rs.addRecord(bytes, 0, bytes.length);
                rs.closeRecordStore();
            } catch (final Exception e2) {
                try {
                    rs.closeRecordStore();
                } catch (final Exception e3) {
                    System.out.println(e2.toString());
                }
            }
        } catch (final Exception e) {
            System.out.println(e.toString());
        }
    }

    // Stores the passed integer value
    public static void saveInt(final int value, final String recordStoreName) {
        ByteArrayOutputStream bos;
        DataOutputStream dos;
        bos = new ByteArrayOutputStream();
        dos = new DataOutputStream(bos);
        try {
            // DataOutputStream writes big-endian, so 258 becomes the bytes 0, 0, 1, 2.
            dos.writeInt(value);
        } catch (final Exception e) {
            System.out.println(e.toString());
        }
        saveBytes(bos.toByteArray(), recordStoreName);
    }

    // Reads the bytes from record store
    public static byte[] loadBytes(final String recordStoreName) {
        byte[] data = null;
        RecordStore rs = null;
        try {
            // Opening with create set to true turns a missing store into an empty one, so the
            // result is null rather than an error.
            rs = RecordStore.openRecordStore(recordStoreName, true);
            if (rs.getNumRecords() > 0) {
                data = rs.getRecord(1);
            }
            rs.closeRecordStore();
        } catch (final Exception e) {
            try {
                rs.closeRecordStore();
            } catch (final Exception e2) {
                System.out.println(e.toString());
            }
        }
        return data;
    }

    // Checks if the item with the given name exists
    public static boolean hasRecord(final String recordStoreName) {
        String[] stores;
        // List record stores
        stores = RecordStore.listRecordStores();
        if (stores == null) {
            return false;
        } else {
            for (int i = 0; i < stores.length; i++) {
                if (stores[i].equals(recordStoreName)) {
                    return true;
                }
            }
            return false;
        }
    }

    // Parses as 4 bytes into a signed integer
    public static int decodeInt(final byte[] array) {
        // Null or short input gives 0, which looks the same as a stored 0; only the first four
        // bytes are read.
        if (array == null) return 0;
        if (array.length < 4) return 0;
        int result = 0;
        final ByteArrayInputStream bis = new ByteArrayInputStream(array);
        final DataInputStream dis = new DataInputStream(bis);
        try {
            result = dis.readInt();
        } catch (final Exception e) {
            System.out.println(e.toString());
        }
        return result;
    }
}
