/*
 * Writes and reads keyed records in an Android Parcel. startRecord reserves an int for the
 * record's size and then writes the key. The next startRecord or endRecord goes back to that slot
 * and stores the byte count from the record's start. Readers use findKey to hop from block to
 * block by those sizes, and beginSection creates a child over a sub-range with a deeper prefix.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;

public class ParcelWriter extends RecordSerializer {
    public final int endPosition;
    public final Parcel parcel;
    public final String prefix;
    public final SparseIntArray offsets = new SparseIntArray();
    public final int startPosition;
    public int lastKey = -1;
    /**
     * The scan cursor for findKey only moves forward, so a key is found only if its block lies at
     * or after the cursor.
     */
    public int position;

    public ParcelWriter(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "");
    }

    public ParcelWriter(Parcel parcel, int startPosition, int endPosition, String prefix) {
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        position = startPosition;
        this.prefix = prefix;
    }

    /**
     * @return parcel's position after seeking to the beginning of the data for key,
     * or -1 if the key was not found.
     */
    public final int findKey(int key) {
        // Adding blockSize to the block's start lands on the next block, because the size covers
        // both header ints. A record with one int payload has size 12, so from offset 0 the next
        // block is read at 12.
        while (position < endPosition) {
            parcel.setDataPosition(position);
            int blockSize = parcel.readInt();
            int readKey = parcel.readInt();
            position += blockSize;
            if (readKey == key) {
                return parcel.dataPosition();
            }
        }
        return -1;
    }

    @Override
    public void endRecord() {
        if (lastKey >= 0) {
            int start = offsets.get(lastKey);
            int pos = parcel.dataPosition();
            parcel.setDataPosition(start);
            // pos - start spans the size and key ints plus the payload.
            parcel.writeInt(pos - start);
            parcel.setDataPosition(pos);
        }
    }

    @Override
    public RecordSerializer beginSection() {
        // The child starts at the current data position. It ends at the parent's end if the parent
        // has not scanned yet, otherwise at the parent's cursor, which after a findKey hit is the
        // end of that block.
        return new ParcelWriter(parcel,
                parcel.dataPosition(),
                (position == startPosition) ? endPosition : position,
                prefix + "  ");
    }

    @Override
    public byte[] readBytes() {
        int length = parcel.readInt();
        // A negative length is the marker that writeBytes writes for null.
        if (length < 0) return null;
        byte[] b = new byte[length];
        parcel.readByteArray(b);
        return b;
    }

    @Override
    public boolean seekToKey(int key) {
        final int position = findKey(key);
        if (position == -1) return false;
        parcel.setDataPosition(position);
        return true;
    }


    @Override
    public int readInt() {
        return parcel.readInt();
    }

    @Override
    public Parcelable readParcelable() {
        // Parcelables are loaded with this class's own class loader.
        return parcel.readParcelable(getClass().getClassLoader());
    }

    @Override
    public String readString() {
        return parcel.readString();
    }

    @Override
    public void startRecord(int key) {
        // Close the previous section if any.
        endRecord();
        lastKey = key;
        // The start position.
        offsets.put(key, parcel.dataPosition());
        // Reserved for bytes count.
        writeInt(0);
        // Both ints go through writeInt, so they are the same size and key that findKey reads
        // back.
        writeInt(key);
    }

    @Override
    public void writeBytes(byte[] value) {
        if (value != null) {
            parcel.writeInt(value.length);
            parcel.writeByteArray(value);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public void writeInt(int value) {
        parcel.writeInt(value);
    }

    @Override
    public void writeParcelable(Parcelable value) {
        parcel.writeParcelable(value, 0);
    }

    @Override
    public void writeString(String value) {
        parcel.writeString(value);
    }
}
